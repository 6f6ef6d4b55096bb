/*
 * Builds the project's scenarios, each a list of (risk, treatment strategy) pairs with a
 * probability, duration and cost, and stores them on the project as a table result. execute checks
 * the context, reads the project path and optional risk names from the request data, selects the
 * project and passes it to calculate. calculate has the factory's Algorithm build either all
 * scenarios or the special scenarios for the named risks. sortProba orders them by descending
 * probability so each table row lands at its rank. setResultName and getImageProjet supply a
 * unique result name and a snapshot of the project's tasks and risks. errorMessage is shared by
 * all steps: each failing step sets it, and execute throws it in a CommandException.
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

import util.Duration;
import util.Pair;
import util.Parameter;

/**
 * Class of the command to calculate the scenarios list with treatment strategies
 * and have the probability and the cost and the duration of each scenario.
 *
 * Associated data comming from request CmdCalculateScenariosWithStrategies :
 * - project path
 * - optional list of risks
 */

public class CmdCalculateScenWithStrategies extends CommandImpl
{

    /**
     * Project path, taken from the first element of the PATH input; reset to null on every
     * readData call.
     */
    private String path;
    /**
     * Risk names relative to the project path; null or empty means all risks are used.
     */
    private String [] risks;
    /**
     * Set by the failing step just before it returns false, so execute can throw it.
     */
    private String errorMessage = "";

    /**
	 * Constructor of the command
     * @param c context of the application
	 */

    public CmdCalculateScenWithStrategies(ContextImpl c)
    {
        super(c);
        setDescriptionCmd("To calculate the scenarios (risk/treatment + probability) list");
        endMsg = "Scenarios list calculated.";
    }

    /**
	 * Method ro call the command
     * @throws CommandException
	 */

    @Override
    public void execute() throws CommandException
    {
        // The checks run in order, and each failure ends the command with its own message before
        // any calculation starts.
        if (!checkContext())
        {
            errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: context initialisation problem.";
            throw new CommandException(errorMessage);
        }
        if (!readData())
            throw new CommandException(errorMessage);
        // The lookup runs twice; the first call only guards against an unknown path before the
        // project is used.
        if (getContext().getUser().selectProject(path)==null) {
            errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: project "+path+" not found. ";
            throw new CommandException(errorMessage);
        }

        Project p = getContext().getUser().selectProject(path);
        if (!calculate(p)) {
          throw new CommandException(errorMessage);
        }
    }

    private boolean readData()
    {
        boolean res = true;
        path = null;
        risks = null;
        // this command requires the path to the project and perhaps a list of risks.

        if (getContext().getData().get(InputDataField.PATH)!=null)
           path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];

        // Null is allowed here; calculate treats a missing or zero-length array as a request for
        // all scenarios.
        risks = (String[]) getContext().getData().get(InputDataField.RISKS);

