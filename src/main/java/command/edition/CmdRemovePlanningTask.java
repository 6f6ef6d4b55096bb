/*
 * Deletes one planning task given its path. execute checks the context, reads the path and derives
 * the task name from it, and finds the node holding the task. It then refuses if any risk element
 * of the project names the task; otherwise it unlinks the task from its previous and successor
 * tasks and removes it from the node. Each refusal stores a message in errorMessage and throws
 * CommandException. CmdRemoveTasksSet also uses selectLinkedElt to check every task of a set
 * before deleting it.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Iterator;

import project.DelayImpact;
import project.Dependency;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.Risk;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Parameter;

public class CmdRemovePlanningTask extends CommandImpl {
	
	private String path;
	private String name;
	private String errorMessage;


	public CmdRemovePlanningTask(ContextImpl c) {

		super(c);
		this.errorMessage = new String();

		this.setDescriptionCmd("La commande supprTachePlanning permet de supprimer une tache dans un projet existant.");
		this.endMsg = "Tâche planning supprimée.";
	}


	public void execute() throws CommandException {
		
		if (this.checkContext() == false) {
			this.errorMessage = "CmdSupprTachePlanning - TachePlanning non supprimée car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}


		if (this.readData() == false) {
			throw new CommandException(this.errorMessage);
		}

		// The parent check comes before the link check, so a wrong path or an unknown task is
		// reported as such before any project-wide scan.
		Node parent = this.selectParent();
		if (parent == null) {
			throw new CommandException(this.errorMessage);
		}

		// The project is resolved from the task path, and that same full path is what the scan
		// compares against the task paths it meets.
		String lien = selectLinkedElt(ContextImpl.selectElt.getProject(this.path, Parameter.separator, ((ContextImpl) this.getContext()).getUser()), this.path);
		if (lien != null) {
			this.errorMessage = "CmdSupprTachePlanning - Tache planning non supprimée car liée " + lien + ".";
			throw new CommandException(this.errorMessage);
		}

		this.removeTask(parent);
	}

	private boolean readData() {

		boolean res = true;

		this.path = null;
		this.name = null;

		if (((ContextImpl) this.getContext()).getData().get(InputDataField.PATH) != null) {
			this.path = ((String[]) ((ContextImpl) this.getContext()).getData().get(InputDataField.PATH))[0];

			// The name is whatever follows the last separator. With no separator, lastIndexOf
			// gives -1, so the name is the whole path. A path ending in the separator gives an
			// empty name, which is reported below as "nom non specifie".
			int deb = this.path.lastIndexOf(Parameter.separator);
			this.name = new String(this.path.substring(deb + 1));
		}
				
		if (this.path == null || this.path.isEmpty()) {
			this.errorMessage = "CmdSupprTachePlanning - Tache planning non supprimée car chemin non specifie. ";
			res = false;
		}
				
		else if (this.name == null || this.name.isEmpty()) {
			this.errorMessage = "CmdSupprTachePlanning - Tache planning non supprimée car nom non specifie. ";
			res = false;
		}

		return res;
	}


	/**
	 * Returns null both when the path's parent node is not found and when that node holds no
	 * planning task of this name; each case leaves its own message in errorMessage.
	 */
	private Node selectParent() {

		Node parent = (Node) ContextImpl.selectElt.getParent(this.path, Parameter.separator, ((ContextImpl) this.getContext()).getUser());

		if (parent == null){
			this.errorMessage = "CmdSupprTachePlanning - Tache planning non supprimée car chemin incorrect. ";
		}
		else if (parent.selectPlanningTask(this.name) == null) {
			parent = null;
			this.errorMessage = "CmdSupprTachePlanning - Tache planning non supprimée car non trouvée. ";
		}

		return parent;
	}

	private void removeTask(Node parent) {

		PlanningTask aSuppr = parent.selectPlanningTask(this.name);

		// Drops the first remaining previous task, taking a new iterator after each removal. The
		// loop ends only when removePreviousTask has emptied getPreviousTasks.
		boolean restePrec = true;
        while (restePrec == true){
			
        	Iterator<PlanningTask> itPrec = aSuppr.getPreviousTasks().iterator();
        	PlanningTask prec = null;
			if (itPrec.hasNext()){
        		prec = itPrec.next();
        	}
			
			if (prec != null){
        		
				aSuppr.removePreviousTask(prec);
        	}
        	else{
        		restePrec = false;
        	}
        }
		
		// Successor links are cut from the successor's side, by removing this task from each
		// successor's previous tasks. The loop relies on that emptying getSuccTasks.
		boolean resteSucc = true;
        while (resteSucc == true){
			
        	Iterator<PlanningTask> itSucc = aSuppr.getSuccTasks().iterator();
        	PlanningTask succ = null;
			if (itSucc.hasNext()){
        		succ = itSucc.next();
        	}
			
			if (succ != null){
        		
        		succ.removePreviousTask(aSuppr);
        	}
        	else{
        		resteSucc = false;
        	}
        }

		// Removal from the node by name comes last, after every link has been cut.
		parent.removePlanningTask(aSuppr.getName());
	}

	/**
	 * Element de risque qui designe la tache de ce chemin : le risque dont elle est tache
	 * d'occurrence, l'impact (d'un risque, d'une strategie, d'une dependance) qui l'impacte, ou
	 * l'action qui l'ajoute, la supprime ou la remplace. Le lecteur XML exige que chacune de ces
	 * taches existe. Retourne null si aucun element ne la designe.
	 */
	static String selectLinkedElt(Project projet, String chemin) {

		// Strategies and impacts are gathered during the risk and dependency scans, so reduced
		// impacts of strategies that belong to dependencies are checked as well. The first match
		// is returned, checking risks first, then actions, then impacts.
		ArrayList<TreatmentStrategy> strategies = new ArrayList<TreatmentStrategy>();
		ArrayList<DelayImpact> impacts = new ArrayList<DelayImpact>();
		for (Risk r : projet.getRisks()) {
			if (r.selectLinkedTask(chemin) != null) {
				return "au risque " + r.getName();
			}
			strategies.addAll(r.getTreatmentStrategies());
			impacts.addAll(r.getInitialImpacts());
		}
		for (Dependency d : projet.getDependencies()) {
			strategies.addAll(d.getSpecialStrategies());
			impacts.addAll(d.getModifiedImpacts());
		}
		for (TreatmentStrategy s : strategies) {
			impacts.addAll(s.getReducedImpacts());
			for (TreatmentAction a : s.getTreatmentActions()) {
				if (isTask(a.getAddedTask(), chemin) || isTask(a.getRemovedTask(), chemin)) {
					return "à l'action de traitement " + a.getName();
				}
			}
		}
		for (DelayImpact i : impacts) {
			if (isTask(i.getImpactedTask(), chemin)) {
				return "à l'impact " + i.getName();
			}
		}
		return null;
	}

	/**
	 * Compares full task paths; a null task never matches.
	 */
	private static boolean isTask(PlanningTask t, String chemin) {
		return t != null && t.getPath().equals(chemin);
	}
}
