package user;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import util.Crypto;
import util.XmlReader;
import util.XmlWriter;

import web.Content;

public class UserManagerXml extends UserManagerImpl {

	private void initCrypto() throws UserManagerException {
		// Create Crypto instance
		this.crypto = new Crypto();
		// Load the secret key from pwDir, or generate and store a new one
		String nom = this.pwDir + "key";
		// The key file holds a single serialized byte array; if it is absent a new key is
		// generated and written, so deleting it makes previously encrypted passwords undecodable
		// with the new key.
		try {
			ObjectInputStream in = new ObjectInputStream(
					new FileInputStream(nom));
			byte[] secretKey = (byte[]) in.readObject();
			this.crypto.setSecretKey(secretKey);
		} catch (FileNotFoundException e) {
			// Generate secret key
			this.crypto.generateKey();
			byte[] secretKey = this.crypto.getSecretKeyInBytes();
			try {
				System.out.println("**************************** nom = " + nom);
				ObjectOutputStream out = new ObjectOutputStream(
						new FileOutputStream(nom));
				out.writeObject(secretKey);
				out.close();
			} catch (FileNotFoundException e1) {
				throw new UserManagerException(
						"PB d'initialisation du gestionnaire d'utilisateurs : FileNotFoundException");
			} catch (IOException e1) {
				throw new UserManagerException(
						"PB d'initialisation du gestionnaire d'utilisateurs : IOException");
			}
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs : IOException");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs : ClassNotFoundException");
		}

	}

	/* vérifie que le fichier chemin se trouve bien dans le répertoire rep */
	private static void checkInDir(String rep, String chemin)
			throws UserManagerException {
		try {
			File base = new File(rep == null ? "" : rep).getCanonicalFile();
			File cible = new File(chemin).getCanonicalFile();
			// Equal paths are refused too, so an empty email that resolves to the directory itself
			// cannot pass; startsWith on Path compares whole name elements, so "/data2" is not
			// inside "/data".
			if (cible.equals(base) || !cible.toPath().startsWith(base.toPath())) {
				throw new UserManagerException("Nom de fichier invalide ("
						+ chemin + ")");
			}
		} catch (IOException e) {
			throw new UserManagerException("Nom de fichier invalide ("
					+ chemin + ")");
		}
	}

	/* copie fichierOrigine dans fichierDest */
	private void copyFile(String fichierOrigine, String fichierDest)
			throws IOException {
		FileInputStream read = new FileInputStream(fichierOrigine);
		try {
			FileOutputStream write = new FileOutputStream(fichierDest);
			try {
				// choix arbitraire : on copie 10Ko par 10Ko
				int tailleCopie = 10 * 1024;
				byte[] tabLu = new byte[tailleCopie];

				int nbLu;
				// read returns -1 at end of stream; stopping on any count not above zero also ends
				// the copy on that.
				while ((nbLu = read.read(tabLu)) > 0) {
					write.write(tabLu, 0, nbLu);
				}
			} finally {
				// Nested finally blocks close the output even when writing fails and the input
				// even when opening the output fails.
				write.close();
			}
		} finally {
			read.close();
		}
	}

	/**
	 * Initialise le gestionnaire d'utilisateurs à partir du répertoire des
	 * mots de passe.
	 * 
	 * @param pwDir
	 *            le répertoire contenant les mots de passe
	 * @exception UserManagerException
	 *                en cas d'erreur de lecture ou de copie des fichiers
	 */
	public void initPw(String pwDir) throws UserManagerException {
		// Save pwDir
		this.pwDir = pwDir;

		// Initialize crypto
		initCrypto();

		// Load password file
		// Create data structures
		this.connectedUsers = new ConcurrentHashMap<>();
		String nomFich = this.pwDir + "mdp";
		String nomFichA = this.pwDir + "mdpA";
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nomFich));
			// The map is read from Java serialization and then written back straight away through
			// savePasswords, so the stored file is rewritten at each start.
			this.passwords = (ConcurrentHashMap) in.readObject();
			Enumeration<String> it = this.passwords.keys();
			while (it.hasMoreElements()) {
				String e = (new String(it.nextElement()));
				if (this.debug) {
					System.out.println("*** " + e);
				}
				// Every user with a stored password is registered with a data path of dataDir
				// followed by the email, which relies on dataDir ending with a separator.
				this.users.put(e, this.dataDir + e);
			}

			// On sauvegarde passwords
			this.savePasswords();
		} catch (FileNotFoundException e) {
			// A missing password file means a first start with no users, not an error.
			this.passwords = new ConcurrentHashMap<>();
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		}

		// chargement du fichier des mots de passe admin
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nomFichA));
			this.adminPasswords = (ConcurrentHashMap) in
					.readObject();
			// sauvegarde des mots de passe admin
			this.saveAdminPasswords();
		} catch (FileNotFoundException e) {
			this.adminPasswords = new ConcurrentHashMap<>();
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		}

		// l'outil d'administration (main) ne connait pas dataDirSvg : rien a recopier
		for (String eMailUser : this.users.keySet()) {
			if (this.dataDirSvg == null) break;
			// recherche les sauvegarde dans le repertoire de sauve des svg
			// et les recopie dans le bon répertoire
			File file = new File(this.dataDirSvg);
			File[] files = new File[0];
			if (file.isDirectory()) {
				files = file.listFiles();
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].getAbsolutePath().startsWith(
						this.dataDirSvg + eMailUser)
						&& files[i].getAbsolutePath().endsWith(".xml")) {
					// The dated backup name is kept as is, so each matching file is copied into
					// dataDir under its own name.
					String fichierDest = this.dataDir + files[i].getName();
					try {
						System.out.println("copy : "
								+ files[i].getAbsolutePath());
						this.copyFile(files[i].getAbsolutePath(), fichierDest);
					} catch (IOException e) {
						throw new UserManagerException(
								"PB d'initialisation du gestionnaire d'utilisateurs ("
										+ files[i].getAbsolutePath() + ")");
					}
				}
			}
		}

		// Reload groups
		String fileGroups = this.dataDirSvg + "groups.xml";
		XmlReader lectureXml = new XmlReader();
		try {
			// Group data is read after the backups are copied back, passing dataDir as the place
			// to read from.
			lectureXml.xmlRead(this.getGroupManager(), fileGroups, this.dataDir);
		} catch (FileNotFoundException e) {
			// pas encore de fichier de groupes
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs (Gestion des groupes)");
		}
	}

	/**
	 * Initialise le gestionnaire d'utilisateurs : contenu, répertoires,
	 * mots de passe, sauvegardes et groupes.
	 */
	@Override
	public void init(String data, String svg, String tmp, String pwDir,
			URL projectXmlSchema, URL jspContent) throws UserManagerException {
		this.dataDir = data;
		this.dataDirSvg = svg;
		this.tmp = tmp;
		this.pwDir = pwDir;
		this.projectXmlSchema = projectXmlSchema;
		this.jspContent = jspContent;

		try {
			Content.initContent(this.jspContent);
		} catch (Exception e1) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs. Fichier de contenu introuvable"
							+ this.jspContent);
		}

		// Initialize crypto
		initCrypto();

		// Create data structures
		this.connectedUsers = new ConcurrentHashMap<>();

		// Create data directories
		if (!data.isEmpty() && !tmp.isEmpty()) {
			boolean exists = false;
			File f = null;
			try {
				f = new File(this.dataDir).getCanonicalFile();
				exists = f.exists();
				System.out
						.println("new File(this.dataDir).getCanonicalFile() = "
								+ f);
				System.out
						.println("new File(this.dataDir).getCanonicalFile() = "
								+ f.exists());
				if (!exists) {
					// mkdir makes only the last level; a missing parent makes this fail with an
					// exception.
					boolean success = f.mkdir();
					if (!success) {
						throw new UserManagerException(
								"PB d'initialisation du gestionnaire d'utilisateurs. Impossible de créer "
										+ this.dataDir + " (" + f + ")");
					}
				}
			} catch (Exception e) {
				throw new UserManagerException(e.getMessage());
			}
			f = new File(this.tmp);
			exists = f.exists();
			if (!exists) {
				boolean success = (new File(this.tmp)).mkdir();
				if (!success) {
					throw new UserManagerException(
							"PB d'initialisation du gestionnaire d'utilisateurs. Impossible de créer "
									+ this.tmp);
				}
			}
		}
		// Load password file
		String nomFich = this.pwDir + "mdp";
		String nomFichA = this.pwDir + "mdpA";

		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nomFich));
			this.passwords = (ConcurrentHashMap) in.readObject();
			Enumeration<String> it = this.passwords.keys();
			while (it.hasMoreElements()) {
				String e = (new String(it.nextElement()));
				if (this.debug) {
					System.out.println("*** " + e);
				}
				this.users.put(e, this.dataDir + e);
			}
			this.savePasswords();
		} catch (FileNotFoundException e) {
			this.passwords = new ConcurrentHashMap<>();
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		}

		// chargement du fichier des mots de passe admin
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					nomFichA));
			this.adminPasswords = (ConcurrentHashMap) in
					.readObject();
			this.saveAdminPasswords();
		} catch (FileNotFoundException e) {
			this.adminPasswords = new ConcurrentHashMap<>();
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		} catch (ClassNotFoundException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs");
		}
		// Same restore as in initPw: each known user's ".xml" backups in dataDirSvg are copied
		// into dataDir on startup.
		for (String eMailUser : this.users.keySet()) {
			// recherche les sauvegarde dans le repertoire de sauve des svg
			// et les recopie dans le bon répertoire
			File file = new File(this.dataDirSvg);
			File[] files = new File[0];
			if (file.isDirectory()) {
				files = file.listFiles();
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].getAbsolutePath().startsWith(
						this.dataDirSvg + eMailUser)
						&& files[i].getAbsolutePath().endsWith(".xml")) {
					// copie de fichier de la sauvegarde
					String fichierDest = this.dataDir + files[i].getName();
					try {
						System.out.println("copy : "
								+ files[i].getAbsolutePath());
						this.copyFile(files[i].getAbsolutePath(), fichierDest);
					} catch (IOException e) {
						throw new UserManagerException(
								"PB d'initialisation du gestionnaire d'utilisateurs ("
										+ files[i].getAbsolutePath() + ")");
					}
				}
			}
		}

		// Reload groups
		String fileGroups = this.dataDirSvg + "groups.xml";
		XmlReader lectureXml = new XmlReader();
		try {
			lectureXml.xmlRead(this.getGroupManager(), fileGroups, this.dataDir);
		} catch (FileNotFoundException e) {
			// pas encore de fichier de groupes
		} catch (IOException e) {
			throw new UserManagerException(
					"PB d'initialisation du gestionnaire d'utilisateurs (Gestion des groupes)");
		}

	}

	/**
	 * La sauvegarde consiste à mettre à jour le fichier xml associé à l'e-mail
	 * de l'utilisateur u
	 * 
	 * @param u
	 *            l'utilisateur dont il faut mettre à jour les données persistantes
	 */
	@Override
	public void saveUser(User u) throws UserManagerException {
		// This concatenation runs before the null check below, so a null u throws a
		// NullPointerException here rather than being skipped.
		String nomFichier = this.dataDir + "/" + u.getEmail() + ".xml";
		XmlWriter ecritureXml = new XmlWriter();

		try {
			if (u != null && u.getEmail() != null && !u.getEmail().isEmpty()) {
				// Rejects any email that would place the file outside dataDir once the path is
				// made canonical.
				checkInDir(this.dataDir, nomFichier);
				System.out.println("sauvegarde : " + nomFichier);
				ecritureXml.xmlWrite(u, nomFichier);
				this.copySavedUser(u);
			}
		} catch (FileNotFoundException e) {
			throw new UserManagerException(
					"PB de sauvegarde du gestionnaire d'utilisateurs");
		} catch (IOException e) {
			throw new UserManagerException(
					"PB de sauvegarde du gestionnaire d'utilisateurs");
		} catch (Exception e) {
			e.printStackTrace();
			throw new UserManagerException("PB de sauvegarde");
		}
	}

	/**
	 * Pour la sauvegarde automatique du fichier XML de l'utilisateur on en fait
	 * une copie dans le répertoire désigné par dataDirSvg
	 * 
	 * @param u
	 *            l'utilisateur à sauvegarder
	 * @throws UserManagerException
	 *             en cas d'erreur d'écriture
	 */
	private void copySavedUser(User u) throws UserManagerException {
		/*********** début de la sauvegarde automatique du fichier xml **********/
		if (this.dataDirSvg != null && !this.dataDirSvg.isEmpty()
				&& !this.dataDir.equals(this.dataDirSvg)) {
			// The backup file must resolve strictly inside dataDirSvg; an email containing "../"
			// or separators is rejected here before any listing, renaming or deleting.
			checkInDir(this.dataDirSvg, this.dataDirSvg + u.getEmail() + ".xml");
			// recherche les sauvegarde dans le repertoire de sauve des svg
			ArrayList<String> listeDates = new ArrayList<String>();
			File file = new File(this.dataDirSvg);
			File[] files = new File[0];
			if (file.isDirectory()) {
				files = file.listFiles();
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].getAbsolutePath().startsWith(
						this.dataDirSvg + u.getEmail() + ".xml")) {
					int debDate = files[i].getAbsolutePath().lastIndexOf(
							".xml_");
					if (debDate >= 0
							&& debDate < files[i].getAbsolutePath().length()) {
						System.out.println("** " + files[i].getAbsolutePath());
						// Takes the text after ".xml_" and turns "_" back into "/" so it can be
						// parsed with the same short French date format used when naming.
						String s = files[i].getAbsolutePath()
								.substring(debDate + 5).replace("_", "/");
						listeDates.add(s);
					}
				}
			}
			int indDateRec = -1;
			int indDateAnc = -1;
			Calendar dateRec = null;
			Calendar dateAnc = null;
			DateFormat formateur = DateFormat.getDateInstance(DateFormat.SHORT,
					Locale.FRANCE);
			// Finds both the newest and the oldest parsable date; entries that fail to parse are
			// printed and left out of both.
			for (int i = 0; i < listeDates.size(); i++) {
				String s = listeDates.get(i);
				try {
					Date d = formateur.parse(s);
					Calendar c = new GregorianCalendar(Locale.FRANCE);
					c.setTime(d);
					if (indDateRec < 0) {
						indDateRec = i;
						dateRec = c;
					} else if (c.compareTo(dateRec) > 0) {
						indDateRec = i;
						dateRec = c;
					}
					if (indDateAnc < 0) {
						indDateAnc = i;
						dateAnc = c;
					} else if (c.compareTo(dateAnc) < 0) {
						indDateAnc = i;
						dateAnc = c;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// date actuelle
			Calendar dateActuelle = new GregorianCalendar(Locale.FRANCE);
			String sDateActuelle = formateur.format(dateActuelle.getTime());
			sDateActuelle = sDateActuelle.replace("/", "_");
			// Two days are taken off the current date so that after() is true only when the newest
			// dated backup is more than two days old; a backup from yesterday leaves the undated
			// file unwritten by this block.
			dateActuelle.add(GregorianCalendar.DATE, -2);
			// on ne sauve que si la dernière sauvegarde date de plus de deux jours
			if (dateRec == null
					|| (dateRec != null && dateActuelle.after(dateRec))) {
				// écriture du fichier dans le répertoire de sauvegarde
				XmlWriter ecritureXml = new XmlWriter();

				try {
					String nomFichierSvg = this.dataDirSvg + u.getEmail()
							+ ".xml";
					ecritureXml.xmlWrite(u, nomFichierSvg);
				} catch (FileNotFoundException e) {
					throw new UserManagerException(
							"PB de sauvegarde du gestionnaire d'utilisateurs");
				} catch (IOException e) {
					throw new UserManagerException(
							"PB de sauvegarde du gestionnaire d'utilisateurs");
				} catch (Exception e) {
					e.printStackTrace();
					throw new UserManagerException("PB de sauvegarde");
				}
			}

			// renomme en ajoutant la date de la dernière sauvegarde
			file = new File(this.dataDirSvg);
			files = new File[0];
			if (file.isDirectory()) {
				files = file.listFiles();
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].getAbsolutePath().startsWith(
						this.dataDirSvg + u.getEmail() + ".")
						&& files[i].getAbsolutePath().endsWith(".xml")) {
					files[i].renameTo(new File(files[i].getAbsolutePath() + "_"
							+ sDateActuelle));
				}
			}
			// supprime la date la plus ancienne
			if (indDateAnc >= 0) {
				String sDateAnc = listeDates.get(indDateAnc);
				sDateAnc = sDateAnc.replace("/", "_");
				// on ne conserve que 4 sauvegardes datées
				if (listeDates.size() > 4) {
					// Reuses the listing taken before the rename, so files created or renamed in
					// this call are never deleted here.
					for (int i = 0; i < files.length; i++) {
						if (files[i].getAbsolutePath().startsWith(
								this.dataDirSvg + u.getEmail() + ".")
								&& files[i].getAbsolutePath().endsWith(
										".xml_" + sDateAnc)) {
							files[i].delete();
						}
					}
				}
			}
			// enregistre la dernière version des données user
			XmlWriter ecritureXml = new XmlWriter();

			try {
				// Always writes the current data to the undated backup name, whether or not a
				// dated copy was made above.
				String nomFichierSvg = this.dataDirSvg + u.getEmail() + ".xml";
				ecritureXml.xmlWrite(u, nomFichierSvg);
			} catch (FileNotFoundException e) {
				throw new UserManagerException(
						"PB de sauvegarde du gestionnaire d'utilisateurs");
			} catch (IOException e) {
				throw new UserManagerException(
						"PB de sauvegarde du gestionnaire d'utilisateurs");
			} catch (Exception e) {
				e.printStackTrace();
				throw new UserManagerException("PB de sauvegarde");
			}
		}
		/*********** fin de la sauvegarde automatique du fichier xml **********/
	}

	/**
	 * Initialise une instance de User. Charge depuis XML les projets et les
	 * canaux de chaque projet
	 * 
	 * @param u
	 *            instance de User à initialiser
	 * @param eu
	 *            e-mail identifiant de l'utilisateur
	 * @exception UserManagerException
	 *                si le fichier de sauvegarde de eu est introuvable ou
	 *                illisible
	 */
	@Override
	public void initUser(User u, String eu) throws UserManagerException {
		// Users are loaded from the backup directory, not from dataDir.
		String nomFich = this.dataDirSvg + eu + ".xml";
		checkInDir(this.dataDirSvg, nomFich);

		try {
			XmlReader lectureXml = new XmlReader(this.projectXmlSchema);
			System.out.println("Read user backup file: " + nomFich);
			lectureXml.xmlRead(u, nomFich);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A user whose backup is missing or unreadable is removed before the exception is
			// thrown; other exceptions are printed and rethrown without removing the user.
			this.removeUser(eu);
			throw new UserManagerException(
					"Fichier de sauvegarde non trouvé (" + nomFich + ")");
		} catch (IOException e) {
			e.printStackTrace();
			this.removeUser(eu);
			throw new UserManagerException(
					"Erreur de lecture du fichier de sauvegarde (" + nomFich
							+ ")");
		} catch (Exception e) {
			e.printStackTrace();
			throw new UserManagerException(
					"Erreur de lecture du fichier de sauvegarde (" + nomFich
							+ ")");
		}
	}

	/**
	 * Sauvegarde le gestionnaire de groupes d'utilisateurs
	 */
	@Override
	public void saveGroups() throws UserManagerException {
		File fileName = new File(this.dataDirSvg + "groups.xml");
		System.out.println("sauvegarde : " + fileName);
		XmlWriter ecritureXml = new XmlWriter();

		try {
			ecritureXml.xmlWrite(this.getGroupManager(), fileName);
		} catch (FileNotFoundException e) {
			throw new UserManagerException(
					"PB de sauvegarde du gestionnaire d'utilisateurs");
		} catch (IOException e) {
			throw new UserManagerException(
					"PB de sauvegarde du gestionnaire d'utilisateurs");
		} catch (Exception e) {
			e.printStackTrace();
			throw new UserManagerException("PB de sauvegarde");
		}
	}

	/**
	 * Initialise le répertoire des mots de passe et ajoute l'administrateur.
	 */
	public static void main(String[] args) {
		UserManagerXml gestion = new UserManagerXml();

		String repPw = new String();
		if (args.length > 0) {
			repPw = new String(args[0]);
		} else {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					System.in));
			try {
				System.out
						.print("Entrer le nom répertoire devant contenir les mots de passe : \n> ");
				String luRep = in.readLine();
				in.close();
				repPw = luRep;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A trailing "/" is needed because file names are built by plain concatenation onto the
		// directory.
		if (!repPw.endsWith("/")) {
			repPw += "/";
		}

		// init
		try {
			// initPw sets only the password directory, so dataDir and dataDirSvg keep whatever
			// values the parent class gives them.
			gestion.initPw(repPw);
			System.out
					.println("Le repertoire contenant les mots de passe (" + repPw + ") a ete initialise.");
			try {
				// add administrator
				gestion.addAdminPassword();
				System.out
						.println("L'administrateur a ete ajoute.");
			} catch (UserManagerException e1) {
				throw e1;
			}
		} catch (UserManagerException e1) {
			System.out.println(e1);
		}
	}
}
