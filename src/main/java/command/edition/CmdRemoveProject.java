/*
 * Deletes a whole project of the current user. The project named by the path is looked up, its
 * saved XML file is deleted, the user drops it by name, and each of the user's groups that shows
 * it drops it too. Failures before the removal store a message in errorMessage and throw
 * CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.io.File;

import project.Project;

import user.Group;

import util.Parameter;

public class CmdRemoveProject extends CommandImpl {
	
	
	private String path;
	private String errorMessage;
   
	
	
	public CmdRemoveProject(ContextImpl c){
		
		super(c);

		this.errorMessage = new String();			
		
	    this.setDescriptionCmd("La commande SupprProjet permet a un utilisateur de supprimer un projet existant " +
	    		               "ainsi que tous les elements qu'il contient (taches, risques, resultats, ...)");
        
	    this.endMsg="Projet supprimé.";  
		
	}
	
	
	
	public void execute() throws CommandException {
	
		if (this.checkContext()==false){
			
			this.errorMessage = "CmdSupprProjet - Projet non supprimé car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
				
					    			    
		if (this.readData()==false){		
			throw new CommandException(this.errorMessage);
		}
		
		
		Project aSuppr = (Project)ContextImpl.selectElt.getProject(this.path, Parameter.separator, ((ContextImpl)this.getContext()).getUser()) ;
		
		if (aSuppr == null){			
			
			   this.errorMessage = "CmdSupprProjet - Projet non supprimé car non trouvé. ";
			   throw new CommandException(this.errorMessage);
		}
		
		// The file name is the save directory, then the email, then "." plus the project name plus
		// ".xml", joined with no separator added. A save dir D, email E and project P give D
		// followed directly by E, then ".P.xml".
		String nomFichier = ((ContextImpl)this.getContext()).getUser().getSaveDir()+
		                    ((ContextImpl)this.getContext()).getUser().getEmail()+
		                    "."+aSuppr.getName()+".xml" ;
		File file = new File(nomFichier);	
		// The boolean result of delete is not checked, so a file that cannot be deleted does not
		// stop the removal.
		file.delete();
		
		((ContextImpl)this.getContext()).getUser().removeProject(aSuppr.getName()) ;
		
		this.updateGroups();
	}
	
	
	private boolean readData(){
		
		boolean res = true;
			
		this.path = null;
		if (((ContextImpl)this.getContext()).getData().get(InputDataField.PATH) != null){			
			   this.path = ((String[])((ContextImpl)this.getContext()).getData().get(InputDataField.PATH))[0];
		}		
		if (this.path == null || this.path.isEmpty()){	
			this.errorMessage = "CmdSupprProjet - Projet non supprimé car nom non specifie. ";
			res = false;
		}				
		
		return res;
	}
	
	
	/**
	 * Groups are matched on the user's email and the raw path string, whereas the file name and
	 * the user's list use the project's name.
	 */
	private void updateGroups(){
		
		for(Group g : ((ContextImpl)((CommandImpl)this).getContext()).getUser().getGroups().values()){
			
			if (g.isVisible(((ContextImpl)this.getContext()).getUser().getEmail(), this.path )){
				
				g.removeProject(((ContextImpl)this.getContext()).getUser().getEmail() , this.path) ;
			} 
		     
		}
		
	}
	
	

}
