/*
 * Updates an existing risk found by its path in the context's input data. execute checks the
 * context, calls readData to fill the fields, resolves the risk through selectRisk, and then calls
 * edit. edit applies its steps in order: name, description, initial probability, fixed cost,
 * occurrence period and unsuccessful ending. Each step after the name runs only while res is still
 * true, and changes made before a failure are not undone. The helpers report failure by setting
 * errorMessage, which execute throws.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;

import project.PlanningTask;
import project.Project;
import project.Risk;

import util.Parameter;

public class CmdEditRisk extends CommandImpl {

	private String path;
	private String name;
	private String description;
	private String initialProba;
	private String fixedImpactCost;
	private String unsuccessfulEnding;
	/**
	 * Keeps the whole input array of task paths, not only its first element.
	 */
	private String[] occurrencePeriod;
	private String errorMessage = "";
	
	
	
	public CmdEditRisk(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdMaJRisque permet de modifier les caractéristiqes d'un risque existant");
		endMsg = "Risque mis à jour.";
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see command.CommandImpl#execute()
	 */
	@Override
	public void execute() throws CommandException {
				
		if (!checkContext()) {
			errorMessage = "CmdMaJRisque - Risque non mis à jour car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		
		if (!readData()) {
			throw new CommandException(errorMessage);
		}	
				
		Risk risque = selectRisk();
		
		if (risque == null) {
			throw new CommandException(errorMessage);
		}
		
		if (!edit(risque)) {
			throw new CommandException(errorMessage);
		}
		
	}
	
	
	
	/**
	 * Récupère les données saisies pour la commande
	 */
	private boolean readData() {
		boolean res = true;
		
		// All fields are reset so that values from an earlier run of this instance cannot carry
		// over.
		path = null;
		name = null;
		description = null;
		initialProba = null;
		fixedImpactCost = null;
		occurrencePeriod = null;
		unsuccessfulEnding = null;
		
		if ((getContext().getData()).get(InputDataField.PATH) != null)
			path = ((String[]) (getContext().getData()).get(InputDataField.PATH))[0];
		
		if ((getContext().getData()).get(InputDataField.NAME) != null)
			name = ((String[]) (getContext().getData()).get(InputDataField.NAME))[0];
				
		if ((getContext().getData()).get(InputDataField.INITIAL_PROBABILITY) != null)
			initialProba = ((String[]) (getContext().getData()).get(InputDataField.INITIAL_PROBABILITY))[0];
		
		if ((getContext().getData()).get(InputDataField.DESCRIPTION) != null)
			description = ((String[]) (getContext().getData()).get(InputDataField.DESCRIPTION))[0];
		
		if ((getContext().getData()).get(InputDataField.FIXED_IMPACT_COST) != null)
			fixedImpactCost = ((String[]) (getContext().getData()).get(InputDataField.FIXED_IMPACT_COST))[0];
		
		// The full array is kept because a risk can be linked to several tasks. An absent key
		// gives null, which leaves the linked tasks untouched.
		occurrencePeriod = ((String[]) (getContext().getData()).get(InputDataField.OCCURRENCE_PERIOD));		
		
		// An absent ending becomes "", which later clears both the noGo and failure flags.
		if ((getContext().getData()).get(InputDataField.UNSUCCESSFUL_ENDING) != null)
			unsuccessfulEnding = ((String[]) (getContext().getData()).get(InputDataField.UNSUCCESSFUL_ENDING))[0];
		else
			unsuccessfulEnding = "";
		
		
		
		// An absent description becomes "", which edit treats as no change.
		if (description == null)
			description = "";
		
		// Only the path is mandatory, because it is what identifies the risk.
		if (path == null || (path.isEmpty())) {
			errorMessage = "CmdMaJRisque - Risque non mis a jour car chemin non specifie. ";
			res = false;
		} 
		
		return res;
	}

	
	
	/*
	 * Mise à jour du risque saisi
	 */
	private boolean edit(Risk risque) {
		boolean res = true;
		
		// The project is resolved from the same path and is used to check a new name against its
		// existing risks and other names.
		Project projet = (contextImpl.selectElt).getProject(path, Parameter.separator, (getContext().getUser())); 
		
		// A name that is empty or fails checkString leaves the risk's name unchanged without
		// raising an error.
		if (name != null && (!name.isEmpty()) && (checkString(name))) {
			if (!name.equals(risque.getName())) {
				if (projet.selectRisk(name) != null) {  // le nom existe deja
					res = false;
					errorMessage = "CmdMaJRisque - Risque non mis a jour car nom de risque deja utilise. ";
				} else if (checkNameConflict(projet)) {  // PB de nom du risque dans l'espace de nommage unique
					risque.setName(name);
				} else {
					res = false;
				}		
			
			}
		}
	
		// description
		if (res && description != null && (!description.isEmpty())) {
			risque.setDescription(description);
		}

		// probabilité initiale
		if (res && initialProba != null && !initialProba.isEmpty()) {
			// The value -1 lies outside [0, 1], so both "abc" and "1.5" get the range error. "0"
			// and "1" are accepted because the bounds are inclusive.
			double proba = -1;
			try {
				proba = Double.parseDouble(initialProba);
			} catch (Exception e) {
				proba = -1;
			}
		
			if (proba >= 0 && proba <= 1) {
				risque.setInitialProbability(proba);
			} else {
				errorMessage = "CmdMaJRisque - Risque non mis a jour car valeur de la probabilite initiale non comprise entre 0 et 1";
				res = false;
			}
		
		}
		
		// impact financier
		if (res && fixedImpactCost != null && !fixedImpactCost.isEmpty()) {
			// A non-numeric cost is rejected.
			try {
				risque.setFixedImpactCost(Double.parseDouble(fixedImpactCost));
			} catch (NumberFormatException e) {
				errorMessage = "CmdMaJRisque - Risque non mis a jour car cout d'impact fixe non numerique. ";
				res = false;
			}
		} else if (res) {
			risque.setFixedImpactCost(0);
		}
	
		// période d'occurrence
		if (res && occurrencePeriod != null) {
			PlanningTask tache = null;
			// Each path must resolve to a planning task, and the first path that does not resolve
			// stops the loop with an error. A task already linked under the same path is not added
			// a second time.
			for (int i=0; res && i < occurrencePeriod.length; i++) {
				tache =	(contextImpl.selectElt).selectPlanningTask(occurrencePeriod[i], Parameter.separator, (getContext().getUser())); 	
				if (tache != null) {
					if (risque.selectLinkedTask(occurrencePeriod[i]) == null)
						risque.addLinkedTask(tache);
				} else {
					errorMessage = "CmdMaJRisque - Risque non mis a jour car PB de periode d'occurrence : tache liee " + occurrencePeriod[i] + " non trouvee. ";
					res = false;
				}
			}
		
			// suppression des taches n'appartenant plus a la perriode d'occurrence
			ArrayList<String>aSuppr = new ArrayList<String>();
			// Links whose path is not in occurrencePeriod are then dropped, so the linked set ends
			// up matching the input. For example, links {A, B} with a period of [B, C] become {B,
			// C}.
			boolean appartient = false;
			for (PlanningTask t : risque.getLinkedTasks()) {
				appartient = false;
				for (int i=0; !appartient && i < occurrencePeriod.length; i++) {
					if (t.getPath().equals(occurrencePeriod[i])) {
						appartient = true;
					}
				}
				if (!appartient)
					aSuppr.add(t.getPath());
			}
		
			// Removal is done after the scan over getLinkedTasks has finished, not while it is
			// iterating.
			for (int i=0; i < aSuppr.size(); i++) {
				risque.removeLinkedTask(aSuppr.get(i));
			}
		}
		
		// fin non satisfaisante	
		if (res) {
			boolean ng = false;
			boolean f = false;
		
			// "noGo" sets only noGo and "failure" sets only failure. Any other value, including
			// "", clears both flags, so the two flags are never set to true together.
			if (unsuccessfulEnding.equals("noGo")) {
				ng = true;
			} else if (unsuccessfulEnding.equals("failure")) {
				f = true;
			}
		
			if (!ng && !f) {
				risque.setNoGo(false);
				risque.setFailure(false);		
			} else if (ng && !f) {
				risque.setNoGo(true);
				risque.setFailure(false);	
			} else if (!ng && f) {
				risque.setNoGo(false);
				risque.setFailure(true);
			}
		
		}
		
		
		return res;
	}

	
	
	/*
	 * Vérifie qu'il n'y a pas de conflit de nom pour le risque avec les autres espaces de nomage uniques
	 * param projet : projet contenant le risque
	 * return : si le nom est libre
	 */
	private boolean checkNameConflict(Project projet) {
		boolean res = true;
		
		// The new name must not already be used by a tasks set, result, planning task, dependency
		// or critical resource of the project.
		if ((projet.selectTasksSet(name) != null) || (projet.selectResult(name) != null) || (projet.selectPlanningTask(name) != null)
				|| (projet.selectDependency(name) != null) || (projet.selectCriticalResource(name) != null)) {
			res = false;
			errorMessage = "CmdMaJRisque - Risque non mis à jour car nom déjà utilisé. ";
		}
		
		return res;
	}

	
	
	/*
	 * Sélectionne le risque en fonction de l'attribut path
	 */
	private Risk selectRisk() {
		// The path is resolved through contextImpl.selectElt using Parameter.separator. If no risk
		// is found, errorMessage is set and execute throws it.
		Risk risque = (contextImpl.selectElt).selectRisk(path, Parameter.separator, (getContext().getUser())); 
		
		if (risque == null) {
			errorMessage = "CmdMaJRisque - Risque non mis à jour car chemin incorrect. ";
		}
		
		return risque;
	}
	
}
