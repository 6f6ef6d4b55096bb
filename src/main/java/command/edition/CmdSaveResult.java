/*
 * Marks a computed result of a project as saved, optionally renaming it and attaching a user
 * comment. execute checks the context, reads the input through readData, looks the result up by
 * path and hands it to saveRes. saveRes applies a rename only after checking the new name against
 * the parent project's saved results and its other element names. Any failure leaves a message in
 * errorMessage, which execute throws as a CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Project;
import project.Result;

import util.Parameter;

/**
This class is inherited from the abstract command class.<br>
This class contains all methods needed to save risk computation result.
@see command.CommandImpl
*/
public class CmdSaveResult extends CommandImpl {
	private String path;
	private String name;
	private String userComment;
	private String dataDir;
	
	
	private String errorMessage = "";

	/**
	 *  This method constructs and initializes all fields of the CmdSaveResult object.
     * @param c ContextImpl object to set
	 */
	public CmdSaveResult( ContextImpl c) {

		super(c);

		setDescriptionCmd("La commande SvgResultat permet a un utilisateur de sauvegarder le résultat d'un calcul associé à Projet");
		endMsg="Résultat enregistré.";
	}


	@Override
	public void execute() throws CommandException {

		if (!checkContext()){
			errorMessage = "SvgResultat - Résultat non sauvegardé car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) throw new CommandException(errorMessage);
		
		Result resultat=ContextImpl.selectElt.selectResult(path, Parameter.separator, getContext().getUser());



		if (resultat==null) {
			errorMessage = "SvgResultat - Résultat non sauvegardé car chemin incorrect. ";
			throw new CommandException(errorMessage);

		}

		if (!saveRes(resultat)) throw new CommandException(errorMessage);

	}


	private boolean readData(){
		boolean res = true;
		path = null;
		name = null;
		userComment = null;
		dataDir=null;

		if (getContext().getData().get(InputDataField.PATH) != null){
			path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		}
		if (getContext().getData().get(InputDataField.USER_COMMENT) != null){
			userComment = ((String[]) getContext().getData().get(InputDataField.USER_COMMENT))[0];
		}
		if (getContext().getData().get(InputDataField.NAME) != null){
			name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
		}
		// A missing comment becomes empty so saveRes can test it with isEmpty; an empty comment
		// leaves the result's existing comment unchanged.
		if (userComment==null) userComment="";
		if (path==null || path.isEmpty()){
			errorMessage = "SvgResultat - Résultat non sauvegardé car nom non specifie. ";
			res = false;
		}
		else if (name != null && !name.isEmpty() && !checkString(name)) {
			errorMessage = "SvgResultat - Résultat non sauvegardé car le nom contient des caractères interdits. ";
			res = false;
		}

		// The user's save directory must be set, and because this check runs last its message
		// replaces any earlier one when several checks fail.
		dataDir = getContext().getUser().getSaveDir();
		if (dataDir==null || dataDir.isEmpty()){
			errorMessage = "SvgResultat - Résultat non sauvegardé car répertoire de sauvegarde non specifie. ";
			res = false;
		}
		return res;
	}


	private boolean saveRes(Result resultat) {
		boolean res = true;

		// Only a new name goes through the rename checks.
		if ((name != null && !name.isEmpty() && !name.equals(resultat.getName()))) {
			Project parent = (Project)ContextImpl.selectElt.getParent( path, Parameter.separator, getContext().getUser());
			// An existing result with the wanted name blocks the rename only if that result is
			// itself saved. For example, renaming R1 to R2 fails when a saved R2 exists, but goes
			// on to the conflict check when R2 exists unsaved.
			if (parent.selectResult(name)!=null 
					&& parent.selectResult(name).getIsSaved()){
					errorMessage = "SvgResultat - Résultat non sauvegardé car nom de résultat déjà existant. ";
					res = false;
			}
			else if (checkNameConflict(parent)) {	    
				resultat.setName(name);
			}
			else res=false;
		}
		// The user comment is applied whether or not the result is renamed.
		if (res && !userComment.isEmpty()) resultat.setUserComment(userComment);
		if (res) resultat.setIsSaved(true);
		return res;
	}

	/**
	 * Returns false and sets the message when the name is already used by a task set, a risk or a
	 * planning task of the project.
	 */
	private boolean checkNameConflict( Project projet ) {
		boolean res = true;

		if  ((projet.selectTasksSet(name) != null)
				|| (projet.selectRisk(name) != null)
				|| (projet.selectPlanningTask(name) != null)) 
		{
			res=false;
			errorMessage = "SvgResultat - Résultat non sauvegardé car nom de déjà existant. ";
		}
		return res;
	}

}
