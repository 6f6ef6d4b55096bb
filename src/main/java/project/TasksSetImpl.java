package project;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implementation of Node for the project NBS represents a group of tasks in the
 * Planning Tasks Tree
 */
public class TasksSetImpl extends NodeImpl implements TasksSet {

	TasksSetImpl(Node p) {
		this.name = new String();
		this.description = new String();
		this.tasksSets = new ArrayList<TasksSet>();
		this.planningTasks = new ArrayList<PlanningTask>();
		this.parent = p;
	}

	TasksSetImpl(String name, String description, Node p) {
		this.name = name;
		this.description = description;
		this.tasksSets = new ArrayList<TasksSet>();
		this.planningTasks = new ArrayList<PlanningTask>();
		this.parent = p;

	}

	/**
	 * Deep copy of the source set. Nested sets and tasks are copied recursively with this set
	 * as their parent, and the casts fail on any other
	 * implementation.
	 */
	TasksSetImpl(TasksSetImpl l, ProjectParameters pp, Node p) {
		this.name = l.getName();
		this.description = l.getDescription();
		this.tasksSets = new ArrayList<TasksSet>();
		this.planningTasks = new ArrayList<PlanningTask>();
		this.parent = p;

		Iterator<TasksSet> itL = l.getTasksSets().iterator();
		while (itL.hasNext()) {
			TasksSetImpl aCopier = (TasksSetImpl) itL.next();
			this.addTasksSet(new TasksSetImpl(aCopier, pp, this));

		}
		Iterator<PlanningTask> itT = l.getPlanningTasks().iterator();
		while (itT.hasNext()) {
			PlanningTaskImpl aCopier = (PlanningTaskImpl) itT.next();
			this.addPlanningTask(new PlanningTaskImpl(aCopier, pp, this));

		}

	}

	@Override
	public String toString() {
		String s = new String();
		String espace = " ";
		// Renders a form like "(*name (*child ...) task1 task2)", listing sub-sets first and then
		// task names.
		s = "(*" + this.getName();
		Iterator<TasksSet> it = tasksSets.iterator();
		TasksSet t = null;

		while (it.hasNext()) {
			t = it.next();
			s = s + espace + t.toString();
		}
		Iterator<PlanningTask> tache = planningTasks.iterator();
		PlanningTask ta = null;

		while (tache.hasNext()) {
			ta = tache.next();
			s = s + espace + ta.getName();
		}

		s = s + ")";
		return s;

	}
}
