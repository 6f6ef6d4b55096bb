/*
 * Builds one treatment strategy under either a risk or a dependency named by path and attaches it
 * there. execute checks the context, reads and validates input in lireDonnees, creates the
 * strategy for whichever parent resolves, fills it in initStrategie, then positionner checks
 * names, links the chosen reduced impacts and adds the strategy to its parent. Failures return
 * false after setting the shared errorMessage, which execute throws as a CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.DelayImpact;
import project.Dependency;
import project.ProjectFactory;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

/**
 * Création d'UNE stratégie de traitement dans un projet.
 *
 */
public class CmdAddTreatmentStrategy extends CommandImpl {
	/* Chemin du parent */
	private String path;
	/* Nom de la strategie */
	private String name;
	/* description */
	private String description;
	/* type de strategie */
	private String type;
	/* proba */
	private String reducedProba;
	/* Chemins des impacts reduits */
	private String [] reducedImpacts;

	/**
	 * Holds the message of the last failed check; execute reads it when a stage returns false.
	 */
	private String errorMessage = "";
	
	public CmdAddTreatmentStrategy(ContextImpl c){
		super(c);
		setDescriptionCmd("To add a new treatment strategy in an existing project.");
		endMsg = "Treatment strategy added.";
	}
	
	@Override
	public void execute() throws CommandException{
		if (!checkContext()){
			errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: context initialization problem.";
			throw new CommandException(errorMessage);
		} else {
			if (!lireDonnees()){
				throw new CommandException(errorMessage);
			} else {
				Risk parentRisk = this.getParentRisk();
				Dependency parentDependency = this.getParentDependency();
				TreatmentStrategy strategie = null;
				// A risk is tried first, and the dependency is used only when path names no risk.
				// With neither, strategie stays null and execute throws before positionner can
				// report the incorrect path.
				if (parentRisk != null){
					strategie = ProjectFactory.treatmentStrategyInstance(parentRisk);
				} else if (parentDependency != null) {
					strategie = ProjectFactory.treatmentStrategyInstance(parentDependency);
				}
				if (strategie == null || !initStrategie(strategie)){
					throw new CommandException(errorMessage);
				} else {
					if (!positionner(strategie)){
						throw new CommandException(errorMessage);
					}
				}
			}
		}
	}
	
		/**
		 * Resets the fields so each run reads fresh input. reducedProba starts as "-", which
		 * initStrategie cannot parse, so an absent probability becomes -1 there. Only path and
		 * name are required; description and type default to empty strings.
		 */
		private boolean lireDonnees(){
			boolean res = true;
			path = null;
			name = null;
			description = null;
			type = null;
			reducedImpacts = null;
			reducedProba = "-";
			
			if (this.getContext().getData().get(InputDataField.PATH) != null){
				path = ((String [])getContext().getData().get(InputDataField.PATH))[0];
			}
			if (this.getContext().getData().get(InputDataField.NAME) != null){
				name = ((String [])getContext().getData().get(InputDataField.NAME))[0];
			}
			if (this.getContext().getData().get(InputDataField.DESCRIPTION) != null){
				description = ((String [])getContext().getData().get(InputDataField.DESCRIPTION))[0];
			}
			if (this.getContext().getData().get(InputDataField.TYPE) != null){
				type = ((String [])getContext().getData().get(InputDataField.TYPE))[0];
			}
			if (this.getContext().getData().get(InputDataField.REDUCED_PROBABILITY) != null){
				reducedProba = ((String [])getContext().getData().get(InputDataField.REDUCED_PROBABILITY))[0];
			}
			reducedImpacts = (String [])getContext().getData().get(InputDataField.REDUCED_IMPACTS);
			
			if (description == null){
				description = "";
			}
			if (type == null){
				type = "";
			}
			
			if (path == null || path.isEmpty()){
				errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: path can't be empty. ";
				res = false;
			} else {
				if (name == null || name.isEmpty()){
					errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: name can't be empty. ";
					res = false;
				} else {
					if (!checkString(name)){
						errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: name contains forbiden characters. ";
						res = false;
					}
				}
			}
			return res;
		}
		
