/*
 * Builds a ranked table of the project's risk scenarios, where each risk may be paired with a
 * treatment strategy, and stores it as a new TableResult on that project. execute checks the
 * context, reads the project path from the input data and looks up the project, then calls
 * calculate. calculate runs the shared Algorithm, uses sortProba to rank scenarios by probability,
 * and fills one row per scenario. The stored result also carries a second table from
 * geProjectImage that lists the project's tasks and risks. The name it gets from setResultName
 * does not clash with any existing result, risk, task or tasks set.
 */
package command.calculate;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import project.Algorithm;
import project.DelayImpact;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.ProjectScenario;
import project.Result;
import project.Risk;
import project.TableResult;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Pair;

/** Command which calculates scenarios list.
 * @see ProjectScenario
 */
public class CmdCalculateScenWithDependencies extends CommandImpl
{
    /* Attributes */
    private String path; //project's name

    /* errorMessage is used to build a string which be added to the CmdCalculateScenWithDependencies due to the execution */
    private String errorMessage;

    /* Constructor */
    public CmdCalculateScenWithDependencies(ContextImpl c)
    {
        super(c);
        errorMessage="";
        setDescriptionCmd("To calculate the scenarios list (risk/dependency/treatment/ + probability)");
        endMsg="Scenarios list calculated.";
    }

    @Override
    public void execute() throws CommandException
    {
        /* Checks context */
        if (!checkContext())
        {
            // checkContext is tested first because every later step reads the user and the input
            // data from the context.
            errorMessage="CmdCalculateScenWithDependencies - Scenarios list not calculated: context initialization problem.";
            throw new CommandException(errorMessage);
        }

        /* Reads data */
        if (!this.readData())
        {
            throw new CommandException(errorMessage);
        }

        /* Checks parameters */
        // selects the project
        if (this.getContext().getUser().selectProject(this.path)==null)
        {
            errorMessage="CmdCalculateScenWithDependencies - Scenarios list not calculated: project "+this.path+" not found. ";
            throw new CommandException(errorMessage);
        }
        // The lookup already returned non-null above, so p is the selected project here.
        Project p=this.getContext().getUser().selectProject(this.path);

        /* Calculates scenarios list */
        if (!this.calculate(p)) throw new CommandException(errorMessage);
    }

    /** Reads data
     * @return true if all the data are correct, otherwise it returns false with an error message */
    private boolean readData()
    {
        boolean res=true;

        // Reset on each run, so a missing PATH entry is reported as empty instead of reusing the
        // path from an earlier execution.
        this.path = null;
        // PATH holds a String array, and only its first element is used as the project path.
        if (this.getContext().getData().get(InputDataField.PATH)!=null)
            this.path=((String[]) this.getContext().getData().get(InputDataField.PATH))[0];

        /* Checks parameters */
        // project name can't be empty
        if (this.path==null || this.path.isEmpty())
        {
            this.errorMessage = "CmdCalculateScenWithDependencies - Scenarios list not calculated: project name can't be empty. ";
            res=false;
        }

        return res;
    }

