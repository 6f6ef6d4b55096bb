package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.io.File;
import java.util.HashMap;

import project.Project;
import project.ProjectFactory;

import util.XmlReader;

/**
 * Loads a project from an XML file into the user's project list. A clash of names is handled by
 * renaming the new project or overwriting the old one.
 */
public class CmdLoadXmlProject extends CommandImpl {

	// En entree
	private String rename; 
	private String projectFile;

	// Variables de travail
	private String errorMessage = "";

	public CmdLoadXmlProject(ContextImpl c) {
		super(c);
		this.setDescriptionCmd("La commande CmdChargerProjetXml permet de créer un nouveau projet à partir d'un fichier (.xml).");
		this.endMsg = "Projet chargé.";
	}


	/* (non-Javadoc)
	 * @see command.Command#execute()
	 */
	@Override
	public void execute() throws CommandException {

		// initialisation a faire quand meme
		// (de toutes facons, mes commandes ne seront pas lancees sans ca) 
		if(!checkContext()){
			this.errorMessage = "CmdChargerProjetXml - Projet non chargé car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
			}

		// on recupere les donnees dont on a besoin, la commande verifie que les parametres sont pas null pr que les autres trucs n'explosent pas
		if (!readData()){
			// The temporary file is removed on every exit path, whether the load fails or
			// succeeds.
			removeTmpFile();
			throw new CommandException(errorMessage);			
		}

		Project projet = null;
		try {
			// The file is read against the project schema. Any parse or validation exception is
			// reported as a format error.
			XmlReader lecture = new XmlReader(getContext().getUserManager().getProjectXmlSchema());
			projet = ProjectFactory.projectInstance();
			lecture.xmlRead(projet, projectFile);
			projet.setDebug(false);
		}  catch (Exception e) {
			removeTmpFile();
			errorMessage= "CmdChargerProjetXml - Projet non chargé car PB de format du fichier "+projectFile+".\n"+ e.toString();
			throw new CommandException(errorMessage);
		}

		if (!insertProject(projet)) {
			removeTmpFile();
			errorMessage = "CmdChargerProjetXml - Projet non chargé car PB lors de l'ajout à la liste des projets.";
			throw new CommandException(errorMessage);
		}
		removeTmpFile();
	}
	
	/*supprime le fichier temporaire, s'il se trouvait dans un répertoire temporaire*/
	private void removeTmpFile(){
		// With no file given, there is nothing to delete.
		if(this.projectFile == null){
			return;
		}
		File file = new File(this.projectFile);
		String dir = file.getParent();
		// getTmp ends with a separator, the parent path does not: both are compared as files
		if(dir != null && new File(dir).equals(new File(this.getContext().getUserManager().getTmp()))){
			// Only files directly inside the tmp directory are deleted. Files elsewhere are kept.
			file.delete();
		}
	}
	


	// je recupere les donnees dont j'ai besoin
	private boolean readData(){
		boolean res = true;

		// valeurs par defaut
		this.rename = null;
		this.projectFile = null;

		/*
		 * donnees du formulaire
		 */

		if(this.getContext().getData().get(InputDataField.RENAME) != null) {
			this.rename = getContext().getData().get(InputDataField.RENAME)[0];
		}


		if(this.getContext().getData().get(InputDataField.PROJECT_FILE) != null) {
			this.projectFile = getContext().getData().get(InputDataField.PROJECT_FILE)[0];
		}


		// verification des valeurs qui sont vides
		if (rename==null || rename.isEmpty()){
			this.errorMessage = "CmdChargerProjetXml - Projet non chargé car choix (renommer / écraser) non spécifié. ";
			res = false;
		}
		// Both checks run. When both values are missing, the file message is the one kept.
		if (projectFile==null || projectFile.isEmpty()){
			this.errorMessage = "CmdChargerProjetXml - Projet non chargé car fichier xml non spécifié. ";
			res = false;
		}

		return res;
	}

	// une fois le projet lu, je l'ajoute à la liste des projets
	private boolean insertProject(Project projet){
		boolean res = true;

		// on verifie si on ne connait pas deja ce projet
		if(this.getContext().getUser().selectProject(projet.getName()) == null){
			// si non on l'ajoute
			this.getContext().getUser().addProject(projet);
		}
		// sinon, si on a demande a renommer, on renomme le nouveau projet et on garde l'ancien
		else if(rename.equals("true")){
			// The old project is taken out so that only the new one carries the name while
			// CmdEditProject renames it, e.g. "Alpha" to "new_Alpha".
			Project projetOld = this.getContext().getUser().selectProject(projet.getName());
			this.getContext().getUser().removeProject(projetOld.getName());
			this.getContext().getUser().addProject(projet);
			// On essaye de le renommer
			ContextImpl c = new ProjectManagerContext(this.getContext().getUser());
			CmdEditProject cmd = new CmdEditProject(c);
			HashMap<String, String[]> d = new HashMap<String,String[]>();
			d.put(InputDataField.NAME, new String[]{projet.getName()});
			d.put(InputDataField.NEW_NAME, new String[]{"new_"+projet.getName()});
			try {
				c.setData(d);
				cmd.execute();
			} catch (CommandException e) {
				res = false;
				errorMessage = "CmdChargerProjetXml - Projet non chargé PB de renommage. ";
			}
			// si le renommage a échoué, on retire le nouveau projet
			if(!res && this.getContext().getUser().selectProject(projet.getName()) != null){
				this.getContext().getUser().removeProject(projet.getName());
			}
			// on remet l'ancien projet	
			this.getContext().getUser().addProject(projetOld);

		}
		// sinon, si l'utilisateur n'a pas dit qu'il ne le voulait pas, on l'ecrase
		else{
			// Any rename value other than "true" replaces the existing project.
			this.getContext().getUser().removeProject(projet.getName());
			this.getContext().getUser().addProject(projet);
		}

		return res;
	}	
}
