package user;

import command.AdminContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

import project.Project;

import util.Crypto;
import util.SendMail;

/**
 * Base user manager. Passwords, admin passwords, connected users and the email-to-file map are
 * static, so they are shared by every instance. Subclasses supply initUser.
 */
public abstract class UserManagerImpl implements UM4Admin {

	protected boolean debug = false;

	protected String dataDir;
	protected String dataDirSvg;
	protected String tmp;
	protected String pwDir;

	protected URL projectXmlSchema;
	protected URL jspContent;

	// Couples <email, password chiffre>
	protected static ConcurrentHashMap<String,byte[]> passwords;
	protected static ConcurrentHashMap<String,byte[]> adminPasswords;

	// Objets user connectes
	protected static ConcurrentHashMap<String,User> connectedUsers;
	// Corresp <email,fichierProjets>
	protected static ConcurrentHashMap<String,String> users;

	protected static GroupManager groupManager;

	protected static Crypto crypto;

	public UserManagerImpl(){
		// Each construction replaces every static map and the group manager, discarding what an
		// earlier instance held.
		passwords = new ConcurrentHashMap<String,byte[]>();
		adminPasswords = new ConcurrentHashMap<String,byte[]>();
		connectedUsers = new ConcurrentHashMap<String,User>();
		users = new ConcurrentHashMap<String,String>();
		groupManager = new GroupManagerImpl();

	}

	public boolean getDebug(){ return debug;}
	public void setDebug(boolean b){ this.debug = b;}
	public String getTmp(){ return this.tmp;}
	public URL getProjectXmlSchema(){ return this.projectXmlSchema;}



	/**
	 * Retourne le repertoire ou stocker les projets
	 */
	public String getDataDir(){ return dataDir;}
	/**
	 * Retourne la liste des utilisateurs connectes
	 */
	public Map<String,User> getConnectedUsers(){ return this.connectedUsers;}
	/**
	 * Retourne la liste des utilisateurs enregistres
	 */
	public Map<String,String> getUsers(){ return this.users;}
	public Collection<String> getAdmins(){ return this.adminPasswords.keySet();}
	public GroupManager getGroupManager(){ return this.groupManager;}

	/**
	 * Intialise l'objet user lors d'une connexion
	 *
	 * @param u : User a initialiser
	 * @param s : Identifiant de l'user, ainsi que le nom de son fichier de stockage
	 */
	public abstract void initUser(User u, String s) throws UserManagerException ;

	/**
	 * Authentifie un utilisateur
	 * @param u : L'utilisateur connecte
	 * @param email : Son identifiant
	 * @param pw : son mot de passe
	 */
	public void authenticateUser(User u, String email, String pw) throws UserManagerException {
		String decodedpw = new String();
		// A null or unknown email fails before any decryption. A null pw never equals the
		// decrypted text, so it gives "Mauvais mot de passe".
		if(email!=null && this.passwords.get(email) != null) {
			decodedpw = this.crypto.decryptInString(this.passwords.get(email));
			if (decodedpw.equals(pw)) {
				// Chargement de l'utilisateur
				this.initUser(u,email);
				// Suppression du defaultRole
				u.removeRole(DefaultRole.getName());
				// Initialisation des contextes des roles definis
				for(Role r : u.getRoles().values())
					r.getContext().setUserManager(this);

				// The user is registered as connected only after initUser and role setup succeed,
				// so a failure there leaves the maps untouched.
				this.connectedUsers.put(email, u);
				this.users.put(email, this.dataDir+email);
				u.setSaveDir(this.dataDir);
				u.setIsAuthenticated(true);
			}
			else
				throw new UserManagerException("Mauvais mot de passe");
		}
		else
			throw new UserManagerException("Utilisateur inconnu");
	}

