/*
 * Deletes an impact given its path, where the element at that path may be a risk's initial impact,
 * a treatment strategy's reduced impact, a dependency's modified impact, or more than one of
 * these. execute looks the path up in all three roles and records which lookups succeeded in three
 * flags. It then hands the chosen impact and the flags to removeImpact, which removes the impact
 * from each matching parent found at the path's parent. A failure at any step sets errorMessage
 * and ends in CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.DelayImpact;
import project.Dependency;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

public class CmdRemoveImpact extends CommandImpl {
	
		
	private String path;
	private String errorMessage;
   
	
	
	public CmdRemoveImpact(ContextImpl c){
		
		super(c);
		
		this.errorMessage = new String();			
		
	    this.setDescriptionCmd("La commande CmdSupprimerImpact permet a un utilisateur de supprimer un impact existant "+
                               "ainsi que tous les elements qu'il contient.");
        
	    this.endMsg="Impact supprimé.";  
	}
	
	
	
	public void execute() throws CommandException  {
	
		if (this.checkContext()==false){
			
			this.errorMessage = "CmdSupprimerImpact - Impact non supprimé car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
				
					    			    
		if (this.readData()==false){		
			throw new CommandException(this.errorMessage);
		}
		
		
		// Each flag is true when the lookup of that kind of impact succeeds at this path;
		// removeImpact picks its branch from their combination.
		boolean estInitial = false;	
		boolean estReduit = false;	
		boolean estModifie = false;	
		
		DelayImpact impactR = (DelayImpact)ContextImpl.selectElt.selectReducedImpact(this.path, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
		if (impactR != null){
			estReduit = true;
		}
		
		DelayImpact impactM = (DelayImpact)ContextImpl.selectElt.selectModifiedImpact(this.path, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
		if (impactM != null){
			estModifie = true;
		}
		
		// The object passed on is the initial impact if found, else the reduced one, else the
		// modified one. For example, with only reduced and modified found, impact becomes impactR.
		// With all three null, impact stays null and the check below throws.
		DelayImpact impact = (DelayImpact)ContextImpl.selectElt.selectInitialImpact(this.path, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
		if (impact != null){
			
			estInitial = true;
		}
		else{
			impact = impactR;
			if (impact == null){
				impact = impactM;
			}
		}
		
		
		if (impact == null){			
			
			   this.errorMessage = "CmdSupprimerImpact - Impact non supprimé car non trouvé. ";
			   throw new CommandException(this.errorMessage);
		}
		
		
		if (this.removeImpact(impact, estInitial, estReduit, estModifie)==false){			
			throw new CommandException(this.errorMessage);
		}
	}
	
	
	private boolean readData(){
		
		boolean res = true;
			
		this.path = null;
		if (((ContextImpl)this.getContext()).getData().get(InputDataField.PATH) != null){			
			   this.path = ((String[])((ContextImpl)this.getContext()).getData().get(InputDataField.PATH))[0];
		}		
		if (this.path == null || this.path.isEmpty()){	
			this.errorMessage = "CmdSupprimerImpact - Impact non supprimé car chemin non specifie. ";
			res = false;
		}				
		
		return res;
	}
	
	
	private boolean removeImpact(DelayImpact impact, boolean estInitial, boolean estReduit, boolean estModifie){
		
		boolean res = true; 
		
		// The parent path is the path cut before its last separator, so a path of project, risk
		// and impact names gives the project-and-risk part. The path must contain the separator:
		// with none, lastIndexOf returns -1 and substring throws.
		String cheminParent = this.path.substring(0,this.path.lastIndexOf(Parameter.separator));
		
		// Exactly one of the seven flag combinations with at least one true flag matches, so one
		// branch runs. The all-false case never reaches here because execute throws first. Initial
		// impacts are removed by object, reduced and modified ones by name.
		if (estInitial == false && estReduit == true && estModifie == false){
			TreatmentStrategy parent = (TreatmentStrategy)ContextImpl.selectElt.selectTreatment(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
			if (parent != null){
				parent.removeReducedImpact(impact.getName());
			}
			else{
				res = false;
			}
		}
		
		if (estInitial == true && estReduit == false && estModifie == false){
			Risk parent = (Risk)ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
			if (parent != null){
						
				parent.removeInitialImpact(impact);
			}
			else{
				res = false;
			}
		}
			
		if (estInitial == false && estReduit == false && estModifie == true){
			Dependency parent = (Dependency)ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
			if (parent != null){
				parent.removeModifiedImpact(impact.getName());
			}
			else{
				res = false;
			}
		}
			
		// When the impact is found in two or three roles, every parent found at the same parent
		// path is cleared, and the step fails only if none is found. For example, with initial and
		// reduced set, a found risk and a missing strategy, the impact is removed from the risk
		// and res stays true.
		if (estInitial == true && estReduit == true && estModifie == false){
			Risk parentR = (Risk)ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;		
			TreatmentStrategy parentS = (TreatmentStrategy)ContextImpl.selectElt.selectTreatment(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
			if (parentR != null){
				parentR.removeInitialImpact(impact);
			}
			if (parentS != null){				
				parentS.removeReducedImpact(impact.getName());
			}
			if (parentR == null && parentS == null){
				res = false;
			}
		}
			
		if (estInitial == true && estReduit == false && estModifie == true){
			Risk parentR = (Risk)ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;		
			Dependency parentD = (Dependency)ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
			if (parentR != null){
				parentR.removeInitialImpact(impact);
			}
			if (parentD != null){				
				parentD.removeModifiedImpact(impact.getName());
			}
			if (parentR == null && parentD == null){
				res = false;
			}
		}
		
		if (estInitial == false && estReduit == true && estModifie == true){
			Dependency parentD = (Dependency)ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;		
			TreatmentStrategy parentS = (TreatmentStrategy)ContextImpl.selectElt.selectTreatment(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
			if (parentD != null){
				parentD.removeModifiedImpact(impact.getName());
			}
			if (parentS != null){				
				parentS.removeReducedImpact(impact.getName());
			}
			if (parentD == null && parentS == null){
				res = false;
			}
		}
		
		if (estInitial == true && estReduit == true && estModifie == true){
			Risk parentR = (Risk)ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;		
			Dependency parentD = (Dependency)ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
			TreatmentStrategy parentS = (TreatmentStrategy)ContextImpl.selectElt.selectTreatment(cheminParent, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
			
			if (parentR != null){
				parentR.removeInitialImpact(impact);
			}
			if (parentD != null){				
				parentD.removeModifiedImpact(impact.getName());
			}
			if (parentS != null){				
				parentS.removeReducedImpact(impact.getName());
			}
			if (parentD == null && parentS == null && parentR == null){
				res = false;
			}
		}
		
	
		// One message covers every failing branch and is set only after all branches have run.
		if (res == false){
			
			this.errorMessage = "CmdSupprimerImpact - Impact non supprimé car chemin incorrect. ";
			res = false;
		}
				
		return res;
	}

}