		/**
		 * Stores -1 as the reduced probability when none or a non-numeric one is given, except for
		 * PREVENTIVE strategies under a risk, which take the risk's initial probability. For
		 * example, with no REDUCED_PROBABILITY, type PREVENTIVE and a risk initial probability of
		 * 0.4, "-" fails to parse, d becomes -1, then 0.4. An explicit negative value is replaced
		 * the same way. Always returns true.
		 */
		private boolean initStrategie(TreatmentStrategy strategie){
			boolean res = true;
			strategie.setName(name);
			strategie.setDescription(description);
			TreatmentStrategy.TreatmentStrategyType typeST = TreatmentStrategy.TreatmentStrategyType.fromString(type);
			strategie.setTreatmentStrategyType(typeST);
			double d = -1;
			if (reducedProba != null){
				try {
					d = Double.parseDouble(reducedProba);
				} catch (NumberFormatException e){
					d = -1;
				}
			}
			if (strategie.getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE) && d < 0){
				Risk parent = ContextImpl.selectElt.selectRisk(path, Parameter.separator, this.getContext().getUser());
				if (parent != null){
					d = parent.getInitialProbability();
				}
			}
			strategie.setReducedProbability(d);
			return res;
		}
		
		private Risk getParentRisk(){
			Risk parentR = ContextImpl.selectElt.selectRisk(path, Parameter.separator, this.getContext().getUser());
			return parentR;
		}
		
		private Dependency getParentDependency(){
			Dependency parentD = ContextImpl.selectElt.selectDependency(path, Parameter.separator, this.getContext().getUser());
			return parentD;
		}
		
		/**
		 * Looks the parent up again and checks that the name is free among its strategies, then
		 * among its impacts in verifierConflitNom. Reduced impact names are resolved among the
		 * risk's initial impacts or the dependency's modified impacts; empty names are skipped,
		 * and an unknown name stops the loop and fails. Impacts added before such a failure stay
		 * on the strategy, but the strategy is then not added to the parent.
		 */
		private boolean positionner(TreatmentStrategy strategie){
			boolean res = true;
			Risk parentR = this.getParentRisk();
			Dependency parentD = this.getParentDependency();
			if (parentR == null && parentD == null){
				res = false;
				errorMessage = "CmdCreerStrategieTraitement - Stratégie de traitement non créée car chemin incorrect. ";
			} else if ((parentR != null && parentR.selectTreatmentStrategy(name) != null) || 
					(parentD != null && parentD.selectSpecialStrategy(name) != null)){
				res = false;
				errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added : name already used. ";
			}
			// When both resolve, only the risk branch runs, matching the choice made in execute.
			if (parentR != null){
				if (res && reducedImpacts != null){
					DelayImpact impact = null;
					for (int i = 0; res && i < reducedImpacts.length; i++){
						impact = parentR.selectInitialImpact(reducedImpacts[i]);
						if (impact != null){
								strategie.addReducedImpact(impact);
						} else {
							if (!reducedImpacts[i].isEmpty()){
								errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: " +
										" reduced impact " + reducedImpacts[i] + " not found. ";
								res = false;
							}
						}
					}
				}
				if (res){
					if (this.verifierConflitNom(parentR)){
						parentR.addTreatmentStrategy(strategie);
					} else {
						res = false;
					}
				}
			} else if (parentD != null) {
				if (res && reducedImpacts != null){
					DelayImpact impact = null;
					for (int i = 0; res && i < reducedImpacts.length; i++){
						impact = parentD.selectModifiedImpact(reducedImpacts[i]);
						if (impact != null){
								strategie.addReducedImpact(impact);
						} else {
							if (!reducedImpacts[i].isEmpty()){
								errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: reduced impact "
										+ reducedImpacts[i] + " not found. ";
								res = false;
							}
						}
					}
				}
				if (res){
					if (this.verifierConflitNom(parentD)){
						parentD.addSpecialStrategy(strategie);
					} else {
						res = false;
					}
				}
			}
			return res;
		}
		
		/* Verifier si pas un impact initial du risque a le meme nom. */
		private boolean verifierConflitNom(Risk parent){
			boolean res = true;
			// Strategy names must also differ from the risk's initial impact names.
			if (parent.selectInitialImpact(this.name) != null){
				res = false;
				errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: name already used. ";
			}
			return res;
		}
		
		/* Verifier si pas un impact modifie de la dependance a le meme nom. */
		private boolean verifierConflitNom(Dependency parent){
			boolean res = true;
			// Same rule against the names of the dependency's modified impacts.
			if (parent.selectModifiedImpact(this.name) != null){
				res = false;
				errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: name already used. ";
			}
			return res;
		}
}