    /** Calculates scenarios list for the project p
     * @param p : project
     * @return true if the result table is added to the project, otherwise false */
    private boolean calculate(Project p)
    {
        boolean res=true;
        Iterator<ProjectScenario> it = null;
        List<Integer> ord = null;

        /* Calculates scenarios (with risks dependency) */
        Algorithm algo = ProjectFactory.algorithmInstance();
        // Must run before the two reads below, because it fills the project's
        // scenarios-with-dependencies collection from all of the project's risks.
        algo.calculateScenariosWithDependencies(p,p.getRisks());
        it = p.getScenariosWithDependencies().iterator();
        // ord lists scenario indices from most to least probable, so position i holds the index of
        // the rank-i scenario; the iterator above walks the same collection in the same order.
        ord = this.sortProba(p.getScenariosWithDependencies());

        // row number is number of scenarios + 1 (header)
        ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>(ord.size()+1);
        // initialization with an array list empty of the right size
        for (int i = 0 ; i < ord.size()+1 ; i++)
        {
            // Every row slot is created in advance so that tab.set can write rows out of order;
            // set on a missing index would throw.
            tab.add( new ArrayList<String>() );
        }

        // parcours des scenarios
        ProjectScenario scenario = null;
        ArrayList<String> premiereLigne = new ArrayList<String>();
        premiereLigne.add("Rank");
        premiereLigne.add("Probability");
        premiereLigne.add("(Risks,Strategies)");
        premiereLigne.add("Duration");
        premiereLigne.add("Cost");
        premiereLigne.add("no go");
        premiereLigne.add("failure");
        // Row 0 is the header, so scenario rows are shifted down by one.
        tab.set(0,premiereLigne);
        int index=0;
        int rank=0;
        String s="";
        boolean noGo = false;
        boolean failure= false;
        while (it.hasNext())
        {
            scenario = it.next();
            // Turns the scenario's position in iteration order into its 0-based rank; with
            // probabilities 0.2, 0.5, 0.3, ord is [1,2,0], so scenario 0 gets rank 2 and row 3.
            rank = ord.indexOf(index);
            ArrayList<String> sousTab = new ArrayList<String>();
            sousTab.add(""+ rank);
            sousTab.add(""+scenario.getProbabily());
            noGo = false;
            failure = false;
            // Each pair is written as "(risk,strategy) ", with "." in place of an absent side, for
            // example "(R1,S2) (.,S3) (R4,.) ".
            for (Pair<Risk,TreatmentStrategy> paire : scenario.getPairs())
            {
                s=s+"(";
                // Risques
                if (paire.getFirst() != null)
                {
                    s=s+paire.getFirst().getName()+",";

                    // One no-go risk anywhere in the scenario marks the whole row as no go.
                    if (paire.getFirst().getNoGo() == true)
                        noGo = true;
                } else {
                    s=s+".,";
                }
                // Strategies
                if (paire.getSecond() != null)
                {
                    // A failure risk counts as failure only when its strategy is PREVENTIVE; a
                    // failure risk paired with any other strategy type leaves the flag unchanged.
                    s=s+paire.getSecond().getName();
                    // risques lies a une strategie
                    if (paire.getFirst() != null)
                    {
                        // failure
                        if (paire.getFirst().getFailure() == true && paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE))
                            failure = true;
                    }
                } else {
                    // With no strategy, a failure risk always sets the failure flag.
                    s=s+".";
                    // risque sans strategie
                    if (paire.getFirst() != null && paire.getFirst().getFailure() == true)
                        failure = true;
                }
                s=s+") ";
            }
            sousTab.add(s);
            sousTab.add(scenario.getScenarioDuration().getString());
            sousTab.add(""+scenario.getScenarioCost());
            if (noGo == true)
                sousTab.add("*");
            else sousTab.add(" ");
            if (failure == true)
                sousTab.add("*");
            else sousTab.add(" ");
            // Rows are placed by rank rather than by iteration order, so the finished table is
            // sorted by decreasing probability.
            tab.set(rank+1, sousTab);
            index++;
            // s accumulates across pairs, so it has to be cleared before the next scenario.
            s="";
        }
        // The table is attached only when the project returns a non-null scenario collection;
        // otherwise the error message is set and calculate returns false.
        if(p.getScenariosWithDependencies()!=null)
        {
            // resultat
            String nomRes= this.setResultName(p);
            // Result Table
            Result<ArrayList<ArrayList<String>>> resultat = new TableResult(
                nomRes, "Scenarios list of projet "+p.getName()+" (Risks + dependencies + treatment strategies).",tab,"",this.geProjectImage(p),p);
            // The result carries both the ranked table and the project image, so the listed
            // scenarios can be read against the tasks and risks they came from.
            p.addResult(resultat);
        }
        else
        {
            this.errorMessage="CmdCalculateScenWithDependencies - Scenarios list not calculated. ";
            res=false;
        }

