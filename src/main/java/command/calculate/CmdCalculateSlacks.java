/*
 * Runs the slack calculation on one project, chosen by path, and stores the per-task figures in
 * that project as a new table result. execute checks the context and reads the path, looks the
 * project up through the user, then hands it to calculate. calculate has the factory algorithm
 * compute slacks and initial cost, builds a header row plus one row per planning task, and
 * attaches a TableResult. That result carries a summary text and a snapshot of tasks and
 * predecessors from getProjectImage. Each helper records errorMessage before returning false, and
 * execute throws it inside a CommandException.
 */
package command.calculate;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Iterator;

import project.Algorithm;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Result;
import project.TableResult;

public class CmdCalculateSlacks extends CommandImpl{

	public CmdCalculateSlacks(ContextImpl c) {
		super(c);
		setDescriptionCmd("To calculate initial duration, free slacks and total slack.");
		endMsg = "Initial duration, free slacks and total slack calculated.";
	}
	private String path;
	/**
	 * Shared by execute and the helpers: a helper sets it before returning false, and execute
	 * throws a CommandException carrying it.
	 */
	private String errorMessage = "";
	
	@Override
	public void execute() throws CommandException {
		if(!checkContext()) {
			errorMessage = "CmdCalculateSlacks - Initial duration and slacks not calculated: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(!readData())
			throw new CommandException(errorMessage);
		
		// A null lookup stops the command before any calculation runs; the else branch looks the
		// project up again to use it.
		if(getContext().getUser().selectProject(path) == null){
			errorMessage = "CmdCalculateSlacks - Initial duration and slacks not calculated: project "+path+" not found. ";
			throw new CommandException(errorMessage);
		}
		else {
			Project p = getContext().getUser().selectProject(path);
			if(!calculate(p))
				throw new CommandException(errorMessage);
		}
	}
	
	private boolean readData() {
		boolean res = true;
		// Reset on every run so a path from an earlier execution is never reused when the input
		// lacks PATH.
		path =null;
		if(getContext().getData().get(InputDataField.PATH) != null )
			path = ((String[])getContext().getData().get(InputDataField.PATH))[0];
		if(path == null || path.isEmpty()) {
			errorMessage = "CmdCalculateSlacks - Initial duration and slacks not calculated: project name can't be empty. ";
			res = false;
		}
		return res;
	}
	
	private boolean calculate(Project p) {
		boolean res = true;
		Algorithm algo = ProjectFactory.algorithmInstance();
		// Both calls work on p itself; the rows and summary below read ES, LS, slacks, initial
		// duration and cost from p after they run.
		algo.calculateSlacks(p);
		algo.calculateInitialCost(p);		
		ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>();
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> it = p.planningTaskIterator();
		
		// Première ligne descriptive
		ArrayList<String> premiereLigne = new ArrayList<String>();
		// Header for the task cell, relative ES, relative LS, free slack, total slack, absolute ES
		// and absolute LS, in the order each row fills them.
		premiereLigne.add("");
		premiereLigne.add("DTO");
		premiereLigne.add("DTA");
		premiereLigne.add("ML");
		premiereLigne.add("MT");
		premiereLigne.add("DTO");
		premiereLigne.add("DTA");
		tab.add(premiereLigne);

		// On mets les taches dans une liste pour mieux les traiter...
		while(it.hasNext())
			liste.add(it.next());

		int nombreDeTaches = liste.size();
		PlanningTask ta = null;

		for(int index = 0 ; index < nombreDeTaches ; index++) {
			ta = liste.get(index);
			ArrayList<String> sousTab = new ArrayList<String>();
			// For task B with predecessors A and C, the first cell reads "B ( A C )"; a task with
			// no predecessor gives "B ( )".
			String s = ta.getName()+" ( ";
			Iterator<PlanningTask> i =ta.getPreviousTasks().iterator();
			while(i.hasNext())
				s+=i.next().getName()+" ";
			s+=")";
			sousTab.add(s);
			// If any of the four values is null, the row holds only the name cell and is shorter
			// than the header.
			if(ta.getES() != null && ta.getLS() != null && ta.getFreeSlask() != null && ta.getTotalSlack() != null) {
				sousTab.add("to + "+ta.getRelES());
				sousTab.add("to + "+ta.getRelLS());
				sousTab.add(ta.getFreeSlask().getDurationInDays()+"");
				sousTab.add(ta.getTotalSlack().getDurationInDays()+"");
				sousTab.add(ta.getES().toString());
				sousTab.add(ta.getLS().toString());
			}
			tab.add(sousTab);
		}

		// The result is attached only when an initial duration exists; otherwise the method fails,
		// although the algorithm calls above have already run on p.
		if(p.getInitialDuration() != null) {
			String nomRes = setResultName(p);
			Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes,"Initial duration of project "+p.getName()+" "+p.getInitialDuration().toString()+", initial cost: "+p.getInitialCost()+"Free slacks and total slack (in day):", tab,"",getProjectImage(p),p);
			p.addResult(resultat);
		}
		else {
			errorMessage = "CmdCalculateSlacks - Initial duration and slacks not calculated. ";
			res = false;
		}
		return res;
	}
	
    /**
     * Starts from the current result count, so three results give "result3". If a tasks set, risk,
     * planning task or result already has that name, it tries result4, result5 and so on until one
     * is free.
     */
    private String setResultName(Project projet) {
		int i = projet.getResults().size();
		String nomRes = "result"+Integer.valueOf(i).toString();
		while(projet.selectTasksSet(nomRes) != null || projet.selectRisk(nomRes) != null 
				|| projet.selectPlanningTask(nomRes) != null || projet.selectResult(nomRes) != null) {
			i++;
			nomRes = "result"+Integer.valueOf(i).toString();
		}
		return nomRes;
    }
	
    /**
     * First row is the header; each following row holds a task path, its theoretical duration text
     * and its predecessor paths, each followed by ", ", for example "A, B, ".
     */
    private ArrayList<ArrayList<String>> getProjectImage(Project projet) {
    	ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();
    	ArrayList<String> ligne1 = new ArrayList<String>();
    	ligne1.add("Task");
    	ligne1.add("Duration");
    	ligne1.add("Previous tasks");
    	image.add(ligne1);
    	for (PlanningTask tache : projet.getAllPlanningTasks()) {
    		ArrayList<String> ligne = new ArrayList<String>();
    		ligne.add(tache.getPath());
    		ligne.add(tache.getTheoriticalDuration().getString());
    		String prec = new String();
    		for (PlanningTask tPrec : tache.getPreviousTasks())
    			prec+=tPrec.getPath()+", ";
    		ligne.add(prec);
    		image.add(ligne);
    	}    	
		
		return image;
    }
    
}
