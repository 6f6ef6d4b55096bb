package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * Base implementation of the Node interface
 * 
 * @see Node
 * 
 *
 */

public abstract class NodeImpl implements Node {
	protected String name;
	protected String description;
	
	// Parent node
	protected Node parent;
	
	// Collection of tasks sets owned by this node
	protected ArrayList<TasksSet> tasksSets;
	// Collection of planning tasks owned by this node
	protected ArrayList<PlanningTask> planningTasks;
	
	// Planning task iterator class; hasNext() advances to the next task, next() returns it
	private class PlanningTaskIterator implements Iterator<PlanningTask> {
		PlanningTask elt = null;
		boolean suiv = false;
		
		Iterator<PlanningTask> itT;
		Iterator<TasksSet> itL;
		public PlanningTaskIterator() {
			itT = planningTasks.iterator();		// task iterator -> planningTasks
			itL = tasksSets.iterator();			// tasksSets iterator
		}
		@Override
		public boolean hasNext() {
			// Reset so that a false return leaves suiv false even when elt still holds the
			// previous task.
			suiv = false;
			if(itT.hasNext()){					// tasks iterator has next -> next = item of tasks iterator
				suiv = true;
				elt = itT.next();
			} else {							// otherwise
				while(!suiv && itL.hasNext()) {	// while no task and sets iterator has next -> get current set
					TasksSet i = itL.next();
					// Sets with neither tasks nor subsets are skipped, but only while another set
					// follows; the last set is taken even if empty, and the check below then
					// returns false.
					while(i.getPlanningTasks().isEmpty() && i.getTasksSets().isEmpty() && itL.hasNext()) {
						i = itL.next();			// current set has no task -> next set
					}
					// Replaces the outer task iterator, so once a child set is entered only its
					// tasks are walked until it runs dry and the next set is fetched.
					itT = i.planningTaskIterator();	// get tasks iterator of sets iterator
					// A set that yields nothing (e.g. holding only empty subsets) passes to the next set.
					if(itT.hasNext()){
						suiv = true;			// tasks iterator has next
						elt = itT.next();		// get current task
					}
				}
			}
			return suiv;
		}

		@Override
		public PlanningTask next() {
			// Returns the element fetched by the last hasNext(); it does not advance.
			return elt;			// return current task
		}

		/**
		 * Removal is not supported and silently does nothing.
		 */
		@Override
		public void remove() {
		}
		
	}
	
	/**
	 * get the name of the node
	 * @return               Name of the node
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * set the name of the node
	 * @param s              String given
	 */
	@Override
	public void setName(String s) {
		name = s;		
	}

	/**
	 * get an instance of the Node parent class
	 * @return               an instance of the Node parent class
	 */
	@Override
	public Node getParent() {
		
		return parent;
	}

	/**
	 * set the instance of the Node parent class
	 * @param p              Node given
	 */
	@Override
	public void setParent(Node p) {
		parent = p;
	}

	/**
	 * get the description of the node
	 * @return               string Description
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * set the description of the node
	 * @param s              String given
	 */
	@Override
	public void setDescription(String s) {
		description = s;
	}

	// Ajoute le lot IN passé en paramètre à la liste des lots du lot this.
	// Retourne vrai si l'ajout a bien eu lieu.
	/**
	 * Add the TaskSet Given in the task list of this Node
	 * @param i              TasksSet given
	 * @return               true if add is done
	 */
	@Override
	public boolean addTasksSet(TasksSet i) {
		boolean addOk = true;
		// A name must be unique across both tasks and sets of this node; comparison is exact and
		// case-sensitive.
		if (selectPlanningTask(i.getName())!=null ||  selectTasksSet(i.getName())!=null){			// name already used by a task or a set
			addOk = false;
		}if(addOk){
			// Insertion keeps tasksSets sorted by name, ignoring case.
			tasksSets.add(getTasksSetPosition(i.getName()),i);			// add tasks at position
		}
		return addOk;
	}

	/**
	 * Get the position that a task set should have
	 * @param sn              String task set name
	 * @return                int position
	 */
	private int getTasksSetPosition(String sn) {			// private method to get task set position
		int position = tasksSets.size();
		boolean ok = true;
		while(ok && position > 0){
			// Relies on the list already being in case-insensitive order; a list built out of
			// order gives an insertion point only relative to its tail.
			if(tasksSets.get(position -1).getName().compareToIgnoreCase(sn)>0){				// previous set name is greater -> move back
				position--;
			}else{
				ok = false;
			}
		}
		return position;
	}

	// Retourne une collection contenant les lots enfant du lot this.
	/**
	 * get a collection of tasksSet child of this Node(use to get registered tasks)
	 * @return               the Collection of tasksSet refer to the current Node
	 */
	@Override
	public Collection<TasksSet> getTasksSets() {
		// Returns the live list, so callers can add to it without the uniqueness and ordering
		// checks.
		return tasksSets;
	}

	/**
	 * select the task set which is children of this Node
	 * @param nomLot          string for task set name
	 * @return                tasks set select
	 */
	@Override
	public TasksSet selectTasksSet(String nomLot) {
		
		boolean b = true;
		
		Iterator<TasksSet> it = tasksSets.iterator(); // iterator tasks sets
		
		TasksSet t = null;
		TasksSet lotSelectionne = null;
		
		while(b && it.hasNext()) {		// while iterator has next  and b true
			t = it.next();				// get tasks
			// Exact, case-sensitive match, unlike the case-insensitive ordering; the first match
			// wins.
			if(t.getName().equals(nomLot)) {	// if task name == given name -> record this task
				lotSelectionne = t;			
				b = false;					// stop process
			}
		}
		
		
		return lotSelectionne;		// return task
	}
	
