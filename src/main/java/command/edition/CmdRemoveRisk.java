/*
 * Deletes a risk given its path. The deletion is refused while any dependency of the risk's
 * project uses it as a source or as its target. Otherwise each of its treatment strategies is
 * deleted through a nested CmdRemoveTreatmentStrategy run, and the risk is then removed from the
 * project by name. Failures set errorMessage, and execute throws CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import project.Dependency;
import project.Project;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

public class CmdRemoveRisk extends CommandImpl {
	private String path;
	private String errorMessage;


	public CmdRemoveRisk(ContextImpl c) {

		super(c);

		this.errorMessage = new String();

		this.setDescriptionCmd("La commande CmdSupprRisque permet a un utilisateur de supprimer un risque existant ainsi que tous les elements qu'il contient.");
        
		this.endMsg = "Risque supprimé.";

 }

	public void execute() throws CommandException {

		if (this.checkContext() == false) {

			this.errorMessage = "CmdSupprRisque - Risque non supprimé car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}

		if (this.readData() == false) {
			throw new CommandException(this.errorMessage);
		}

		Risk risque = (Risk) ContextImpl.selectElt.selectRisk(this.path, Parameter.separator, ((ContextImpl) this.getContext()).getUser());
		if (risque == null) {

			this.errorMessage = "CmdSupprRisque - Risque non supprimé car non trouvé. ";
			throw new CommandException(this.errorMessage);
		}

		if (this.removeRisk(risque) == false) {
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
			this.errorMessage = "CmdSupprRisque - Risque non supprimé car chemin non specifie. ";
			res = false;
		}
		return res;
	}
	private boolean removeRisk(Risk risque) {
		boolean res = true;
		String pathTS = new String();
		Project parent = (Project) ContextImpl.selectElt.getProject(this.path, Parameter.separator, ((ContextImpl) this.getContext()).getUser());
		if (parent != null) {
			// The loop does not stop at the first match, so the message names the last dependency
			// linked to the risk.
			for (Dependency dep : parent.getDependencies()) {
				if ((dep.selectSourceRisk(risque.getName()) != null) || (dep.getTargetRisk().getName().equals(risque.getName()))) {
					this.errorMessage = "CmdSupprRisque - Risque non supprimé car lié à la dépendance " + dep.getName() + ".";
					res = false;
				}
			}
			
			if (res == true) {
				// One context and one command object are reused for every strategy; only the data
				// map changes between runs.
				ContextImpl contSupprTS = new ProjectManagerContext(((ContextImpl) this.getContext()).getUser());
				CmdRemoveTreatmentStrategy cmd = new CmdRemoveTreatmentStrategy(contSupprTS);
				// The strategies are copied into a separate list before any nested deletion, so
				// the loop does not walk the risk's own collection while strategies are removed
				// from it.
				ArrayList<TreatmentStrategy> treatmentToRemove = new ArrayList<TreatmentStrategy>();
				for (TreatmentStrategy s : risque.getTreatmentStrategies()) {
					treatmentToRemove.add(s);
				}
				for (TreatmentStrategy t : treatmentToRemove) {
					// The strategy path is the risk path, then the separator, then the strategy
					// name, which is the form the nested command reads under PATH.
					pathTS = this.path + Parameter.separator + t.getName();
					this.removeTreatementStrategy(pathTS, contSupprTS, cmd);
				}
				parent.removeRisk(risque.getName());
			}
		}
		else {
			this.errorMessage = "CmdSupprRisque - Risque non supprimé car chemin incorrect. ";
			res = false;
		}
		return res;
	}

	/**
	 * Builds a fresh data map holding only PATH with this one path, then runs the command. Any
	 * exception only sets errorMessage, so removeRisk still removes the risk and returns true.
	 */
	private void removeTreatementStrategy(String pathTS, ContextImpl contSupprTS, CmdRemoveTreatmentStrategy cmd) {
		Map<String, String[]> donneesSupprAction = new HashMap<String,String[]>();
		String[] tab = new String[1];
		tab[0] = pathTS;
		donneesSupprAction.put(InputDataField.PATH, tab);
		contSupprTS.setData(donneesSupprAction);
		try {
			cmd.execute();
		}
		catch (Exception e) {
			this.errorMessage = "CmdSupprRisk - Strategie de traitement non supprimée car PB lors de la suppression des strategies de traitement. ";
		}
	}


}
