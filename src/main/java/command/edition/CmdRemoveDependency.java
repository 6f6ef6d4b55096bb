/*
 * Deletes one risk dependency from a project, given its path in the command data. execute checks
 * the context, reads the path into the path field, looks the dependency up for the current user,
 * then removes it by name from the project that path belongs to. Each failing step stores a
 * message in errorMessage, and execute throws CommandException with it.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Dependency;
import project.Project;

import util.Parameter;

public class CmdRemoveDependency extends CommandImpl {
      
	
	private String path;
	private String errorMessage;
   
	
	
	public CmdRemoveDependency(ContextImpl c){
		
		super(c);

		errorMessage = new String();			
		
	    this.setDescriptionCmd("La commande CmdSupprDependance permet a un utilisateur de supprimer une dépendance entre risques " +
	    		                "ainsi que tous les elements qu'elle contient.");
        
	    this.endMsg="Dépendance supprimée.";  
		
	}
	
	
	
	/**
	 * The steps run in order and stop at the first failure, so removeDependency runs only once the
	 * path is set and the dependency exists.
	 */
	public void execute() throws CommandException {
	
		if (this.checkContext()==false){
			
			this.errorMessage = "CmdSupprDependance - Dépendance non supprimée car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
				
					    			    
		if (this.readData()==false){		
			throw new CommandException(this.errorMessage);
		}
		
		
		Dependency dependance = ContextImpl.selectElt.selectDependency(this.path, Parameter.separator, this.getContext().getUser()) ;
		
		if (dependance == null){			
			
			   this.errorMessage = "CmdSupprDependance - Dépendance non supprimée car non trouvé. ";
			   throw new CommandException(this.errorMessage);
		}
		
		
		if (this.removeDependency(dependance)==false){			
			throw new CommandException(this.errorMessage);
		}
	}
	
	
	/**
	 * Only the first element of the String[] stored under PATH is used; a missing entry, or a null
	 * or empty first string, fails with the "chemin non specifie" message.
	 */
	private boolean readData(){
		
		boolean res = true;
			
		this.path = null;
		if (((ContextImpl)this.getContext()).getData().get(InputDataField.PATH) != null){			
			   this.path = ((String[])((ContextImpl)this.getContext()).getData().get(InputDataField.PATH))[0];
		}		
		if (this.path == null || this.path.isEmpty()){	
			this.errorMessage = "CmdSupprDependance - Dépendance non supprimée car chemin non specifie. ";
			res = false;
		}				
		
		return res;
	}
	
	
	private boolean removeDependency(Dependency dependance){
		
		boolean res = true; 
		
		// The project is resolved from the same path as the dependency, and removal goes by the
		// dependency's name rather than by the object found in execute.
		Project parent = (Project)ContextImpl.selectElt.getProject(this.path, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
		
		if (parent != null){
			
			parent.removeDependency(dependance.getName());
		}
		
		else{
			
			this.errorMessage = "CmdSupprDependance - Dépendance non supprimée car chemin incorrect. ";
			res = false;
		}
				
		return res;
	}
	
}
