/*
 * Answers a scenario query on one project: it reads the query from the context, makes sure the
 * project has scenarios, filters them by duration or probability, and stores the selection as a
 * table result in the project. execute runs checkContext, then readData, then project lookup, then
 * calculate, and stops at the first step that fails. readData fills the instance fields that every
 * later method reads, so it must run before calculate. Each failing step writes errorMessage, and
 * execute throws that text in a CommandException. When the scenario collection for the chosen mode
 * is empty, calculate first runs a scenario-computing sub-command on a fresh context.
 */
package command.calculate;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import project.DelayImpact;
import project.PlanningTask;
import project.Project;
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
 * This command allows to calculate scenarios representing particular requests. 
 * These requests correspond to 
 * <br><br>
 *  <ul>
 *  <li>Which risks and treatment strategies should we 
 *  consider to have a duration &lt;&gt; a threshold?</li>
 *  <li>Which scenarios are the most critical of a project 
 *  for which we wish to mitigate the risks?</li>
 *  <li>In which cases is the project duration &lt;&gt; a threshold?</li>
 *  </ul>
 */
public class CmdCalculateRequest extends CommandImpl {

	/******************************************************************/
	/* ATTRIBUTES */
	private String path; 		  	// path of the project
	/**
	 * Compared with InputDataField.CRITERION_DURATION and CRITERION_PROBABILITY to choose between
	 * the duration filters and the probability filters.
	 */
	private String criterion;		// selection criterion : probability or duration
	/**
	 * Only the exact string "true" selects scenarios with dependencies; readData turns null or
	 * empty into "false", and any other value selects the strategy-based scenarios.
	 */
	private String dependency;		// dependency between risks
	/**
	 * Expected to be one of InputDataField.OP_LT, OP_GT, OP_MIN or OP_MAX; LT and GT filter by a
	 * threshold, MIN and MAX keep a fixed count of scenarios.
	 */
	private String operator;		// operator
	/**
	 * Parsed with Integer.parseInt only when the operator is OP_MIN; nbMax plays the same part for
	 * OP_MAX.
	 */
	private String nbMin;			// Number of lower scenarios
	private String nbMax;			// Number of upper scenarios
	/**
	 * Threshold read only for OP_GT (ltValue only for OP_LT); it is parsed as a Duration under the
	 * duration criterion and as a probability in [0,1] under the probability criterion.
	 */
	private String gtValue;			// Duration or probability greater than or equal to
	private String ltValue; 		// Duration or probability less than or equal to
	
	/**
	 * The whole input array is kept, not just its first element; it is passed to the sub-command,
	 * and a non-empty array makes calculate filter the project's special scenarios.
	 */
	private String [] risks;		// Risks chosen
	
	/** Error messages */
	private String errorMessage = "";
			
	/******************************************************************/
	/* CONSTRUCTOR */
	
	public CmdCalculateRequest(ContextImpl c) {
		// endMsg is the text set for the caller once the command succeeds; the description is set
		// through the parent class.
		super(c);
		setDescriptionCmd("To calculate a scenarios list according constraints");
		endMsg = "Scenarios list selected.";
	}
	
	/******************************************************************/
	/* EXECUTE */
	