	/**
	 * Charge un utilisateur depuis un fichier deja enregistre dans le systeme
	 */
	public void loadUser(User u, String e) throws UserManagerException {
		if(e == null)
			throw new UserManagerException("Utilisateur inconnu");

		this.initUser(u,e);
		// Admin wiring happens only when the email has an admin password and the loaded user holds
		// an AdminRole entry.
		if (isAdmin(e) && u.getRoles().get(AdminRole.class.getSimpleName()) != null)
			((AdminContext)u.getRoles().get(AdminRole.getName()).getContext()).setUserManager(this);

		u.setSaveDir(this.dataDir);
		// A loaded user is not authenticated and is not added to connectedUsers.
		u.setIsAuthenticated(false);
	}

	/**
	 * Envoie le mot de passe a un utilisateur
	 *
	 * @param u : L'utilisateur connecte
	 * @param email : Son identifiant
	 */
	public void forgottenPassword(User u, String email) throws UserManagerException {
		if(email!=null && this.passwords.get(email) != null ) {
			try {
				String sujet = "Prorisk";
				String texte = "mot de passe : "+crypto.decryptInString(this.passwords.get(email));
				// Address and messaging failures from SendMail are reported with separate
				// messages.
				SendMail mail = new SendMail(email,sujet, texte);
			} catch (AddressException e1) {
				throw new UserManagerException("Email invalide");
			} catch  (MessagingException e2) {
				throw new UserManagerException("PB lors de l'envoi du message");
			}
		}
		else
			throw new UserManagerException("Utilisateur inconnu");
	}

	/**
	 * Creation d'un utilisateur et l'authentifie aupres du serveur
	 * Par defaut, role ProjectManagerRole
	 *
	 * @param u : User a creer et authentifier
	 * @param email, pw, nom, prenom : donnees completes de l'utilisateur
	 */
	public void createUser(User u,
			String email, String pw,
			String nom, String prenom, String role) throws UserManagerException {
		// The email must contain '@' and name a file directly inside dataDir, so names with
		// separators or ".." that leave the directory are refused.
		if(email == null || !email.contains("@") || !this.isInDataDir(email))
			throw new UserManagerException("Email invalide");
		else if(this.passwords.containsKey(email))
			throw new UserManagerException("Compte utilisateur déjà existant");
		else if(pw == null || pw.isEmpty())
			throw new UserManagerException("Mot de passe invalide");
		else{
			// A missing or empty role name means ProjectManagerRole.
			if(role == null || role.isEmpty())
				role = ProjectManagerRole.getName();

			u.setEmail(email);
			u.setName(nom);
			u.setForename(prenom);
			u.setIsAuthenticated(true);

			// Placement de l'utilisateur connecte & mots de passes
			if(role.equals(AdminRole.getName()) && this.adminPasswords.get(email) != null && this.crypto.decryptInString(this.adminPasswords.get(email)).equals(pw)){
				AdminContext c = new AdminContext(u);
				c.setUserManager(this);

				u.addRole(new ProjectManagerRole(ProjectManagerRole.getContextInstance(u)));
				u.addRole(new AdminRole(AdminRole.getContextInstance(u)));

				u.getRoles().get(ProjectManagerRole.getName()).getContext().setUserManager(this);
				u.setActiveRole(AdminRole.getName());
			}
			else if(role.equals(ProjectManagerRole.getName()) && this.adminPasswords.get(email) == null){
				u.addRole(new ProjectManagerRole(ProjectManagerRole.getContextInstance(u)));
				u.setActiveRole(ProjectManagerRole.getName());
			}
			else
				throw new UserManagerException("Nom de role incorrect");
			
			// Suppression du defaultRole dans le userManager
			u.removeRole(DefaultRole.getName());
			// Initialisation contextes des roles definis
			for(Role r : u.getRoles().values())
				r.getContext().setUserManager(this);

			// The password is stored only after the role checks pass. The user file is written
			// before the password file.
			this.passwords.put(email, this.crypto.crypt(pw));
			this.connectedUsers.put(email, u);
			this.users.put(email, this.dataDir+email);
			u.setSaveDir(this.dataDir);
			this.saveUser(u);
			this.savePasswords();
		}
	}

