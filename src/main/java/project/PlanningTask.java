package project;

import java.util.ArrayList;
import java.util.Collection;

import util.CalendarDate;
import util.Duration;
import util.Pair;

/**
 * Task with scheduling dates, precedence links and critical resource use.
 */
public interface PlanningTask extends Task {		// extends task interface
	
	public abstract String getPath();					// task path
	public abstract void setPath(String path);
	public abstract CalendarDate getES();  				// CalendarDate at earliest time
	public abstract void setES(CalendarDate ES); 
	/**
	 * Rel values are floats in days counted from the project start, kept alongside the matching
	 * calendar dates.
	 */
	public abstract float getRelES(); 					// time since the beginning of the project /days until ES
	public abstract void setRelES(float RelES); 		// time since the beginning of the project /days until ES
	public abstract CalendarDate getLS();  				// Calendardate latest time 
	public abstract void setLS(CalendarDate LS);  	
	public abstract float getRelLS(); 					// time since the beginning of the project /days until LS
	public abstract void setRelLS(float RelLS); 	 // time since the beginning of the project /days until LS
	public abstract CalendarDate getEF();  			// Calendardate earliest possible termination date 
	public abstract void setEF(CalendarDate EF);  	
	public abstract float getRelEF(); 					// time since the beginning of the project /days until EF
	public abstract void setRelEF(float RelEF); 	 	// time since the beginning of the project /days until EF
	public abstract CalendarDate getLF();  			// Calendardate latest date that this activity can have without affecting the date end project
	public abstract void setLF(CalendarDate LF);  	
	public abstract float getRelLF(); 					// time since the beginning of the project /days until LF
	public abstract void setRelLF(float RelLF);  	// time since the beginning of the project /days until LF
	public abstract Duration getTheoriticalDuration();  
	public abstract void setTheoriticalDuration(Duration theoriticalDuration); 
	public abstract Duration getDelay();
	public abstract void setDelay(Duration delay);  
	/**
	 * The getter is spelled getFreeSlask while its setter is setFreeSlack; implementations must
	 * use both names as they stand.
	 */
	public abstract Duration getFreeSlask(); 	// moves up the dates of an activity without affecting those of the following activities 
	public abstract void setFreeSlack(Duration slack);  
	/**
	 * Total slack is the margin before the project end date would move.
	 */
	public abstract Duration getTotalSlack();  	// calculating latest point
	public abstract void setTotalSlack(Duration totalSlack);  
	/**
	 * True when the task lies on the critical path.
	 */
	public abstract boolean getIsInCriticalPath();  
	public abstract void setIsInCriticalPath(boolean b);   
	
	/**
	 * Predecessors of this task.
	 */
	public abstract Collection<PlanningTask> getPreviousTasks(); 	// Retourne la liste des tâches précédentes.
	/**
	 * Successors of this task.
	 */
	public abstract Collection<PlanningTask> getSuccTasks();  		// Retourne la liste des tâches suivantes.
	
	/**
	 * Returns true only if t was added to the predecessors.
	 */
	public abstract boolean addPreviousTask(PlanningTask t);  		// ajoute la tâche T à la liste des tâches précédentes, retourne vrai si l'ajout a bien eu lieu, faux sinon
	/**
	 * Returns true only if t was removed from the predecessors.
	 */
	public abstract boolean removePreviousTask(PlanningTask t); // supprimer la tache t. 
	public abstract boolean addSuccTask(PlanningTask t);		 	// rend vrai si la tâche T ajoutée. 
	public abstract boolean removeSuccTask(PlanningTask t); 		 // rend vrai si la tâche T supprimée. 
	
	/**
	 * Looks up a predecessor by task or, in the overload below, by its name.
	 */
	public abstract PlanningTask selectPreviousTask(PlanningTask t); 	// retourne la tâche. 
	public abstract PlanningTask selectPreviousTask(String s); 	// Rend celle dont le nom est S.
	
	public abstract TreatmentAction getTreatmentAction(); 
	public abstract void setTreatmentAction(TreatmentAction treatmentAction); 
	/**
	 * Predecessor and successor counts have their own setters, so nothing here ties them to the
	 * sizes of the lists.
	 */
	public abstract int getNbPreviousTasks();  // nombre des tâches précédentes de cette tâche
	public abstract void setNbPreviousTasks(int nbPreviousTasks); 
	public abstract int getNbSuccTasks(); 
	public abstract void setNbSuccTasks(int nbSuccTasks); 
	public abstract void setNbDaysOfDelay(float delay); 
	public abstract float getNbDaysOfDelay(); 
	public abstract void update();
	public abstract void initialUpdate();
	/**
	 * Removal is flagged as an int rather than a boolean.
	 */
	public abstract void setIsRemoved(int isRemoved);
	public abstract int getIsRemoved();
	public abstract void setCost(double cost);
	public abstract double getCost(); 
	
	// Mutateur de l'ensemble des ressources critiques utilisées.
	public abstract void setCriticalResources(ArrayList<Pair<CriticalResource, Integer>> criticalResources);

	// Accesseur de l'ensemble des ressources critiques utilisées.
	public abstract ArrayList<Pair<CriticalResource, Integer>> getCriticalResources();
	
	/**
	 * Whether any critical resource is attached to this task.
	 */
	public abstract boolean hasCriticalResources();

	// Ajoute CR en ressource critique utilisée dans cette tâche. La quantité à utiliser est précisée par PPCR.
	public abstract void addCriticalResource(CriticalResource CR, Integer PPCR); 
	// Supprime CR en ressource critique utilisée dans cette tâche.
	// Retourne vrai si la suppression a réussi, faux sinon.
	public abstract boolean removeCriticalResource(CriticalResource CR);
	
	// Sélectionne, parmi les ressources critiques utilisées par cette tâche, celle ayant le nom S 
	// Retourne NULL si cette ressource n'est pas utilisée par cette tâche.
	public abstract Pair<CriticalResource, Integer> selectCriticalResource(String s);
	
	/**
	 * Quantity of the given resource used by this task, from the pairs set through
	 * addCriticalResource.
	 */
	public abstract Integer getRate(CriticalResource ressource);
	

}
