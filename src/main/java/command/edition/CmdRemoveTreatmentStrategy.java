/*
 * Removes a treatment strategy named by a path, together with all its treatment actions. execute
 * checks the context, reads the path and looks the strategy up. removeStrategy then finds the
 * owner one level up, either a risk or a dependency, deletes each action through a nested
 * CmdRemoveTreatmentAction and finally detaches the strategy from that owner. A failed nested
 * removal only leaves text in errorMessage, which removeStrategy checks at its end to return
 * false, so execute throws a CommandException.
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
import project.Risk;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Parameter;

/**
This class is inherited from the abstract command class.<br>
This class contains all methods needed to remove a strategy and all its content.
@see command.CommandImpl
*/
public class CmdRemoveTreatmentStrategy extends CommandImpl {
	private String path;

	private String errorMessage = "";


	/**
	 *  This method constructs and initializes all fields of the CmdRemoveTreatmentStrategy object.
     * @param c ContextImpl object to set
	 */
	public CmdRemoveTreatmentStrategy( ContextImpl c) {

		super(c);

		setDescriptionCmd("La commande CmdSupprStrategieTraitement permet a un utilisateur de supprimer une stratégie de traitement existante ainsi que tous les elements qu'elle contient.");
		endMsg="Stratégie de traitement supprimée.";
	}



	@Override
	public void execute() throws CommandException {

		if (!checkContext()){
			errorMessage = "CmdSupprStrategieTraitement - Stratégie de traitement non supprimée car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) throw new CommandException(errorMessage);
		
		TreatmentStrategy strategie=ContextImpl.selectElt.selectTreatment(path, Parameter.separator, getContext().getUser());



		if (strategie==null) {
			errorMessage = "CmdSupprStrategieTraitement - Stratégie de traitement non supprimée car non trouvée. ";
			throw new CommandException(errorMessage);

		}

		if (!removeStrategy(strategie)) throw new CommandException(errorMessage);

	}


	private boolean readData(){
		boolean res = true;
		path = null;
		// Clearing the message here lets removeStrategy treat a non-empty errorMessage as the sign
		// that a nested action removal failed; otherwise a message left from an earlier run would
		// fail this one.
		errorMessage = "";

		if (getContext().getData().get(InputDataField.PATH) != null){
			path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		}

		if (path==null || path.isEmpty()){
			errorMessage = "CmdSupprStrategieTraitement - Impact non supprimé car chemin non specifie. ";
			res = false;
		}
		return res;
	}


	private boolean removeStrategy(TreatmentStrategy strategie) {
		boolean res = true;
		String cheminAction = new String();
		// The owner's path is the strategy path up to its last separator; for example, with
		// separator '/' the path P/R/S gives P/R. A path with no separator makes lastIndexOf
		// return -1, and substring then throws StringIndexOutOfBoundsException.
		String cheminParent = path.substring(0,path.lastIndexOf(Parameter.separator));
		
		// The same owner path is tried both as a risk and as a dependency, and the risk case is
		// tested first below.
		Risk parentR = ContextImpl.selectElt.selectRisk( cheminParent, Parameter.separator, getContext().getUser());
		Dependency parentD = ContextImpl.selectElt.selectDependency( cheminParent, Parameter.separator, getContext().getUser());
		
		if ( parentR!=null) {
			// One context and one command serve every action, and removeTreatementAction puts
			// fresh input data into the context before each execute.
			ContextImpl contSupprAction =  new ProjectManagerContext(getContext().getUser());
			CmdRemoveTreatmentAction cmd = new CmdRemoveTreatmentAction( contSupprAction);
			ArrayList<TreatmentAction> actionAsuppr = new ArrayList<TreatmentAction>();
			
			// The actions are copied first because each nested removal takes an action out of this
			// strategy, so the loop must not walk the collection it is changing.
			for (TreatmentAction a : strategie.getTreatmentActions()){
				actionAsuppr.add(a);
			}
			
			for (TreatmentAction a: actionAsuppr) {
				cheminAction= path + Parameter.separator + a.getName();
				removeTreatementAction( cheminAction, contSupprAction, cmd);
			}
			
			parentR.removeTreatmentStrategy( strategie);
			
		}
		else if (parentD!=null) {
			ContextImpl contSupprAction =  new ProjectManagerContext(getContext().getUser());
			CmdRemoveTreatmentAction cmd = new CmdRemoveTreatmentAction( contSupprAction);
			ArrayList<TreatmentAction> actionAsuppr = new ArrayList<TreatmentAction>();
			
			for (TreatmentAction a : strategie.getTreatmentActions()){
				actionAsuppr.add(a);
			}
			
			for (TreatmentAction a: actionAsuppr) {
				cheminAction= path + Parameter.separator + a.getName();
				removeTreatementAction( cheminAction, contSupprAction, cmd);
			}
			
			// A dependency keeps this strategy as a special strategy and drops it by name, while
			// the risk branch passes the strategy object itself.
			parentD.removeSpecialStrategy( strategie.getName());
		}
		
		else {
			errorMessage = "CmdSupprStrategieTraitement - Strategie de traitement non supprimée car chemin incorrect. ";
			res = false;
		}
		if (!errorMessage.isEmpty()) res =false;
		return res;
	}

	/**
	 * Runs one action removal and records any failure only in errorMessage, so the remaining
	 * actions are still processed.
	 */
	private void removeTreatementAction( String cheminAction, ContextImpl contSupprAction, CmdRemoveTreatmentAction cmd) {
		Map<String, String[]> donneesSupprAction = new HashMap<String, String[]>();
		donneesSupprAction.put( InputDataField.PATH,  new String[]{cheminAction});
		contSupprAction.setData(donneesSupprAction);
		
		try {
			cmd.execute();
		} catch (Exception e) {
			errorMessage = "CmdSupprStrategieTraitement - Strategie de traitement non supprimée car PB lors de la suppression des actions de traitement. ";
		}
	}
}