	/**
	 * Mise a jour d'un utilisateur
	 *
	 * @param u : Utilisateur a mettre a jour
	 * @param email : Email de l'utilisateur
	 * @param pw : Password de l'utilisateur
	 * @param newName : le nouveau nom a attribuer
	 * @param newEmail : le nouvel email a affecter
	 * @param newPw : le nouveau mot de passe
	 */
	public void updateUser(User u,
			String email, String pw,
			String newEmail, String newName, String newForename,
			String newPw) throws UserManagerException{
		// The email argument is ignored. The user's own email identifies the account.
		email = u.getEmail();

		if(email == null || email.isEmpty() || this.passwords.get(email) == null)
			throw new UserManagerException("Utilisateur inconnu");
		else if(!this.crypto.decryptInString(this.passwords.get(email)).equals(pw))
			throw new UserManagerException("Mauvais mot de passe");
		else{
			// Le nom a change
			if(newName != null && !newName.isEmpty())
				u.setName(newName);
			// Le prenom a change
			if(newForename != null && !newForename.isEmpty())
				u.setForename(newForename);
			// Le mot de passe a change
			if(newPw != null && !newPw.isEmpty()){
				// The new password is saved before any email change. The admin copy is kept in
				// step with it.
				this.passwords.remove(email);
				this.passwords.put(email,this.crypto.crypt(newPw));
				this.savePasswords();
				// Mise a jour eventuelle du mot de passe administrateur
				if(this.adminPasswords.containsKey(email)){
					this.adminPasswords.remove(email);
					this.adminPasswords.put(email,this.crypto.crypt(newPw));
					this.saveAdminPasswords();
				}
			}
			// L'email a change
			if(newEmail != null && !newEmail.isEmpty() && !newEmail.equals(u.getEmail())){
				// A failure here throws after the name and password changes were already applied
				// and saved, and saveUser is not reached.
				if(this.passwords.containsKey(newEmail))
					throw new UserManagerException("Utilisateur déjà existant");
				else if(!newEmail.contains("@") || !this.isInDataDir(newEmail))
					throw new UserManagerException("Email invalide");
				else{
					u.setEmail(newEmail);
					
					// Le mot de passe (eventuellement deja mis a jour) suit le nouvel email
					byte[] currentPw = this.passwords.remove(email);
					this.passwords.put(newEmail,currentPw);
					
					this.connectedUsers.remove(email);
					this.connectedUsers.put(newEmail, u);
					
					this.users.remove(email);
					this.users.put(newEmail, this.dataDir+newEmail);
					
					this.savePasswords();

					// Mise a jour eventuelle de l'admin
					if(this.adminPasswords.containsKey(email)){
						// The admin entry moves to the new email with its current encrypted value.
						this.adminPasswords.put(newEmail, this.adminPasswords.remove(email));
						this.saveAdminPasswords();
					}
					// mise a jour email responsable OU membre groupes
					this.updateGroupsUser(email,newEmail);
				}
			}
			this.saveUser(u);
		}
	}

	/**
	 * In every group containing oldId, moves the responsible user, the membership and that
	 * member's visible projects to newId. Groups are saved once, and only if one changed.
	 */
	private void updateGroupsUser(String oldId, String newId) throws UserManagerException {
		boolean updated = false;
		for(Group gr : this.getGroupManager().getGroups().values()){
			if(gr.containsUser(oldId)){
				updated = true;
				if(gr.getResponsibleUser().equals(oldId))
					gr.setResponsibleUser(newId);
				// Les projets rendus visibles suivent le nouvel email
				Collection<String> projets = gr.getProjects(oldId);
				gr.removeUser(oldId);
				gr.addUser(newId);
				for(String p : projets)
					gr.addProject(newId, p);
			}
		}
		if(updated)
			this.saveGroups();
	}

