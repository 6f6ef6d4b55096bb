/*
 * Builds one treatment action under an existing treatment strategy from the context's input data
 * and links it into the project. execute runs the stages in order: checkContext, then lireDonnees
 * reads and validates the string fields, then initActionTraitement fills the action and, by its
 * type, selects a task to remove and/or builds a new planning task, then positionner checks names
 * and uniqueness and attaches the action and its task. Each stage reports failure by returning
 * false after setting the shared errorMessage, which execute turns into a CommandException. Every
 * path is resolved through ContextImpl.selectElt with Parameter.separator and the context user.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Impact;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Task;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Convert;
import util.Duration;
import util.Parameter;

/**
 * Creation d'UNE action de traitement pour UNE stratégie de traitement dans un
 * projet.
 *
 */
public class CmdAddTreatmentAction extends CommandImpl{
	/* Chemin de la strategie de traitement */
	private String path;
	/* Nom de l'action */
	private String name;
	/* description */
	private String description;
	/* actionTraitementType */
	private String actionTreatmentType;
	/* cout */
	private String fixedActionCost;
	/* Chemin de la tache impactee */
	private String impactedTask;
	/* Chemin du parent de la tache à ajouter */
	private String newPath;
	/* Nom de la nouvelle tache */
	private String tName;
	/* Description de la nouvelle tache */
	private String tDescription;
	/* Type de la nouvelle tache */
	private String tType;
	/* Duree de la nouvelle tache */
	private String duration;
	/* cout de la nouvelle tache. */
	private String cost;
	/* Chemins des taches precedentes */
	private String [] previousTasks;
	/* Chemins des taches suivantes */
	private String [] succTasks;
	
	/**
	 * Holds the message of the check that failed; execute throws it as the exception text, so each
	 * stage sets it before returning false.
	 */
	private String errorMessage = "";
	
	public CmdAddTreatmentAction(ContextImpl c){
		super(c);
		setDescriptionCmd("To add a new treatment action in an existing project.");
		endMsg = "Treatment action added.";
	}
	
	@Override
	public void execute() throws CommandException{
		if (!checkContext()){
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: context initialization problem.";
			throw new CommandException(errorMessage);
		} else {
			if (!lireDonnees()){
				throw new CommandException(errorMessage);
			} else {
				TreatmentStrategy parent = getParent();
				TreatmentAction actionTraitement = ProjectFactory.treatmentActionInstance(parent);
				if (!initActionTraitement(actionTraitement)){
					throw new CommandException(errorMessage);
				} else {
					if (!positionner(actionTraitement)){
						throw new CommandException(errorMessage);
					}
				}
			}
		}
	}
	
