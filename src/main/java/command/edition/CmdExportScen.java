package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.io.FileWriter;
import java.util.Collection;

import project.Project;
import project.ProjectScenario;
import project.Risk;
import project.TreatmentStrategy;

import util.Pair;
import util.Parameter;

/**
 * Writes the project's scenarios, one per line, to a text file named after the given name.
 */
public class CmdExportScen extends CommandImpl {
	// En entree
	private String path;
	private String name;
	private String dependency; // true si on veut les dépendances entre stratégies, false sinon
	private String userComment;
	private String dataDir ;
	
	// Variables de travail
	private String errorMessage = "";

	public CmdExportScen(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdExporterScen permet a un utilisateur d'exporter dans un fichier texte la liste des scénarios de projet associé à Projet");
		this.endMsg = "Liste des scénarios convertie au format texte.";
	}
	
	/* (non-Javadoc)
	 * @see command.Command#execute()
	 */
	@Override
	public void execute() throws CommandException{

		// initialisation a faire quand meme
		// (de toutes facons, mes commandes ne seront pas lancees sans ca) 
		if(!checkContext()){
			this.errorMessage = "CmdExporterScen - Résultat non exporté car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
			}

		if (!readData()){
			throw new CommandException(errorMessage);
		}

		// si tout est ok, on les exporte
		if (!exportScen()){
			throw new CommandException(errorMessage);
		}
	}


	// je recupere les donnees dont j'ai besoin
	/*
	 * Seule la verification que le path n'est pas vide permet de ne pas planter.
	 */
	private boolean readData(){
		boolean res = true;

		// valeurs par defaut
		this.path = null;
		this.name = null;
		this.dependency = null;
		this.userComment = null;
		dataDir = null;

		/*
		 * donnees du formulaire
		 */
		if(this.getContext().getData().get(InputDataField.PATH) != null) {
			this.path = getContext().getData().get(InputDataField.PATH)[0];
		}
		if(this.getContext().getData().get(InputDataField.NAME) != null){
			this.name = this.getContext().getData().get(InputDataField.NAME)[0];
		}
		if(this.getContext().getData().get(InputDataField.DEPENDENCY) != null){
			this.dependency = this.getContext().getData().get(InputDataField.DEPENDENCY)[0];
		}
		// userComment was just set to null, so it always ends up "".
		if(this.userComment == null)
			userComment = "";

		// verification des valeurs qui sont vides
		if (this.path==null || this.path.isEmpty()){
			this.errorMessage = "CmdExporterScen - Résultat non exporté car nom non specifie. ";
			res = false;
		}
		
		else if(this.name == null || this.name.isEmpty()) {
			//nothing happens
		}
		
		else if(!this.checkString(this.name)) {
			this.errorMessage = "CmdExporterScen - Résultat non exporté car le nom contient des caractères interdits. ";
			res = false;
		}

		// Defaults to "false". Any other value selects the scenarios with dependencies.
		if(dependency == null || dependency.isEmpty()){
			dependency = "false";
		}
	
		dataDir = this.getContext().getUser().getSaveDir();
		if (dataDir == null || dataDir.isEmpty()){
			//si le répertoire de sauvegarde n'est pas encore défini, on ne peut pas exporter de résultat.
			this.errorMessage = "CmdExporterScen - Résultat non exporté car répertoire de sauvegarde non specifie. ";
			res = false;
		}
		return res;
	}

	// ici on exporte la liste des scénarios du projet dans un fichier texte
	private boolean exportScen(){
		boolean res = true;

		// on récupère le projet auquel appartiennent les scénarios
		
		if(name != null && !name.isEmpty() && checkString(this.name)){
			Project parent = ContextImpl.selectElt.getProject(this.path, Parameter.separator, this.getContext().getUser());
			if (parent== null){
				this.errorMessage = "CmdExporterScen - Scenarios non exportés car chemin incorrect. ";
				res = false;
			}
		}
		else {
			this.errorMessage = "CmdExporterScen - Scenarios non exportés car nom incorrect. ";
			res = false;
		}

		// on récupère le projet
		Project projet = ContextImpl.selectElt.getProject(this.path, Parameter.separator, this.getContext().getUser());
		// Whenever projet is null, errorMessage has already been set by the branch above.
		if(projet == null){
			res = false;
		}
		
		// si tout est ok, on exporte la liste des scénarios
		if (res){
			
			// For example, dataDir "/save/", email "u", project "P" and name "S" give
			// "/save/u.P.S.txt".
			String nomFichier = dataDir + this.getContext().getUser().getEmail() + "." + projet.getName() +"."+ name+".txt";
			
			try {
				// An existing file with this name is overwritten.
				FileWriter out =  new FileWriter(nomFichier);
				
				//on détermine quelle liste de scenarios utiliser
				Collection<ProjectScenario> listeScen = null;
				if(dependency.equals("false"))
					listeScen = projet.getScenarios();
				else
					listeScen = projet.getScenariosWithDependencies();
				
				// on parcours cette liste
				out.write("Risques; Strategies de traitement; probabilite; duree (jours);\n");
				for(ProjectScenario scen : listeScen){
					// Each pair adds "name, " or "_, " for a missing side. For example, (R1,S1)
					// and (R2,null) give "(R1, R2, )" and "(S1, _, )".
					String risques = new String("(");
					String str = new String("(");
					for(Pair<Risk,TreatmentStrategy> paire: scen.getPairs()){
						if(paire.getFirst()!=null)
							risques += paire.getFirst().getName() + ", ";
						else
							risques += "_, ";
						if(paire.getSecond()!=null)
							str += paire.getSecond().getName() + ", ";
						else
							str += "_, ";
					}
					risques = risques+")";
					str=str+")";
					// Pour chaque scénarios j'ajoute la liste des risques, les statégies 
					//,la probabilité et le nombre de jour associé
					out.write(risques);
					out.write("; ");
					out.write(str);
					out.write("; ");
					out.write(scen.getProbabily()+"; ");
					out.write(scen.getScenarioDuration().getDurationInDays()+"; ");
					out.write("\n");
				}
				out.close();
			}
			catch(Exception e){
				this.errorMessage = "CmdExporterScen - Résultat non exporté car PB d'écriture dans le fichier d'export. ";
				e.printStackTrace();
				res = false;
			}
		}
		return res;
	}

}
