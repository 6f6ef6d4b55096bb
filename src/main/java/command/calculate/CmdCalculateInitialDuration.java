package command.calculate;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;

import project.Algorithm;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Result;
import project.TextResult;

/**
 * This command allows to calculate the initial duration of a project.
 */
public class CmdCalculateInitialDuration extends CommandImpl {

	/******************************************************************/
	/* ATTRIBUTES */
	
	private String path;	// path of the project

	/** Error messages */
	private String errorMessage = "";
	
	/******************************************************************/
	/* CONSTRUCTOR */
	
	public CmdCalculateInitialDuration(ContextImpl c) {
		// Description shown for this command in the command list; endMsg is reported once execute
		// returns without throwing.
		super(c);
		setDescriptionCmd("To calculate the initial duration of a project");
		endMsg = "Initial duration calculated.";
	}
	
/******************************************************************/
/* EXECUTE */
	
	/**
	 * Execution of the command.
	 * @throws CommandException Command exception
	 */
	@Override
	public void execute() throws CommandException {
		
		// Context must be valid before any data is read from it; the message is set here because
		// checkContext does not fill errorMessage.
		if (!checkContext()){
			errorMessage = "CmdCalculateInitialDuration - Initial duration not calculated: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		// readData has already set errorMessage when it returns false, so the exception carries
		// that text.
		if (!readData()){
			throw new CommandException(errorMessage);
		}
		
		// Initial duration calculation
		if (getContext().getUser().selectProject(path) == null){
			errorMessage = "CmdCalculateInitialDuration - "
					+ "Initial duration not calculated: project " + 
					path+" not found. ";
			throw new CommandException(errorMessage);
		}
			
		// The project is looked up a second time; the null check above guarantees this call
		// returns a project.
		Project p = getContext().getUser().selectProject(path);
		if (!calculate(p)){
			throw new CommandException(errorMessage);
		}
		
	}
	
	/**
	 * Reading the data related to the command, stored in the context.
	 * @return	true if correct data, false otherwise.
	 */
	private boolean readData(){
		boolean res = true;
		// Reset first so a path left from an earlier run of the same command object is never
		// reused.
		this.path = null;
		
		// Getting the command data
		if (getContext().getData().get(InputDataField.PATH) != null){
			// Only the first element of the PATH array is used; further values are ignored.
			this.path = 
				((String[])getContext().getData().get(InputDataField.PATH))[0];
		}
		
	
		// Checking data values
		if (this.path == null || this.path.isEmpty()){
			errorMessage ="CmdCalculateInitialDuration - "
					+ "Initial duration not calculated: project name can't be empty. ";
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Initial duration calculation.
	 * @param p	Concerned project.
	 * @return	true if calculation ok, false otherwise.
	 */
	private boolean calculate(Project p){
		boolean res = true;
		
		Algorithm algo = ProjectFactory.algorithmInstance();
		// Duration and cost are both computed before the result is built, since the result text
		// reads both from the project.
		algo.calculateInitialDuration(p);
		algo.calculateInitialCost(p);
		
		// A null initial duration is the only failure signal from the algorithm; no result is
		// added in that case.
		if (p.getInitialDuration() != null){
			String nomRes = setResultName(p);
			
			Result<String> resultat = 
					new TextResult(nomRes, 
							"Initial duration of project " + p.getName(), 
							p.getInitialDuration().toString(),
							", Initial cost: "+p.getInitialCost(), 
							getProjectImage(p), p);
			
			// Ajout du resultat au projet
			p.addResult(resultat);
		}		
		else{
			errorMessage = "CmdCalculate initial duration - Initial duration not calculated. ";
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Gives a name for a result, according to the number of results.
	 * @param p Concerned project.
	 * @return  The name.
	 */
	private String setResultName(Project p){
		// Candidate index starts at the current result count, e.g. 3 results gives "resultat3" as
		// the first try.
		int i = p.getResults().size();
		
		String nomRes = "resultat"+Integer.valueOf(i).toString();
		// The name must not clash with any tasks set, risk, planning task or result of the
		// project; the index is raised until none matches.
		while (		p.selectTasksSet(nomRes) != null 
				|| 	p.selectRisk(nomRes) != null 
				|| 	p.selectPlanningTask(nomRes) != null 
				||	p.selectResult(nomRes) != null){
			i++;
			// After the first clash the prefix becomes "result", so a clash on "resultat3" tries
			// "result4" next.
			nomRes = "result"+Integer.valueOf(i).toString();
		}
		
		return nomRes;
	}
	
	/**
	 * Gets the image of a project (tasks and their durations and precedence relations).
	 * @param p Concerned project.
	 * @return  The image.
	 */
	private ArrayList<ArrayList<String>> getProjectImage(Project p){
		ArrayList<ArrayList<String>> image = new ArrayList<>();
		
		ArrayList<String> ligne1 = new ArrayList<>();
		ligne1.add("Task");
		ligne1.add("Duration");
		ligne1.add("Previous tasks");
		image.add(ligne1);
		
		// One row per planning task under a three-column header: task path, theoretical duration,
		// previous tasks.
		for (PlanningTask tache : p.getAllPlanningTasks()){
			ArrayList<String> ligne = new ArrayList<>();
			
			ligne.add(tache.getPath());
			ligne.add(tache.getTheoriticalDuration().getString());
			
			String prec = new String();
			for (PlanningTask tPrec : tache.getPreviousTasks()){
				// Every predecessor path is followed by ", ", so a non-empty list ends with a
				// trailing separator and no predecessors gives an empty cell.
				prec = prec + tPrec.getPath() + ", ";
			}
			ligne.add(prec);
			
			image.add(ligne);
		}
		
		return image;
	}
	
}
