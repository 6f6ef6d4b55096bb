/*
 * Deletes one result, saved or not, given its path. execute checks the context, reads the path,
 * finds the result for the current user, then removes it by name from the project that is the
 * parent of the path. Each failing step sets errorMessage and throws CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Project;
import project.Result;

import util.Parameter;

public class CmdRemoveResult extends CommandImpl {	
	
	private String path;
	private String errorMessage;

	public CmdRemoveResult(ContextImpl c) {
		super(c);

		this.errorMessage = new String();

		this.setDescriptionCmd("La commande SupprResultat permet a un utilisateur de supprimer un résultat existant qu'il soir déjà sauvegardé ou non");

		this.endMsg = "Résultat supprimé.";
	}


	public void execute() throws CommandException {
		if (this.checkContext() == false) {
  			this.errorMessage = "CmdSupprResultat - Résultat non supprimé car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}

		if (this.readData() == false) {
			throw new CommandException(this.errorMessage);
		}

		Result aSuppr = (Result) ContextImpl.selectElt.selectResult(this.path, Parameter.separator,((ContextImpl) this.getContext()).getUser());
		if (aSuppr == null) {
			this.errorMessage = "CmdSupprResultat - Résultat non supprimé car non trouvé. ";
			throw new CommandException(this.errorMessage);
		}

		if (this.removeResult(aSuppr) == false) {
			throw new CommandException(this.errorMessage);
		}
	}

	/**
	 * Only the first string stored under PATH is read; a missing entry, or a null or empty string,
	 * fails with the "nom non specifie" message.
	 */
	private boolean readData() {
		boolean res = true;

		this.path = null;
		if (((ContextImpl) this.getContext()).getData().get(InputDataField.PATH) != null) {
			this.path = ((String[]) ((ContextImpl) this.getContext()).getData().get(InputDataField.PATH))[0];
		}
		if (this.path == null || this.path.isEmpty()) {
			this.errorMessage = "CmdSupprResultat - Résultat non supprimé car nom non specifie. ";
			res = false;
		}

		return res;
	}

	private boolean removeResult(Result aSuppr) {
		boolean res = true;

		// The parent of the result path is cast to Project, so the result is expected to sit
		// directly under a project; removal goes by the result's name.
		Project parent = (Project) ContextImpl.selectElt.getParent(this.path, Parameter.separator, ((ContextImpl) this.getContext()).getUser());
		if (parent != null) {
			parent.removeResult(aSuppr.getName());
		}
		else {
			this.errorMessage = "CmdSupprResultat - Résultat non supprimé car Projet non trouvé. ";
			res = false;
		}
		return res;
	}

}
