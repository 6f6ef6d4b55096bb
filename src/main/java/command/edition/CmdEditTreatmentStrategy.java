package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;

import project.DelayImpact;
import project.Dependency;
import project.Risk;
import project.TreatmentStrategy;
import project.TreatmentStrategy.TreatmentStrategyType;

import util.Parameter;

/**
 * Edits an existing treatment strategy. Its parent is either a risk or a dependency, found by
 * cutting the last segment off the path. Empty inputs leave the matching field unchanged.
 */
public class CmdEditTreatmentStrategy extends CommandImpl {

	private String path; 			//Le chemin du risque parent
	private String name;			// Le nom de la stratégie
	private String reducedProba;	// La probabilité SI RISQUE MAJ
	private String type;			// Le type de la stratégie (préventive ou curative)
	private String description;		// La description
	private String[] reducedImpacts;// La liste des impacts (chemins)
	private String errorMessage = "";
	
	public CmdEditTreatmentStrategy(ContextImpl c) {
		super(c);
		this.setDescriptionCmd("La commande CmdMaJStrategieTraitement permet de modifier une stratégie de traitement d'un risque.");
		this.endMsg = "Stratégie de traitement mise à jour.";
	}

	/* (non-Javadoc)
	 * @see command.CommandImpl#execute()
	 */
	@Override
	public void execute() throws CommandException {
		// initialisation a faire quand meme
		// (de toutes facons, mes commandes ne seront pas lancees sans ca) 
		if(!checkContext()){
			this.errorMessage = "CmdMaJStrategieTraitement - Stratégie de traitement non mise à jour car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
			

		// on recupere les donnees dont on a besoin, la commande verifie que le parent (chemin) n'est pas null pr que les autres trucs n'explosent pas
		if (!readData()){
			throw new CommandException(errorMessage);
		}

		// Je selectionne la stratégie de traitement que je vais éditer
		TreatmentStrategy strategie = ContextImpl.selectElt.selectTreatment(path, Parameter.separator, this.getContext().getUser());

		if(strategie ==null){
			this.errorMessage = "CmdMaJStrategieTraitement - Stratégie de traitement non mise à jour car chemin incorrect.";
			throw new CommandException(errorMessage);
		}

		// Je selectionne le risque parent de la strategie
		String cheminParent = path.substring(0,path.lastIndexOf(Parameter.separator));
		// Both parent kinds are looked up on the parent path, e.g. "P/R/S" gives "P/R". A risk
		// wins over a dependency when both are found.
		Risk parentR = ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, this.getContext().getUser());
		Dependency parentD = ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, this.getContext().getUser());
		// Je modifie le nom de la stratégie
		// Si le nom n'a pas changé je ne fais rien
		// Sinon je vérifie qu'il n'existe pas déjà un impact de traitement ayant ce nom
		// S'il existe je retourne une erreur, sinon je change de nom
		//et je change les informations passées en paramètres
		boolean res = false;
		if(parentR != null){
			res = editStrategy(parentR, strategie);
		}
		else if(parentD != null){
			res = editStrategy(parentD, strategie);
		}
		else{
			// res stays false here, so the exception below carries this message.
			errorMessage = "CmdMaJStrategieTraitement - Stratégie de traitement non mise à jour car chemin incorrect. ";
		}
		if(!res){
			throw new CommandException(errorMessage);
		}
	}

	// je recupere les donnees dont j'ai besoin
	private boolean readData(){
		boolean res = true;

		// Every field is cleared first so that nothing from an earlier run of this command
		// remains.
		this.path = null;
		this.name = null;
		this.description = null;
		this.reducedProba = null;
		this.reducedImpacts = null;
		this.type = null;

		if(this.getContext().getData().get(InputDataField.PATH) != null) {
			this.path = getContext().getData().get(InputDataField.PATH)[0];
		}
		if(this.getContext().getData().get(InputDataField.NAME) != null) {
			this.name = this.getContext().getData().get(InputDataField.NAME)[0];
		}
		if(this.getContext().getData().get(InputDataField.DESCRIPTION) != null) {
			this.description = this.getContext().getData().get(InputDataField.DESCRIPTION)[0];
		}		
		if(this.getContext().getData().get(InputDataField.REDUCED_PROBABILITY) != null){
			this.reducedProba = this.getContext().getData().get(InputDataField.REDUCED_PROBABILITY)[0];
		}
		// The whole array is kept. Null leaves the reduced impacts alone. An empty array adds
		// nothing and then removes every reduced impact the parent still has.
		this.reducedImpacts = this.getContext().getData().get(InputDataField.REDUCED_IMPACTS);
		if(this.getContext().getData().get(InputDataField.TYPE) != null){
			this.type = this.getContext().getData().get(InputDataField.TYPE)[0];
		}
		// An empty description or type means "leave unchanged" in editStrategy.
		if(description == null){
			description = "";
		}
		if(type == null){
			type ="";
		}

		if (path==null || path.isEmpty()){
			this.errorMessage = "CmdMaJStrategieTraitement - Stratégie de traitement non mise à jour car chemin non specifie. ";
			res = false;
		}
		else if (name == null){
			// A missing name becomes "", which editStrategy treats as "no rename". checkString is
			// only applied to a non-empty name.
			name = "";
		} else if(!checkString(name)){
			this.errorMessage = "CmdMaJStrategieTraitement - Stratégie de traitement non mise à jour car le nouveau nom contient des caractères interdits. ";
			res = false;
		}

		return res;
	}
	
	
	/**
	 * Returns false with errorMessage set at the first failing step, and later steps are skipped.
	 * Changes made before that step, such as a new name, stay in place.
	 */
	private boolean editStrategy(Risk parent, TreatmentStrategy strategie){
		boolean res = true;
		if(!this.name.equals(strategie.getName()) && !this.name.isEmpty()){
			// The new name must be unused among the parent's strategies and, through
			// checkNameConflict, among its initial impacts.
			if(parent.selectTreatmentStrategy(name) != null){
				res = false;
				this.errorMessage = "CmdMaJStrategieTraitement - Stratégie de traitement non mise à jour car nom déjà utilisé. ";
			}
			else if (checkNameConflict(parent)){
				strategie.setName(name);
				//TODO vérifier qu'on a besoin de regénérer les scénarios ici
			}
			else {
				res = false; 
			}
		}

		// je modifie la probabilité reduite 
		//si la strategie n'a pas de probabilité reduite (car préventive) verifier qu'il y a une nouvelle...
		double d = -1;
		// A missing or unparsable probability leaves d at -1.
		if(res && this.reducedProba != null && !this.reducedProba.isEmpty()){
				try {
					d = Double.parseDouble(reducedProba);
				} catch (NumberFormatException e) {
					d = -1;
				}

		}
		// je mets à jour le type de la stratégie
		if(res && !this.type.isEmpty()){					
			TreatmentStrategyType typeST = TreatmentStrategyType.fromString(this.type);
			strategie.setTreatmentStrategyType(typeST);
			// Si c'est une stratégie préventive sans proba diminuée, je prends la proba du risque parent
			if(strategie.getTreatmentStrategyType().equals(TreatmentStrategyType.PREVENTIVE) && d < 0){
				d = parent.getInitialProbability(); 
			}      
		}

		// The probability is written whenever a probability or a type was supplied. For example,
		// reducedProba "abc" with a curative type stores -1.
		if(res && ((this.reducedProba != null && !this.reducedProba.isEmpty()) || !this.type.isEmpty())){
			strategie.setReducedProbability(d);
		}

		// je mets à jour la description
		if(res && !this.description.isEmpty()){
			strategie.setDescription(this.description);
		}

		// je mets à jour la liste des impacts réduits
		if(res && reducedImpacts != null){
			DelayImpact impact = null;
			// Stops at the first unknown impact. Impacts added before it remain on the strategy.
			for(int i=0; res && i <reducedImpacts.length; i++){
				impact = parent.selectInitialImpact(reducedImpacts[i]);				
				if(impact != null){
					strategie.addReducedImpact(impact);
				}
				else{
					this.errorMessage = "CmdCreerStrategieTraitement - Stratégie de traitement non créée car PB d'impact : impact "+this.reducedImpacts[i]+" non trouvé. ";
					res = false;
				}
			}
			if(res){
				ArrayList<String> aSuppr = new ArrayList<String>();
				boolean appartient = false;
				
				// Verification que les impacts réduit existent encore
				for(DelayImpact id: strategie.getReducedImpacts()){
					appartient = false;

					for(int i = 0; !appartient && i<reducedImpacts.length; i++){
						System.out.println(id.getName() + " ?= "+reducedImpacts[i]);
						if(id.getName().equals(reducedImpacts[i])){
							appartient = true;
						}
					}
					// Removes only impacts that are missing from the input and still exist on the
					// parent. For example, with A and B held and input [A], B is removed.
					if(!appartient && parent.selectInitialImpact(id.getName())!= null){
						aSuppr.add(id.getName());
					}

				}
				for(String id: aSuppr){
					strategie.removeReducedImpact(id);
				}
			}
		}

		return res;

	}


	/**
	 * Same steps as the risk variant, but using the dependency's special strategies and modified
	 * impacts. A preventive default comes from the target risk.
	 */
	private boolean editStrategy(Dependency parent, TreatmentStrategy strategie){
		boolean res = true;
		if(!this.name.equals(strategie.getName()) && !this.name.isEmpty()){
			if(parent.selectSpecialStrategy(name) != null){
				res = false;
				this.errorMessage = "CmdMaJStrategieTraitement - Stratégie de traitement non mise à jour car nom déjà utilisé. ";
			}
			else if (checkNameConflict(parent)){
				strategie.setName(name);
				//TODO vérifier qu'on a besoin de regénérer les scénarios ici
			}
			else {
				res = false; 
			}
		}

		// je modifie la probabilité reduite 
		//si la strategie n'a pas de probabilité reduite (car préventive) verifier qu'il y a une nouvelle...
		double d = -1;
		if(res && this.reducedProba != null && !this.reducedProba.isEmpty()){
				try {
					d = Double.parseDouble(reducedProba);
				} catch (NumberFormatException e) {
					d = -1;
				}

		}
		// je mets à jour le type de la stratégie
		if(res && !this.type.isEmpty()){					
			TreatmentStrategyType typeST = TreatmentStrategyType.fromString(this.type);
			strategie.setTreatmentStrategyType(typeST);
			// Si c'est une stratégie préventive sans proba diminuée, je prends la proba du risque cible
			if(strategie.getTreatmentStrategyType().equals(TreatmentStrategyType.PREVENTIVE) && d < 0){
				d = parent.getTargetRisk().getInitialProbability(); 
			}      
		}

		if(res && ((this.reducedProba != null && !this.reducedProba.isEmpty()) || !this.type.isEmpty())){
			strategie.setReducedProbability(d);
		}

		// je mets à jour la description
		if(res && !this.description.isEmpty()){
			strategie.setDescription(this.description);
		}

		// je mets à jour la liste des impacts réduits
		if(res && reducedImpacts != null){
			DelayImpact impact = null;
			for(int i=0; res && i <reducedImpacts.length; i++){
				impact = parent.selectModifiedImpact(reducedImpacts[i]);				
				if(impact != null){
					strategie.addReducedImpact(impact);
				}
				else{
					this.errorMessage = "CmdCreerStrategieTraitement - Stratégie de traitement non créée car PB d'impact : impact "+this.reducedImpacts[i]+" non trouvé. ";
					res = false;
				}
			}
			if(res){
				ArrayList<String> aSuppr = new ArrayList<String>();
				boolean appartient = false;
				
				// Verification que les impacts réduit existent encore
				for(DelayImpact id: strategie.getReducedImpacts()){
					appartient = false;

					for(int i = 0; !appartient && i<reducedImpacts.length; i++){
						System.out.println(id.getName() + " ?= "+reducedImpacts[i]);
						if(id.getName().equals(reducedImpacts[i])){
							appartient = true;
						}
					}
					if(!appartient && parent.selectModifiedImpact(id.getName())!= null){
						aSuppr.add(id.getName());
					}

				}
				for(String id: aSuppr){
					strategie.removeReducedImpact(id);
				}
			}
		}

		return res;

	}


	// verifie qu'on n'a pas de probleme de nommage
	private boolean checkNameConflict (Risk parent){
		boolean res = true;
		if(parent.selectInitialImpact(this.name) != null)
		{
			res = false;
			this.errorMessage = "CmdMaJStrategieTraitement - Strategie de traitement non mise à jour car nom déjà utilisé. ";
		}
		return res;
	}
	
	// verifie qu'on n'a pas de probleme de nommage
	private boolean checkNameConflict (Dependency parent){
		boolean res = true;
		if(parent.selectModifiedImpact(this.name) != null)
		{
			res = false;
			this.errorMessage = "CmdMaJStrategieTraitement - Strategie de traitement non mise à jour car nom déjà utilisé. ";
		}
		return res;
	}
}
