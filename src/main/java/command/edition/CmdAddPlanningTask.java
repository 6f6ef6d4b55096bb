/*
 * Reads form fields from the command context, validates them and adds a new planning task under
 * the node found at the given path. execute runs the steps in order: readData fills and checks the
 * string fields, the project is resolved from the path (replaced by newPath when one is given),
 * initTask parses duration, cost, previous tasks and critical resources and builds the task
 * through ProjectFactory, and insert re-resolves the parent node, checks for name clashes and
 * attaches the task. The fields are state shared between these steps, and errorMessage carries the
 * last recorded failure into the CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Collection;

import project.CriticalResource;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectException;
import project.ProjectFactory;
import project.ProjectParameters;
import project.Task;

import util.Convert;
import util.Duration;
import util.Pair;
import util.Parameter;

public class CmdAddPlanningTask extends CommandImpl {
	/**
	 * Path of the node that receives the task; the task's own path is this value plus the
	 * separator and the name.
	 */
	private String path;
	/**
	 * When non-empty and different from path, execute copies it into path before any lookup.
	 */
	private String newPath;
	private String name;
	private String description;
	private String type;
	private String category;
	/**
	 * Defaults to "true" in readData when the field is absent.
	 */
	private String isActive;

	// the duration
	private String duration;
	/**
	 * Kept as text: readData turns a missing or empty value into "0", and initTask parses it as a
	 * double that must be >= 0.
	 */
	private String cost;

	// the previous tasks
	private String[] previousTasks;
	/**
	 * Names of critical resources, paired by index with the entries of taskRate.
	 */
	private String[] criticalResources;
	private String[] taskRate;

	/**
	 * Each failing step overwrites this, so when several checks fail the message describes the
	 * last one recorded.
	 */
	private String errorMessage = "";

	public CmdAddPlanningTask(ContextImpl c) {
		super(c);
		setDescriptionCmd("To add a new planning task in an existing project.");
		endMsg = "Planning task added.";
	}

	@Override
	public void execute() throws CommandException {
		if (!checkContext()) {
			errorMessage = "CmdAddPlanningTesk - PlanningTask not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if (!readData()) {
			throw new CommandException(errorMessage);
		}

		// newPath is applied only after readData has validated path, so an empty path is still
		// rejected even when newPath is set.
		if (newPath != null && !newPath.isEmpty()) {
			if (!newPath.equals(path)) {
				path = newPath;
			}
		}
		// The project is looked up first so that a bad path fails before the task is built; its
		// parameters drive duration parsing.
		Project p = contextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
		if (p == null) {
			errorMessage = "CmdAddPlanningTask - Planning task not added: incorrect path.";
			throw new CommandException(errorMessage);
		}
		// getParent can return null here; insert resolves the node again and rejects a null
		// parent.
		PlanningTask tachePlanning = initTask(p.getParameters(), this.getParent(), p);

		if (tachePlanning == null) {
			throw new CommandException(errorMessage);
		}
		if (!insert(tachePlanning)) {
			throw new CommandException(errorMessage);
		}
	}

	/**
	 * Each scalar field takes element 0 of the String[] stored under its key. Mandatory checks
	 * stop at the first failure in the order path, name, forbidden characters, duration; with both
	 * name and duration missing, only the name error is reported.
	 */
	private boolean readData() {
		boolean res = true;
		path = null;
		newPath = null;
		name = null;
		description = null;
		duration = null;
		cost = null;
		type = null;
		category = null;
		previousTasks = null;
		isActive = null;

		if (getContext().getData().get(InputDataField.PATH) != null) {
			path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		}
		if (getContext().getData().get(InputDataField.NAME) != null) {
			name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
		}
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
			description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
		}
		if (getContext().getData().get(InputDataField.DURATION) != null) {
			duration = ((String[]) getContext().getData().get(InputDataField.DURATION))[0];
		}
		if (getContext().getData().get(InputDataField.COST) != null) {
			cost = ((String[]) getContext().getData().get(InputDataField.COST))[0];
		}
		if (getContext().getData().get(InputDataField.CATEGORY) != null) {
			category = ((String[]) getContext().getData().get(InputDataField.CATEGORY))[0];
		}
		if (this.category == null) {
			category = "";
		}
		if (getContext().getData().get(InputDataField.NEW_PATH) != null) {
			newPath = ((String[]) getContext().getData().get(InputDataField.NEW_PATH))[0];
		}
		// Whole arrays are kept, and each is null when its key is absent.
		this.previousTasks = (String[]) getContext().getData().get(InputDataField.PREVIOUS_TASKS);
		this.criticalResources = (String[]) getContext().getData().get(InputDataField.CRITICAL_RESOURCES);
		this.taskRate = (String[]) getContext().getData().get(InputDataField.TASKRATE);
		if (getContext().getData().get(InputDataField.TYPE) != null) {
			type = ((String[]) getContext().getData().get(InputDataField.TYPE))[0];
		}
		if (getContext().getData().get(InputDataField.IS_ACTIVE) != null) {
			isActive = ((String[]) getContext().getData().get(InputDataField.IS_ACTIVE))[0];
		}

		if (type == null) {
			type = "";
		}
		if (isActive == null) {
			isActive = "true";
		}
		// The description is not mandatory
		if (description == null) {
			description = "";
		}
		// Null cost -> 0
		if (cost == null || cost.isEmpty()) {
			cost = "0";
		}

		if (path == null || path.isEmpty()) {
			errorMessage = "CmdAddPlanningTask - Planning task not added: path can't be empty. ";
			res = false;
		} else if (name == null || name.isEmpty()) {
			errorMessage = "CmdAddPlanningTask - Planning task not added: name can't be empty. ";
			res = false;
		} else {
			if (!checkString(name)) {
				errorMessage = "CmdAddPlanningTask - Planning task not added: name contains forbiden characters. ";
				res = false;
			} else if (duration == null || duration.isEmpty()) {
				errorMessage = "CmdAddPlanningTask - Planing task not added: duration can't be empty. ";
				res = false;
			}
		}
		return res;
	}

	/**
	 * Initialisation des attributs de la PlanningTask
	 */
	private boolean initTask(PlanningTask tache) {
		boolean res = true;

		// nom
		tache.setName(name);
		// description
		tache.setDescription(description);
		// chemin
		tache.setPath(new String(path) + Parameter.separator + name);
		// type de la tache
		tache.setTaskType(Task.TaskType.fromString(type));
		// categorie de la tache
		tache.setTaskCategory(Task.TaskCategory.fromString(category));
		// Calcul de la duree
		Duration dp = null;
		Duration dr = null;
		// nombre de jours par semaine
		int nbJoursM = 0;
		int nbJoursS = 0;
		Project projet = contextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
		if (projet != null) {
			nbJoursM = projet.getDaysInWeek();
			nbJoursS = projet.getDaysInWeek();

			dp = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
			dr = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
		}

		// Both durations come from the same string; if either is null, including when the project
		// is not found, the format is reported as incorrect.
		if (dp == null || dr == null) {
			errorMessage = "CmdAddPlanningTask - Planning task not added: the duration format is incorrect. ";
			res = false;
		} else {
			tache.setTheoriticalDuration(dp);
		}

		// cout
		double c = -1;
		try {
			c = Double.parseDouble(this.cost);
		} catch (Exception e) {
			c = -1;
		}

		if (c >= 0) {
			tache.setCost(c);
			
		} else {
			errorMessage = "CmdAddPlanningTask - Planning task not added: the cost value has to be >= 0";
			res = false;
		}

		// taches precedentes
		if (this.previousTasks != null) {
			PlanningTask tp = null;
			for (int i = 0; res && i < this.previousTasks.length; i++) {
				tp = contextImpl.selectElt.selectPlanningTask(this.previousTasks[i], Parameter.separator,
						this.getContext().getUser());
				if (tp != null) {
					tache.addPreviousTask(tp);
				} else {
					errorMessage = "CmdAddPlanningTask - Planning task not added: previous task "
							+ this.previousTasks[i] + " not found. ";
					res = false;
				}
			}
		}

		return res;
	}

	/**
	 * Initialisation des attributs de la PlanningTask
	 */
	private PlanningTask initTask(ProjectParameters pp, Node parent, Project p) {
		boolean res = true;
		PlanningTask tachePlanning = null;
		// This local path shadows the field and is the full path of the new task.
		String path = new String(this.path) + Parameter.separator + name;
		// Calcul de la duree
		Duration dp = null;
		Duration dr = null;

		dp = Convert.stringToDuration(duration, Parameter.separator, pp);
		dr = Convert.stringToDuration(duration, Parameter.separator, pp);

		if (dp == null || dr == null) {
			errorMessage = "CmdAddPlanningTask - Planning task not added: the duration format is incorrect. ";
			res = false;
		}
		double c = -1;
		try {
			c = Double.parseDouble(this.cost);
		} catch (Exception e) {
			c = -1;
		}
		if (c < 0) {
			errorMessage = "CmdAddPlanningTask - Planning task not added: the cost value has to be >= 0. ";
			res = false;
		}

		// taches precedentes
		Collection<PlanningTask> previous = new ArrayList<PlanningTask>();
		if (this.previousTasks != null) {
			PlanningTask tp = null;
			for (int i = 0; res && i < this.previousTasks.length; i++) {
				tp = contextImpl.selectElt.selectPlanningTask(this.previousTasks[i], Parameter.separator,
						this.getContext().getUser());
				if (tp != null) {
					previous.add(tp);
				} else {
					errorMessage = "CmdAddPlanningTask - Planning task not added: previous task "
							+ this.previousTasks[i] + " not found. ";
					res = false;
				}
			}
		}
		
		// Each critical resource name is matched by sameName against the project's resources, and
		// the entry at the same index in taskRate gives its rate. taskRate must therefore be at
		// least as long as criticalResources and hold integers, or the task is not added.
		ArrayList<Pair<CriticalResource, Integer>> listCR = new ArrayList<Pair<CriticalResource, Integer>>();
		if (this.criticalResources != null) {
			ArrayList<CriticalResource> setCR = p.getCriticalResources();
			System.out.println(" this.criticalResources.length: " + this.criticalResources.length);

			for (int i = 0; res && i < criticalResources.length; i++) {
				boolean notFound = true;
				System.out.println(" setCR.size(): " + setCR.size());
				// The inner loop stops at the first resource with a matching name. For example,
				// criticalResources {"A","B"} with taskRate {"2"} fails on B, because taskRate[1]
				// throws ArrayIndexOutOfBoundsException; a non-numeric rate throws
				// NumberFormatException instead.
				for (int j = 0; notFound && res && j < setCR.size(); j++) {
					if (setCR.get(j).sameName(criticalResources[i])) {
						try {
							listCR.add(new Pair<CriticalResource, Integer>(setCR.get(j), Integer.valueOf(taskRate[i])));
						} catch (RuntimeException e) {
							errorMessage = "CmdAddPlanningTask - Critical Resource not added: missing or invalid rate for CriticalResource "
									+ this.criticalResources[i] + ". ";
							res = false;
						}
						notFound = false;
					}
				}
				if (notFound == true) {
					errorMessage = "CmdAddPlanningTask - Critical Resource not added: CriticalResource "
							+ this.criticalResources[i]
							+ " not found. ";
					res = false;
				}
			}
		}

		// Throwing inside the try sends validation failures through the same catch as factory
		// failures, so both get the same message prefix.
		try {
			if (!res) {
				throw new ProjectException(errorMessage);
			}
			tachePlanning = ProjectFactory.planningTaskInstance(this.name, description, path, Task.TaskType.fromString(type),
					Task.TaskCategory.fromString(category), c, dp, previous, pp, parent);
			
			tachePlanning.setCriticalResources(listCR);
		} catch (ProjectException e) {
			tachePlanning = null;
			errorMessage = "CmdAddPlanningTask - Planning task not added. " + e.getMessage();
		}
		return tachePlanning;
	}

	private Node getParent() {
		Node parent = this.contextImpl.selectElt.selectNode(path, Parameter.separator, this.getContext().getUser());
		return parent;
	}

	/**
	 * The parent node is resolved again from path. The task is added only when no planning task of
	 * that node has the same name and checkNameConflict also passes.
	 */
	private boolean insert(PlanningTask tachePlanning) {
		boolean res = true;
		Node parent = this.getParent();
		if (parent == null) {
			res = false;
			errorMessage = "CmdAddPlanningTask - Planning task not added: incorrect path. ";
		} else if (parent.selectPlanningTask(name) != null) {
			res = false;
			errorMessage = "CmdAddPlanningTask - Planning task not added: name already used. ";
		} else {
			if (checkNameConflict(parent)) {
				parent.addPlanningTask(tachePlanning);
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Returns true when the name is free; on a clash it sets errorMessage and returns false.
	 */
	private boolean checkNameConflict(Node parent) {
		boolean res = true;
		Project projet = contextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
		// The comparison is by identity. At project level the name must also differ from the
		// project's risks, results, task sets, dependencies and critical resources; below that,
		// only task sets are checked.
		if (parent == projet) {
			if (projet.selectRisk(this.name) != null || projet.selectResult(this.name) != null
					|| projet.selectTasksSet(this.name) != null || projet.selectDependency(this.name) != null
					|| projet.selectCriticalResource(this.name) != null) {
				res = false;
				errorMessage = "CmdAddPlanningTask - Planning task not added: name already used. ";
			}
		} else {
			if (parent.selectTasksSet(this.name) != null) {
				res = false;
				errorMessage = "CmdAddPlanningTask - Planning task not added: name already used. ";
			}
		}
		return res;
	}
}