        return res;
    }

    /** Sets the result name
     * @param projet : the project
     * @return the result name
     */
    private String setResultName(Project projet)
    {
        // Starts from the current result count and moves up until the name is free; with 3 results
        // and a risk already named "result3", the name becomes "result4".
        int i=projet.getResults().size();
        String nomRes = "result" + Integer.valueOf(i).toString();
        while (projet.selectTasksSet(nomRes) != null
            || projet.selectRisk(nomRes) != null
            || projet.selectPlanningTask(nomRes) != null
            || projet.selectResult(nomRes) != null
            )
        {
            i++;
            nomRes = "result" + Integer.valueOf(i).toString();
        }

        return nomRes;
    }

    /** Sorts a scenarios collection by decreasing probability
     * @param scenarios a scenario collection
     * @return the scenario indices in decreasing probability order
     */
    private List<Integer> sortProba(Collection<ProjectScenario> scenarios)
    {
        List<Integer> liste = new ArrayList<Integer>();
        List<Double> listeProba = new ArrayList<Double>();
        int indice = 0;
        int rang = 0;
        boolean ajoutOK = false;
        for (ProjectScenario sp : scenarios)
        {
            rang = 0;
            ajoutOK = false;
            // ajout dans la liste au bon emplacement (tri par ordre decroissant de la probabilite)
            while (ajoutOK == false && rang < liste.size() && rang < listeProba.size())
            {
                // The comparison is strict, so a scenario whose probability equals an existing one
                // goes after it, and ties keep their iteration order.
                if (sp.getProbabily() > listeProba.get(rang))
                {
                    ajoutOK = true;
                    // ajoutOK is now true, so continue ends the loop with rang at the insertion
                    // point.
                    continue;
                }
                rang++;
            }
            if(ajoutOK)
            {
                liste.add(rang, indice);
                listeProba.add(rang, sp.getProbabily());
            }
            // ajout a la fin, soit parce que la probabilite est inferieure a toutes celles des scenarios presents, soit car la liste est vide
            if (ajoutOK==false)
            {
                // Reached when no stored probability is smaller, including the first scenario,
                // when the list is empty.
                liste.add(indice);
                listeProba.add(sp.getProbabily());
            }
            indice++;
        }
        return liste;
    }

    /** Get project scenario with dependencies image
     * @param projet : the project
     * @return the image table
     */
    private ArrayList<ArrayList<String>> geProjectImage(Project projet)
    {
        // Four-column table: a task section, a blank row, then a risk section that also shows each
        // risk's treatment strategies.
        ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();

        // Tasks
        ArrayList<String> ligne1 = new ArrayList<String>();
        ligne1.add("Task");
        ligne1.add("Duration");
        ligne1.add("Previous tasks");
        // Padding keeps task rows as wide as the four-column risk rows.
        ligne1.add("");
        image.add(ligne1);
        for (PlanningTask tache : projet.getAllPlanningTasks())
        {
            ArrayList<String> ligne = new ArrayList<String>();
            ligne.add(tache.getPath());
            ligne.add(tache.getTheoriticalDuration().getString());
            String prec = new String();
            for (PlanningTask tPrec : tache.getPreviousTasks())
                prec = prec+ tPrec.getPath()+ ", ";
            ligne.add(prec);
            ligne.add("");
            image.add(ligne);
        }
        // empty line
        ArrayList<String> ligneVide = new ArrayList<String>();
        // A blank separator row, also four columns wide.
        ligneVide.add(new String());
        ligneVide.add(new String());
        ligneVide.add(new String());
        ligneVide.add(new String());
        image.add(ligneVide);
        // Risks
        ArrayList<String> ligneR = new ArrayList<String>();
        ligneR.add("Risks");
        ligneR.add("Probability");
        ligneR.add("Impacts");
        ligneR.add("Treatment strategies");
        image.add(ligneR);
        for (Risk risque : projet.getRisks())
        {
            ArrayList<String> ligne = new ArrayList<String>();
            ligne.add(risque.getName());
            ligne.add(""+risque.getInitialProbability());
            String imp = new String();
            for (DelayImpact impact : risque.getInitialImpacts())
                imp=imp+impact.getName()+" ("+impact.getValue()+" "+impact.getImpactedTask().getPath()+"), ";
            ligne.add(imp);
            String strat = new String();
            for (TreatmentStrategy st : risque.getTreatmentStrategies())
            {
                // Each strategy is written as "name [reduced impacts | actions] ", where each
                // impact shows its value and the path of the task it affects.
                strat=strat+st.getName()+" [";
                for (DelayImpact impact : st.getReducedImpacts())
                    strat=strat+impact.getName()+" ("+impact.getValue()+" "+impact.getImpactedTask().getPath()+"), ";
                strat=strat+" | ";
                for (TreatmentAction action : st.getTreatmentActions())
                {
                    strat=strat+action.getName()+" (";
                    // REMOVE shows "- task", ADD shows "+ task", and REPLACE shows both; any other
                    // type writes only the name with empty parentheses.
                    switch (action.getTreatmentActionType())
                    {
                        case REMOVE :
                            strat=strat+"- "+action.getRemovedTask().getPath();
                            break;
                        case ADD :
                            strat=strat+"+ "+action.getAddedTask().getPath();
                            break;
                        case REPLACE :
                            strat=strat+"- "+action.getRemovedTask().getPath()+" et + "+action.getAddedTask().getPath();
                            break;
                        default:
                            break;
                    }
                    strat=strat+") ";
                }
                strat=strat+"] ";
            }
            ligne.add(strat);
            image.add(ligne);
        }

        return image;
    }
}