	// Supprime le lot ayant pour nom celui donné en paramètre dans la liste des lots enfants du lot this.
	// Retourne vrai si la suppression a eu lieu.
	/**
	 * remove the task set which name is 'nomlot'
	 * @param nomLot          string of task set name
	 * @return                true if remove done
	 */
	@Override
	public boolean removeTasksSet(String nomLot) {
		boolean removeOk = true;
		
		boolean b = true;
		
		Iterator<TasksSet> it = tasksSets.iterator();		// sets iterator
		
		TasksSet t = null;				// init null
		TasksSet lotSelectionne = null; // init null
		
		while(b && it.hasNext()) {				// while iterator has next and b true
			t = it.next();						// get task
			if(t.getName().equals(nomLot)) {	// if current task name = given name
				lotSelectionne = t;				// get this task
				b = false;						// stop
			}
		}
		if(lotSelectionne == null) {			// if null selection -> can't remove
			removeOk = false;
		} else {								// otherwise 
			// Removes by equals(); with the instance found above this is the first matching
			// element.
			removeOk = tasksSets.remove(lotSelectionne); // remove process
		}
		return removeOk; 
	}

	// Retourne une collection contenant les tâches enfant du lot this.
	/**
	 * Get a collection of planning tasks child of this Node
	 * @return               a collection of planning tasks child of this Node
	 */
	@Override
	public Collection<PlanningTask> getPlanningTasks() {
		// Live list; direct changes bypass the name checks of addPlanningTask.
		return planningTasks;
	}

	/** 
	 * Sélectionne, parmi la liste des tâches enfant du lot this, celle ayant pour nom celui donné en paramètre.
	 * @param nomTache       String of name task
	 * @return               task selected
	 */
	@Override
	public PlanningTask selectPlanningTask(String nomTache) {
		
		boolean b = true;
		
		Iterator<PlanningTask> it = planningTasks.iterator();
		
		PlanningTask t = null;
		PlanningTask tacheSelect = null;
		
		while(b && it.hasNext()) {
			t = it.next();
			if(t.getName().equals(nomTache)) {
				tacheSelect = t;
				b = false;
			}
		}
		
		return tacheSelect;
	}
	
	// Supprime la tâche ayant pour nom celui donné en paramètre dans la liste des tâches enfant du lot this.
	/**
	 * Remove the planning task named in parameters from the children list of the Node
	 * @param nomTache        String of name task
	 * @return                true if remove well done
	 */
	@Override
	public boolean removePlanningTask(String nomTache) {
		
		
		boolean removeOk = true;
		
		boolean b = true;
		
		Iterator<PlanningTask> it = planningTasks.iterator();
		
		PlanningTask t = null;
		PlanningTask tacheSelect = null;
		
		while(b && it.hasNext()) {
			t = it.next();
			if(t.getName().equals(nomTache)) {
				tacheSelect = t;
				b = false;
			}
		}
		
		if(tacheSelect == null) {
			removeOk = false;
		} else {
			removeOk = planningTasks.remove(tacheSelect);
		}
		
		return removeOk;
	}

	// Ajoute la tâche IN passée en paramètre dans la liste des tâches enfant du lot this.
	/**
	 * Add the planning task given to the Node children list
	 * @param t               Task to add
	 * @return                true if add well done
	 */
	@Override
	public boolean addPlanningTask(PlanningTask t) {
		boolean addOk = true;
		// Same rule as for sets: the name must not be taken by any task or set of this node.
		if (selectPlanningTask(t.getName())!=null ||  selectTasksSet(t.getName())!=null){
			addOk = false;
		}if(addOk){
			// Keeps planningTasks sorted by name ignoring case, which fixes the order the iterator
			// yields this node's own tasks in.
			planningTasks.add(getTaskPosition(t.getName()),t);
		}
		return addOk;
	}

	/**
	 * Getting the task position in the children list by comparing to his brother's names
	 * @param tn            given name of task
	 * @return              the task position to insert in the children list
	 */
	private int getTaskPosition(String tn) {
		int position = planningTasks.size();
		boolean ok = true;
		while(ok && position > 0){
			if(planningTasks.get(position -1).getName().compareToIgnoreCase(tn)>0){
				position--;
			}else{
				ok = false;
			}
		}
		return position;
	}

	// Retourne un itérateur sur l'ensemble des tâches appartenant à this et aux lots enfant (tâches appartenant à ses lots enfant etc).
	/**
	 * Create and return an instance of an iterator of all tasks in this node and its children
	 * @return              an instance of an iterator of all tasks in this node and its children
	 */
	@Override
	public Iterator<PlanningTask> planningTaskIterator() {
		Iterator<PlanningTask> it = new PlanningTaskIterator();
		return it;
	}

	/**
	 * Get a collection of all tasks children
	 * @return          a collection of all tasks children
	 */
	@Override
	public Collection<PlanningTask> getAllPlanningTasks() {
		// Copies the tasks yielded by the depth-first iterator into a new list, so later changes
		// to the nodes do not affect it.
		Collection<PlanningTask> Liste = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> it = planningTaskIterator();
		
		while(it.hasNext()) {
			Liste.add(it.next());
		}
		return Liste;
	}
}
