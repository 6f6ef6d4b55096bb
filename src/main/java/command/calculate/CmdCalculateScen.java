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

/** Command which calculates scenarios list
 * @see ProjectScenario
 */
public class CmdCalculateScen extends CommandImpl
{
    /* Attributes */
    private String path;    // project path

    /* errorMessage is used to build a string which be added to the CmdCalculateScen due to the execution */
    private String errorMessage;

    /* Constructor */
    public CmdCalculateScen(ContextImpl c)
    {
        super(c);
        errorMessage="";
        setDescriptionCmd("To calculate the scenarios (risk/treatment + probability) list of a project");
        endMsg="Scenarios list calculated.";
    }

    @Override
    public void execute() throws CommandException
    {
        /* Checks context */
        if (!checkContext())
        {
            errorMessage="CmdCalculateScen - Scenarios list not calculated: context initialization problem.";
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
            errorMessage="CmdCalculateScen - Scenarios list not calculated: project "+this.path+" not found. ";
            throw new CommandException(errorMessage);
        }
        Project p=this.getContext().getUser().selectProject(this.path);

        /* Calculates scenarios list */
        if (!this.calculate(p)) throw new CommandException(errorMessage);
    }

    /** Reads data
     * @return true if all the data are correct, otherwise it returns false with an error message */
    private boolean readData()
    {
        boolean res=true;

        this.path = null;
        if (this.getContext().getData().get(InputDataField.PATH)!=null)
            this.path=((String[]) this.getContext().getData().get(InputDataField.PATH))[0];

        /* Checks parameters */
        // project name can't be empty
        if (this.path == null || this.path.isEmpty())
        {
            this.errorMessage = "CmdCalculateScen - Scenarios list not calculated: project name can't be empty. ";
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

        /* Calculates scenarios */
        Algorithm algo = ProjectFactory.algorithmInstance();
        // Fills p's scenarios, which are read right after; the sort and the table both depend on
        // this call having run first.
        algo.calculateScenariosWithoutStrategy(p);

        // scenario indices sorted by decreasing probability
        List<Integer> ord = this.sortProba(p.getScenarios());
        // row number is number of scenarios + 1 (header)
        ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>(ord.size()+1);
        // initialization with an array list empty of the right size
        for (int i = 0 ; i < ord.size()+1 ; i++)
        {
            tab.add( new ArrayList<String>() );
        }

        // parcours des scenarios
        Iterator<ProjectScenario> it = p.getScenarios().iterator();
        ProjectScenario scenario = null;
        ArrayList<String> premiereLigne = new ArrayList<String>();
        premiereLigne.add("Rank");
        premiereLigne.add("Probability");
        premiereLigne.add("Risks");
        premiereLigne.add("Duration");
        premiereLigne.add("Cost");
        premiereLigne.add("no go");
        premiereLigne.add("failure");
        tab.set(0,premiereLigne);
        int index=0;
        int rank=0;
        String s="";
        boolean noGo = false;
        boolean failure= false;
        while (it.hasNext())
        {
            scenario = it.next();
            // ord holds scenario positions in decreasing probability order, so indexOf gives this
            // scenario's rank; each rank maps to one table row, so row 0 stays the header.
            rank = ord.indexOf(index);
            ArrayList<String> sousTab = new ArrayList<String>();
            sousTab.add(""+ rank);
            sousTab.add(""+scenario.getProbabily());
            // Flags are reset per scenario; a single no-go or failure risk marks the whole row
            // with "*".
            noGo = false;
            failure = false;
            for (Risk r : scenario.getRisks())
            {
                if (r.getNoGo()==true)
                    noGo = true;
                if (r.getFailure()==true)
                    failure = true;
                // The names are joined with a trailing space; s is cleared at the end of each pass
                // so rows do not accumulate.
                s = s+ r.getName()+ " ";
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
            // The row is placed by rank rather than by iteration order, which is why tab was
            // pre-filled with ord.size()+1 empty rows; set() on a shorter list would throw.
            tab.set(rank+1, sousTab);
            index++;
            s="";
        }
        if(p.getScenarios()!=null)
        {
            // result
            String nomRes= this.setResultName(p);
            Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes,
                "Scenarios of project "+p.getName()+".",tab,"",this.getProjectImage(p),p);
            // The table and the project image go into a new result, so each run adds one more
            // result rather than replacing the previous one.
            p.addResult(resultat);
        }
        else
        {
            this.errorMessage="CmdCalculateScen - Scenarios list not calculated. ";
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
        // Starting from the current result count, the name is bumped until it clashes with no
        // tasks set, risk, planning task or result, since all these share one name space. Example:
        // with 3 results and "result3" already a risk, the name is "result4".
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

    /** Get project scenario image
     * @param projet : the project
     * @return the result
     */
    private ArrayList<ArrayList<String>> getProjectImage(Project projet)
    {
        // Builds a three-column snapshot: tasks with durations and predecessors, a blank row, then
        // risks with initial probability and impacts.
        ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();

        // Tasks
        ArrayList<String> ligne1 = new ArrayList<String>();
        ligne1.add("Task");
        ligne1.add("Duration");
        ligne1.add("Previous tasks");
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
            image.add(ligne);
        }
        // empty line
        ArrayList<String> ligneVide = new ArrayList<String>();
        ligneVide.add(new String());
        ligneVide.add(new String());
        ligneVide.add(new String());
        image.add(ligneVide);
        // Risks
        ArrayList<String> ligneR = new ArrayList<String>();
        ligneR.add("Risks");
        ligneR.add("Probability");
        ligneR.add("Impacts");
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
            image.add(ligne);
        }

        return image;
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
                // Strict comparison: a scenario with the same probability as an earlier one goes
                // after it, so ties keep their iteration order. Example: probabilities 0.2, 0.5,
                // 0.2 give indices [1, 0, 2].
                if (sp.getProbabily() > listeProba.get(rang))
                {
                    ajoutOK = true;
                    // Leaves the loop with rang pointing at the first smaller probability, which
                    // is where the new index is inserted.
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
                liste.add(indice);
                listeProba.add(sp.getProbabily());
            }
            indice++;
        }
        return liste;
    }
}
