package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.HashMap;
import java.util.Map;

import project.PlanningTask;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Parameter;

/**
This class is inherited from the abstract command class.<br>
This class contains all methods needed to remove a treatment action and all its content.
@see command.CommandImpl
*/
public class CmdRemoveTreatmentAction extends CommandImpl {
	private String path;

	private String errorMessage = "";


	/**
	 *  This method constructs and initializes all fields of the CmdRemoveTreatmentAction object.
     * @param c ContextImpl object to set
	 */
	public CmdRemoveTreatmentAction( ContextImpl c) {


		super(c);

		setDescriptionCmd("La commande CmdSupprActionTraitement permet a un utilisateur de supprimer une action de traitement existante ainsi que tous les elements qu'elle contient.");
		endMsg="Action de traitement supprimée.";
	}



	@Override
	public void execute() throws CommandException {
		
		if (!checkContext()){
			errorMessage = "CmdSupprActionTraitement - Action de traitement non supprimée car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) throw new CommandException(errorMessage);
		
		// The path is resolved for the current user, so the same path can select nothing for
		// another user.
		TreatmentAction action=ContextImpl.selectElt.selectAction(path, Parameter.separator, getContext().getUser());

		

		if (action==null) {
			errorMessage = "CmdSupprActionTraitement - Action de traitement non supprimée car non trouvée. ";
			throw new CommandException(errorMessage);

		}

		// Errors from removeAction come back through errorMessage, which that method sets before
		// returning false.
		if (!removeAction(action)) throw new CommandException(errorMessage);

	}


	/**
	 * Only the first PATH value is read. An absent or empty path fails, with errorMessage set and
	 * path left null.
	 */
	private boolean readData(){
		boolean res = true;
		path = null;

		if (getContext().getData().get(InputDataField.PATH) != null){
			path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		}

		if (path==null || path.isEmpty()){
			errorMessage = "CmdSupprimerImpact - Impact non supprimé car chemin non specifie. ";
			res = false;
		}
		return res;
	}


	/**
	 * Only ADD and REPLACE actions own an added planning task, which is removed first through a
	 * nested CmdRemovePlanningTask that runs in a fresh context for the same user.
	 */
	private boolean removeAction(TreatmentAction action) {
		boolean res = true;

		// The parent is cast to TreatmentStrategy, so a path whose parent is another kind of
		// element throws ClassCastException here instead of failing cleanly.
		TreatmentStrategy parent = (TreatmentStrategy)ContextImpl.selectElt.getParent( path, Parameter.separator, getContext().getUser());
		
		if ( parent!=null) {
			if (action.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.ADD) 
					|| action.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.REPLACE)){
				
				ContextImpl contSupprTache =  new ProjectManagerContext(getContext().getUser());
				CmdRemovePlanningTask cmd = new CmdRemovePlanningTask(contSupprTache);
				Map<String, String[]> donneesSupprTache = new HashMap<String, String[]>();
				donneesSupprTache.put( InputDataField.PATH,  new String[]{action.getAddedTask().getPath()});
				

				contSupprTache.setData(donneesSupprTache);
				// The action lets go of its task before the removal, which refuses a task that an
				// action still names, and takes it back if the removal fails.
				PlanningTask tacheAjoutee = action.getAddedTask();
				action.setAddedTask(null);
				try {
					cmd.execute();
				} catch (Exception e) {
					action.setAddedTask(tacheAjoutee);
					errorMessage = "CmdSupprimerImpact - Action de traitement non supprimée car PB lors de la suppression de la tâche planning de traitement "+ donneesSupprTache.get(InputDataField.PATH)[0] +". ";
					res = false;
				}
			}
			// The action stays in its strategy when the task removal failed, so the two are never
			// left partly removed.
			if (res) parent.removeTreatmentAction( action.getName());
		}
		else {
			errorMessage = "CmdSupprimerImpact - Impact non supprimé car chemin incorrect. ";
			res = false;
		}
		return res;
	}

}