	/**
	 * Resets every field first so values from an earlier run of the same command object never
	 * carry over. Single-value fields take element 0 of their String[] entry, while the two task
	 * lists keep the whole arrays and may stay null. Optional text fields become empty strings so
	 * the later isEmpty calls never meet null.
	 */
	private boolean lireDonnees(){
		boolean res = true;
		path = null;
		name = null;
		description = null;
		actionTreatmentType = null;
		fixedActionCost = null;
		impactedTask = null;
		newPath = null;
		tName = null;
		tDescription = null;
		tType = null;
		duration = null;
		cost = null;
		previousTasks = null;
		succTasks = null;
		
		if (this.getContext().getData().get(InputDataField.PATH) != null){
			path = ((String [])getContext().getData().get(InputDataField.PATH))[0];
		}
		if (this.getContext().getData().get(InputDataField.NAME) != null){
			name = ((String [])getContext().getData().get(InputDataField.NAME))[0];
		}
		if (this.getContext().getData().get(InputDataField.TREATMENT_ACTION_TYPE) != null){
			actionTreatmentType = ((String [])getContext().getData().get(InputDataField.TREATMENT_ACTION_TYPE))[0];
		}
		if (this.getContext().getData().get(InputDataField.FIXED_ACTION_COST) != null){
			fixedActionCost = ((String [])getContext().getData().get(InputDataField.FIXED_ACTION_COST))[0];
		}
		if (this.getContext().getData().get(InputDataField.DESCRIPTION) != null){
			description = ((String [])getContext().getData().get(InputDataField.DESCRIPTION))[0];
		}
		if (this.getContext().getData().get(InputDataField.IMPACTED_TASK) != null){
			impactedTask = ((String [])getContext().getData().get(InputDataField.IMPACTED_TASK))[0];
		}
		if (this.getContext().getData().get(InputDataField.NEW_PATH) != null){
			newPath = ((String []) getContext().getData().get(InputDataField.NEW_PATH))[0];
		}
		if (this.getContext().getData().get(InputDataField.TASK_NAME) != null){
			tName = ((String [])getContext().getData().get(InputDataField.TASK_NAME))[0];
		}
		if (this.getContext().getData().get(InputDataField.TASK_DESCRIPTION) != null){
			tDescription = ((String [])getContext().getData().get(InputDataField.TASK_DESCRIPTION))[0];
		}
		if (this.getContext().getData().get(InputDataField.TASK_TYPE) != null){
			tType = ((String [])getContext().getData().get(InputDataField.TASK_TYPE))[0];
		}
		if (this.getContext().getData().get(InputDataField.DURATION) != null){
			duration = ((String [])getContext().getData().get(InputDataField.DURATION))[0];
		}
		if (this.getContext().getData().get(InputDataField.COST) != null){
			cost = ((String [])getContext().getData().get(InputDataField.COST))[0];
		}
		// Left null when absent; initSuccPrecTacheAjout tests for null before looping over them.
		previousTasks = (String [])getContext().getData().get(InputDataField.PREVIOUS_TASKS);
		succTasks = (String [])getContext().getData().get(InputDataField.SUCC_TASKS);
		
		if (description == null){
			description = "";
		}
		if (impactedTask == null){
			impactedTask = "";
		}
		if (newPath == null){
			newPath = "";
		}
		if (tName == null){
			tName = "";
		}
		if (tDescription == null){
			tDescription = "";
		}
		if (tType == null){
			tType = "";
		}
		if (duration == null){
			duration = "";
		}
		// Costs default to "0" so Double.parseDouble gets a number; a non-numeric value is
		// reported as an error.
		if (fixedActionCost == null || fixedActionCost.isEmpty()){
			fixedActionCost = "0";
		}
		if (cost == null || cost.isEmpty()){
			cost = "0";
		}
		
		// Checks run in a fixed order and stop at the first failure, so only one message is
		// reported; the task name is checked only once a type is present.
		if (path == null || path.isEmpty()){
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: path cant't be empty. ";
			res = false;
		} else {
			if (name == null || name.isEmpty()){
				errorMessage = "CmdAddTreatmentAction - Treatment action not added: name can't be empty. ";
				res = false;
			} else {
				if (!checkString(name)){
					errorMessage = "CmdAddTreatmentAction - Treatment action not added: name contains forbiden characters. ";
					res = false;
				} else {
					if (actionTreatmentType == null || actionTreatmentType.isEmpty()){
						errorMessage = "CmdAddTreatmentAction - Treatment action not added: a type has to be specified(remove, replace or add a planning task). ";
						res = false;
					} else if (!checkString(tName)){
						errorMessage = "CmdAddTreatmentAction - Treatment action not added: task name contains forbiden characters. ";
						res = false;
					}
				}
			}
		}
		
		return res;
	}
	
	/**
	 * The type from fromString chooses the case: REMOVE needs impactedTask and an empty newPath,
	 * ADD needs newPath and an empty impactedTask, REPLACE needs both. For example impactedTask
	 * "P/T1" with newPath "" under REMOVE selects P/T1 as the removed task, while the same input
	 * under ADD fails the first test. A type not listed goes to default and returns true with no
	 * task set.
	 */
	private boolean initActionTraitement(TreatmentAction action){
		boolean res = true;
		action.setName(name);
		action.setDescription(description);
		action.setTreatmentActionType(TreatmentAction.TreatmentActionType.fromString(actionTreatmentType));
		try {
			// fixedActionCost is at least "0" after lireDonnees, so only non-numeric text such as
			// "abc" reaches the catch.
			action.setFixedActionCost(Double.parseDouble(fixedActionCost));
		} catch (NumberFormatException e) {
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: the fixed cost has to be a number. ";
			return false;
		}
		switch (action.getTreatmentActionType()) {
		case REMOVE:
			if (impactedTask.isEmpty() || !newPath.isEmpty()){
				errorMessage = "CmdAddTreatmentAction - Treatment action not added : planning task to remove not found.";
				res = false;
			} else {
				PlanningTask tacheAsuppr = selectTache(impactedTask);
				if (tacheAsuppr != null){
					action.setRemovedTask(tacheAsuppr);
				} else {
					errorMessage = "CmdAddTreatmentAction - Treatment action not added : planning task to remove not found.";
					res = false;
				}
			}
			break;
			
		case ADD:
			if (!impactedTask.isEmpty() || newPath.isEmpty()){
				errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatement task. ";
				res = false;
			} else {
				Node parentTache = selectNoeud(newPath);
				// creerTache returns null on a missing parent, empty task name, unknown project,
				// non-numeric cost or unparsable duration, all reported by the same message.
				PlanningTask tacheAcreer = creerTache(parentTache);
				if (tacheAcreer != null){
					action.setAddedTask(tacheAcreer);
					// Links the new task back to its action; the task is placed in a node only
					// later, by positionner.
					tacheAcreer.setTreatmentAction(action);
				} else {
					errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatement task. ";
					res = false;
				}
			}
			break;
			
		case REPLACE:
			if (impactedTask.isEmpty() || newPath.isEmpty()){
				errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatement task or to select the task to replace. ";
				res = false;
			} else {
				// Both lookups and the task creation run even when the first lookup fails, and the
				// message does not say which part missed.
				PlanningTask tacheAsuppr = selectTache(impactedTask);
				Node parentTache = selectNoeud(newPath);
				PlanningTask tacheAcreer = creerTache(parentTache);
				if (tacheAsuppr != null && tacheAcreer != null){
					action.setRemovedTask(tacheAsuppr);
					action.setAddedTask(tacheAcreer);
					tacheAcreer.setTreatmentAction(action);
				} else {
					errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatement task or to select the task to replace. ";
					res = false;
				}
			}
			break;
		default:
			break;
		}
		
		return res;
	}
	