	/**
	 * Verifie que le fichier nomme reste directement dans dataDir
	 */
	private boolean isInDataDir(String name){
		try{
			File base = new File(this.dataDir).getCanonicalFile();
			File target = new File(this.dataDir + name).getCanonicalFile();
			return base.equals(target.getParentFile());
		}
		catch(IOException e){
			// An unresolvable path is refused.
			return false;
		}
	}

	public boolean isAdmin(String s){
		boolean res = false;
		if(this.adminPasswords.containsKey(s))
			res = true;
		return res;
	}
	public void logoutUser(User u) throws UserManagerException{
		// Saving happens before reset, which clears the email needed for saveUser and for the
		// connectedUsers removal.
		u.setIsAuthenticated(false);
		this.saveUser(u);
		this.connectedUsers.remove(u.getEmail());
		u.reset();
	}

	/**
	 * Suppresion d'un utilisateur et de tous ses projets
	 * La cle dans la table de hachage sur le mot de passe est egalement supprimee
	 */
	public void removeUser(User u) throws UserManagerException{
		String nomFichier = this.dataDir + u.getEmail();

		File file = new File(nomFichier);
		// Each file is deleted only when it lies directly in dataDir. Deletion results are
		// ignored.
		if(this.isInDataDir(u.getEmail()))
			file.delete();

		// Suppression des projets
		Iterator<Project> it = u.getProjects().iterator();
		while(it.hasNext()){
			Project p = (Project)it.next();
			nomFichier = this.dataDir + u.getEmail() + "." + p.getName();

			file = new File(nomFichier);
			if(this.isInDataDir(u.getEmail() + "." + p.getName()))
				file.delete();
		}
		this.connectedUsers.remove(u.getEmail());
		this.users.remove(u.getEmail());
		this.passwords.remove(u.getEmail());
		this.adminPasswords.remove(u.getEmail());
		this.savePasswords();
		this.saveAdminPasswords();
	}

