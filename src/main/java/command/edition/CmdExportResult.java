package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import project.Project;
import project.Result;
import project.TableResult;

import util.Parameter;

/**
 * Writes a result as a text file in the user's save directory.
 */
public class CmdExportResult extends CommandImpl {

	// En entree
	private String path;
	private String name;
	private String userComment;
	private String dataDir ;
	
	// Variables de travail
	private String errorMessage = "";

	public CmdExportResult(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdExporterResultat permet a un utilisateur d'exporter un résultat dans un fichier texte");
		this.endMsg = "Resultat converti au format texte.";
	}

	/* (non-Javadoc)
	 * @see command.Command#execute()
	 */
	@Override
	public void execute() throws CommandException{

		// initialisation a faire quand meme
		// (de toutes facons, mes commandes ne seront pas lancees sans ca) 
		if(!checkContext()){
			this.errorMessage = "CmdExporterResultat - Résultat non exporté car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
			}

		if (!readData()){
			throw new CommandException(errorMessage);
		}

		// si tout est ok, on l exporte
		if (!exportResult()){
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
		// userComment was just set to null, so it is always "" and never read from input.
		if(this.userComment == null)
			userComment = "";

		// verification des valeurs qui sont vides
		if (this.path==null || this.path.isEmpty()){
			this.errorMessage = "CmdExporterResultat - Résultat non exporté car nom non specifie. ";
			res = false;
		}
		
		// Checked even when the path already failed. errorMessage then holds this last failure.
		dataDir = this.getContext().getUser().getSaveDir();
		if (dataDir == null || dataDir.isEmpty()){
			//si le répertoire de sauvegarde n'est pas encore défini, on ne peut pas exporter de résultat.
			this.errorMessage = "CmdExporterResultat - Résultat non exporté car répertoire de sauvegarde non specifie. ";
			res = false;
		}
		return res;
	}

	// ici on exporte le résultat dans un fichier texte
	private boolean exportResult(){
		boolean res = true;
		String nomFichier;

		// on récupère le résultat et son projet
		Result resultat = ContextImpl.selectElt.selectResult(this.path, Parameter.separator, this.getContext().getUser());
		Project projet = ContextImpl.selectElt.getProject(this.path, Parameter.separator, this.getContext().getUser());

		if( resultat== null || projet ==null){
			this.errorMessage = "CmdExporterResultat - Resultat non exporté car chemin incorrect. ";
			res = false;
		}
		
		// si tout est ok, on exporte le résultats
		if (res){
			
			// Nothing is inserted after dataDir, so it must end with a separator. For example,
			// "/save/" + "u" + "." + "P" + "." + "R" + ".txt" gives "/save/u.P.R.txt".
			nomFichier = dataDir + this.getContext().getUser().getEmail() + "." + projet.getName() +"."+ resultat.getName()+".txt";
			
			System.out.println("file : "+ nomFichier);
			
			try {
				// création du fichier
				File outF = new File(nomFichier);
				// If the file exists, createNewFile does nothing and the FileWriter below
				// truncates it.
				outF.createNewFile();

				FileWriter out =  new FileWriter(outF);
				
				//écriture de l'encodage
				out.write("<!-- -*- coding: utf-8 -*-  -->\n");
				//Ajout des informations comprises dans Result 
				out.write("Résultat "+resultat.getName()+" ("+resultat.getDate()+")\n");
				out.write("Commentaire : "+resultat.getUserComment()+"\n");
				
				//si TableResult : enregistrement de la description
				// puis impression par petits paquets (chaque ligne)
				if(resultat.getClass().equals(TableResult.class)){
					TableResult result = (TableResult) resultat;
					out.write(result.getDescription()+"\n");
					// The header writer is closed here. Rows are then appended through new writers
					// opened in append mode.
					out.close();
					String s = new String();
					for(int i=0;i<result.getValue().size();i++){
						for(int j = 0;j<result.getValue().get(i).size();j++){
							s=s + result.getValue().get(i).get(j) +"; ";
						}
						s = s+"\n";
						// Appends on rows 0, 500, 1000… and on the last row. For example, 1200
						// rows are written after rows 0, 500, 1000 and 1199. An empty table writes
						// no rows.
						if(i%500 == 0 || i == result.getValue().size()-1) {
							out = new FileWriter(nomFichier,true);
							
							out.write(s);
							out.close();
							s="";
						}
					}
				}
				else{	
					this.write(out, resultat);
					out.close();
				}
				
				// Set only once every write has finished without an exception.
				resultat.setIsExported(true);
			}
			catch(Exception e){
				this.errorMessage = "CmdExporterResultat - Résultat non exporté car PB d'écriture dans le fichier d'export. ";
				e.printStackTrace();
				res = false;
			}
		}
		return res;
	}

	private boolean write(FileWriter out, Result resultat){
		boolean res = true;
		try {
			out.write(resultat.toString());
	}
		catch(Exception e){
			this.errorMessage = "CmdExporterResultat - Résultat non exporté car PB d'écriture dans le fichier d'export. ";
			res = false;
	}

		return res;

	}
}
