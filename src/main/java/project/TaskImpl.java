/*
 * Keeps a task's parent node, active and marked flags, name, description, type and category as
 * plain fields read and written through matching accessor pairs.
 */
package project;

public class TaskImpl implements Task {

    /**
     * No constructor is declared, so parent, name, description, type and category all start null
     * and both flags start false until their setters run.
     */
    private Node parent;
    private boolean isActive;
    private boolean isMarked;
    private String name;
    private String description;
    /**
     * The TaskType and TaskCategory fromString defaults are not applied here, so reading type or
     * category before setting them yields null rather than INITIAL or FIXEDLOAD.
     */
    private TaskType type;
    private TaskCategory category;

    @Override
    public Node getParent() {
	return parent;
    }

    @Override
    public void setParent(Node p) {
	parent = p;
    }

    @Override
    public boolean getIsActive() {
	return isActive;
    }

    @Override
    public boolean getIsMarked() {
	return isMarked;
    }

    @Override
    public void setIsActive(boolean b) {
	isActive = b;
    }

    @Override
    public void setIsMarked(boolean b) {
	isMarked = b;
    }

    @Override
    public String getDescription() {
	return description;
    }

    @Override
    public String getName() {
	return name;
    }

    @Override
    public void setDescription(String desc) {
	description = desc;
    }

    @Override
    public void setName(String s) {
	name = s;
    }

    @Override
    public TaskType getTaskType() {
    
	return type;
    }

    @Override
    public void setTaskType(TaskType t) {
	type = t;
    }

	
	@Override
	public TaskCategory getTaskCategory() {
		      return category;
	}
	@Override
	public void setTaskCategory(TaskCategory t) {
		category = t;

	}

}
