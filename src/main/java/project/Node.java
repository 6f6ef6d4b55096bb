package project;

import java.util.Collection;
import java.util.Iterator;

/**
 * Specifications pour les elements arbre de la structure arborescente de 
 * dossier.
 *
 */
public interface Node extends ProjectElt {
	
	/**
	 * Etablit l'element parent au sein de l'arborescence de dossier, ou le projet,
	 * le cas echeant.
	 * @param parent 
	 */
	public void setParent(Node parent);

	/**
	 * @return Les dossiers de taches de l'Elt.
	 */
	public Collection<TasksSet> getTasksSets();
	
	/**
	 * Ajout en queue de la liste de dossiers de taches de l'objet 
	 * dans le cas ou le nom not utilise par un autre. Impossible d'ajouter
	 * deux dossiers de taches avec le meme nom dans le meme dossier de taches.
	 * @param ts Le dossier de taches
	 * @return true si l'insertion est faite, false sinon 
	 */
	public boolean addTasksSet(TasksSet ts);
	
	/**
	 * Supprime un dossier de taches.
	 * @param s nom du dossier de taches.
	 * @return true si la suppression est faite, false sinon
	 */
	public boolean removeTasksSet(String s);
	
	/**
	 * @param name
	 * @return le dossier de taches trouve.
	 */
	public TasksSet selectTasksSet(String name);
	
	/**
	 * @return La liste de toute les taches du Noeud.
	 */
	public Collection<PlanningTask> getPlanningTasks();
	
	/**
	 * Ajout d'une tache planifiee non nulle et dont le nom est libre.
	 * @param t La tache
	 * @return true si reussi, false sinon 
	 */
	public boolean addPlanningTask(PlanningTask t);
	
	/**
	 * Suppression de la tache t.
	 * @param name Le nom de la tache
	 * @return true si reussi, false sinon (si t n'existe pas ou est nulle)
	 */
	public boolean removePlanningTask(String name);
	
	/** Selection d'une tache par son nom.
	 * @param name
	 * @return la tache 
	 */
	public PlanningTask selectPlanningTask(String name);
	
	/**
	 * Iterateur sur la collection des taches du Noeud.
	 * @return un iterateur 
	 */
	public Iterator<PlanningTask> planningTaskIterator();
	
	
	/**
	 * @return toute les taches du Noeud, y compris les sous-elements. 
	 */
	public Collection<PlanningTask> getAllPlanningTasks();
}