	/**
	 * Execution of the command.
	 * @throws CommandException Command exception
	 */
	@Override
	public void execute() throws CommandException {
		
		// The context is checked before any data is read, so readData and the project lookup never
		// run on a context that failed this check.
		if (!checkContext()){
			errorMessage = "CmdCalculateRequest - "
					+ "Scenarios list not selected: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		// readData has already put the reason into errorMessage, so it is thrown unchanged.
		if (!readData()){
			throw new CommandException(errorMessage);
		}
		
		// Selecting scenarios.
		if (getContext().getUser().selectProject(path) == null){
			errorMessage = "CmdCalculateRequest - "
					+ "Scenarios list not selected:  Project " + 
					path+" not found. ";
			throw new CommandException(errorMessage);
		}
			
		// Done only after the null check above, so p is not null when calculate receives it.
		Project p = getContext().getUser().selectProject(path);
		if (!calculate(p)){
			throw new CommandException(errorMessage);
		}	
	}
	
	/**
	 * Reading the data related to the command, stored in the context.
	 * @return true if correct data, false otherwise.
	 */
	private boolean readData(){
		// Every field is reset first, so a second execute on the same instance cannot reuse values
		// from the previous call when an input is missing.
		boolean res = true;
		this.path = null;
		this.dependency = null;
		this.risks = null;
		this.criterion = null;      			
		this.operator = null;		
		this.nbMin = null;			
		this.nbMax = null;
		this.gtValue = null;			
		this.ltValue = null; 		
		
		// Each entry in the context data is a String array; single-valued inputs use only element
		// 0.
		if (getContext().getData().get(InputDataField.PATH) != null){
			this.path = 
					((String[])getContext().getData().get(InputDataField.PATH))[0];
		}
		
		if (getContext().getData().get(InputDataField.RISKS) != null){
			this.risks = (String[])getContext().getData().get(InputDataField.RISKS);	
		}
		
		if (getContext().getData().get(InputDataField.DEPENDENCY) != null){
			this.dependency = 
					((String[])getContext().getData().get(InputDataField.DEPENDENCY))[0];
		}
		
		if (getContext().getData().get(InputDataField.CRITERION) != null){
			this.criterion = 
					((String[])getContext().getData().get(InputDataField.CRITERION))[0];
		}
		
		if (getContext().getData().get(InputDataField.OPERATOR) != null){
			this.operator = 
					((String[])getContext().getData().get(InputDataField.OPERATOR))[0];
		}

		if (getContext().getData().get(InputDataField.NB_MIN) != null){
			this.nbMin = 
					((String[])getContext().getData().get(InputDataField.NB_MIN))[0];
		}
		
		if (getContext().getData().get(InputDataField.NB_MAX) != null){
			this.nbMax = 
					((String[])getContext().getData().get(InputDataField.NB_MAX))[0];
		}
		
		if (getContext().getData().get(InputDataField.GT_VALUE) != null){
			this.gtValue = 
					((String[])getContext().getData().get(InputDataField.GT_VALUE))[0];
		}
		
		if (getContext().getData().get(InputDataField.LT_VALUE) != null){
			this.ltValue = 
					((String[])getContext().getData().get(InputDataField.LT_VALUE))[0];
		}
		
		// The checks run one after another and each failure overwrites errorMessage, so the last
		// failing check wins: with both path and operator empty, the thrown message is about the
		// operator.
		if (this.path == null || this.path.isEmpty()){
			errorMessage = "CmdCalculateRequest - "
					+ "Scenarios list not selected: project name can't be empty. ";
			
			res = false;
		}
		
		if (this.criterion == null || this.criterion.isEmpty()){
			errorMessage = "CmdCalculateRequest - "
					+ "Scenarios list not selected: criterion can't be empty. ";
				
			res = false;
		}
		
		// After the failure is recorded, criterion is set to a non-null placeholder so later
		// equals calls on it cannot throw.
		if (this.criterion == null || this.criterion.isEmpty()){
			this.criterion = "false";
		}
		
		if (this.operator == null || this.operator.isEmpty()){
			errorMessage = "CmdCalculateRequest - "
					+ "Scenarios list not selected: operator can't be empty. ";
				
			res = false;
		}
		
		// Unlike the other checks, a missing dependency is not an error; it falls back to the
		// non-dependency mode.
		if (this.dependency == null || this.dependency.isEmpty()){
			this.dependency = "false";
		}
		
		return res;
	}
	
	/**
	 * Particular scenarios calculation.
	 * @param p	Concerned project.
	 * @return  true if selection ok, false otherwise.
	 */
	private boolean calculate(Project p){
		boolean res = true;
		
		// There is no scenario already calculated -> calculate scenarios
		boolean vide = false;
		// vide becomes true only when the collection that this mode will later filter is empty, so
		// scenarios are computed at most once and reused on later queries.
		if (!this.dependency.equals("true") && p.getScenarios().size() == 0) {
			vide = true;
		}
		if (this.dependency.equals("true") && p.getScenariosWithDependencies().size() == 0) {
			vide = true;
		}
		if (vide)
		{
				// The sub-command gets a new context holding only PATH and RISKS, for the same
				// user, so it never sees this command's criterion or operator.
				HashMap<String,String[]> donneesCmd = new HashMap<>();
				donneesCmd.put(InputDataField.PATH, new String[] {this.path});
				donneesCmd.put(InputDataField.RISKS, this.risks);
				
				ContextImpl c = new ProjectManagerContext(getContext().getUser());
				c.setData(donneesCmd);
				
				try{
					// Same test as above, so the sub-command fills exactly the collection that was
					// found empty.
					if (this.dependency.equals("true")){
						CmdCalculateScenWithDependencies cmd = new CmdCalculateScenWithDependencies(c);
						cmd.execute();
					}
					else{
						CmdCalculateScenWithStrategies cmd = new CmdCalculateScenWithStrategies(c);
						cmd.execute();
					}
					
				}
				catch (CommandException e){
					// A failing sub-command makes calculate return false; errorMessage is not
					// changed here, so execute throws whatever text errorMessage holds at that
					// moment.
					res = false;
				}
		}
		
		// Selection
		if (res){
			// The loop leaves the name of the last result in iteration order, which is then
			// removed from the project when it is the one the sub-command above added.
			String nomDernierRes = "";
			for (Result r : p.getResults()){
				nomDernierRes = r.getName();
			}
			if (vide) p.removeResult(nomDernierRes);
		
			// Selection of the scenarios according to the chosen criterion
			if (this.dependency.equals("true")){
				res = select(p, p.getScenariosWithDependencies());
			}
			else{
				// Without risks the full strategy scenario set is filtered; with risks the
				// project's special scenarios are filtered.
				if (this.risks == null || this.risks.length == 0){
					res = select(p, p.getScenarios());			
				}
				else{
					res = select(p, p.getSpecialScenarios());
				}
			}
			
		}	
		
		return res;
	}
	
	/**
	 * Choice of scenarios among a given list.
	 * @param projet	Concerned project.
	 * @param scenarios	Initial list of scenarios 
	 * @return	true if selection ok, false otherwise.
	 */
	private boolean select(Project projet, Collection<ProjectScenario> scenarios){
		// Sends the request to one of four filters based on criterion and operator; only when a
		// filter returns true is a table result built from scenSelectionnes and added to the
		// project.
		boolean res = true;
		ArrayList<ProjectScenario> scenSelectionnes = new ArrayList<>();
		
		// readData refuses an empty criterion, so this test holds whenever execute reaches
		// calculate.
		if (this.criterion != null && !this.criterion.isEmpty()){
						
			if (this.criterion.equals(InputDataField.CRITERION_DURATION)){ // On a choisi le critere duree
				
				if (this.operator.equals(InputDataField.OP_LT) 
						|| this.operator.equals(InputDataField.OP_GT)){
					res = selectDurationLtGt(projet, scenarios, scenSelectionnes);					
				}
				else{
					if (this.operator.equals(InputDataField.OP_MIN) 
							|| this.operator.equals(InputDataField.OP_MAX)){
						res = selectionnerDureeMinMax(scenarios, scenSelectionnes);				
					}
					else{
						errorMessage = "CmdCalculateRequest - "
								+ "Scenarios list not selected: operator specified is incorrect. ";
							res = false;
					}
				}
			}
			else{
				if (this.criterion.equals(InputDataField.CRITERION_PROBABILITY)){ // On a choisi le critere probabilite
					
					if (this.operator.equals(InputDataField.OP_LT) 
							|| this.operator.equals(InputDataField.OP_GT)){
						res = selectProbaLtGt(scenarios, scenSelectionnes);
					}
					else{
						if (this.operator.equals(InputDataField.OP_MIN) 
								|| this.operator.equals(InputDataField.OP_MAX)){
							res = selectProbaMinMax(scenarios, scenSelectionnes);			
						}
						else{
							errorMessage = "CmdCalculateRequest - "
									+ "Scenarios list not selected: operator specified is incorrect. ";
							res = false;
						}
					}			
				}
				else{
					errorMessage = "CmdCalculateRequest - "
							+ "Scenarios list not selected: operator specified is incorrect. ";
					res = false;
				}
			}
		}
		else{
			res = false;
		}
		
		
		// Adding the result to the project
		if (res){
			
			// The table starts with a header row, then has one row per selected scenario in
			// selection order: probability, risk and strategy pairs, duration.
			ArrayList<ArrayList<String>> tab = new ArrayList<>();
			Iterator<ProjectScenario> it = scenSelectionnes.iterator();
			ProjectScenario scenario = null;
			
			ArrayList<String> premiereLigne = new ArrayList<>();
			premiereLigne.add("Probability");
			premiereLigne.add("(Risks,Strategies)");
			premiereLigne.add("Duration");
			tab.add(premiereLigne);
			
			int index = 0;
			String s = "";
			while (it.hasNext()){
				scenario = it.next();
				ArrayList<String> sousTab = new ArrayList<>();
				sousTab.add("" + scenario.getProbabily());
				// Each pair becomes "(risk,strategy) " and a missing side is shown as a dot; a
				// pair with risk R1 and no strategy gives "(R1,.) ".
				for (Pair <Risk,TreatmentStrategy> paire : scenario.getPairs()){
					s = s + "(";
					
					if(paire.getFirst() != null)
						s = s + paire.getFirst().getName() + ",";
					else
						s = s + ".,";
					
					if (paire.getSecond() != null)
						s = s + paire.getSecond().getName();
					else
						s = s + ".";
					
					s = s + ") ";	
				}
				sousTab.add(s);
				sousTab.add(scenario.getScenarioDuration().getString());
				
				tab.add(sousTab);					
				index = index + 1;
				// s collects one scenario's pairs and must be cleared before the next row, or each
				// row would also contain the previous rows' pairs.
				s = "";
			}
			
			// The name is chosen after the table is built but before addResult, so the current
			// result count and existing names decide it.
			String nomRes = setResultName(projet);
			String resume = new String();
			// The summary repeats the raw threshold text; OP_GT with the duration criterion and
			// gtValue "5" gives "Scenarios list of project X with duration >= 5."
			if  (this.operator.equals(InputDataField.OP_LT)){
				resume = resume + "Scenarios list of project "+projet.getName()+" with ";
				if  (this.criterion.equals(InputDataField.CRITERION_DURATION)){
					resume = resume + "duration <=  ";
				}
				else{
					resume = resume + "probability <= ";
				}
				resume = resume + this.ltValue + ".";
			}
			else{
				if  (this.operator.equals(InputDataField.OP_GT)){
					resume = resume + "Scenarios list of project "+projet.getName()+" with ";
					if  (this.criterion.equals(InputDataField.CRITERION_DURATION)){
						resume = resume + "duration >= ";
					}
					else{
						resume = resume + "probability >= ";
					}
					resume = resume + this.gtValue + ".";
				}

				else{
					// For MIN or MAX the count is the raw nbMin or nbMax text; OP_MAX, nbMax "3"
					// and the probability criterion give "Selection of the 3 scenarios having the
					// highest probability."
					resume = resume + "Selection of the "
							+(this.operator.equals(InputDataField.OP_MIN) ? this.nbMin : this.nbMax)
							+" scenarios having ";
					if  (this.operator.equals(InputDataField.OP_MIN)){
						if  (this.criterion.equals(InputDataField.CRITERION_DURATION)){
							resume = resume + "the smallest duration.";
						}
						else{
							resume = resume + "the lowest probability.";
						}
					}
					else{
						if  (this.criterion.equals(InputDataField.CRITERION_DURATION)){
							resume = resume + "the longest duration.";
						}
						else{
							resume = resume + "the highest probability.";
						}
					}
				}
			}
			
			
			 // The fourth argument is an empty string here, while CmdCalculateInitialDuration
			 // passes its cost text in that position.
			 Result<ArrayList<ArrayList<String>>> resultat = 
				new TableResult(nomRes, 
						resume, 
						tab, 			
						"",
						getProjectImage(projet),
						projet);
			
			projet.addResult(resultat);
		}
		
		return res;
	}
	
	/**
	 * Scenarios selection according to the "lt" or "gt" operator and a duration criterion.
	 * @param projet	Concerned project.
	 * @param scenarios	 Initial scenarios list
	 * @param scenSelectionnes	Selected scenarios list
	 * @return	true if selection ok, false otherwise.
	 */
	private boolean selectDurationLtGt(Project projet, Collection<ProjectScenario> scenarios, Collection<ProjectScenario> scenSelectionnes){
		// Parses the threshold with the project's own parameters and keeps scenarios at or below
		// it (OP_LT) or at or above it (any other operator here); an empty scenario collection
		// still succeeds with an empty selection.
		boolean res = true; 
		Duration d = null;
		if  (this.operator.equals(InputDataField.OP_LT)){
			d = Duration.fromString(this.ltValue, Parameter.separator, projet.getParameters());
			if  (d != null){
				for (ProjectScenario sp : scenarios){
					// "not greater, or equal" means less than or equal, so a scenario exactly at
					// the threshold is kept by both OP_LT and OP_GT.
					if (sp.getScenarioDuration().greaterThan(d) == false || sp.getScenarioDuration().equals(d) == true){
						scenSelectionnes.add(sp);
					}
				}				
			}
		}
		
		else{
			d = Duration.fromString(this.gtValue, Parameter.separator, projet.getParameters());
			if (d != null){
				for (ProjectScenario sp : scenarios){
					if (sp.getScenarioDuration().greaterThan(d) == true || sp.getScenarioDuration().equals(d) == true){
						scenSelectionnes.add(sp);
					}
				}				
			}
		}
		
		// d is null only when parsing failed, in either branch; no scenario was added in that
		// case.
		if (d == null){
			errorMessage = "CmdCalculateRequest - "
					+ "Scenarios list not selected: duration format is incorect. ";
			res = false;
		}

		return res;
	}
	
	/**
	 * Scenarios selection according to the "min" or "max" operator and a criterion duration. The resulting scenarios have the "nb" smallest or highest durations.
	 * @param scenarios	 Initial scenarios list
	 * @param scenSelectionnes	Selected scenarios list
	 * @return	true if selection ok, false otherwise.
	 */
	private boolean selectionnerDureeMinMax(Collection<ProjectScenario> scenarios, ArrayList<ProjectScenario> scenSelectionnes){
		// Keeps the nb shortest (OP_MIN) or longest (OP_MAX) durations in one pass, remembering
		// the index of the kept scenario that is next to be replaced. Trace OP_MIN, nb=2,
		// durations 5,3,4: keep 5 and 3 with index 0 on 5; then 4 is not greater than 5 and
		// replaces it, giving [4,3].
		boolean res = true; 
		int nb = 0;
		if  (this.operator.equals(InputDataField.OP_MIN)){	
			try{
				nb = Integer.parseInt(this.nbMin);
				int indDureeMax = 0;		
				for (ProjectScenario sp : scenarios){
					// Until nb scenarios are kept, every scenario is added; after that a newcomer
					// can only take the slot at indDureeMax.
					if (scenSelectionnes.size() < nb){
						scenSelectionnes.add(sp);
						if (sp.getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMax).getScenarioDuration())){
							indDureeMax = scenSelectionnes.size() - 1;
						}						
					}
					else{
						// The isEmpty test matters when nb is zero or negative: nothing is ever
						// added, and without the test get(0) would be called on an empty list.
						if (!scenSelectionnes.isEmpty() && sp.getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMax).getScenarioDuration()) == false){
							scenSelectionnes.set(indDureeMax, sp);
							// After a replacement the largest kept duration is searched again,
							// starting the comparison from the new element in that slot.
							for (int i = 0 ; i < scenSelectionnes.size() ; i++){
								if (scenSelectionnes.get(i).getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMax).getScenarioDuration())){
									indDureeMax = i;
								}
							}
							
						}
					}
					
				}
			}
			
			catch (NumberFormatException e){
				errorMessage = "CmdCalculateRequest - "
						+ "Scenarios list not selected: number format is incorrect (number of scenarios to select). ";
				// Integer.parseInt also throws NumberFormatException on a null count, so a missing
				// nbMin or nbMax ends here too.
				res = false;
			}
		}
		else{ // OP_MAX
			try{
				nb = Integer.parseInt(this.nbMax);
				int indDureeMin = 0;		
				for (ProjectScenario sp : scenarios){
					if (scenSelectionnes.size() < nb){
						scenSelectionnes.add(sp);
						// "not greater" includes equal durations, so the index of the smallest
						// moves to the later of two tied scenarios.
						if (sp.getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMin).getScenarioDuration()) == false){
							indDureeMin = scenSelectionnes.size() - 1;
						}					
					}
					else{
						// Only a strictly longer duration replaces the smallest kept one; a
						// scenario equal to it is dropped.
						if (!scenSelectionnes.isEmpty() && sp.getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMin).getScenarioDuration())){
							scenSelectionnes.set(indDureeMin, sp);
							for (int i = 0 ; i < scenSelectionnes.size() ; i++){
								if (scenSelectionnes.get(i).getScenarioDuration().greaterThan(scenSelectionnes.get(indDureeMin).getScenarioDuration()) == false){
									indDureeMin = i;
								}
							}
							
						}
					}
					
				}
			}
			
			catch (NumberFormatException e){
				errorMessage = "CmdCalculateRequest - "
						+ "Scenarios list not selected: number format is incorrect (number of scenarios to select). ";
				res = false;
			}
		}
		
		return res;
	}
	
	/**
	 * Scenarios selection according to the "lt" or "gt" operator and a probability criterion.
	 * @param scenarios Initial scenarios list
	 * @param scenSelectionnes Selected scenarios list
	 * @return  true if selection ok, false otherwise.
	 */
	private boolean selectProbaLtGt(Collection<ProjectScenario> scenarios, 
			Collection<ProjectScenario> scenSelectionnes){
		// Parses the threshold as a double; a non-numeric value becomes -1, which serves as the
		// failure marker checked at the end.
		boolean res = true;
		double proba = -1;
		if  (this.operator.equals(InputDataField.OP_LT)){
			
			try{
				proba = Double.parseDouble(this.ltValue);
				
			}
			catch (NumberFormatException e){
				proba = -1;	
			}
			// Both bounds are inclusive: with OP_LT and "0.2", every scenario with probability 0.2
			// or lower is kept.
			if (proba >= 0 && proba <= 1){
				for (ProjectScenario sp : scenarios){
					if (sp.getProbabily() <= proba){
						scenSelectionnes.add(sp);
					}
				}				
			}
		}
		
		else{
			try{
				proba = Double.parseDouble(this.gtValue);
				
			}
			catch (NumberFormatException e){
				proba = -1;	
			}
			if (proba >= 0 && proba <= 1){
				for (ProjectScenario sp : scenarios){
					if (sp.getProbabily() >= proba){
						scenSelectionnes.add(sp);
					}
				}				
			}
		}
		
		// Any negative value fails, whether it came from a parse error or was typed, such as
		// "-0.5".
		if (proba < 0){
			errorMessage = "CmdCalculateRequest - "
					+ "Scenarios list not selected: duration format is incorrect. ";
			res = false;
		}

		return res;
	}
	
	/**
	 * Scenarios selection according to the "min" or "max" operator and a probability criterion. The resulting scenarios have the "nb" lowest or highest probabilities.
	 * @param scenarios	 Initial scenarios list
	 * @param scenSelectionnes	Selected scenarios list
	 * @return	true if selection ok, false otherwise.
	 */
	private boolean selectProbaMinMax(Collection<ProjectScenario> scenarios, ArrayList<ProjectScenario> scenSelectionnes){
		// Same bounded selection as the duration version, but on probabilities, and ties move the
		// tracked index because >= and <= are used. Trace OP_MIN, nb=2, probabilities 0.1,0.4,0.2:
		// keep 0.1 and 0.4 with index 1 on 0.4; then 0.2 <= 0.4 replaces it, giving [0.1,0.2].
		boolean res = true; 
		int nb = 0;
		if  (this.operator.equals(InputDataField.OP_MIN)){	
			try{
				nb = Integer.parseInt(this.nbMin);
				int indProbaMax = 0;		
				for (ProjectScenario sp : scenarios){
					if (scenSelectionnes.size() < nb){
						scenSelectionnes.add(sp);
						if (sp.getProbabily() >= scenSelectionnes.get(indProbaMax).getProbabily()){
							indProbaMax = scenSelectionnes.size() - 1;
						}						
					}
					else{
						// A newcomer equal to the highest kept probability also replaces it,
						// unlike the strict test in the duration MAX branch.
						if (!scenSelectionnes.isEmpty() && sp.getProbabily() <= scenSelectionnes.get(indProbaMax).getProbabily()){
							scenSelectionnes.set(indProbaMax, sp);
							for (int i = 0 ; i < scenSelectionnes.size() ; i++){
								if (scenSelectionnes.get(i).getProbabily() >= scenSelectionnes.get(indProbaMax).getProbabily()){
									indProbaMax = i;
								}
							}
							
						}
					}
					
				}
			}
			
			catch (NumberFormatException e){
				errorMessage = "CmdCalculateRequest - "
						+ "Scenarios list not selected: number format is incorrect (number of scenarios to select). ";
				res = false;
			}
		}
		else{ // OP_MAX
			try{
				nb = Integer.parseInt(this.nbMax);
				int indProbaMin = 0;		
				for (ProjectScenario sp : scenarios){
					if (scenSelectionnes.size() < nb){
						scenSelectionnes.add(sp);
						if (sp.getProbabily() <= scenSelectionnes.get(indProbaMin).getProbabily()){
							indProbaMin = scenSelectionnes.size() - 1;
						}					
					}
					else{
						// Mirror of the MIN branch: a probability at least as high as the lowest
						// kept one takes its slot, and the lowest is then searched again.
						if (!scenSelectionnes.isEmpty() && sp.getProbabily() >= scenSelectionnes.get(indProbaMin).getProbabily()){
							scenSelectionnes.set(indProbaMin, sp);
							for (int i = 0 ; i < scenSelectionnes.size() ; i++){
								if (scenSelectionnes.get(i).getProbabily() <= scenSelectionnes.get(indProbaMin).getProbabily()){
									indProbaMin = i;
								}
							}
							
						}
					}
					
				}
			}
			
			catch (NumberFormatException e){
				errorMessage = "CmdCalculateRequest - "
						+ "Scenarios list not selected: number format is incorrect (number of scenarios to select). ";
				res = false;
			}
		}
		
		return res;
	}
	
	/**
	 * Gives a name for a result, according to the number of results.
	 * @param projet Concerned project.
	 * @return  The name.
	 */
	private String setResultName(Project projet){
		// Starts from the current number of results and counts up until the name is used by no
		// tasks set, risk, planning task or result; with 3 results and a risk named "result3", it
		// returns "result4".
		int i = projet.getResults().size();
		
		String nomRes = "result"+Integer.valueOf(i).toString();
		while (		projet.selectTasksSet(nomRes) != null 
				|| 	projet.selectRisk(nomRes) != null 
				|| 	projet.selectPlanningTask(nomRes) != null 
				||  projet.selectResult(nomRes) != null){
			i++;
			nomRes = "result"+Integer.valueOf(i).toString();
		}
		
		return nomRes;
	}

	/**
	 * Gets the image of a project (tasks, risks, treatment strategies).
	 * @param projet Concerned project.
	 * @return  The image.
	 */	
	private ArrayList<ArrayList<String>> getProjectImage(Project projet){
		// Builds rows of four strings: a task section, an empty separator row, then a risk
		// section. All rows have the same width, so the table stays rectangular.
		ArrayList<ArrayList<String>> image = new ArrayList<>();
		
		ArrayList<String> ligne1 = new ArrayList<>();
		ligne1.add("Task");
		ligne1.add("Duration");
		ligne1.add("Previous tasks");
		// The empty fourth column gives task rows the same width as the four-column risk rows.
		ligne1.add("");
		image.add(ligne1);
		
		for (PlanningTask tache : projet.getAllPlanningTasks()){
			ArrayList<String> ligne = new ArrayList<>();
			
			ligne.add(tache.getPath());
			ligne.add(tache.getTheoriticalDuration().getString());
			
			String prec = new String();
			for (PlanningTask tPrec : tache.getPreviousTasks()){
				prec = prec + tPrec.getPath() + ", ";
			}
			ligne.add(prec);
			
			ligne.add("");
			image.add(ligne);
		}
			
		ArrayList<String> ligneVide = new ArrayList<>();
		ligneVide.add(new String());
		ligneVide.add(new String());
		ligneVide.add(new String());
		ligneVide.add(new String());
		image.add(ligneVide);
		
		ArrayList<String> ligneR = new ArrayList<>();
		ligneR.add("Risks");
		ligneR.add("Probability");
		ligneR.add("Impacts");
		ligneR.add("Treatment strategies");
		
		image.add(ligneR);
		for (Risk risque : projet.getRisks()){
		
			ArrayList<String> ligne = new ArrayList<>();
			
			ligne.add(risque.getName());
			ligne.add(""+risque.getInitialProbability());
			
			String imp = new String();
			for (DelayImpact impact : risque.getInitialImpacts()){
				// Each impact is written as "name (value taskPath), ", and the trailing separator
				// is kept after the last one.
				imp = imp + impact.getName()+" ("+impact.getValue()+" "+impact.getImpactedTask().getPath()+"), ";
			}
			ligne.add(imp);
			
			String strat = new String();
			for (TreatmentStrategy st : risque.getTreatmentStrategies()){
				// A strategy is written as "name [reduced impacts | actions] ", so impacts and
				// actions stay apart inside the brackets.
				strat = strat + st.getName() + " [";
				for (DelayImpact impact : st.getReducedImpacts()){
					strat = strat + impact.getName()+" ("+impact.getValue()+" "+impact.getImpactedTask().getPath()+"), ";
				}
				strat = strat + " | ";
				for (TreatmentAction action :st.getTreatmentActions()){
					strat = strat + action.getName()+" (";
					
					// REMOVE writes "- task", ADD writes "+ task", REPLACE writes both joined by "
					// et "; any other action type leaves the parentheses empty.
					switch (action.getTreatmentActionType()){
					case REMOVE: strat = strat + "- "+action.getRemovedTask().getPath();
						break;
					case ADD: strat = strat + "+ "+action.getAddedTask().getPath();
						break;
					case REPLACE: strat = strat + "- "+action.getRemovedTask().getPath()+" et "+"+ "+action.getAddedTask().getPath();
						   break;
					default: break;
					}
					
					strat = strat + ") ";
					
				}
				strat = strat + "] ";
				
			}
			ligne.add(strat);
			image.add(ligne);
			
		}
		
		return image;
	}

}
