package user;

import java.net.URL;

/**
 * Setup and persistence of the user store. Paths are joined to file names by plain concatenation,
 * so directory arguments need a trailing separator.
 */
public interface UserManagerGeneral {

	public boolean getDebug();
	public void    setDebug(boolean b);
	public String  getTmp();
	public URL 	   getProjectXmlSchema();

	/**
	 * Initialise le gestionnaire d'utilisateurs
	 *
	 * @param dataDir : Chemin repertoire des utilisateurs
	 * @param dataDirSvg : Chemin secours repertoire des utilisateurs
	 * @param tmp : Chemin zone de 	Tampon (Dir)
	 * @param pwDir : Chemin (Dir) des mots de passes
	 * @param projectXmlSchema : Schema XML d'un projet
	 * @param jspContent : Fichier JSP du contenu
	 */
	public void init(String dataDir, String dataDirSvg, String tmp, String pwDir, URL projectXmlSchema, URL jspContent) throws UserManagerException;



	/**
	 * Methodes de sauvegarde du gestionnaire d'utilisateurs
	 */
	public void saveUser(User u) throws UserManagerException;
	public void saveAdminPasswords() throws UserManagerException;
	public void savePasswords() throws UserManagerException;
	public void saveGroups() throws UserManagerException;

}
