package project;

import java.util.Locale;

/**
 * A task of the project planning
 */
public interface Task extends ProjectElt {
	
    
    public void setParent(Node parent);
    /**
     * Returns if the task is active
     */
    public boolean getIsActive();

    /**
     * Sets the activating status of the task given boolean isActive
     */
    public void setIsActive(boolean isActive);

    /**
     * Returns if the task is marked or not
     */
    public boolean getIsMarked();

    /**
     * Sets the task with a new marked status
     */
    public void setIsMarked(boolean isMarked);
    
    
    enum TaskType {
        INITIAL, TREATMENT;

        /**
         * Matches the name regardless of case and falls back to INITIAL for an unknown or null
         * string, because the exception is swallowed.
         */
        public static TaskType fromString(String s) {
        s = s.toUpperCase(Locale.ENGLISH);
	TaskType resultat = INITIAL;
	try {
	    if (TaskType.valueOf(s) != null) {
		resultat = TaskType.valueOf(s);
	    }
	    return resultat;

	} catch (Throwable e) {
	    return resultat;
	}
        }
    }
    enum TaskCategory {
        FIXEDRATE, FIXEDLOAD;

        /**
         * Matches the name regardless of case and falls back to FIXEDLOAD for an unknown or null
         * string.
         */
        public static TaskCategory fromString(String s) {
        s = s.toUpperCase(Locale.ENGLISH);
	TaskCategory resultat2 = FIXEDLOAD;
	try {
	    if (TaskCategory.valueOf(s) != null) {
		resultat2 = TaskCategory.valueOf(s);
	    }
	    return resultat2;

	} catch (Throwable e) {
	    return resultat2;
	}
        }
    }

    
    public void setDescription(String description);

    public String getDescription();



    
    public void setTaskType(TaskType type);

    public TaskType getTaskType();
    
    public void setTaskCategory(TaskCategory category);

    public TaskCategory getTaskCategory();

}