	/**
	 * Suppresion d'un utilisateur et de tous ses projets
	 */
	public void removeUser(String s) throws UserManagerException{
		String nomFichier = this.dataDir + s;
		File file = new File(nomFichier);
		if(this.isInDataDir(s))
			file.delete();

		// Recherche fichiers projet (utilser File.listFiles)
		file = new File(this.dataDir);
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(int i=0;i<files.length;i++)
				if(files[i].getAbsolutePath().startsWith(this.dataDir+s+".",0))
					// Suppression du fichier
					files[i].delete();
		}
		this.connectedUsers.remove(s);
		this.users.remove(s);
		this.passwords.remove(s);
		this.adminPasswords.remove(s);
		this.savePasswords();
		this.saveAdminPasswords();
	}

	/**
	 * Ajout d'un compte administrateur
	 *
	 * @param e : email de l'administrateur
	 * @param m : mot de passe de l'administrateur
	 */
	public void addAdminPassword(String e, String m) throws UserManagerException{
		if(e == null || m == null || e.isEmpty() || m.isEmpty())
			throw new UserManagerException("login ("+e+") ou mot de passe ("+m+") vide");
		else{
			// Overwrites any existing admin entry for e.
			this.adminPasswords.put(e, this.crypto.crypt(m));
			this.saveAdminPasswords();
		}
	}

	/**
	 * Admin intronise utilisateur lambda
	 */
	public void copyAdminPassword(String e) throws UserManagerException{
		// e must already have a stored password, because ConcurrentHashMap rejects a null value
		// with NullPointerException.
		this.adminPasswords.put(e, this.passwords.get(e));
		this.saveAdminPasswords();
	}

	/**
	 * Ajoute un utilisateur comme administrateur, login et mot de passe
	 * etant lus sur l'entree standard.
	 * Ne cree pas le compte de l'utilisateur, mais l'initialise comme tel
	 */
	public void addAdminPassword() throws UserManagerException{
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String luE="", luP="";

		try{
			// Lecture nom de l'administrateur
			System.out.print("login de l'administrateur (email) : \n");
			// readLine returns null at end of input, which addAdminPassword(e,m) then refuses as
			// empty.
			luE = in.readLine();
			// Lecture Mot de passe associe
			System.out.print("mot de passe : \n");
			luP = in.readLine();
			this.addAdminPassword(luE,luP);
			// Closing the reader also closes System.in.
			in.close();
		}
		catch(IOException e){
			throw new UserManagerException("PB d'initialisation du fichier adm");
		}
	}

	/**
	 * Copie les mots de passes dans un fichier de secours
	 */
	private void copySavedPasswords() throws UserManagerException {

		// The backup is made only when dataDirSvg is set and differs from dataDir.
		if(this.dataDirSvg!=null && !this.dataDirSvg.isEmpty() && !this.dataDir.equals(dataDirSvg)){
			String nomFich = this.dataDirSvg+"mdp";

			File file = new File(nomFich);
			// The previous backup is kept as "_old", so one earlier generation survives. The
			// renameTo result is ignored.
			file.renameTo(new File(nomFich + "_old"));

			try{
				// Flux sortie fichier
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(nomFich));
				// Sauvegarde des cles
				out.writeObject(UserManagerXml.passwords);
				out.close();
			}
			catch (FileNotFoundException e){
				throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
			}
			catch(IOException e){
				throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
			}
		}
	}

	/**
	 * Sauvegarde des mots de passes.
	 * Appelle la sauvegarde des mots de passes sur un fichier de secours.
	 */
	public void savePasswords() throws UserManagerException{
		// The whole map is serialized and the file overwritten on each call. The backup copy is
		// made only after the primary write succeeds.
		String nomFich = this.pwDir + "mdp";

		try {
			// Flux sortie fichier
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(nomFich));
			// Sauvegarde des cles
			out.writeObject(UserManagerXml.passwords);
			out.close();
			this.copySavedPasswords();
		}
		catch (FileNotFoundException e) {
			throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
		}
		catch(IOException e){
			throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
		}
	}

	/**
	 * Sauvegarde des mots de passes administrateurs.
	 * Appelle la sauvegarde des mots de passes sur un fichier de secours.
	 */
	public void saveAdminPasswords() throws UserManagerException{

		// Same scheme as savePasswords, in file "mdpA".
		String nomFichA = this.pwDir+ "mdpA";

		try{
			// Flux sortie fichier
			ObjectOutputStream outA = new ObjectOutputStream(new FileOutputStream(nomFichA));
			// Sauvegarde des mots de passes administrateurs
			outA.writeObject(UserManagerXml.adminPasswords);
			outA.close();
			this.copySavedAdminPasswords();
		}
		catch(FileNotFoundException e1){
			throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
		}
		catch(IOException e1){
			throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
		}
	}

	/**
	 * Copie les adminPw dans un fichier de secours
	 */
	private void copySavedAdminPasswords() throws UserManagerException {
		if(this.dataDirSvg!=null && !this.dataDirSvg.isEmpty() && !this.dataDir.equals(this.dataDirSvg)){
			String nomFichA = this.dataDirSvg+"mdpA";

			File file = new File(nomFichA);
			file.renameTo(new File(nomFichA + "_old"));

			try{
				ObjectOutputStream outA = new ObjectOutputStream(new FileOutputStream(nomFichA));
				outA.writeObject(UserManagerXml.adminPasswords);
				outA.close();
			}
			catch(FileNotFoundException e1){
				throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
			}
			catch(IOException e1){
				throw new UserManagerException("PB de sauvegarde du gestionnaire d'utilisateurs");
			}
		}
	}


	/**
	 * Retourne la liste de ts les groupes dont user est membre
	 */
	public Map<String,Group> getUserGroups(User u){
		return this.getGroupManager().getUserGroups(u.getEmail());
	}

	
	public String toString(){
		// Lists only the header line, not the users.
		String res = new String();
		res = res + "Liste des utilisateurs enregistrés :\n";
		return res;
	}
	
}
