/*
 * Implements a treatment action whose task fields must match its type: ADD holds only an added
 * TREATMENT task, REMOVE only a removed INITIAL task, and REPLACE both. The validating constructor
 * enforces this and links the added task back to the action, while the copy constructor leaves
 * both tasks null for the caller to set. The total cost is recomputed from the fixed cost and task
 * costs on every getTotalActionCost call, so the stored field acts as a cache.
 */
package project;

public class TreatmentActionImpl implements TreatmentAction {

    private String name;
    private String description;
    private TreatmentStrategy parent;
    PlanningTask addedTask;
    PlanningTask removedTask;
    private double totalActionCost;
    private double fixedActionCost;
    TreatmentActionType typeAT;

    /**
     * TreatmentActionImpl is an action that modifies the planning, either by adding a
     * task, removing a task or replacing a one, which is designed to treat a risk or
     * reduce its affect
     */

    TreatmentActionImpl(TreatmentStrategy p) {
	this.name = new String();
	this.parent = p;
	this.description = new String();
	this.addedTask = null;
	this.removedTask = null;
	this.totalActionCost = 0;
	this.fixedActionCost = 0;
	this.typeAT = TreatmentActionType.ADD;
    }

    /** copy constructor	 */
    TreatmentActionImpl(TreatmentAction aCopier, TreatmentStrategy p) {
	// Copies name, description, type and both costs but no tasks; because each type's cost reads
	// at least one task, the tasks must be set before getTotalActionCost is called.
	this.name = new String(aCopier.getName());
	this.parent = p;
	this.description = new String(aCopier.getDescription());
	this.typeAT = aCopier.getTreatmentActionType();
	this.addedTask = null;
	this.removedTask = null;
	this.totalActionCost = aCopier.getTotalActionCost();
	this.fixedActionCost = aCopier.getFixedActionCost();
    }

    /** constructor using carateristics of the TreatmentActionImpl */
    TreatmentActionImpl(String n, String desc, TreatmentActionType type, double fixedCost, PlanningTask removedTask, PlanningTask addedTask, TreatmentStrategy p) throws ProjectException {
	this.name = new String(n);
	this.parent = p;
	this.description = new String(desc);
	this.typeAT = type;
	this.fixedActionCost = fixedCost;

	
	// ADD needs no removed task and an added task of type TREATMENT; any other combination falls
	// through to the REMOVE and REPLACE checks and then to the exception.
	if (typeAT.equals(TreatmentActionType.ADD) && (removedTask == null) && (addedTask != null) &&
		addedTask.getTaskType().equals(Task.TaskType.TREATMENT)) {
	    this.removedTask = null;
	    this.addedTask = addedTask;
	    // The added task keeps a back-reference to this action.
	    this.addedTask.setTreatmentAction(this);
	} else {
	    if (typeAT.equals(TreatmentActionType.REMOVE)
		    && (removedTask != null) && (addedTask == null) &&
		    removedTask.getTaskType().equals(Task.TaskType.INITIAL)) {
		this.removedTask = removedTask;
		this.addedTask = null;
	    } else {
		// REPLACE needs both tasks: an INITIAL one to remove and a TREATMENT one to add.
		if (typeAT.equals(TreatmentActionType.REPLACE)
			&& (removedTask != null) && (addedTask != null) && removedTask
			.getTaskType().equals(Task.TaskType.INITIAL) && addedTask
			.getTaskType().equals(Task.TaskType.TREATMENT)) {
		    this.removedTask = removedTask;
		    this.addedTask = addedTask;
		    this.addedTask.setTreatmentAction(this);
		}

		else {
		    throw new ProjectException("TreatmentActionType problem");
		}
	    }

	}
	// Computes the total once the tasks are in place; for example, a fixed cost of 100 on an ADD
	// whose task costs 400 gives 500.
	this.totalActionCost = getTotalActionCost();
    }



    public TreatmentStrategy getParent() {
	return parent;
    }

    public void setParent(TreatmentStrategy p) {
	this.parent = p;
    }

    public String getDescription() {
	return description;
    }

    public String getName() {
	return name;
    }

    public void setDescription(String s) {
	description = s;
    }

    public void setName(String s) {
	name = s;
    }

    public PlanningTask getAddedTask() {
	return addedTask;
    }

    public PlanningTask getRemovedTask() {
	return removedTask;
    }

    /**
     * A non-null task is also told about this action; null only clears the field.
     */
    public void setAddedTask(PlanningTask t) {
	addedTask = t;
	if (t != null) {
	    addedTask.setTreatmentAction(this);
	}
    }

    public void setRemovedTask(PlanningTask t) {
	removedTask = t;
    }

    public TreatmentActionType getTreatmentActionType() {
	return typeAT;
    }

    public void setTreatmentActionType(TreatmentActionType t) {
	typeAT = t;
    }

    public static void main(String[] args) {

    }

	public double getFixedActionCost() {
		return this.fixedActionCost;
	}

	public void setFixedActionCost(double c) {
		this.fixedActionCost=c;
		
	}

	public double getTotalActionCost() {
	    // Recomputes before returning, so a value stored through setTotalActionCost is replaced by
	    // the next read.
	    calculateGlobalActionCost();
		return this.totalActionCost;
	}

	public void setTotalActionCost(double c) {
		this.totalActionCost=c;
		
	}

	/**
	 * REPLACE example: fixed 50, added task 300 and removed task 200 give 150. REMOVE subtracts
	 * the removed task's cost, so the total can be negative: fixed 20 minus 100 gives -80.
	 */
	public void calculateGlobalActionCost() {
	    double cout=0;
	    
	switch (this.getTreatmentActionType() ){
	case ADD:
	    
	    cout = this.getFixedActionCost() + this.getAddedTask().getCost();
		break;
	case REPLACE:
	    
	    cout = this.getFixedActionCost() + this.getAddedTask().getCost() - this.getRemovedTask().getCost();
		break;
	case REMOVE:
	    cout = this.getFixedActionCost();
	    cout = cout - this.getRemovedTask().getCost();
		break;
	default:
		break;
	    
	}
	this.totalActionCost = cout;
	
	}

}
