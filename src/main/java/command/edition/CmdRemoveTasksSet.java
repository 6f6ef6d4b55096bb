/*
 * Deletes a set of planning tasks with everything it holds. execute checks the context and the
 * path and requires the node at the path to be a TasksSet. It refuses the whole deletion if any
 * task in the set is named by a risk element, using CmdRemovePlanningTask.selectLinkedElt.
 * removeSet then removes the tasks one at a time, unlinking each from its previous and successor
 * tasks, and finally removes the set from its parent node. Failures set errorMessage and throw
 * CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.Collection;
import java.util.Iterator;

import project.Node;
import project.PlanningTask;
import project.Project;
import project.TasksSet;

import util.Parameter;

public class CmdRemoveTasksSet extends CommandImpl {
	
	private String path;
	private String errorMessage;


	public CmdRemoveTasksSet(ContextImpl c) {

		super(c);

		this.errorMessage = new String();

		this.setDescriptionCmd("La commande SupprLotTaches permet a un utilisateur de supprimer un lot existant ainsi que tous les elements qu'il contient (taches, sous-lots, ...)");
		this.endMsg = "Lot de tâches supprimé.";
	}

	public void execute() throws CommandException {

		if (this.checkContext() == false) {
			this.errorMessage = "CmdSupprLotTaches - Lot de tâches non supprimé car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}

		if (this.readData() == false) {
			throw new CommandException(this.errorMessage);
		}

		Node noeud = ContextImpl.selectElt.selectNode(this.path, Parameter.separator, ((ContextImpl) this.getContext()).getUser());
		// instanceof is false for null as well, so a missing node and a node of another kind both
		// lead to the "non trouvé" message.
		TasksSet lot = (noeud instanceof TasksSet) ? (TasksSet) noeud : null;

		if (lot == null) {
			this.errorMessage = "CmdSupprLotTaches - Lot de tâches non supprimé car non trouvé. ";
			throw new CommandException(this.errorMessage);
		}

		Project projet = ContextImpl.selectElt.getProject(this.path, Parameter.separator, ((ContextImpl) this.getContext()).getUser());
		// Every task is checked before anything is removed, so a single linked task leaves the
		// whole set untouched.
		for (PlanningTask t : lot.getAllPlanningTasks()) {
			String lien = CmdRemovePlanningTask.selectLinkedElt(projet, t.getPath());
			if (lien != null) {
				this.errorMessage = "CmdSupprLotTaches - Lot de tâches non supprimé car la tâche " + t.getPath() + " est liée " + lien + ".";
				throw new CommandException(this.errorMessage);
			}
		}

		if (this.removeSet(lot) == false) {
			throw new CommandException(this.errorMessage);
		}
	}

	private boolean readData() {

		boolean res = true;

		this.path = null;

		if (((ContextImpl) this.getContext()).getData().get(InputDataField.PATH) != null) {
			this.path = ((String[]) ((ContextImpl) this.getContext()).getData().get(InputDataField.PATH))[0];
		}
		if (this.path == null || this.path.isEmpty()) {
			this.errorMessage = "CmdSupprLotTaches - Lot de tâches non supprimé car chemin non specifie. ";
			res = false;
		}

		return res;
	}

	private boolean removeSet(TasksSet lot) {

		boolean res = true;
		PlanningTask aSuppr = null;
		Node parent = null;

		boolean resteSuppr = true;
		// Each pass re-reads getAllPlanningTasks and removes its first task. The loop ends when
		// the set reports no tasks left, or on the first failure, since that sets res to false.
		while (res == true && resteSuppr == true) {

			Collection<PlanningTask> list = lot.getAllPlanningTasks();

			Iterator<PlanningTask> it = list.iterator();
			if (it.hasNext()) {
				aSuppr = (PlanningTask) it.next();

				// The parent is taken from the task's own path, so tasks in nested sub-sets are
				// removed from their own node; a task that its path's node does not hold stops
				// the loop with an error instead of being fetched again forever.
				parent = (Node) ContextImpl.selectElt.getParent(aSuppr.getPath(), Parameter.separator, ((ContextImpl) this.getContext()).getUser());

				if (aSuppr == null || parent == null || !this.removeTask(parent, aSuppr)) {
					res = false;
					this.errorMessage = "CmdSupprLotTaches - Lot de tâches non supprimé car PB de suppression de ses sous-éléments. ";
				}
			} else {
				resteSuppr = false;
			}

		}
		
		// The set itself is removed by name from the node at the parent of the set's path.
		Node noeud = (Node) ContextImpl.selectElt.getParent(this.path, Parameter.separator, ((ContextImpl) this.getContext()).getUser());
		noeud.removeTasksSet(lot.getName());
		

		return res;
	}

	/**
	 * Does the same unlinking as CmdRemovePlanningTask.removeTask: previous tasks are dropped one
	 * by one, then this task is removed from each successor's previous tasks. The result is that
	 * of removePlanningTask on the node, which removeSet uses to detect failure.
	 */
	private boolean removeTask(Node parent, PlanningTask aSuppr) {

		
		boolean restePrec = true;
        while (restePrec == true){
			
        	Iterator<PlanningTask> itPrec = aSuppr.getPreviousTasks().iterator();
        	PlanningTask prec = null;
			if (itPrec.hasNext()){
        		prec = (PlanningTask)itPrec.next();
        	}
			
			if (prec != null){
        		
				aSuppr.removePreviousTask(prec);
        	}
        	else{
        		restePrec = false;
        	}
        }

		boolean resteSucc = true;
        while (resteSucc == true){
			
        	Iterator<PlanningTask> itSucc = aSuppr.getSuccTasks().iterator();
        	PlanningTask succ = null;
			if (itSucc.hasNext()){
        		succ = (PlanningTask)itSucc.next();
        	}
			
			if (succ != null){

				succ.removePreviousTask(aSuppr);
        	}
        	else{
        		resteSucc = false;
        	}
        }

		return parent.removePlanningTask(aSuppr.getName());

	}

}