	/* Verifier si la tache supprimee n'est pas deja impactee par l'impact reduit
	 * de la strategie de traitement. */
	private boolean verifTacheSupprNonImpactee(TreatmentStrategy parent, PlanningTask tacheSuppr){
		boolean res = true;
		if (tacheSuppr != null){
			// Compares by path string, not by identity, and scans every reduced impact, so when
			// several match, the message names the last one. A null task, as for ADD actions,
			// passes.
			for (Impact i : parent.getReducedImpacts()){
				if (i.getImpactedTask().getPath().equals(tacheSuppr.getPath())){
					res = false;
					errorMessage = "CmdAddTreatementAction - Treatment action not added: the task " + tacheSuppr.getPath() +
							" (task to removed) is already impacted by " + i.getName() + ".";
				}
			}
		}
		return res;
	}
	
	/* Verifier qu'une autre action ne veut pas supprimer cette tache. */
	private boolean verifTacheSupprUnique(TreatmentStrategy parent, PlanningTask tacheSuppr){
		boolean res = true;
		if (tacheSuppr != null){
			// A null removed task skips the scan and passes; existing actions with no removed task
			// are ignored.
			for (TreatmentAction a : parent.getTreatmentActions()){
				if (a.getRemovedTask() != null && a.getRemovedTask().getPath().equals(tacheSuppr.getPath())){
					res = false;
					errorMessage = "CmdAddTreatmentAction - Treatment action not added: the task "
							+ tacheSuppr.getPath() + " is already concerned by a treatment action.";
				}
			}
		}
		return res;
	}
	
	/**
	 * Resolves a separator-delimited path to a planning task for the context user; callers treat
	 * null as not found.
	 */
	private PlanningTask selectTache(String s){
		PlanningTask tacheAsuppr = null;
		tacheAsuppr = ContextImpl.selectElt.selectPlanningTask(s, Parameter.separator, this.getContext().getUser());
		return tacheAsuppr;
	}
	
	private Node selectNoeud(String s){
		Node noeud = null;
		noeud = ContextImpl.selectElt.selectNode(s, Parameter.separator, this.getContext().getUser());
		return noeud;
	}
	
	/**
	 * Builds the new task under parentTache from tName, tDescription, tType, cost and duration,
	 * taking parameters from the project obtained from path. Returns null when the project or
	 * parent is missing, tName is empty, the cost is not a number or the duration cannot be
	 * converted. The path is newPath, the separator, then tName: with separator "/", newPath
	 * "P/Phase1" and tName "T9" give "P/Phase1/T9".
	 */
	private PlanningTask creerTache(Node parentTache){
		PlanningTask tacheAcreer = null;
		Project p = ContextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
		if (p != null){
			tacheAcreer = ProjectFactory.planningTaskInstance(p.getParameters(), parentTache);
		}
		// The factory runs before the name and parent tests, so an instance made for an empty
		// tName is discarded here.
		if (tacheAcreer == null || parentTache == null || tName.isEmpty()){
			tacheAcreer = null;
		} else {
			tacheAcreer.setName(tName);
			tacheAcreer.setDescription(tDescription);
			tacheAcreer.setPath(new String(newPath) + Parameter.separator + tName);
			tacheAcreer.setTaskType(Task.TaskType.fromString(tType));
			try {
				tacheAcreer.setCost(Double.parseDouble(cost));
			} catch (NumberFormatException e) {
				return null;
			}
			Duration dp = null;
			Duration dr = null;
			int nbJoursM = 0;
			int nbJoursS = 0;
			Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
			if (projet != null){
				nbJoursM = projet.getDaysInWeek();
				nbJoursS = projet.getDaysInWeek();
				// Duration text is read with the project's parameters; a null result means it
				// could not be converted and the task is dropped.
				dp = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
				dr = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
			}
			if (dp == null || dr == null){
				tacheAcreer = null;
			} else {
				tacheAcreer.setTheoriticalDuration(dp);
			}
		}
		return tacheAcreer;
	}
	