        // Only the path is mandatory; an empty string is rejected the same way as a missing one.
        if (path == null  || path.isEmpty())
        {
             errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: project name can't be empty. ";
            res = false;
        }
        return res;
    }


    /*
     * calculate the scenarios list. If risks is null then calculate all the scenarios
     * else calculate the sub-solutions scenarios.
     */
    private boolean calculate(Project p)
    {
        boolean debug = true; // fixe programmation sans passer par interface utilisateur
        boolean res = true;

        // set the iterator and the ordered list using the probabilities :
        Iterator<ProjectScenario> it = null;
        List<Integer> ord = null;
        Algorithm algo = ProjectFactory.algorithmInstance();
        // Each branch fills a different scenario collection on the project, and that same
        // collection is iterated and sorted, so row ranks match the scenarios shown.
        if ( risks == null|| risks.length == 0)
        {
            algo.calculateScenariosWithStrategies(p);
            it = p.getScenarios().iterator();
            ord = sortProba(p.getScenarios());
        }

        else
        {
            // Names that resolve to no risk are dropped silently, so the algorithm may receive
            // fewer risks than requested, or none.
            Collection<Risk> colRisques = selectRisks();
            algo.calculateScenariosWithStrategies(p,colRisques);
            it = p.getSpecialScenarios().iterator();
            ord = sortProba(p.getSpecialScenarios());
        }

        // Row 0 is the header, and scenario rows are set by rank rather than appended, so every
        // slot must exist beforehand.
        ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>(ord.size()+1);
        for (int i = 0 ; i < ord.size()+1; i++)
        {
            tab.add(new ArrayList<String>());
        }
        ProjectScenario scenario = null;
        ArrayList<String> premiereLigne = new ArrayList<String>();
        premiereLigne.add("Rank");
        premiereLigne.add("Probability");
        premiereLigne.add("(Risks,Strategies)");
        premiereLigne.add("Duration");
        premiereLigne.add("Cost");
        premiereLigne.add("no go");
        premiereLigne.add("failure");
        tab.set(0, premiereLigne);

        int index = 0;
        int rank = 0;
        String s = "";
        ArrayList<String> sousTab;
        Pair<Risk, TreatmentStrategy> paire;
        boolean noGo = false;
        boolean failure = false;

        while (it.hasNext())
        {
            scenario = it.next();
            // index is the scenario's position in iteration order, and ord lists positions by
            // descending probability. For probabilities 0.2, 0.5, 0.5, ord is [1, 2, 0], so the
            // first scenario gets rank 2 and goes to row 3.
            rank = ord.indexOf(index);
            sousTab = new ArrayList<String>();
            sousTab.add(""+rank);
            sousTab.add(""+scenario.getProbabily());
            noGo = false;
            failure = false;
            // Builds text such as "(R1,S1) (.,S2) ", where "." stands for a missing risk or
            // strategy. A risk flagged no-go marks the whole scenario no-go.
            for (Iterator<Pair<Risk,TreatmentStrategy>> as = scenario.getPairs().iterator();as.hasNext();)
            {
                s = s+"(";
                paire = as.next();
                if (paire.getFirst() != null)
                {
                    s = s+paire.getFirst().getName() +",";
                    if (paire.getFirst().getNoGo())
                        noGo = true;
                }
                else
                    s = s+".,";

                // A failure-flagged risk marks the scenario as failed when its strategy is
                // preventive or when it has no strategy at all.
                if (paire.getSecond() != null)
                {
                    s = s+paire.getSecond().getName();
                    if (paire.getFirst()!=null)
                        if (paire.getFirst().getFailure())
                            if (paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE))
                                failure = true;
                }
                else
                {
                    s = s+".";
                    if (paire.getFirst() != null)
                        if (paire.getFirst().getFailure())
                            failure = true;
                }
                s = s+") ";
            }
            sousTab.add(s);
            sousTab.add(scenario.getScenarioDuration().getString());
            sousTab.add(""+scenario.getScenarioCost());
            if (noGo)
                sousTab.add("*");
            else
                sousTab.add(" ");
             if (failure)
                sousTab.add("*");
            else
                sousTab.add(" ");
            // The offset of 1 skips the header row, and s is cleared afterwards because it
            // accumulates across the pair loop.
            tab.set(rank+1, sousTab);
            index++;
            s = "";
        }

        // check if the problem description is ok to do the scenarios calculation
        if (p.getSpecialScenarios() != null)
        {
            // The result is stored only when getSpecialScenarios is non-null, whichever branch
            // ran; otherwise the method reports failure.
            String nomRes = setResultName(p);
            Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes, "Scenarios list of project " + p.getName() + ".",
                                                   tab, "", getImageProjet(p),p);
            p.addResult(resultat);
        }
        else
        {
            errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated. ";
            res= false;
        }


        // debug is always true, so the weighting pair and the contract amount and duration are
        // overwritten with these fixed values on every run, before the criticity calculation.
        if (debug) // --------------------------------------------------------------------- debug ---------
        {
            // intialisation des donnes
                Double half = new Double(0.5);
            Pair<Double, Double> coefPonderation = new Pair<Double, Double>(half, half);
                
            Double contractAmount = new Double(39);
            Duration contractDuration = new Duration(p.getParameters());
            contractDuration.setDurationInDays(425.0F);
            Pair<Double, Duration> Contrat = new Pair<Double, Duration>(contractAmount, contractDuration);

            p.setCoefPonderation(coefPonderation);
            p.setProjectContract(Contrat);

        }// ------------------------------------------------------------------ fin debug ---------
        System.out.println(" XXXXXX Youpala  -> calculateListScT ");
        // Runs and prints regardless of res, so it also runs when no result was stored.
        algo.calculateCriticityProject_FollowingScTPrev(p);
        System.out.println(" Cout max du projet " + p.getMaxCostPertinent());
        System.out.println(" Durée max du projet " + p.getMaxDurationPertinent().getDurationInDays());

        System.out.println(" XXXXXX Youpala fin   -> calculateListScT ");
       
        return res;
    }
   
    /**
     * Each name is resolved as path + separator + name against the current user; unresolved names
     * are skipped.
     */
    private Collection<Risk> selectRisks()
    {
        Collection<Risk> colRisques = new ArrayList<Risk>(); // les risques a prendre en compte dans le calcul
        Risk r;
        String c;
        for (int i = 0; i<risks.length;i++)
        {
            c = path+Parameter.separator+risks[i];
            r = ContextImpl.selectElt.selectRisk(c,Parameter.separator,getContext().getUser());
            if (r != null)
                colRisques.add(r);
        }
        return colRisques;
    }


    /*
     * set name to save result: result0, result1 ...
     */
    private String setResultName(Project projet)
    {
        // Starts at the current result count and moves up until the name clashes with no tasks
        // set, risk, planning task or result. With 2 results and a risk already named "result2",
        // the name becomes "result3".
        int i = projet.getResults().size();
        String nomRes = "result"+ Integer.valueOf(i).toString();
        while ((projet.selectTasksSet(nomRes) != null) || (projet.selectRisk(nomRes) != null) ||
                (projet.selectPlanningTask(nomRes) != null) || (projet.selectResult(nomRes) != null))
        {
            i++;
            nomRes = "result"+ Integer.valueOf(i).toString();
        }
        return nomRes;
    }

    /*
     * sort in the deacrease order the probability and set the corresponding index to get the scenario.
     */
    private List<Integer> sortProba(Collection<ProjectScenario> scenarios)
    {
        // Insertion sort kept in two parallel lists: liste holds original scenario positions,
        // listeProba their probabilities, both in descending order.
        List<Integer> liste = new ArrayList <Integer>();
        List<Double> listeProba = new ArrayList <Double>();
        int indice = 0;
        int rang = 0;
        boolean ajoutOK = false;
        for (ProjectScenario sp : scenarios)
        {
            rang = 0;
            ajoutOK =false;
            while (!(ajoutOK) && (rang < liste.size()) && (rang < listeProba.size()))
            {
                // The comparison is strict, so a probability equal to an existing one goes after
                // it and ties keep their iteration order.
                if (sp.getProbabily() > listeProba.get(rang))
                    ajoutOK = true;
                else
                    rang++;
            }
            if (ajoutOK)
            {
                liste.add(rang, Integer.valueOf(indice));
                listeProba.add(rang,Double.valueOf(sp.getProbabily()));
            }
            // When no smaller probability was found, including the first scenario, the position is
            // appended at the end.
            if (!ajoutOK)
            {
                liste.add(Integer.valueOf(indice));
                listeProba.add(Double.valueOf(sp.getProbabily()));
            }
            indice++;
        }
        return liste;
    }

    /**
     * Builds a four-column table: one row per planning task, an empty separator row, then a header
     * and one row per risk with its impacts and strategies.
     */
    private ArrayList<ArrayList<String>> getImageProjet(Project projet)
    {
        ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();

        ArrayList<String> ligne1 = new ArrayList<String>();
        ligne1.add("Task");
        ligne1.add("Duration");
        ligne1.add("Previous tasks");
        ligne1.add("");
        image.add(ligne1);

        for (PlanningTask tache:projet.getAllPlanningTasks())
        {
            ArrayList<String> ligne = new ArrayList<String>();
            ligne.add(tache.getPath());
            ligne.add(tache.getTheoriticalDuration().getString());
            String prec = new String();
            // Each predecessor path is followed by ", ", so the text keeps a trailing separator,
            // and a task with no predecessors gets an empty cell.
            for (PlanningTask tPrec : tache.getPreviousTasks())
            {
                prec = prec +tPrec.getPath()+ ", ";
            }
            ligne.add(prec);
            ligne.add("");
            image.add(ligne);
        }
        ArrayList<String> ligneVide = new ArrayList<String>();
        ligneVide.add(new String());
        ligneVide.add(new String());
        ligneVide.add(new String());
        ligneVide.add(new String());
        image.add(ligneVide);

        ArrayList<String> ligneR = new ArrayList<String>();
        ligneR.add("Risks");
        ligneR.add("Probability");
        ligneR.add("Impacts");
        ligneR.add("Treatment Strategies");
        image.add(ligneR);

        for (Risk risque:projet.getRisks())
        {
            ArrayList<String> ligne = new ArrayList<String>();
            ligne.add(risque.getName());
            ligne.add(""+risque.getInitialProbability());
            String imp = new String();
            for (DelayImpact impact : risque.getInitialImpacts())
            {
                imp = imp +impact.getName()+" (" +impact.getValue()+" " +impact.getImpactedTask().getPath()+ "), ";
            }
            ligne.add(imp);
            String strat = new String();
            // Each strategy is written as "name [reduced impacts | actions] ", and each action as
            // "name (- removed)", "name (+ added)" or both joined by " et ".
            for (TreatmentStrategy st : risque.getTreatmentStrategies())
            {
                strat = strat +st.getName()+" [";
                for (DelayImpact impact : st.getReducedImpacts())
                {
                    strat = strat +impact.getName()+" (" +impact.getValue()+" " +impact.getImpactedTask().getPath()+ "), ";
                }
                strat = strat + " | ";
                for (TreatmentAction action : st.getTreatmentActions())
                {
                    strat = strat + action.getName()+" (";
                    switch (action.getTreatmentActionType())
                    {
                        case REMOVE : strat = strat +"- "+ action.getRemovedTask().getPath(); break;
                        case ADD : strat = strat +"+ "+ action.getAddedTask().getPath(); break;
                        case REPLACE : strat = strat + "- "+ action.getRemovedTask().getPath()
                                                   + " et + "+ action.getAddedTask().getPath(); break;
                        // Any other action type leaves its parentheses empty.
                        default : break;
                    }
                    strat = strat +") ";
                }
                strat = strat + "] ";
            }
            ligne.add(strat);
            image.add(ligne);
        }
        return image;
    }
  
}