	/**
	 * Links the new task into the schedule: each previous task becomes its predecessor, and it
	 * becomes a predecessor of each successor task. All paths of a list are looked up first and
	 * links are added only if every one resolves, so a list is applied whole or not at all. When a
	 * predecessor is missing, the local reference turns null and the successor list is skipped as
	 * well; the method returns nothing to report this.
	 */
	public void initSuccPrecTacheAjout(PlanningTask tacheAcreer){
		if (tacheAcreer != null && previousTasks != null){
			PlanningTask tp = null;
			boolean trouvee = true;
			for (int i = 0; trouvee && i < previousTasks.length; i++){
				tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator, this.getContext().getUser());
				if (tp == null){
					trouvee = false;
					tacheAcreer = null;
				}
			}
			if (trouvee){
				// Lookups are repeated here rather than kept from the first pass.
				for (int i = 0; trouvee && i < previousTasks.length; i++){
					tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator, this.getContext().getUser());
					if (tp != null){
						tacheAcreer.addPreviousTask(tp);
					}
				}
			}
		}
		if (tacheAcreer != null && succTasks != null){
			PlanningTask tp = null;
			boolean trouvee = true;
			for (int i = 0; trouvee && i < succTasks.length; i++){
				tp = ContextImpl.selectElt.selectPlanningTask(succTasks[i], Parameter.separator, this.getContext().getUser());
				if (tp == null){
					trouvee = false;
					tacheAcreer = null;
				}
			}
			if (trouvee){
				for (int i = 0; trouvee && i < succTasks.length; i++){
					tp = ContextImpl.selectElt.selectPlanningTask(succTasks[i], Parameter.separator, this.getContext().getUser());
					if (tp != null){
						tp.addPreviousTask(tacheAcreer);
					}
				}
			}
		}
	}
	
	/**
	 * Resolves path to the treatment strategy; null when it names none, which positionner reports
	 * as an incorrect path.
	 */
	private TreatmentStrategy getParent(){
		TreatmentStrategy parent = ContextImpl.selectElt.selectTreatment(path, Parameter.separator, this.getContext().getUser());
		return parent;
	}
	
	/**
	 * Resolves newPath, which is empty for REMOVE actions; positionner uses the result only when
	 * the action has an added task.
	 */
	private Node getTaskParent(){
		Node parentTache = ContextImpl.selectElt.selectNode(newPath, Parameter.separator, this.getContext().getUser());
		return parentTache;
	}
	
	/**
	 * Uniqueness checks come after the new task is added to its parent node; when one of them
	 * fails, the task leaves the node again.
	 */
	private boolean positionner(TreatmentAction action){
		boolean res = true;
		TreatmentStrategy parent = getParent();
		Node parentTache = getTaskParent();
		if (parent == null){
			res = false;
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: incorrect path. ";
		} else {
			// The name must be free among the strategy's actions here and among its reduced
			// impacts in verifierConflitNom.
			if (parent.selectTreatmentAction(name) != null){
				res = false;
				errorMessage = "CmdAddTreatmentAction - Treatment action not added: name already used. ";
			} else {
				if (action.getAddedTask() != null){
					if (parentTache == null){
						res = false;
						errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatment task. ";
					} else if (!parentTache.addPlanningTask(action.getAddedTask())){
						res = false;
						errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatment task. ";
					}
				}
				if (res){
					// Short-circuit order means only the first failing check sets errorMessage. On
					// failure the new task is removed by name from the node it was just added to,
					// undoing addPlanningTask.
					if (!verifierConflitNom(parent) || !verifTacheSupprUnique(parent, action.getRemovedTask())
							|| !verifTacheSupprNonImpactee(parent, action.getRemovedTask())){
						res = false;
						if (action.getAddedTask() != null){
							parentTache.removePlanningTask(action.getAddedTask().getName());
						}
					} else {
						// Predecessor and successor links are made before the action is added to
						// the strategy.
						if (action.getAddedTask() != null){
							initSuccPrecTacheAjout(action.getAddedTask());
						}
						parent.addTreatmentAction(action);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Rejects a name already used by one of the strategy's reduced impacts, so an action and a
	 * reduced impact under one strategy never share a name.
	 */
	private boolean verifierConflitNom(TreatmentStrategy parent){
		boolean res = true;
		if (parent.selectReducedImpact(this.name) != null){
			res = false;
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: name already used. ";
		}
		return res;
	}

}
