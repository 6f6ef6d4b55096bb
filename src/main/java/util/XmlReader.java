package util;

import command.AdminContext;
import command.ProjectManagerContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import project.CriticalResource;
import project.DelayImpact;
import project.Dependency;
import project.Impact;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.ProjectFactory;
import project.ProjectParameters;
import project.Result;
import project.Risk;
import project.TableResult;
import project.Task;
import project.TasksSet;
import project.TextResult;
import project.TreatmentAction;
import project.TreatmentStrategy;

import user.AdminRole;
import user.DefaultRole;
import user.Group;
import user.GroupImpl;
import user.GroupManager;
import user.ProjectManagerRole;
import user.Role;
import user.User;

/**
 * La classe XmlReader se charge de la lecture d'un fichier au format
 * XML pour récupérer un objet java.
 * 
 */
public class XmlReader {

	/**
	 * Instance et attributs de la classe XmlReader
	 */
	private boolean debug = true;
	private XMLInputFactory xmlif = null;
	private XMLStreamReader xmlr = null;
	private String fileName = null;
	private String errorMessage = "";
	private XmlSchema xmlSchema = null;

	/**
	 * Constructeur de la classe XmlReader
	 */
	public XmlReader() {
		// Entity references are expanded inline, external entities are not resolved, and adjacent
		// text is coalesced so getElementText returns one string per element.
		try {
			xmlif = XMLInputFactory.newInstance();
			xmlif.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES,
					Boolean.TRUE);
			xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
					Boolean.FALSE);
			xmlif.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
			xmlif.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructeur de la classe XmlReader avec le schéma XSD dont l'URL est
	 * passée en argument.
	 */
	public XmlReader(URL xsdFileName) {
		try {
			// The schema is loaded first, and any failure is only printed, leaving the factory
			// null if it happens before the factory is created.
			xmlSchema = new XmlSchema(xsdFileName);
			xmlif = XMLInputFactory.newInstance();
			xmlif.setProperty(XMLInputFactory.IS_REPLACING_ENTITY_REFERENCES,
					Boolean.TRUE);
			xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
					Boolean.FALSE);
			xmlif.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
			xmlif.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Renvoie la valeur de l'attribut debug.
	 * 
	 * @return Une valeur booléenne
	 */
	public boolean getDebug() {
		return debug;
	}

	/**
	 * Permet de définir la valeur de l'attribut debug.
	 * 
	 * @param b
	 */
	public void setDebug(boolean b) {
		debug = b;
	}

	/**
	 * Vérifie que la chaîne contient uniquement les caractères autorisés.
	 * 
	 * @param s
	 *            une chaîne de caractères
	 * @return Une valeur booléenne. Vrai si tous les carcatères sont autorisés,
	 *         Faux sinon.
	 */
	private boolean stringChecking(String s) {
		// An empty string passes this check. Example: with an allowed set holding only letters,
		// "a_b" fails at the underscore.
		boolean res = true;
		for (int i = 0; res && i < s.length(); i++) {
			if (Parameter.authChar.indexOf(s.charAt(i)) < 0) {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Nettoie la chaîne passée en argument.
	 * 
	 * @param texte
	 *            une chaîne de caractères
	 * @return Renvoie une chaine de caractères identique à l'entrée aux
	 *         espaces de début et de fin près.
	 */
	private String cleaning(String texte) {
		// Callers rely on this to strip whitespace around attribute values and element text before
		// comparing or storing them.
		String nouveau = texte.trim();
		return nouveau;
	}

	/**
	 * Procéde à la lecture d'un fichier XML pour renvoyer un objet java et
	 * renvoie une exception si le fichier spécifié n'a pas été trouvé,
	 * 
	 * @param gm
	 *            instance de la classe GroupManager
	 * @param f
	 *            une chaîne de caractères
	 * @param dataDir
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void xmlRead(GroupManager gm, String f, String dataDir)
			throws FileNotFoundException, IOException {
		fileName = f;
		boolean res = false;
		FileInputStream fis = new FileInputStream(f);
		try {
			xmlr = xmlif.createFilteredReader(xmlif.createXMLStreamReader(fis),
					new XmlFilter());
			res = readGroupManager(gm, xmlr, dataDir);
			// A false result from the structure walk is reported as a format error naming the
			// file.
			if (!res) {
				throw new IOException("PB de format pour le fichier : "
						+ fileName + ".\n");
			}
			xmlr.close();
		} catch (XMLStreamException e) {
			throw new IOException("PB de format pour le fichier : " + fileName
					+ ".\n" + e.getMessage());
		}
	}

	/**
	 * Effectue la lecture de la liste des groupes.
	 * 
	 * @param gm
	 * @param xmlr
	 * @param dataDir
	 * @return Une valeur booléenne. Vrai si les groupes ont été créers, faux si
	 *         la structure du fichier n'est pas correct.
	 * @throws XMLStreamException
	 */
	private boolean readGroupManager(GroupManager gm, XMLStreamReader xmlr,
			String dataDir) throws XMLStreamException {
		boolean res = true;
		if (debug) {
			System.out.println("lireGroupManager");
		}
		// When the root is not the groups element, nothing is read and the result stays true.
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.GROUPS)
				&& xmlr.hasNext()) {
			xmlr.next();
			while (res && xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.GROUP)
					&& xmlr.hasNext()) {
				res = readGroup(gm, xmlr, dataDir);
			}
			if (!xmlr.isEndElement()
					|| !xmlr.getLocalName().equals(XMLMarker.GROUPS)) {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'un groupe.
	 * 
	 * @param gm
	 * @param xmlr
	 * @param dataDir
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readGroup(GroupManager gm, XMLStreamReader xmlr,
			String dataDir) throws XMLStreamException {
		boolean res = true;
		Group group = null;
		String grName = "";
		String resp = "";
		if (debug) {
			System.out.println("lireGroup");
		}
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.GROUP)
				&& xmlr.hasNext()) {
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = cleaning(xmlr.getAttributeValue(i));
					if (name.toString().equals(XMLMarker.GROUP_NAME)) {
						grName = value;
					}
					if (name.toString().equals(XMLMarker.RESPONSIBLE)) {
						resp = value;
					}
				}
			}
			// A group needs both a name and a responsible. The reader is advanced past the group
			// tag only then.
			if (!grName.isEmpty() && !resp.isEmpty()) {
				xmlr.next();
				group = new GroupImpl(grName, resp, dataDir);
				if (debug) {
					System.out.println("name : " + grName + ", resp : " + resp);
				}
			} else {
				res = false;
			}
			if (res && xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.USERS)
					&& xmlr.hasNext()) {
				xmlr.next();
				if (debug) {
					System.out.println("users");
				}
				while (res && xmlr.isStartElement()
						&& xmlr.getLocalName().equals(XMLMarker.USER)
						&& xmlr.hasNext()) {
					String u = "";
					if (xmlr.getAttributeCount() > 0) {
						int count = xmlr.getAttributeCount();
						for (int i = 0; i < count; i++) {
							QName name = xmlr.getAttributeName(i);
							String value = cleaning(xmlr.getAttributeValue(i));
							if (name.toString().equals(XMLMarker.E_MAIL)) {
								u = value;
							}
						}
					}
					// Users are added even without an e-mail attribute, in which case the empty
					// string is used.
					group.addUser(u);
					if (debug) {
						System.out.println("user : " + u);
					}
					xmlr.next();
					if (res && xmlr.isStartElement()
							&& xmlr.getLocalName().equals(XMLMarker.PROJECTS)
							&& xmlr.hasNext()) {
						xmlr.next();
						while (res && xmlr.isStartElement()
								&& xmlr.getLocalName().equals(XMLMarker.PROJECT)
								&& xmlr.hasNext()) {
							// Project names are attached to the user just read within this group.
							String p = cleaning(xmlr.getElementText());
							group.addProject(u, p);
							if (xmlr.isEndElement()
									&& xmlr.getLocalName().equals(
											XMLMarker.PROJECT)) {
								xmlr.next();
							} else {
								res = false;
							}
						}
						if (xmlr.isEndElement()
								&& xmlr.getLocalName().equals(
										XMLMarker.PROJECTS)) {
							xmlr.next();
						} else {
							res = false;
						}
					}
					if (xmlr.isEndElement()
							&& xmlr.getLocalName().equals(XMLMarker.USER)) {
						xmlr.next();
					} else {
						res = false;
					}
				}
				if (xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.USERS)) {
					xmlr.next();
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			// The group is registered only when its closing tag is found. GroupManager.addGroup
			// decides whether a duplicate is accepted.
			if (res && group != null && xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.GROUP)) {
				xmlr.next();
				res = gm.addGroup(group);
			}
		}
		return res;
	}

	/**
	 * Procéde à la lecture d'un fichier XML pour renvoyer un objet java et
	 * renvoie une exception si le fichier spécifié n'a pas été trouvé,
	 * 
	 * @param user1
	 *            représente un utilisateur
	 * @param f
	 *            le fichier du projet est associé à l'utilisateur
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void xmlRead(User user1, String f) throws FileNotFoundException,
			IOException {
		fileName = f;
		boolean res = false;
		ArrayList<String> listeProjets = new ArrayList<String>();
		FileInputStream fis = new FileInputStream(f);
		try {
			xmlr = xmlif.createFilteredReader(xmlif.createXMLStreamReader(fis),
					new XmlFilter());
			// The user file reader is closed before the project files are read, because each
			// project read reuses the xmlr field.
			res = readUser(user1, listeProjets, xmlr);
			xmlr.close();
			// Each listed project is loaded from its own file. If that fails for any reason, the
			// most recent dated backup is tried, and a second failure is only logged.
			for (String nomProjet : listeProjets) {
				if (debug) {
					System.out.println("Lecture du projet : " + nomProjet);
				}
				// Empty project names in the list are skipped.
				if (!nomProjet.isEmpty()) {
					Project projet = null;
					projet = ProjectFactory.projectInstance();
					projet.setDebug(false);
					try {
						xmlRead(projet, getProjectFileName(fileName, nomProjet));
						// An already held project of the same name is replaced, not duplicated.
						if (user1.selectProject(projet.getName()) != null) {
							user1.removeProject(projet.getName());
						}
						if (debug) {
							System.out.println("Ajout du projet : "
									+ nomProjet);
						}
						user1.addProject(projet);
					} catch (Exception e) {
						projet = ProjectFactory.projectInstance();
						projet.setDebug(false);
						try {
							xmlRead(projet, getBackUpProjectFileName(fileName,
									nomProjet));
							if (user1.selectProject(projet.getName()) != null) {
								user1.removeProject(projet.getName());
							}
							if (debug) {
								System.out.println("*Ajout du projet : "
										+ nomProjet);
							}
							user1.addProject(projet);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		} catch (XMLStreamException e) {
			throw new IOException("PB de format pour le fichier : " + fileName
					+ ".\n" + e.getMessage());
		}
	}

	/**
	 * Effectue la lecture d'un utilisateur.
	 * 
	 * @param user
	 * @param listeProjets
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readUser(User user, ArrayList<String> listeProjets,
			XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;

		// The parts must appear in this order. Each reader throws or returns false on the first
		// mismatch, and later parts are not attempted.
		res = readBeginUser(user, xmlr) && readUserEmail(user, xmlr)
				&& readUserName(user, xmlr) && readUserForename(user, xmlr)
				&& readRoles(user, xmlr) && readRoleName(user, xmlr)
				&& readProjectsList(user, listeProjets, xmlr)
				&& readEndUser(user, xmlr);
		return res;
	}

	/**
	 * Effectue la lecture de l'élément de début d'un utilisateur.
	 * 
	 * @param user
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readBeginUser(User user, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.USER)
				&& xmlr.hasNext()) {
			xmlr.next();
			res = true;
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'email d'un utilisateur.
	 * 
	 * @param user1
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readUserEmail(User user1, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.E_MAIL)
				&& xmlr.hasNext()) {

			String texte = cleaning(xmlr.getElementText());
			// An e-mail without "@" is rejected with an exception, not a false result.
			if (texte.contains("@") && xmlr.hasNext()) {
				user1.setEmail(texte);
				res = true;
				xmlr.next();
			} else {
				throw new XMLStreamException("email incorrect");
			}
		} else {
			throw new XMLStreamException("PB de format (email)");
		}
		return res;
	}

	/**
	 * Effectue la lecture du nom de l'utilisateur.
	 * 
	 * @param user1
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readUserName(User user1, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.NAME) && xmlr.hasNext()) {

			String texte = cleaning(xmlr.getElementText());
			if (xmlr.hasNext()) {
				user1.setName(texte);
				res = true;
				xmlr.next();
			} else {
				throw new XMLStreamException("PB de format (nom)");
			}
		} else {
			throw new XMLStreamException("PB de format (nom)");
		}
		return res;
	}

	/**
	 * Effectue la lecture du prénom de l'utilisateur.
	 * 
	 * @param user1
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readUserForename(User user1, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.FORENAME)
				&& xmlr.hasNext()) {

			String texte = cleaning(xmlr.getElementText());
			if (xmlr.hasNext()) {
				user1.setForename(texte);
				res = true;
				xmlr.next();
			} else {
				throw new XMLStreamException("PB de format (prenom)");
			}
		} else {
			throw new XMLStreamException("PB de format (prenom)");
		}
		return res;
	}

	/**
	 * Effectue la lecture du rôle actif de l'utilisateur.
	 * 
	 * @param user1
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readRoleName(User user1, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.ROLE_NAME)
				&& xmlr.hasNext()) {
			String texte = cleaning(xmlr.getElementText());
			// The active role must be one already added by readRoles. The default role is never
			// added, so naming it here fails.
			if (xmlr.hasNext() && user1.getRoles().containsKey(texte)) {
				user1.setActiveRole(texte);
				res = true;
				xmlr.next();
			} else {
				throw new XMLStreamException("nom de role incorrect");
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des roles de l'utilisateur.
	 * 
	 * @param user1
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readRoles(User user1, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.isStartElement()) {
			if (xmlr.getLocalName().equals(XMLMarker.ROLES) && xmlr.hasNext()) {
				xmlr.next();
				while (xmlr.hasNext() && xmlr.isStartElement()
						&& xmlr.getLocalName().equals(XMLMarker.ROLE_NAME)) {
					String texte = cleaning(xmlr.getElementText());
					Role r = null;
					if (xmlr.hasNext()
							&& texte.equals(ProjectManagerRole.getName())) {
						r = new ProjectManagerRole(
								new ProjectManagerContext(user1));
						user1.addRole(r);
						res = true;
						xmlr.next();
					} else if (xmlr.hasNext()
							&& texte.equals(AdminRole.getName())) {
						r = new AdminRole(new AdminContext(user1));
						user1.addRole(r);
						res = true;
						xmlr.next();
					} else if (xmlr.hasNext()
							&& texte.equals(DefaultRole.getName())) {
						// le rôle par défaut n'est pas ajouté
						xmlr.next();
					} else {
						throw new XMLStreamException("nom de role incorrect");
					}
				}
				xmlr.next();
				if (xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.ROLES)) {
					res = true;
					xmlr.next();
				}
			}
		} else {
			res = false;
		}
		return res;
	}

	/**
	 * Effectue la lecture d'une liste de noms de projets.
	 * 
	 * @param user
	 * @param listeProjets
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readProjectsList(User user,
			ArrayList<String> listeProjets, XMLStreamReader xmlr)
			throws XMLStreamException {
		// The projects list is optional. When absent the reader stays on the next element and the
		// result is true.
		boolean res = false;
		if (xmlr.isStartElement()) {
			if (xmlr.getLocalName().equals(XMLMarker.PROJECTS)
					&& xmlr.hasNext()) {
				xmlr.next();
				while (xmlr.hasNext()
						&& xmlr.getLocalName().equals(XMLMarker.PROJECT)) {
					listeProjets.add(cleaning(xmlr.getElementText()));
					xmlr.next();
				}
				if (xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.PROJECTS)) {
					res = true;
				}
			}
		} else {
			res = true;
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'élément de fin d'un utilisateur.
	 * 
	 * @param user
	 * @param xmlr
	 * @return
	 */
	private boolean readEndUser(User user, XMLStreamReader xmlr) {
		boolean res = false;
		// Only checks the closing user tag; the reader is left on it.
		if (xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.USER)) {
			res = true;
		}
		return res;
	}

	/**
	 * Renvoie une chaîne de caractères qui correspond au nom du fichier d'un
	 * projet.
	 * 
	 * @param nomFichierU
	 * @param nomProjet
	 * @return
	 */
	private String getProjectFileName(String nomFichierU, String nomProjet) {

		// Drops the last three characters of the user file name, then appends the project name and
		// ".xml". Example: "data/u.xml" becomes "data/u.", then "data/u.proj.xml".
		String nomFichierP = nomFichierU.substring(0, nomFichierU.length() - 3);
		nomFichierP = nomFichierP + nomProjet + ".xml";
		return nomFichierP;
	}

	/**
	 * Renvoie le nom du fichier de sauvegarde le plus récent d'un projet
	 * (suffixe de date après ".xml_").
	 * 
	 * @param nomFichierU
	 * @param nomProjet
	 * @return
	 */
	private String getBackUpProjectFileName(String nomFichierU, String nomProjet) {

		String nomFichierP = getProjectFileName(nomFichierU, nomProjet);
		// The directory is taken up to the last "/", so the user file path must contain that
		// separator or substring throws.
		String dir = nomFichierU.substring(0, nomFichierU.lastIndexOf("/"));
		File file = new File(dir);
		ArrayList<String> listeDates = new ArrayList<String>();
		System.out.println("getBackUpProjectFileName --> " + dir);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				System.out.println(files[i].getAbsolutePath());
				// Backups are files whose absolute path starts with the project file path, and
				// their suffix after ".xml_" is read as a date with "_" standing for "/".
				if (files[i].getAbsolutePath().startsWith(nomFichierP)) {
					System.out.println("*");
					int debDate = files[i].getAbsolutePath().lastIndexOf(
							".xml_");
					if (debDate >= 0
							&& debDate < files[i].getAbsolutePath().length()) {
						System.out.println("*");
						// Example: a suffix "03_04_21" becomes "03/04/21" for the short French
						// date format.
						String s = files[i].getAbsolutePath()
								.substring(debDate + 5).replace("_", "/");

						listeDates.add(s);
					}
				}
			}
			int indDateRec = -1;
			Calendar dateRec = null;
			DateFormat formateur = DateFormat.getDateInstance(DateFormat.SHORT,
					Locale.FRANCE);
			for (int i = 0; i < listeDates.size(); i++) {
				String s = listeDates.get(i);
				try {
					Date d = formateur.parse(s);
					Calendar c = new GregorianCalendar(Locale.FRANCE);
					c.setTime(d);
					System.out.println(s);
					// Keeps the latest parsable date. Entries that fail to parse are logged and
					// skipped.
					if (indDateRec < 0 || c.compareTo(dateRec) > 0) {
						System.out.println("*");
						indDateRec = i;
						dateRec = c;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The chosen date is turned back into the file suffix form, with "/" replaced by "_".
			String suffixe = listeDates.get(indDateRec).replace("/", "_");
			nomFichierP = nomFichierP + "_" + suffixe;
		}
		return nomFichierP;
	}

	/**
	 * Effectue la lecture d'un FileInputStream pour charger un projet.
	 * 
	 * @param projet
	 * @param fileName
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void xmlRead(Project projet, String fileName)
			throws FileNotFoundException, IOException {
		if (debug) {
			System.out.println("Lecture du projet : " + fileName);
		}
		boolean res = true;
		// res is always true here, so no schema error is ever raised from this method.
		if (xmlSchema != null && !res) {
			throw new IOException(xmlSchema.getErrorMessage());
		}
		if (res) {
			FileInputStream fis = new FileInputStream(fileName);
			xmlRead(projet, fis);
		}
	}

	/**
	 * Effectue la lecture d'un objet Project.
	 * 
	 */
	public void xmlRead(Project projet, InputStream in) throws IOException {
		boolean res = false;
		// Cleared on each read so the message only describes this document.
		errorMessage = "";
		try {
			// XmlFilter wraps the raw reader, and all positional checks in the read methods assume
			// the events it lets through.
			xmlr = xmlif.createFilteredReader(xmlif.createXMLStreamReader(in),
					new XmlFilter());
			res = readProject(projet, xmlr);
			xmlr.close();
			// A false result keeps the last errorMessage set by the read or link steps.
			if (!res) {
				throw new IOException("PB de format" + "\n" + errorMessage);
			}
		} catch (XMLStreamException e) {
			throw new IOException("PB de format." + "\n" + e.getMessage() + "\n"
					+ errorMessage);
		}
	}

	/**
	 * Effectue la lecture d'un objet projet.
	 * 
	 * @param projet
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readProject(Project projet, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		// Each map collects unresolved string references, keyed by the object that will receive
		// the link once every element of the project is known.
		HashMap<PlanningTask, ArrayList<String>> tachesPrec = new HashMap<PlanningTask, ArrayList<String>>();
		HashMap<Impact, String> tachesImpactees = new HashMap<Impact, String>();
		HashMap<Risk, ArrayList<String>> occurrence = new HashMap<Risk, ArrayList<String>>();
		HashMap<TreatmentAction, ArrayList<String>> actions = new HashMap<TreatmentAction, ArrayList<String>>();
		HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR = new HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>>();
		HashMap<Dependency, ArrayList<String>> risquesSource = new HashMap<Dependency, ArrayList<String>>();
		HashMap<Dependency, String> risquesCible = new HashMap<Dependency, String>();
		HashMap<Dependency, ArrayList<String>> impactsM = new HashMap<Dependency, ArrayList<String>>();
		HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR = new HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>>();
		HashMap<PlanningTask, ArrayList<Pair<String, Integer>>> Assignments = new HashMap<PlanningTask, ArrayList<Pair<String, Integer>>>();

		res = readBeginProject(projet, xmlr);
		if (debug && !res) {
			System.out.println("PB dans lireDebutProjet");
		}
		if (res) {
			res = res && readDescription(projet, xmlr);
			if (debug && !res) {
				System.out.println("PB dans lireDescription");
			}
		}
		if (res) {
			// Tasks are read before risks, dependencies and critical resources, so names can be
			// checked for clashes as each element arrives. Cross references between elements are
			// stored only as strings here and resolved by the link steps after the closing project
			// tag.
			res = res && readNode(projet, projet, xmlr, tachesPrec, Assignments);
			if (debug && !res) {
				System.out.println("PB dans lireNoeud");
			}
		}
		if (res) {
			res = res && readRisks(projet, xmlr, occurrence, tachesImpactees,
					actions, impactsR);
			if (debug && !res) {
				System.out.println("PB dans lireRisques");
			}
		}
		if (res) {
			res = res && readDependencies(projet, xmlr, risquesSource,
					risquesCible, impactsM, impactsMR, tachesImpactees, actions);
			if (debug && !res) {
				System.out.println("PB dans lireDependances");
			}
		}
		if (res) {
			res = res && readCriticalResources(projet, xmlr);
			if (debug && !res) {
				System.out.println("PB dans readCriticalResources");
			}
		}
		if (res) {
			res = res && readResults(projet, xmlr);
			if (debug && !res) {
				System.out.println("PB dans lireResultats");
			}
		}
		if (res) {
			res = res && readEndProject(projet, xmlr);
			if (debug && !res) {
				System.out.println("PB dans lireFinProjet");
			}
		}
		// The link steps run only after the whole document is read, because a reference may point
		// to an element written later in the file. Example: a task may list as previous a task
		// from a set that appears further down.
		if (res) {
			res = res && linkTasks(projet, tachesPrec);
			if (debug && !res) {
				System.out.println("PB dans relierTaches");
			}
		}
		if (res) {
			res = res && linkTasksOccurrence(projet, occurrence);
			if (debug && !res) {
				System.out.println("PB dans relierTachesOccurrence");
			}
		}
		if (res) {
			res = res && linkImpactedTasks(projet, tachesImpactees);
			if (debug && !res) {
				System.out.println("PB dans relierTachesImpactees");
			}
		}
		if (res) {
			res = res && linkTasksActions(projet, actions);
			if (debug && !res) {
				System.out.println("PB dans relierTachesActions");
			}
		}
		// Reduced impacts that point at an initial impact by name are resolved against the risk
		// that owns the strategy. This needs every initial impact of that risk to be attached
		// already, which readRisks has done.
		if (res) {
			res = res && linkImpacts(projet, impactsR);
			if (debug && !res) {
				System.out.println("PB dans relierImpacts");
			}
		}
		if (res) {
			res = res && linkSourceRisks(projet, risquesSource);
			if (debug && !res) {
				System.out.println("PB dans relierRisquesSource");
			}
		}
		// Target risks must be set before linkImpactsM runs, because that step looks up each
		// modified impact in the dependency's target risk.
		if (res) {
			res = res && linkTargetRisks(projet, risquesCible);
			if (debug && !res) {
				System.out.println("PB dans relierRisquesCible");
			}
		}
		if (res) {
			res = res && linkImpactsM(projet, impactsM);
			if (debug && !res) {
				System.out.println("PB dans relierImpactsM");
			}
		}
		if (res) {
			res = res && linkImpactsMR(projet, impactsMR);
			if (debug && !res) {
				System.out.println("PB dans relierImpactsMR");
			}
		}

		// The consistency check relies on removed tasks and impacted tasks being set, so it must
		// follow linkTasksActions and linkImpactedTasks.
		if (res) {
			res = res && checkProject(projet);
			if (debug && !res) {
				System.out.println("PB dans verifCoherenceProjet");
			}
		}
		// Critical resource assignments are resolved last, against the resources read from the
		// critical resources section.
		if (res) {
			res = res && linkCriticalResources(projet,Assignments);
			if (debug && !res) {
				System.out.println("PB dans checklinkCriticalResources");
			}
		}

		return res;
	}

	/**
	 * Effectue la lecture de l'élément de début du projet.
	 * 
	 * @param projet
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readBeginProject(Project projet, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.PROJECT)
				&& xmlr.hasNext()) {
			res = readProjectAttribute(projet, xmlr);
			xmlr.next();
		}
		return res;
	}

	/**
	 * Effectue la lecture des attributs du projet.
	 * 
	 * @param projet
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readProjectAttribute(Project projet, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		boolean initNom = false;
		boolean initDate = false;
		int nbJoursM = 0;
		int nbJoursS = 0;
		// The cost is reset first, so a project without a cost attribute ends at 0.0, not at a
		// value from a previous load.
		projet.setInitialCost(0.0);
		if (xmlr.getAttributeCount() > 0) {
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++) {
				QName name = xmlr.getAttributeName(i);
				String value = cleaning(xmlr.getAttributeValue(i));
				if (name.toString().equals(XMLMarker.NAME)) {
					if (stringChecking(value)) {
						projet.setName(value);
						initNom = true;
					} else {
						throw new XMLStreamException(XMLMarker.NAME + " ("
								+ value + ") : contient des caractères non autorisés");
					}
				}
				if (name.toString().equals(XMLMarker.START_DATE)) {
					try {
						projet.setTheoriticalStartDate(new CalendarDate(value,
								"0f"));

						initDate = true;
					} catch (ParseException e) {
						throw new XMLStreamException(XMLMarker.START_DATE
								+ " : format incorrect");
					}
				}
				if (name.toString().equals(XMLMarker.DAYS_IN_WEEK)) {
					try {
						nbJoursS = Integer.parseInt(value);
					} catch (NumberFormatException e) {
						nbJoursS = 0;
					}
				}
				if (name.toString().equals(XMLMarker.DAYS_IN_MONTH)) {
					try {
						nbJoursM = Integer.parseInt(value);
					} catch (NumberFormatException e) {
						nbJoursM = 0;
					}
				}
				if (name.toString().equals(XMLMarker.TIME_UNIT)) {
					projet.getParameters().setTimeUnit(
							ProjectParameters.TimeUnit.fromString(value));
				}
				// lecture du coût
				if (name.toString().equals(XMLMarker.COST)) {
					double cout = 0.0;
					try {
						cout = Double.parseDouble(value);
					} catch (Exception e) {
						cout = 0.0;
					}
					projet.setInitialCost(cout);
				}
				if (name.toString().equals(XMLMarker.SIGN_IMPACT)) {
					double impactSigne = 0.0;
					try {
						impactSigne = Double.parseDouble(value);
					} catch (Exception e) {
						impactSigne = 0.0;
					}
					projet.setSignImpact(impactSigne);
				}
			}
		}
		// A project needs both a name and a valid start date. Day counts default to 0 when missing
		// or not numeric.
		res = initNom && initDate;
		if (res) {
			this.initNbDays(projet, nbJoursS, nbJoursM);
		}
		return res;
	}

	/**
	 * Initialise le nombre de jours dans l'objet projet passé en argument avec
	 * le nombre de jours passés en argument.
	 * 
	 * @param projet
	 * @param nbJoursS
	 *            le nombre de jours dans la semaine
	 * @param nbJoursM
	 *            le nombre de jours dans le mois
	 */
	private void initNbDays(Project projet, int nbJoursS, int nbJoursM) {
		// No range check is made; 0 is stored when the attribute was missing or not numeric.
		projet.setDaysInMonth(nbJoursM);
		projet.setDaysInWeek(nbJoursS);
	}

	/**
	 * Ajoute une description à l'objet passé en argument.
	 * 
	 * @param elt
	 * @param xmlr
	 * @return Une valeur booléenne. Vrai si la description a été ajoutée, Faux
	 *         si la structure du fichier n'est pas correct.
	 * @throws XMLStreamException
	 */
	private boolean readDescription(ProjectElt elt, XMLStreamReader xmlr)
			throws XMLStreamException {
		// The description is optional: when absent the reader is not moved and the result is true.
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.DESCRIPTION)) {
			elt.setDescription(cleaning(xmlr.getElementText()));
			if (xmlr.hasNext() && xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.DESCRIPTION)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'un objet projet ou tâches d'un objet lot à partir
	 * d'un objet XMLStreamReader.
	 * 
	 * @param p
	 * @param noeud
	 * @param xmlr
	 * @param tachesPrec
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readNode(Project p, Node noeud, XMLStreamReader xmlr,
			HashMap<PlanningTask, ArrayList<String>> tachesPrec,
			HashMap<PlanningTask, ArrayList<Pair<String, Integer>>> Assignments)
			throws XMLStreamException {
		// Tasks of a node are read before its sets, which matches the order these elements must
		// have in the file.
		boolean res = readTasks(p, noeud, xmlr, tachesPrec,Assignments);
		if (debug && !res) {
			System.out.println("PB dans lireListeTaches");
		}
		if (res) {
			res = readSets(p, noeud, xmlr, tachesPrec,Assignments);
			if (debug && !res) {
				System.out.println("PB dans lireListeLots");
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'un objet noeud contenant des tâches.
	 * 
	 * @param p
	 * @param noeud
	 * @param xmlr
	 * @param tachesPrec
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readTasks(Project p, Node noeud, XMLStreamReader xmlr,
			HashMap<PlanningTask, ArrayList<String>> tachesPrec,
			HashMap<PlanningTask, ArrayList<Pair<String, Integer>>> Assignments)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.TASKS)) {
			if (xmlr.hasNext()) {
				xmlr.next();
				while (res && xmlr.hasNext()
						&& xmlr.getLocalName().equals(XMLMarker.PLANNING_TASK)) {
					PlanningTask tache = ProjectFactory.planningTaskInstance(
							p.getParameters(), noeud);
					// Task names must be unique within their parent node. A duplicate stops
					// reading the whole task list.
					if (readTask(p, tache, xmlr, tachesPrec,Assignments)
							&& noeud.selectPlanningTask(tache.getName()) == null) {
						noeud.addPlanningTask(tache);
					} else {
						res = false;
					}
				}
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.TASKS)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Reads the optional list of critical resources assigned to a task; each entry gives a
	 * resource name and a rate.
	 */
	private boolean readCriticalResoucesAssignments(
			ArrayList<Pair<String, Integer>> taskAssumptions, PlanningTask tache,
			XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.TASK_CRITICAL_RESOURCES)) {
			if (xmlr.hasNext()) {
				xmlr.next();
				System.out.println("xmlr.getLocalName() = "+xmlr.getLocalName());
				while (res && xmlr.hasNext()
						&& xmlr.getLocalName().equals(XMLMarker.TASK_CRITICAL_RESOURCE)) {
					Pair<String, Integer> taskAssignment = new Pair<String, Integer>("",0);
					res = res && readCRAssignment(taskAssignment, tache, xmlr);
					taskAssumptions.add(taskAssignment);
				}
			} 
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.TASK_CRITICAL_RESOURCES)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'une tâche.
	 * 
	 * @param p
	 * @param tache
	 * @param xmlr
	 * @param tachesPrec
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readTask(Project p, PlanningTask tache, XMLStreamReader xmlr,
			HashMap<PlanningTask, ArrayList<String>> tachesPrec,
			HashMap<PlanningTask, ArrayList<Pair<String, Integer>>> Assignments) throws XMLStreamException {
		ArrayList<String> liste = new ArrayList<String>();
		ArrayList<Pair<String, Integer>> taskAssumptions = new ArrayList<Pair<String, Integer>>();
		boolean res = false;
		res = readTaskAttribute(p.getParameters(), tache, xmlr);
		if (res && xmlr.hasNext()) {
			xmlr.next();
		}
		res = res && readDescription(tache, xmlr);
		res = res && readCriticalResoucesAssignments(taskAssumptions, tache, xmlr);
		// Only tasks with at least one assignment get an entry, so linkCriticalResources sees no
		// empty lists.
		if (taskAssumptions.size() > 0) {
			Assignments.put(tache, taskAssumptions);
		}
		System.out.println("tache = "+tache.getName());
		if (tache.getName().equals("RoulerAcces")) {
			System.out.println("go");
		}
		res = res && readPreviousTasks(liste, xmlr);
		if (liste.size() > 0) {
			tachesPrec.put(tache, liste);
		}
		if (res && xmlr.hasNext()
				&& xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.PLANNING_TASK)) {
			xmlr.next();
		} else {
			// A task that does not end on its closing tag raises an unchecked exception instead of
			// returning false. It is not a XMLStreamException, so it passes through
			// xmlRead(Project, InputStream).
			throw new RuntimeException("Impossible to read this task: "+tache);
		}
		return res;
	}
	
	/**
	 * Reads one assignment, which must be an empty element closed directly after its start tag.
	 */
	private boolean readCRAssignment(Pair<String, Integer> Assignment, PlanningTask tache, XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		res = readCRAssignmentAttribute(Assignment,tache,xmlr);
		if (res && xmlr.hasNext()) {
			xmlr.next();
		}
		if (res && xmlr.hasNext()
				&& xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.TASK_CRITICAL_RESOURCE)) {
			xmlr.next();
		} else {
			res = false;
		}
		return res;
	}
	
	/**
	 * Both the resource name and the rate attribute are required. A non-numeric rate makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private boolean readCRAssignmentAttribute(Pair<String, Integer> assignment, PlanningTask tache, XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		boolean initNom = false;
		boolean initTaux = false;
		if (xmlr.getAttributeCount() > 0) {
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++) {
				String texte = xmlr.getAttributeValue(i);
				if (xmlr.getAttributeName(i).toString()
						.equals(XMLMarker.TASK_CRITICAL_RESOURCE_NAME)) {			
					assignment.setFirst(texte);
					initNom = true;
				}
				if (xmlr.getAttributeName(i).toString()
						.equals(XMLMarker.TASK_RATE)) {
					assignment.setSecond(Integer.valueOf(xmlr.getAttributeValue(i)));
					initTaux = true;
				}
			}
		}
		res = initNom && initTaux;
		return res;
	}

	/**
	 * Effectue la lecture des attributs de tache.
	 * 
	 * @param tache
	 * @param xmlr
	 * @return
	 */
	private boolean readTaskAttribute(ProjectParameters pp, PlanningTask tache,
			XMLStreamReader xmlr) {
		boolean res = false;
		boolean initNom = false;
		boolean initChemin = false;
		boolean initDuree = false;
		// Cost defaults to 0.0 so that a missing or unparsable cost attribute never leaves an
		// older value.
		tache.setCost(0.0);
		if (xmlr.getAttributeCount() > 0) {
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++) {
				QName name = xmlr.getAttributeName(i);
				String value = xmlr.getAttributeValue(i);
				if (name.toString().equals(XMLMarker.NAME)
						&& stringChecking(value)) {
					tache.setName(value);
					initNom = true;
				}
				if (name.toString().equals(XMLMarker.PATH)) {
					tache.setPath(value);
					initChemin = true;
				}
				if (name.toString().equals(XMLMarker.DURATION)
						|| name.toString().equals(XMLMarker.OLD_DURATION)) {
					Duration duree = Duration.fromString(value, Parameter.separator, pp);
					if (duree != null) {
						initDuree = true;
						tache.setTheoriticalDuration(duree);
					}
				}
				if (name.toString().equals(XMLMarker.TYPE)) {
					if(value
							.compareToIgnoreCase(Task.TaskType.TREATMENT
									.toString()) == 0) {
						tache.setTaskType(Task.TaskType.TREATMENT);
					}
				}
				// Any category other than fixed rate, including the alternate spelling accepted
				// here, falls back to fixed load.
				if (name.toString().equals(XMLMarker.CATEGORY)) {
					if(value.compareToIgnoreCase(Task.TaskCategory.FIXEDRATE.toString()) == 0
						||
						value.compareToIgnoreCase("TAUXFIXE") == 0) {
						tache.setTaskCategory(Task.TaskCategory.FIXEDRATE);
					} else {
						tache.setTaskCategory(Task.TaskCategory.FIXEDLOAD);
					}
				}
				if (name.toString().equals(XMLMarker.COST)) {
					double cout = 0.0;
					try {
						cout = Double.parseDouble(value);
					} catch (Exception e) {
						cout = 0.0;
					}
					tache.setCost(cout);
				}
			}
		}
		// Name, path and duration are mandatory for a task. A name with characters outside the
		// allowed set is treated as missing.
		res = initChemin && initNom && initDuree;
		return res;
	}

	/**
	 * Effectue la lecture des tâches précédentes.
	 * 
	 * @param liste
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readPreviousTasks(ArrayList<String> liste,
			XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		// Previous tasks are optional. Reading stops at once when the reader already sits on the
		// closing planning task tag; anything else must be the previous tasks element, or a
		// RuntimeException is thrown.
		if (xmlr.hasNext() && (!xmlr.isEndElement() || !xmlr.getLocalName().equals(XMLMarker.PLANNING_TASK))) {
			System.out.println("=> xmlr.isStartElement() = "+xmlr.isStartElement());
			System.out.println("=> xmlr.getLocalName() = "+xmlr.getLocalName());
			if (xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.PREVIOUS_TASKS)) {
				xmlr.next();
				System.out.println("=> "+xmlr.getLocalName());
				while (xmlr.hasNext()
						&& (!xmlr.isEndElement() || !xmlr.getLocalName()
								.equals(XMLMarker.PREVIOUS_TASKS))) {
					if (xmlr.isStartElement()
							&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
						String texte = xmlr.getElementText();
						liste.add(texte);
						xmlr.next();
					}
					if (xmlr.hasNext()
							&& xmlr.isEndElement()
							&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
						xmlr.next();
					}
				}
				if (xmlr.hasNext()
						&& xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.PREVIOUS_TASKS)) {
					xmlr.next();
				} else {
					throw new RuntimeException("impossible to read previous");
				}
			} else {
				throw new RuntimeException("impossible to read previous");
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'un XMLStreamReader pour le conventir en un objet
	 * sets.
	 * 
	 * @param p
	 * @param noeud
	 * @param xmlr
	 * @param tachesPrec
	 * @return Une valeur booléenne.
	 * @throws XMLStreamException
	 */
	private boolean readSets(Project p, Node noeud, XMLStreamReader xmlr,
			HashMap<PlanningTask, ArrayList<String>> tachesPrec,
			HashMap<PlanningTask, ArrayList<Pair<String, Integer>>> Assignments) throws XMLStreamException {
		boolean res = true;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.SETS)) {
			if (xmlr.hasNext()) {
				xmlr.next();
				while (res && xmlr.hasNext() && xmlr.isStartElement()
						&& xmlr.getLocalName().equals(XMLMarker.SET)) {
					TasksSet lot = ProjectFactory.tasksSetInstance(noeud);
					res = readBeginSet(lot, xmlr);
					if (debug && !res) {
						System.out.println("PB dans lireDebutLot");
					}
					// A set whose name is already used by a task or set of the same node is
					// neither added nor read further. The set end tag is then expected directly.
					if (res && noeud.selectPlanningTask(lot.getName()) == null
							&& noeud.selectTasksSet(lot.getName()) == null) {
						noeud.addTasksSet(lot);
						// A set may hold nested tasks and sets, read recursively with the same
						// reference maps so links can span levels.
						if (xmlr.isStartElement()) {
							res = res && readNode(p, lot, xmlr, tachesPrec, Assignments);
							if (debug && !res) {
								System.out.println("PB dans lireNoeud");
							}
						}
					}
					res = res && readEndSet(xmlr);
				}
			}
			res = res && readEndSets(xmlr);
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'élément de début d'un TaskSet.
	 * 
	 * @param lot
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readBeginSet(TasksSet lot, XMLStreamReader xmlr)
			throws XMLStreamException {
		// A set needs a name made of allowed characters; its description is optional.
		boolean res = false;
		if (xmlr.isStartElement() && xmlr.getAttributeCount() > 0) {
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++) {
				QName name = xmlr.getAttributeName(i);
				String value = xmlr.getAttributeValue(i);
				if (name.toString().equals(XMLMarker.NAME)
						&& stringChecking(value)) {
					lot.setName(value);
					res = true;
				}
			}
			if (xmlr.hasNext()) {
				xmlr.next();
			} else {
				res = false;
			}
			res = res && readDescription(lot, xmlr);
		}
		return res;
	}

	/**
	 * Vérifie la balise de fin d'un TaskSet.
	 * 
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readEndSet(XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		if (xmlr.hasNext() && xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.SET)) {
			res = true;
			xmlr.next();
		}
		return res;
	}

	/**
	 * Vérifie la balise de fin de la liste des TaskSet.
	 * 
	 * @param xmlr
	 *            une instance de XMLStreamReader
	 * @return une valeur booléenne. Vrai si la balise de fin a été trouvée,
	 *         Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readEndSets(XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		if (xmlr.hasNext() && xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.SETS)) {
			xmlr.next();
			res = true;
		}
		return res;
	}

	/**
	 * Vérifie que la balise de fin d'un objet Projet est contenue dans le
	 * fichier passé en argument.
	 * 
	 * @param projet
	 *            une instance de l'objet projet
	 * @param xmlr
	 *            une instance de XMLStreamReader lisant le fichier XML
	 * @return une valeur booléenne. Vrai si une balise de fin est trouvée dans
	 *         le fichier XML, Faux sinon.
	 */
	private boolean readEndProject(Project projet, XMLStreamReader xmlr) {
		// Only checks the closing project tag; the reader is not advanced past it.
		boolean res = false;
		if (xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.PROJECT)) {
			res = true;
		}
		return res;
	}

	/**
	 * Effectue la lecture des risques qui sont contenus dans l'objet projet.
	 * 
	 * @param projet
	 * @param xmlr
	 * @param occurrence
	 * @param tachesImpactees
	 * @param actions
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readRisks(Project projet, XMLStreamReader xmlr,
			HashMap<Risk, ArrayList<String>> occurrence,
			HashMap<Impact, String> tachesImpactees,
			HashMap<TreatmentAction, ArrayList<String>> actions,
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.RISKS)) {
			if (xmlr.hasNext()) {
				xmlr.next();
				while (res && xmlr.hasNext()
						&& xmlr.getLocalName().equals(XMLMarker.RISK)) {
					Risk risque = ProjectFactory.riskInstance(projet);
					// Risk names may not clash with any task or set name of the project, because
					// references between elements are made by name.
					if (readRisk(projet.getParameters(), risque, xmlr, occurrence,
							tachesImpactees, actions, impactsR)
							&& projet.selectPlanningTask(risque.getName()) == null
							&& projet.selectTasksSet(risque.getName()) == null) {
						projet.addRisk(risque);
					} else {
						res = false;
					}
				}
			} else {
				res = false;
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.RISKS)) {
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'un risque.
	 * 
	 * @param pp
	 * @param risque
	 * @param xmlr
	 * @param occurrence
	 * @param tachesImpactees
	 * @param actions
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readRisk(ProjectParameters pp, Risk risque, XMLStreamReader xmlr,
			HashMap<Risk, ArrayList<String>> occurrence,
			HashMap<Impact, String> tachesImpactees,
			HashMap<TreatmentAction, ArrayList<String>> actions,
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR)
			throws XMLStreamException {
		boolean res = true;

		// The parts of a risk must come in this fixed order: start, description, occurrence,
		// initial impacts, strategies, end.
		res = readBeginRisk(risque, xmlr);
		if (debug && !res) {
			System.out.println("PB dans lireDebutRisque");
		}
		res = res && readDescription(risque, xmlr);
		if (debug && !res) {
			System.out.println("PB dans lireDescription");
		}
		res = res && readOccurrence(risque, xmlr, occurrence);
		if (debug && !res) {
			System.out.println("PB dans lireOccurrence");
		}
		res = res && readInitialImpacts(pp, risque, xmlr, tachesImpactees);
		if (debug && !res) {
			System.out.println("PB dans lireImpactsInitiaux");
		}
		res = res
				&& readTreatments(pp, risque, xmlr, tachesImpactees, actions,
						impactsR);
		if (debug && !res) {
			System.out.println("PB dans lireStrategies");
		}
		res = res && readEndRisk(risque, xmlr);
		if (debug && !res) {
			System.out.println("PB dans lireFinRisque");
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'élément de début d'un objet risque et de ses
	 * attributs.
	 * 
	 * @param risque
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readBeginRisk(Risk risque, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.RISK)) {
			res = readRiskAttribute(risque, xmlr);
			xmlr.next();
		}
		return res;
	}

	/**
	 * Effectue la lecture des attributs du risque.
	 * 
	 * @param risque
	 * @param xmlr
	 * @return
	 */
	private boolean readRiskAttribute(Risk risque, XMLStreamReader xmlr) {
		boolean res = false;
		boolean initNom = false;
		boolean initProba = false;
		// Cost fields are reset first so that missing attributes leave 0.0.
		risque.setFixedImpactCost(0.0);
		risque.setInitialTotalImpactCost(0.0);
		if (xmlr.getAttributeCount() > 0) {
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++) {
				QName name = xmlr.getAttributeName(i);
				String value = xmlr.getAttributeValue(i);
				if (name.toString().equals(XMLMarker.NAME)
						&& stringChecking(value)) {
					risque.setName(value);
					initNom = true;
				}
				if (name.toString().equals(XMLMarker.INITIAL_PROBABILITY)) {
					double proba = -1.0;
					try {
						proba = Double.parseDouble(value);
					} catch (Exception e) {
						proba = -1.0;
					}
					// A probability outside 0 to 1, or one that does not parse, is stored as 0.0
					// but still counts as present.
					if (proba >= 0 && proba <= 1) {
						risque.setInitialProbability(proba);
					} else {
						risque.setInitialProbability(0.0);
					}
					initProba = true;
				}
				if (name.toString().equals(XMLMarker.FIXED_IMPACT_COST)) {
					double cout = 0.0;
					try {
						cout = Double.parseDouble(value);
					} catch (Exception e) {
						cout = 0.0;
					}
					risque.setFixedImpactCost(cout);
				}
				if (name.toString().equals(XMLMarker.INITIAL_TOTAL_COST_IMPACT)) {
					double cout = 0.0;
					try {
						cout = Double.parseDouble(value);
					} catch (Exception e) {
						cout = 0.0;
					}
					risque.setInitialTotalImpactCost(cout);
				}
				if (name.toString().equals(XMLMarker.NO_GO)) {
					if (value.equals("true")) {
						risque.setNoGo(true);
					}
				}
				if (name.toString().equals(XMLMarker.FAILURE)) {
					if (value.equals("true")) {
						risque.setFailure(true);
					}
				}
			}
		}
		if(risque.getNoGo() && risque.getFailure()) {
			res = false;
		}
		res = initNom && initProba;
		return res;
	}

	/**
	 * Effectue la lecture de la période d'occurrence du risque.
	 * 
	 * @param risque
	 * @param xmlr
	 * @param occurrence
	 * @return Une valeur booléenne. Vrai si la lecture s'est bien passée, Faux
	 *         sinon.
	 * @throws XMLStreamException
	 */
	private boolean readOccurrence(Risk risque, XMLStreamReader xmlr,
			HashMap<Risk, ArrayList<String>> occurrence)
			throws XMLStreamException {
		// The occurrence list is optional. When present it must close on its end tag, and only a
		// non-empty list is recorded.
		boolean res = true;
		ArrayList<String> liste = new ArrayList<String>();
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.OCCURRENCE)) {
			xmlr.next();
			res = false;
			while (xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.OCCURRENCE))) {
				if (xmlr.isStartElement()
						&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
					String texte = cleaning(xmlr.getElementText());
					liste.add(texte);
					xmlr.next();
				}
				if (xmlr.hasNext()
						&& xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
					xmlr.next();
				}
			}
			if (xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.OCCURRENCE)) {
				xmlr.next();
				if (liste.size() > 0) {
					occurrence.put(risque, liste);
				}
				res = true;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des impacts initiaux contenus dans le fichier xmlr.
	 * 
	 * @param risque
	 * @param xmlr
	 * @param tachesImpactees
	 * @return Une valeur booléenne. Vrai si la lecture des impacts initiaux
	 *         contenus dans le fichier XML s'est bien passée, Faux en cas
	 *         d'exception.
	 * @throws XMLStreamException
	 */
	private boolean readInitialImpacts(ProjectParameters pp, Risk risque,
			XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees)
			throws XMLStreamException {
		// Initial impacts are optional. Each child must be a complete delay impact or reading
		// stops.
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.INITIAL_IMPACTS)) {
			xmlr.next();
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.INITIAL_IMPACTS))) {
				DelayImpact id = ProjectFactory.delayImpactInstance(pp, risque);
				if (readInitialImpact(pp, id, xmlr, tachesImpactees)
						&& risque.selectInitialImpact(id.getName()) == null) {
					risque.addInitialImpact(id);
				} else {
					res = false;
				}
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.INITIAL_IMPACTS)) {
				res = true;
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'impact initial.
	 * 
	 * @param id
	 * @param xmlr
	 * @param tachesImpactees
	 * @return une valeur Booléenne.
	 * @throws XMLStreamException
	 */
	private boolean readInitialImpact(ProjectParameters pp, DelayImpact id,
			XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)) {
			boolean initNom = false;
			boolean initValue = false;
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)
							&& stringChecking(value)) {
						id.setName(value);
						initNom = true;
					}
					if (name.toString().equals(XMLMarker.IMPACT_VALUE)) {
						initValue = id.initValue(value, pp);
					}
				}
			}
			res = initNom && initValue;
			xmlr.next();
			res = res && readDescription(id, xmlr);
			// Every initial impact must name its impacted task with an idref child; it is resolved
			// later by linkImpactedTasks.
			if (res && xmlr.hasNext() && xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
				String texte = cleaning(xmlr.getElementText());
				res = false;
				if (xmlr.hasNext()
						&& xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
					tachesImpactees.put(id, texte);
					xmlr.next();
					res = true;
				}
			} else {
				res = false;
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des stratégies de traitement du fichier XML.
	 * 
	 * @param risque
	 * @param xmlr
	 * @param tachesImpactees
	 * @param actions
	 * @param impactsR
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readTreatments(ProjectParameters pp, Risk risque, XMLStreamReader xmlr,
			HashMap<Impact, String> tachesImpactees,
			HashMap<TreatmentAction, ArrayList<String>> actions,
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext()
				&& xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGIES)) {
			xmlr.next();
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.TREATMENT_STRATEGIES))) {
				TreatmentStrategy st = ProjectFactory.treatmentStrategyInstance(risque);
				// Strategy names share one namespace with the risk's initial impacts.
				if (readTreatment(pp, risque, st, xmlr, tachesImpactees, actions,
						impactsR)
						&& risque.selectInitialImpact(st.getName()) == null
						&& risque.selectTreatmentStrategy(st.getName()) == null) {
					risque.addTreatmentStrategy(st);
				} else {
					res = false;
					if (debug) {
						System.out
								.println("PB d lecture d'une stratégie du risque "
										+ risque.getName());
					}
				}
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGIES)) {
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'une stratégie de traitement contenue dans l'objet
	 * risque.
	 * 
	 * @param risque
	 * @param st
	 * @param xmlr
	 * @param tachesImpactees
	 * @param actions
	 * @param impactsR
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readTreatment(ProjectParameters pp, Risk risque, TreatmentStrategy st,
			XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees,
			HashMap<TreatmentAction, ArrayList<String>> actions,
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGY)) {
			res = false;
			double d = -1.0;
			TreatmentStrategy.TreatmentStrategyType typeST =
					TreatmentStrategy.TreatmentStrategyType.CORRECTIVE;
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)
							&& stringChecking(value)) {
						st.setName(value);
						res = true;
					}
					if (name.toString().equals(XMLMarker.REDUCED_PROBABILITY)) {
						try {
							d = Double.parseDouble(value);
						} catch (NumberFormatException e) {
							d = -1.0;
						}
					}
					if (name.toString().equals(XMLMarker.TYPE_ST)
							&& value
									.compareToIgnoreCase(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE
											.toString()) == 0) {
						typeST = TreatmentStrategy.TreatmentStrategyType.PREVENTIVE;
					}
				}
			}
			st.setReducedProbability(d);
			// A strategy with a reduced probability of zero or more is always stored as
			// preventive, whatever its type attribute says. A missing or unparsable probability
			// stays at -1, and the type then decides.
			if (typeST.equals(TreatmentStrategy.TreatmentStrategyType.CORRECTIVE)
					&& d >= 0) {
				typeST = TreatmentStrategy.TreatmentStrategyType.PREVENTIVE;
			}
			st.setTreatmentStrategyType(typeST);
			xmlr.next();
			res = res && readDescription(st, xmlr);
			if (debug && !res) {
				System.out.println("PB dans lireDescription");
			}
			res = res
					&& readReducedImpacts(pp, risque, st, xmlr, tachesImpactees,
							impactsR);
			if (debug && !res) {
				System.out.println("PB dans lireImpactsReduits");
			}
			res = res && readActions(st, xmlr, actions);
			if (debug && !res) {
				System.out.println("PB dans lireActionsTraitement");
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName()
							.equals(XMLMarker.TREATMENT_STRATEGY)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des impacts réduits.
	 * 
	 * @param risque
	 * @param st
	 * @param xmlr
	 * @param tachesImpactees
	 * @param impactsR
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readReducedImpacts(ProjectParameters pp, Risk risque, TreatmentStrategy st,
			XMLStreamReader xmlr, HashMap<Impact, String> tachesImpactees,
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS)) {
			xmlr.next();
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.REDUCED_IMPACTS))) {
				DelayImpact idR = ProjectFactory.delayImpactInstance(pp, st);
				if (readReducedImpact(pp, risque, st, idR, xmlr, tachesImpactees,
						impactsR)) {
					// An impact given only by reference keeps an empty name and is not added here.
					// It is attached later by linkImpacts.
					if (!idR.getName().isEmpty()
							&& st.selectReducedImpact(idR.getName()) == null) {
						st.addReducedImpact(idR);
					}
				} else {
					res = false;
				}
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS)) {
				res = true;
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des impacts réduits.
	 * 
	 * @param risque
	 * @param st
	 * @param idR
	 * @param xmlr
	 * @param tachesImpactees
	 * @param impactsR
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readReducedImpact(ProjectParameters pp, Risk risque, TreatmentStrategy st,
			DelayImpact idR, XMLStreamReader xmlr,
			HashMap<Impact, String> tachesImpactees,
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR)
			throws XMLStreamException {
		boolean res = true;
		String ref = null;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)) {
			boolean initNom = false;
			boolean initValue = false;
			boolean initRef = false;
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)
							&& stringChecking(value)) {
						idR.setName(value);
						initNom = true;
					}
					if (name.toString().equals(XMLMarker.IMPACT_VALUE)) {
						initValue = idR.initValue(value, pp);
					}
					if (name.toString().equals(XMLMarker.ID_REF)) {
						initRef = true;
						ref = new String(value);
					}
				}
			}
			res = initNom && initValue;
			xmlr.next();
			readDescription(idR, xmlr);
			if (res && xmlr.hasNext() && xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
				String texte = cleaning(xmlr.getElementText());
				res = false;
				if (xmlr.hasNext()
						&& xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
					tachesImpactees.put(idR, texte);
					xmlr.next();
					res = true;
				}
			}
			// The element is accepted when it carried an idref attribute, even if no name, value
			// or idref child was read. Any other element must end on the closing delay impact tag.
			if ((!res && !initRef) || !xmlr.hasNext() || !xmlr.isEndElement()
					|| !xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)) {
				res = false;
			} else {
				xmlr.next();
			}
		}
		// An idref attribute on the delay impact marks a reference to an existing initial impact
		// of the risk, not a new impact. The name is queued in impactsR under the risk and
		// strategy, and the result is forced to true even if name or value were missing. Example:
		// a strategy listing two such references to one risk ends with one inner list holding both
		// names.
		if (ref != null) {
			res = true;
			HashMap<TreatmentStrategy, ArrayList<String>> liste = null;
			ArrayList<String> l = null;
			if (impactsR.get(risque) == null) {
				liste = new HashMap<TreatmentStrategy, ArrayList<String>>();
				l = new ArrayList<String>();
				l.add(ref);
				liste.put(st, l);
				impactsR.put(risque, liste);
			} else if (impactsR.get(risque).get(st) == null) {
				l = new ArrayList<String>();
				l.add(ref);
				impactsR.get(risque).put(st, l);
			} else {
				impactsR.get(risque).get(st).add(ref);
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des actions.
	 * 
	 * @param st
	 * @param xmlr
	 * @param actions
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readActions(TreatmentStrategy st, XMLStreamReader xmlr,
			HashMap<TreatmentAction, ArrayList<String>> actions)
			throws XMLStreamException {
		// Actions are optional; each child must be a complete treatment action.
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTIONS)) {
			xmlr.next();
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.TREATMENT_ACTIONS))) {
				TreatmentAction at = ProjectFactory.treatmentActionInstance(st);
				// Action names share one namespace with the strategy's reduced impacts.
				if (readAction(at, xmlr, actions)
						&& st.selectReducedImpact(at.getName()) == null
						&& st.selectTreatmentAction(at.getName()) == null) {
					st.addTreatmentAction(at);
				} else {
					res = false;
					if (debug) {
						System.out
								.println("PB dans lireActionTraitement de la strategie "
										+ st.getName());
					}
				}
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTIONS)) {
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des actions du fichier XML.
	 * 
	 * @param at
	 * @param xmlr
	 * @param actions
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readAction(TreatmentAction at, XMLStreamReader xmlr,
			HashMap<TreatmentAction, ArrayList<String>> actions)
			throws XMLStreamException {
		boolean res = true;
		String[] liste = new String[2];
		liste[0] = null;
		liste[1] = null;
		// Action costs default to 0.0 when absent or not numeric.
		at.setFixedActionCost(0.0);
		at.setTotalActionCost(0.0);
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.TREATMENT_ACTION)) {
			boolean initNom = false;
			boolean initType = false;
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)
							&& stringChecking(value)) {
						at.setName(value);
						initNom = true;
					}
					if (name.toString().equals(XMLMarker.TYPE)) {
						initType = true;
						at.setTreatmentActionType(TreatmentAction.TreatmentActionType
								.fromString(value));
					}
					if (name.toString().equals(XMLMarker.FIXED_ACTION_COST)) {
						double cout = 0.0;
						try {
							cout = Double.parseDouble(value);
						} catch (Exception e) {
							cout = 0.0;
						}
						at.setFixedActionCost(cout);
					}
					if (name.toString().equals(XMLMarker.TOTAL_ACTION_COST)) {
						double cout = 0.0;
						try {
							cout = Double.parseDouble(value);
						} catch (Exception e) {
							cout = 0.0;
						}
						at.setTotalActionCost(cout);
					}
				}
			}
			xmlr.next();
			res = initNom && initType;
			res = res && readDescription(at, xmlr);
			if (debug && !res) {
				System.out.println("PB debut lireActionTraitement");
			}
			boolean add = false;
			boolean suppr = false;
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.TREATMENT_ACTION))) {
				if (xmlr.isStartElement()
						&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
					if (xmlr.getAttributeCount() > 0) {
						int count = xmlr.getAttributeCount();
						for (int i = 0; i < count; i++) {
							QName name = xmlr.getAttributeName(i);
							String value = xmlr.getAttributeValue(i);
							if (name.toString().equals(XMLMarker.TYPE)) {
								if (value.equals(XMLMarker.ADD)) {
									add = true;
								}
								if (value.equals(XMLMarker.SUPPR)) {
									suppr = true;
								}
							}
						}
					}
					// An idref inside an action must carry a type attribute equal to the add or
					// remove marker, or reading of the action stops.
					res = add || suppr;
					if (res) {
						String texte = cleaning(xmlr.getElementText());
						// Both task links are cleared here; the real tasks are set only in
						// linkTasksActions, once all tasks are known.
						at.setAddedTask(null);
						at.setRemovedTask(null);
						if (suppr) {
							liste[0] = new String(texte);
							suppr = false;
						}
						if (add) {
							liste[1] = new String(texte);
							add = false;
						}
					}
					if (res
							&& xmlr.hasNext()
							&& xmlr.isEndElement()
							&& xmlr.getLocalName()
									.equals(XMLMarker.ID_REF)) {
						xmlr.next();
					}
				}
			}
			// The action type fixes which references must be present. Add needs only an added
			// task, remove needs only a removed task, and replace needs both. Example: a replace
			// action with a single reference of type add fails here.
			res = res
					&& ((at.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.ADD)
							&& liste[0] == null && liste[1] != null)
							|| (at.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.REPLACE)
									&& liste[0] != null && liste[1] != null) || (at
							.getTreatmentActionType().equals(
									TreatmentAction.TreatmentActionType.REMOVE)
							&& liste[0] != null && liste[1] == null));
			if (debug && !res) {
				System.out.println("PB de type de l'ActionTraitement "
						+ at.getName() + " " + "("
						+ at.getTreatmentActionType() + ")");
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName()
							.equals(XMLMarker.TREATMENT_ACTION)) {
				xmlr.next();
			}
		}
		// The pair is recorded even when validation failed, so that linkTasksActions can still see
		// which tasks the action names. Index 0 holds the removed task and index 1 the added task,
		// and either may be null.
		if (liste[0] != null || liste[1] != null) {
			ArrayList<String> l = new ArrayList<String>();
			l.add(liste[0]);
			l.add(liste[1]);
			actions.put(at, l);
		}
		return res;
	}

	/**
	 * Permet d'achever une fin de la lecture de la structure d'un fichier XML
	 * par rapport au risque.
	 * 
	 * @param risque
	 * @param xmlr
	 * @return Une valeur booléenne. Vrai si la balise de fin du risque a été
	 *         trouvée, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readEndRisk(Risk risque, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.hasNext() && xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.RISK)) {
			res = true;
			xmlr.next();
		}
		return res;
	}

	/**
	 * Effectue la lecture des dépendances du fichier XML
	 * 
	 * @param projet
	 * @param xmlr
	 * @param risquesSource
	 * @param risquesCible
	 * @param impactsM
	 * @param impactsMR
	 * @param tachesImpactees
	 * @param actions
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readDependencies(Project projet, XMLStreamReader xmlr,
			HashMap<Dependency, ArrayList<String>> risquesSource,
			HashMap<Dependency, String> risquesCible,
			HashMap<Dependency, ArrayList<String>> impactsM,
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR,
			HashMap<Impact, String> tachesImpactees,
			HashMap<TreatmentAction, ArrayList<String>> actions)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.DEPENDENCIES)) {
			if (xmlr.hasNext()) {
				xmlr.next();
				while (res && xmlr.hasNext()
						&& xmlr.getLocalName().equals(XMLMarker.DEPENDENCY)) {
					Dependency dependance = ProjectFactory.dependencyInstance(projet);
					// Dependency names must differ from every task, set and risk name.
					if (readDependency(projet.getParameters(), dependance, xmlr,
							risquesSource, risquesCible, impactsM, impactsMR,
							tachesImpactees, actions)
							&& projet.selectPlanningTask(dependance.getName()) == null
							&& projet.selectTasksSet(dependance.getName()) == null
							&& projet.selectRisk(dependance.getName()) == null) {
						projet.addDependency(dependance);
					} else {
						res = false;
					}
				}
			} else {
				res = false;
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.DEPENDENCIES)) {
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture de la dépendance contenue dans le fichier XML
	 * associée à une structure objet.
	 * 
	 * @param dependance
	 * @param xmlr
	 * @param risquesSource
	 * @param risquesCible
	 * @param impactsM
	 * @param impactsMR
	 * @param tachesImpactees
	 * @param actions
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readDependency(ProjectParameters pp, Dependency dependance,
			XMLStreamReader xmlr,
			HashMap<Dependency, ArrayList<String>> risquesSource,
			HashMap<Dependency, String> risquesCible,
			HashMap<Dependency, ArrayList<String>> impactsM,
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR,
			HashMap<Impact, String> tachesImpactees,
			HashMap<TreatmentAction, ArrayList<String>> actions)
			throws XMLStreamException {
		boolean res = true;
		// The parts of a dependency must come in this fixed order; a missing optional part is
		// skipped, and a misplaced one fails the read.
		res = readBeginDependency(dependance, xmlr);
		res = res && readDescription(dependance, xmlr);
		res = res && readSourceRisks(dependance, xmlr, risquesSource);
		res = res && readTargetRisk(dependance, xmlr, risquesCible);
		res = res
				&& readModifiedImpacts(pp, dependance, xmlr, impactsM,
						tachesImpactees);
		res = res
				&& readPartTreatments(pp, dependance, xmlr, impactsMR, tachesImpactees, actions);
		res = res && readEndDependency(dependance, xmlr);
		return res;
	}

	/**
	 * Effectue la lecture de l'élément début de l'objet dépendance.
	 * 
	 * @param dependance
	 * @param xmlr
	 * @return une valeur booléenne. Vrai si la lecture de l'objet dépendance
	 *         s'est bien passée, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readBeginDependency(Dependency dependance, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.DEPENDENCY)) {
			res = readDependencyAttribute(dependance, xmlr);
			xmlr.next();
		}
		return res;
	}

	/**
	 * Effectue la lecture des attributs de la dépendance.
	 * 
	 * @param dependance
	 * @param xmlr
	 * @return
	 */
	private boolean readDependencyAttribute(Dependency dependance,
			XMLStreamReader xmlr) {
		// Name, target probability and type are all required for a dependency.
		boolean res = false;
		boolean initNom = false;
		boolean initProba = false;
		boolean initType = false;
		if (xmlr.getAttributeCount() > 0) {
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++) {
				QName name = xmlr.getAttributeName(i);
				String value = cleaning(xmlr.getAttributeValue(i));
				if (name.toString().equals(XMLMarker.NAME)
						&& stringChecking(value)) {
					dependance.setName(value);
					initNom = true;
				}
				if (name.toString().equals(XMLMarker.TARGET_PROBABILITY)) {
					double proba = -1.0;
					try {
						proba = Double.parseDouble(value);
					} catch (Exception e) {
						proba = -1.0;
					}
					// Out-of-range or unparsable target probabilities become 0.0 yet still count
					// as present.
					if (proba >= 0 && proba <= 1) {
						dependance.setTargetProbability(proba);
					} else {
						dependance.setTargetProbability(0.0);
					}
					initProba = true;
				}
				if (name.toString().equals(XMLMarker.TYPE)) {
					dependance.setDependencyType(Dependency.DependencyType
							.fromString(value));
					initType = true;
				}
			}
		}
		res = initNom && initProba && initType;
		return res;
	}

	/**
	 * Effectue la lecture de tous les risques source du fichier XML.
	 * 
	 * @param dependance
	 * @param xmlr
	 * @param risquesSource
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readSourceRisks(Dependency dependance, XMLStreamReader xmlr,
			HashMap<Dependency, ArrayList<String>> risquesSource)
			throws XMLStreamException {
		boolean res = true;
		ArrayList<String> listeIdRef = new ArrayList<String>();
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.SOURCE_RISKS)) {
			xmlr.next();
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.SOURCE_RISKS))
					&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
				String idRef = xmlr.getElementText();
				// An empty idref text is rejected, since an empty reference cannot name a risk.
				if (idRef != null && !idRef.isEmpty()) {
					idRef = cleaning(idRef);
					listeIdRef.add(idRef);
				} else {
					res = false;
				}
				xmlr.next();
			}
			if (res
					&& xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.SOURCE_RISKS)) {
				// At least one source risk reference is required; an empty list fails the
				// dependency.
				if (!listeIdRef.isEmpty()) {
					risquesSource.put(dependance, listeIdRef);
					xmlr.next();
				} else {
					res = false;
				}
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture du risque cible du fichier XML.
	 * 
	 * @param dependance
	 * @param xmlr
	 * @param risquesCible
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readTargetRisk(Dependency dependance, XMLStreamReader xmlr,
			HashMap<Dependency, String> risquesCible)
			throws XMLStreamException {
		boolean res = true;
		String idRef = null;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.TARGET_RISK)) {
			xmlr.next();
			if (res && xmlr.hasNext() && xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
				idRef = xmlr.getElementText();
				if (idRef != null && !idRef.isEmpty()) {
					idRef = cleaning(idRef);
				} else {
					res = false;
				}
				xmlr.next();
			}
			if (res
					&& xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.TARGET_RISK)) {
				// The target is recorded even when no idref child was present, in which case the
				// stored value is null.
				risquesCible.put(dependance, idRef);
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des impacts modifiés du fichier XML.
	 * 
	 * @param dependance
	 * @param xmlr
	 * @param impactsM
	 * @param tachesImpactees
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readModifiedImpacts(ProjectParameters pp, Dependency dependance,
			XMLStreamReader xmlr, HashMap<Dependency, ArrayList<String>> impactsM,
			HashMap<Impact, String> tachesImpactees)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.MODIFIED_IMPACTS)) {
			xmlr.next();
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.MODIFIED_IMPACTS))) {
				DelayImpact idM = ProjectFactory.delayImpactInstance(pp, dependance);
				if (readModifiedImpact(pp, dependance, idM, xmlr, tachesImpactees,
						impactsM)) {
					// A modified impact given only by reference has an empty name and is attached
					// later by linkImpactsM.
					if (!idM.getName().isEmpty()
							&& dependance.selectModifiedImpact(idM.getName()) == null) {
						dependance.addModifiedImpact(idM);
					}
				} else {
					res = false;
				}
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.MODIFIED_IMPACTS)) {
				res = true;
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'impact modifié du fichier XML.
	 * 
	 * @param dependance
	 * @param idM
	 * @param xmlr
	 * @param tachesImpactees
	 * @param impactsM
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readModifiedImpact(ProjectParameters pp, Dependency dependance,
			DelayImpact idM, XMLStreamReader xmlr,
			HashMap<Impact, String> tachesImpactees,
			HashMap<Dependency, ArrayList<String>> impactsM)
			throws XMLStreamException {
		boolean res = true;
		String ref = null;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)) {
			boolean initNom = false;
			boolean initValue = false;
			boolean initRef = false;
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)
							&& stringChecking(value)) {
						idM.setName(value);
						initNom = true;
					}
					if (name.toString().equals(XMLMarker.IMPACT_VALUE)) {
						initValue = idM.initValue(value, pp);
					}
					if (name.toString().equals(XMLMarker.ID_REF)) {
						initRef = true;
						ref = new String(value);
					}
				}
			}
			res = initNom && initValue;
			xmlr.next();
			readDescription(idM, xmlr);
			if (res && xmlr.hasNext() && xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
				String texte = cleaning(xmlr.getElementText());
				res = false;
				if (xmlr.hasNext()
						&& xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
					tachesImpactees.put(idM, texte);
					xmlr.next();
					res = true;
				}
			}
			if ((!res && !initRef) || !xmlr.hasNext() || !xmlr.isEndElement()
					|| !xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)) {
				res = false;
			} else {
				xmlr.next();
			}
		}
		// As with reduced impacts, an idref attribute queues the name for later lookup among the
		// target risk's initial impacts. The result is forced to true in that case.
		if (ref != null) {
			res = true;
			ArrayList<String> l = null;
			if (impactsM.get(dependance) == null) {
				l = new ArrayList<String>();
				l.add(ref);
				impactsM.put(dependance, l);
			} else {
				impactsM.get(dependance).add(ref);
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des stratégies de traitement locales d'une
	 * dépendance.
	 * 
	 * @param pp
	 * @param dependance
	 * @param xmlr
	 * @param impactsMR
	 * @param tachesImpactees
	 * @param actions
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readPartTreatments(ProjectParameters pp, Dependency dependance,
			XMLStreamReader xmlr,
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR,
			HashMap<Impact, String> tachesImpactees,
			HashMap<TreatmentAction, ArrayList<String>> actions)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext()
				&& xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.STRATEGIES_PART)) {
			xmlr.next();
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.STRATEGIES_PART))) {
				TreatmentStrategy st = ProjectFactory.treatmentStrategyInstance(dependance);
				// Local strategy names share one namespace with the dependency's modified impacts.
				if (readPartTreatment(pp, dependance, st, xmlr, tachesImpactees,
						actions, impactsMR)
						&& dependance.selectModifiedImpact(st.getName()) == null
						&& dependance.selectSpecialStrategy(st.getName()) == null) {
					dependance.addSpecialStrategy(st);
				} else {
					res = false;
				}
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.STRATEGIES_PART)) {
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'une stratégie de traitement locale.
	 * 
	 * @param dependance
	 * @param st
	 * @param xmlr
	 * @param tachesImpactees
	 * @param actions
	 * @param impactsMR
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readPartTreatment(ProjectParameters pp, Dependency dependance,
			TreatmentStrategy st, XMLStreamReader xmlr,
			HashMap<Impact, String> tachesImpactees,
			HashMap<TreatmentAction, ArrayList<String>> actions,
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.TREATMENT_STRATEGY)) {
			res = false;
			double d = -1.0;
			TreatmentStrategy.TreatmentStrategyType typeST =
					TreatmentStrategy.TreatmentStrategyType.CORRECTIVE;
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)
							&& stringChecking(value)) {
						st.setName(value);
						res = true;
					}
					if (name.toString().equals(XMLMarker.REDUCED_PROBABILITY)) {
						try {
							d = Double.parseDouble(value);
						} catch (NumberFormatException e) {
							d = -1.0;
						}
					}
					if (name.toString().equals(XMLMarker.TYPE_ST)
							&& value
									.compareToIgnoreCase(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE
											.toString()) == 0) {
						typeST = TreatmentStrategy.TreatmentStrategyType.PREVENTIVE;
					}
				}
			}
			st.setReducedProbability(d);
			// Same rule as for risk strategies: any reduced probability of zero or more turns the
			// strategy into a preventive one.
			if (typeST.equals(TreatmentStrategy.TreatmentStrategyType.CORRECTIVE)
					&& d >= 0) {
				typeST = TreatmentStrategy.TreatmentStrategyType.PREVENTIVE;
			}
			st.setTreatmentStrategyType(typeST);
			xmlr.next();
			res = res && readDescription(st, xmlr);
			res = res
					&& readReducedImpacts(pp, dependance, st, xmlr, tachesImpactees, impactsMR);
			res = res && readActions(st, xmlr, actions);
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName()
							.equals(XMLMarker.TREATMENT_STRATEGY)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture des impacts réduits locaux contenus dans le fichier
	 * XML.
	 * 
	 * @param dependance
	 * @param st
	 * @param xmlr
	 * @param tachesImpactees
	 * @param impactsMR
	 * @return Une valeur booléenne. Vrai si la lecture des impacts réduits
	 *         locaux dans le fichier XML s'est bien passé, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readReducedImpacts(ProjectParameters pp, Dependency dependance,
			TreatmentStrategy st, XMLStreamReader xmlr,
			HashMap<Impact, String> tachesImpactees,
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS)) {
			xmlr.next();
			while (res
					&& xmlr.hasNext()
					&& (!xmlr.isEndElement() || !xmlr.getLocalName().equals(
							XMLMarker.REDUCED_IMPACTS))) {
				DelayImpact idR = ProjectFactory.delayImpactInstance(pp, st);
				if (readReducedImpact(pp, dependance, st, idR, xmlr, tachesImpactees,
						impactsMR)) {
					// A reference-only reduced impact has an empty name and is attached later by
					// linkImpactsMR.
					if (!idR.getName().isEmpty()
							&& st.selectReducedImpact(idR.getName()) == null) {
						st.addReducedImpact(idR);
					}
				} else {
					res = false;
				}
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.REDUCED_IMPACTS)) {
				res = true;
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'impact réduit local contenu dans le fichier xmlr
	 * dans l'objet dependance passé en argument.
	 * 
	 * @param dependance
	 * @param st
	 * @param idR
	 * @param xmlr
	 * @param tachesImpactees
	 * @param impactsMR
	 * @return une valeur booléenne.
	 * @throws XMLStreamException
	 */
	private boolean readReducedImpact(ProjectParameters pp, Dependency dependance,
			TreatmentStrategy st, DelayImpact idR, XMLStreamReader xmlr,
			HashMap<Impact, String> tachesImpactees,
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR)
			throws XMLStreamException {
		boolean res = true;
		String ref = null;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)) {
			boolean initNom = false;
			boolean initValue = false;
			boolean initRef = false;
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.NAME)
							&& stringChecking(value)) {
						idR.setName(value);
						initNom = true;
					}
					if (name.toString().equals(XMLMarker.IMPACT_VALUE)) {
						initValue = idR.initValue(value, pp);
					}
					if (name.toString().equals(XMLMarker.ID_REF)) {
						initRef = true;
						ref = new String(value);
					}
				}
			}
			res = initNom && initValue;
			xmlr.next();
			readDescription(idR, xmlr);
			if (res && xmlr.hasNext() && xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
				String texte = cleaning(xmlr.getElementText());
				res = false;
				if (xmlr.hasNext()
						&& xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.ID_REF)) {
					tachesImpactees.put(idR, texte);
					xmlr.next();
					res = true;
				}
			}
			if ((!res && !initRef) || !xmlr.hasNext() || !xmlr.isEndElement()
					|| !xmlr.getLocalName().equals(XMLMarker.DELAY_IMPACT)) {
				res = false;
			} else {
				xmlr.next();
			}
		}
		// References from a local strategy are grouped by dependency, then by strategy. They are
		// later resolved among that dependency's modified impacts.
		if (ref != null) {
			res = true;
			HashMap<TreatmentStrategy, ArrayList<String>> liste = null;
			ArrayList<String> l = null;
			if (impactsMR.get(dependance) == null) {
				liste = new HashMap<TreatmentStrategy, ArrayList<String>>();
				l = new ArrayList<String>();
				l.add(ref);
				liste.put(st, l);
				impactsMR.put(dependance, liste);
			} else if (impactsMR.get(dependance).get(st) == null) {
				l = new ArrayList<String>();
				l.add(ref);
				impactsMR.get(dependance).put(st, l);
			} else {
				impactsMR.get(dependance).get(st).add(ref);
			}
		}
		return res;
	}

	/**
	 * Vérifie l'élément de fin de la dépendance du fichier XML passé en
	 * argument dans xmlr.
	 * 
	 * @param dependance
	 * @param xmlr
	 * @return une valeur booléenne Vrai si la balise de fin de la dépendance a
	 *         été trouvée, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readEndDependency(Dependency dependance, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = false;
		if (xmlr.hasNext() && xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.DEPENDENCY)) {
			res = true;
			xmlr.next();
		}
		return res;
	}

	/**
	 * Effectue la lecture de toutes les ressources critiques contenues dans le
	 * fichier XML.
	 * 
	 * @param projet
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readCriticalResources(Project projet, XMLStreamReader xmlr)
			throws XMLStreamException {
		boolean res = true;
		if (xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCES)) {
			if (xmlr.hasNext()) {
				xmlr.next();
				while (res && xmlr.hasNext()
						&& xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCE)) {
					CriticalResource cr = ProjectFactory.criticalResourceInstance(projet);
					// Critical resource names must differ from every task, set and risk name.
					if (readCriticalResource(projet.getParameters(), cr, xmlr)
							&& projet.selectPlanningTask(cr.getName()) == null
							&& projet.selectTasksSet(cr.getName()) == null
							&& projet.selectRisk(cr.getName()) == null) {
						projet.getCriticalResources().add(cr);
					} else {
						res = false;
					}
				}
			} else {
				res = false;
			}
			if (res && xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCES)) {
				xmlr.next();
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture d'une ressource critiques contenues dans le fichier
	 * XML.
	 * 
	 * @param pp
	 * @param cr
	 * @param xmlr
	 * @return une valeur booléenne Vrai si la ressources critiques a été lu
	 *         correctement dans le fichier XML, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readCriticalResource(ProjectParameters pp, CriticalResource cr,
			XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		res = readBeginCriticalResource(cr, xmlr);
		res = res && readDescription(cr, xmlr);
		// Availability, unavailability and rate are each optional, but must appear in this order
		// when present.
		res = res && readOrganisationAvailability(cr, xmlr);
		res = res && readProjectUnavailability(cr, xmlr);
		res = res && readRate(cr, xmlr);
		res = res && readEndCriticalResource(cr, xmlr);
		return res;
	}

	/**
	 * Effectue la lecture de l'élément de début d'une ressource critiques
	 * contenues dans le fichier XML.
	 * 
	 * @param cr
	 * @param xmlr
	 * @return une valeur booléenne Vrai si la ressources critiques a été lu
	 *         correctement l'élément de début dans le fichier XML, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readBeginCriticalResource(CriticalResource cr,
			XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCE)) {
			res = readCriticalResourceAttribute(cr, xmlr);
			xmlr.next();
		}
		return res;
	}

	/**
	 * Effectue la lecture des attributs de la ressource critique.
	 * 
	 * @param cr
	 * @param xmlr
	 * @return
	 */
	private boolean readCriticalResourceAttribute(CriticalResource cr,
			XMLStreamReader xmlr) {
		// Only the name is required for a critical resource.
		boolean res = false;
		boolean initNom = false;
		if (xmlr.getAttributeCount() > 0) {
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++) {
				QName name = xmlr.getAttributeName(i);
				String value = cleaning(xmlr.getAttributeValue(i));
				if (name.toString().equals(XMLMarker.NAME)
						&& stringChecking(value)) {
					cr.setName(value);
					initNom = true;
				}
			}
		}
		res = initNom;
		// errorMessage is reported by xmlRead(Project, InputStream) when the project read fails.
		if (!res) {
			errorMessage = "PB de lecture des attributs de "
					+ XMLMarker.CRITICAL_RESOURCE;
		}
		return res;
	}

	/**
	 * Effectue la lecture de la disponibilité de la ressource critique dans
	 * l'organisation.
	 * 
	 * @param cr
	 * @param xmlr
	 * @return une valeur booléenne Vrai si la disponibilité de la ressource
	 *         critique a été lue correctement dans le fichier XML, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readOrganisationAvailability(CriticalResource cr,
			XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext()
				&& xmlr.isStartElement()
				&& xmlr.getLocalName().equals(
						XMLMarker.ORGANISATIONAVAILABILITY)) {
			// The raw availability text is kept alongside the parsed periods. A parse error keeps
			// reading to the closing tag but fails the resource and records the cause in
			// errorMessage.
			String OrganisationAvailability = cleaning(xmlr.getElementText());
			try {
				ArrayList<Pair<CalendarDate, CalendarDate>> cal = CalendarDate
						.getAvailabilityFromString(OrganisationAvailability);
				cr.setOrganisationAvailability(cal);
				cr.setOrganisationAvailabilityString(OrganisationAvailability);
			} catch (ParseException e) {
				res = false;
				errorMessage = "PB de lecture de "
						+ XMLMarker.ORGANISATIONAVAILABILITY;
			}
			if (xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(
							XMLMarker.ORGANISATIONAVAILABILITY)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'indisponibilité de la ressource critique pour
	 * le projet.
	 * 
	 * @param cr
	 * @param xmlr
	 * @return une valeur booléenne Vrai si l'indisponibilité a été lue
	 *         correctement dans le fichier XML, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readProjectUnavailability(CriticalResource cr,
			XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		if (xmlr.hasNext()
				&& xmlr.isStartElement()
				&& xmlr.getLocalName().equals(
						XMLMarker.PROJECTUNAVAILABILITY)) {
			String projectUnavailability = cleaning(xmlr.getElementText());
			try {
				ArrayList<Pair<CalendarDate, CalendarDate>> cal = CalendarDate
						.getAvailabilityFromString(projectUnavailability);
				cr.setProjectUnavailability(cal);
				cr.setProjectUnavailabilityString(projectUnavailability);
			} catch (ParseException e) {
				res = false;
				errorMessage = "PB de lecture de "
						+ XMLMarker.PROJECTUNAVAILABILITY;
			}
			if (xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(
							XMLMarker.PROJECTUNAVAILABILITY)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Vérifie la structure de fin de la ressource critiue du fichier XML.
	 * 
	 * @param cr
	 * @param xmlr
	 * @return une valeur booléenne Vrai si la fin de la ressources critiques a
	 *         été lu correctement dans le fichier XML, Faux sinon.
	 * @throws XMLStreamException
	 */
	private boolean readEndCriticalResource(CriticalResource cr,
			XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		if (xmlr.hasNext() && xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.CRITICAL_RESOURCE)) {
			res = true;
			xmlr.next();
		}
		return res;
	}

	/**
	 * Effectue la lecture du taux de la ressource critique dans
	 * l'organisation.
	 * 
	 * @param cr
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readRate(CriticalResource cr, XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = true;
		int r = -1;
		if (xmlr.hasNext()
				&& xmlr.isStartElement()
				&& xmlr.getLocalName().equals(
						XMLMarker.ORGANISATION_RATE)) {
			// A non-numeric rate makes parseInt throw NumberFormatException, which is not caught
			// here. A negative rate only fails the read.
			r = Integer.parseInt(cleaning(xmlr.getElementText()));
		    if (r >= 0) {
		    	cr.setOrgaRate(r);
		    } else {
		    	res = false;
		    }	
			if (xmlr.hasNext()
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(
							XMLMarker.ORGANISATION_RATE)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}
	
	
	/**
	 * Effectue la lecture d'une liste de résultats dans le fichier XML.
	 * 
	 * @param projet
	 * @param xmlr
	 * @return Une valeur booléenne Vrai si la lecture de la liste de résultats
	 *         s'est bien passée ou a été abandonnée.
	 */
	private boolean readResults(Project projet, XMLStreamReader xmlr) {
		// Always returns true, so results never make a project fail to load.
		boolean res = true;
		try {
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.RESULTS)) {
				if (xmlr.hasNext()) {
					xmlr.next();
					while (res && xmlr.hasNext() && xmlr.isStartElement()
							&& xmlr.getLocalName().equals(XMLMarker.RESULT)) {
						Result resultat = this.readBeginResult(xmlr, projet);
						res = res && resultat != null;
						if (res) {
							// Results loaded from file are flagged as already saved.
							resultat.setIsSaved(true);
							projet.addResult(resultat);
						}
						res = res && readEndResult(xmlr);
					}
				}
				res = res && readEndResults(xmlr);
			}
			// Any structural problem inside the results section is not fatal. The reader skips
			// forward until it reaches an element named like the project marker, so the closing
			// project tag can still be read.
			if (!res) { // tentative de récupération en cas de pb
				while (xmlr.hasNext()
						&& !xmlr.getLocalName().equals(XMLMarker.PROJECT)) {
					xmlr.next();
				}
				res = true;
			}
		} catch (Exception e) {
			if (projet.getResults().size() > 0) {
			}
			res = true;
		}
		return res;
	}

	/**
	 * Effectue la lecture d'un résultat.
	 * 
	 * @param xmlr
	 * @param projet
	 * @return
	 * @throws XMLStreamException
	 */
	private Result readBeginResult(XMLStreamReader xmlr, Project projet) throws XMLStreamException {
		boolean res = true;
		Result resultat = null;
		String format = "";
		String nom = "";
		String date = "";
		String description = "";
		String valeur = "";
		String commentaire = "";
		boolean estExporte = false;
		ArrayList<ArrayList<String>> imageProjet = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>();
		if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.RESULT)
				&& xmlr.getAttributeCount() > 0) {
			int count = xmlr.getAttributeCount();
			for (int i = 0; i < count; i++) {
				QName name = xmlr.getAttributeName(i);
				String value = cleaning(xmlr.getAttributeValue(i));
				if (name.toString().equals(XMLMarker.TYPE) && stringChecking(value)) {
					format = value;
				}
				if (name.toString().equals(XMLMarker.NAME) && stringChecking(value)) {
					nom = value;
				}
				if (name.toString().equals(XMLMarker.DATE)) {
					date = value;
				}
				if (name.toString().equals(XMLMarker.IS_EXPORTED) && value.equals("true")) {
					estExporte = true;
				}
			}
			// balise ouvrante du résultat
			if (res && xmlr.hasNext()) {
				xmlr.next();
			}
			// description %balise%
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.DESCRIPTION)) {
				description = cleaning(xmlr.getElementText());
				if (xmlr.hasNext()) {
					xmlr.next();
				}
			}
			//commentaire (optionnel) %balise%
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.COMMENT)) {
				commentaire = cleaning(xmlr.getElementText());
				if (xmlr.hasNext()) {
					xmlr.next();
				}
			}
			//image du projet (optionnelle) %balise%
			if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.PROJECT_STATE)) {
				xmlr.next();
				res = readTable(imageProjet, xmlr);
				if (xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.PROJECT_STATE)) {
					xmlr.next();
				}
			}
			// valeur (table ou pas) 
			Result.ResultFormat fr = Result.ResultFormat.fromString(format);
			// Only text and table formats build a result. Any other format leaves the result null,
			// which ends the results loop and starts recovery.
			switch (fr) {
			case TEXT:
				//valeur %balise%
				if (xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.VALUE)) {
					xmlr.next();
					StringBuffer text = new StringBuffer("");
					res = readText(text, xmlr);
					// balise fermante de la valeur
					if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.VALUE)) {
						xmlr.next();
						resultat = new TextResult(nom, description, text.toString(), commentaire, imageProjet, projet);
						resultat.setDate(date);
						resultat.setIsExported(estExporte);
					} else {
						resultat = null;
					}
				}
				break;
			case TABLE:
				// valeur %balise%
				if (xmlr.hasNext() && xmlr.isStartElement() && xmlr.getLocalName().equals(XMLMarker.VALUE)) {
					xmlr.next();
					// table obligatoire
					res = readTable(tab, xmlr);
					// balise fermante de la valeur
					if (res && xmlr.hasNext() && xmlr.isEndElement() && xmlr.getLocalName().equals(XMLMarker.VALUE)) {
						xmlr.next();
						resultat = new TableResult(nom, description, tab, commentaire, imageProjet, projet);
						resultat.setDate(date);
						resultat.setIsExported(estExporte);
					} else {
						resultat = null;
					}
				}
				break;
			default:
				break;
			}
		}
		return resultat;
	}

	/**
	 * Effectue la lecture d'un élément texte.
	 * 
	 * @param text
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readText(StringBuffer text, XMLStreamReader xmlr) throws XMLStreamException {
		// The text element is optional; when absent the buffer stays empty and the result is true.
		boolean res = true;
		if (xmlr.hasNext() 
				&& xmlr.isStartElement() 
				&& xmlr.getLocalName().equals(XMLMarker.TEXT)) {
			String s = cleaning(xmlr.getElementText());
			text.append(s);
			if (xmlr.hasNext() 
					&& xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.TEXT)) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Ajoute une table dans l'objet passé en argument avec la liste de valeur passé en argument.
	 * 
	 * @param tab
	 * @param xmlr
	 * @return
	 * @throws XMLStreamException
	 */
	private boolean readTable(ArrayList<ArrayList<String>> tab,
			XMLStreamReader xmlr) throws XMLStreamException {
		// The line and column attributes are only parsed, and a non-numeric value throws
		// NumberFormatException. The table shape comes from the line and cell elements.
		boolean res = true;
		if (xmlr.hasNext() && xmlr.isStartElement()
				&& xmlr.getLocalName().equals(XMLMarker.TABLE)) {
			if (xmlr.getAttributeCount() > 0) {
				int count = xmlr.getAttributeCount();
				for (int i = 0; i < count; i++) {
					QName name = xmlr.getAttributeName(i);
					String value = xmlr.getAttributeValue(i);
					if (name.toString().equals(XMLMarker.LINE) && stringChecking(value)) {
						Integer.parseInt(value);
					}
					if (name.toString().equals(XMLMarker.COL) && stringChecking(value)) {
						Integer.parseInt(value);
					}
				}
			}
			xmlr.next();
			while (res && xmlr.hasNext() && xmlr.isStartElement()
					&& xmlr.getLocalName().equals(XMLMarker.LINE)) {
				xmlr.next();
				ArrayList<String> li = new ArrayList<String>();
				while (xmlr.hasNext() && xmlr.isStartElement()
						&& xmlr.getLocalName().equals(XMLMarker.CELL)) {
					// getElementText leaves the reader on the cell end tag, so next moves on to
					// the following cell or line end.
					li.add(cleaning(xmlr.getElementText()));
					if (xmlr.isEndElement()
							&& xmlr.getLocalName().equals(XMLMarker.CELL)
							&& xmlr.hasNext()) {
						xmlr.next();
					}
				}
				tab.add(li);
				if (xmlr.isEndElement()
						&& xmlr.getLocalName().equals(XMLMarker.LINE)
						&& xmlr.hasNext()) {
					xmlr.next();
				} else {
					res = false;
				}
			}
			if (res && xmlr.isEndElement()
					&& xmlr.getLocalName().equals(XMLMarker.TABLE)
					&& xmlr.hasNext()) {
				xmlr.next();
			} else {
				res = false;
			}
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'élement de fin d'un résultat
	 * 
	 * @param xmlr
	 * @return 
	 * @throws XMLStreamException
	 */
	private boolean readEndResult(XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		if(xmlr.hasNext() 
				&& xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.RESULT)) {
			res = true;
			xmlr.next();
		}
		return res;
	}

	/**
	 * Effectue la lecture de l'élement de fin des résultats
	 * 
	 * @param xmlr
	 * @return 
	 * @throws XMLStreamException
	 */
	private boolean readEndResults(XMLStreamReader xmlr) throws XMLStreamException {
		boolean res = false;
		if (xmlr.hasNext() 
				&& xmlr.isEndElement()
				&& xmlr.getLocalName().equals(XMLMarker.RESULTS)) {
			res = true;
			xmlr.next();
		}
		return res;
	}

	/**
	 * Relie les objets tâches du projet passé en argument avec la liste des chaines de caractères définissant les tâches précédentes.
	 * 
	 * @param projet
	 * @param tachesPrec
	 * @return
	 */
	private boolean linkTasks(Project projet,
			HashMap<PlanningTask, ArrayList<String>> tachesPrec) {
		boolean res = true;
		SelectProjectElt select = new SelectProjectElt();
		for (PlanningTask t : tachesPrec.keySet()) {
			for (String s : tachesPrec.get(t)) {
				// Previous task references are resolved as paths split by Parameter.separator,
				// relative to the whole project.
				PlanningTask tPrec = select.selectPlanningTask(s, Parameter.separator, projet);
				if (tPrec != null) {
					t.addPreviousTask(tPrec);
				} else {
					res = false;
					errorMessage = "PB de référence pour la tâche " + s
							+ " (tâche précédente de " + t.getPath() + "). ";
				}
			}
		}
		return res;
	}
	
	/**
	 * Relie les tâches aux ressources critiques qui leur sont affectées.
	 * 
	 * @param projet
	 * @param Assignments
	 * @return
	 */
	private boolean linkCriticalResources(Project projet, HashMap<PlanningTask, ArrayList<Pair<String, Integer>>> Assignments) {
		boolean res = true;
		for (PlanningTask t : Assignments.keySet()) {
			// A null rate or an unknown resource name fails the link and names the resource in
			// errorMessage.
			for (Pair<String, Integer> pair : Assignments.get(t)) {
				CriticalResource cr = projet.selectCriticalResource(pair.getFirst());
				Integer r = pair.getSecond();
				if (cr != null && r != null) {
					t.addCriticalResource(cr,r);
				} else {
					res = false;
					errorMessage = "PB de référence pour la CriticalResource " + pair.getFirst();
				}
			}
		}
		return res;
	}

	/**
	 * Relie une liste de tâches à l'objet risque passé en argument un objet occurrence.
	 * 
	 * @param projet
	 * @param occurrence
	 * @return
	 */
	private boolean linkTasksOccurrence(Project projet,
			HashMap<Risk, ArrayList<String>> occurrence) {
		boolean res = true;
		SelectProjectElt select = new SelectProjectElt();
		for (Risk risque : occurrence.keySet()) {
			for (String s : occurrence.get(risque)) {
				PlanningTask tOcc = select.selectPlanningTask(s, Parameter.separator, projet);
				if (tOcc != null) {
					risque.addLinkedTask(tOcc);
				} else {
					res = false;
					errorMessage = "PB de référence pour la tâche " 
							+ s + " (période d'occurrence du risque " + risque.getName() + "). ";
				}
			}
		}
		return res;
	}

	/**
	 * Relie les objets impact à l'objet tâche passé en argument.
	 * 
	 * @param projet
	 * @param tachesImpactees
	 * @return
	 */
	private boolean linkImpactedTasks(Project projet,
			HashMap<Impact, String> tachesImpactees) {
		boolean res = true;
		SelectProjectElt select = new SelectProjectElt();
		for (Impact impact : tachesImpactees.keySet()) {
			String s = tachesImpactees.get(impact);
			PlanningTask tImp = select.selectPlanningTask(s, Parameter.separator, projet);
			if (tImp != null) {
				impact.setImpactedTask(tImp);
			} else {
				res = false;
				errorMessage = "PB de référence pour la tâche " + s
						+ " (impactée par l'impact " + impact.getName() + "). ";
			}
		}
		return res;
	}

	/**
	 * Relie la liste d'actions avec des objets tâches.
	 * 
	 * @param projet
	 * @param actions
	 * @return
	 */
	private boolean linkTasksActions(Project projet,
			HashMap<TreatmentAction, ArrayList<String>> actions) {
		boolean res = true;
		SelectProjectElt select = new SelectProjectElt();
		// Each action's tasks are set, possibly to null, even after an earlier reference has
		// failed.
		for (TreatmentAction at : actions.keySet()) {
			ArrayList<String> liste = actions.get(at);
			PlanningTask tSuppr = null;
			PlanningTask tAdd = null;
			if (liste.get(0) != null) {
				tSuppr = select.selectPlanningTask(liste.get(0), Parameter.separator, projet);
				if (tSuppr == null) {
					res = false;
					// Messages are appended here rather than replaced, so one report can list
					// every unresolved action reference.
					errorMessage += "PB de référence pour la tâche "
							+ liste.get(0)
							+ " (tâche supprimée par l'action de traitement  "
							+ at.getName() + "). ";
				}
			}
			if (liste.get(1) != null) {
				tAdd = select.selectPlanningTask(liste.get(1), Parameter.separator, projet);
				if (tAdd == null) {
					res = false;
					errorMessage += "PB de référence pour la tâche "
							+ liste.get(1)
							+ " (tâche ajoutée par l'action de traitement  "
							+ at.getName() + "). ";
				}
			}
			at.setRemovedTask(tSuppr);
			at.setAddedTask(tAdd);
		}
		// vérification qu'une tâche de traitement est au moins liée à une
		// action de traitement !
		for (PlanningTask t : projet.getAllPlanningTasks()) {
			boolean appartient = false;
			if (t.getTaskType().equals(Task.TaskType.TREATMENT)) {
				for (TreatmentAction at : actions.keySet()) {
					ArrayList<String> liste = actions.get(at);
					// Matching is done on the raw reference strings against task paths, so a
					// reference must be written as the full path.
					if ((liste.get(0) != null && liste.get(0).equals(
							t.getPath()))
							|| (liste.get(1) != null && liste.get(1).equals(
									t.getPath()))) {
						appartient = true;
					}
				}
				if (!appartient) {
					res = false;
					errorMessage = errorMessage + "PB pour la tâche de traitement "
									+ t.getPath()
									+ " (elle n'est liée à aucune action de traitement). ";
					if (debug) {System.out.println(t.getPath() + " --> "+res);}
				}
			}
		}
		return res;
	}

	/**
	 * Relie une liste d'impacts avec les objets risques.
	 * 
	 * @param projet
	 * @param impactsR
	 * @return
	 */
	private boolean linkImpacts(
			Project projet,
			HashMap<Risk, HashMap<TreatmentStrategy, ArrayList<String>>> impactsR) {
		boolean res = true;
		for (Risk risque : impactsR.keySet()) {
			for (TreatmentStrategy st : impactsR.get(risque).keySet()) {
				for (String s : impactsR.get(risque).get(st)) {
					// Names are resolved only among the initial impacts of the strategy's own
					// risk.
					DelayImpact id = risque.selectInitialImpact(s);
					if (id != null) {
						st.addReducedImpact(id);
					} else {
						res = false;
						errorMessage = "PB de référence pour l'impact réduit "
								+ s + " (impact réduit du risque "
								+ risque.getName()
								+ " et de la stratégie de traitement "
								+ st.getName() + ")";
					}
				}
			}
		}
		return res;
	}

	/**
	 * Relie les risques sources aux dépendances définies dans l'objet.
	 * 
	 * @param projet
	 * @param risquesSource
	 * @return
	 */
	private boolean linkSourceRisks(Project projet,
			HashMap<Dependency, ArrayList<String>> risquesSource) {
		boolean res = true;
		for (Dependency dependance : risquesSource.keySet()) {
			for (String s : risquesSource.get(dependance)) {
				// Source risks are looked up by plain name, not by path.
				Risk risque = projet.selectRisk(s);
				if (risque != null) {
					dependance.addSourceRisk(risque);
				} else {
					res = false;
					errorMessage = "PB de référence du risque source " + s
							+ "(risque source de la dépendance "
							+ dependance.getName() + ")";
				}
			}
		}
		return res;
	}

	/**
	 * Relie la liste des risques cibles aux dépendances définies.
	 * 
	 * @param projet
	 * @param risquesCible
	 * @return
	 */
	private boolean linkTargetRisks(Project projet,
			HashMap<Dependency, String> risquesCible) {
		boolean res = true;
		for (Dependency dependance : risquesCible.keySet()) {
			Risk risque = projet.selectRisk(risquesCible.get(dependance));
			if (risque != null) {
				dependance.setTargetRisk(risque);
			} else {
				if (debug) {
					System.out.println("dependance : " + dependance.getName()
							+ " ; risque : " + risquesCible.get(dependance));
				}
				res = false;
				errorMessage = "PB de référence du risque cible "
						+ risquesCible.get(dependance)
						+ "(risque cible de la dépendance "
						+ dependance.getName() + ")";
			}
		}
		return res;
	}

	/**
	 * Relie les impacts modifiés des dépendances aux impacts initiaux de leur
	 * risque cible.
	 * 
	 * @param projet
	 * @param impactsM
	 * @return
	 */
	private boolean linkImpactsM(Project projet,
			HashMap<Dependency, ArrayList<String>> impactsM) {
		boolean res = true;
		for (Dependency dependance : impactsM.keySet()) {
			for (String s : impactsM.get(dependance)) {
				// Lookup goes through the target risk, so linkTargetRisks must have succeeded
				// before this runs.
				DelayImpact impact = dependance.getTargetRisk()
						.selectInitialImpact(s);
				if (impact != null) {
					dependance.addModifiedImpact(impact);
				} else {
					res = false;
					errorMessage = "PB de référence de l'impact modifié " + s
							+ "(impact modifié de la dépendance "
							+ dependance.getName() + ")";
				}
			}
		}
		return res;
	}

	/**
	 * Relie les impacts réduits des stratégies de traitement locales aux
	 * impacts modifiés des dépendances.
	 * 
	 * @param projet
	 * @param impactsMR
	 * @return
	 */
	private boolean linkImpactsMR(Project projet,
			HashMap<Dependency, HashMap<TreatmentStrategy, ArrayList<String>>> impactsMR) {
		boolean res = true;
		for (Dependency dependance : impactsMR.keySet()) {
			for (TreatmentStrategy st : impactsMR.get(dependance).keySet()) {
				for (String s : impactsMR.get(dependance).get(st)) {
					// Names are resolved only among the dependency's own modified impacts, which
					// linkImpactsM attached earlier.
					DelayImpact impact = dependance.selectModifiedImpact(s);
					if (impact != null) {
						st.addReducedImpact(impact);
					} else {
						res = false;
						errorMessage = "PB de référence de l'impact modifié "
								+ s + "(impact modifié de la dépendance "
								+ dependance.getName()
								+ "et de la stratégie de traitement "
								+ st.getName() + ")";
					}
				}
			}
		}
		return res;
	}

	/**
	 * Vérifie la cohérence de la structure d'un projet ouvert.
	 * 
	 * @param projet
	 * @return Retourne une valeur booléenne. Vrai si la vérification du projet
	 *         s'est bien passée, Faux sinon.
	 */
	public boolean checkProject(Project projet) {
		// Returns false on the first rule broken, while errorMessage holds the last rule broken.
		boolean res = true;
		// contrôle que deux actions de traitement ne supprime pas la même tâche
		// et qu'aucun impact ne concerne une tâche supprimée par une action de traitement
		for (Risk risque : projet.getRisks()) {
			for (TreatmentStrategy st : risque.getTreatmentStrategies()) {
				HashMap<String, String> listeSuppr = new HashMap<String, String>();
				for (TreatmentAction at : st.getTreatmentActions()) {
					if (at.getRemovedTask() != null) {
						// Removed tasks are keyed by path within one strategy. A second action
						// removing the same path fails the check.
						if (listeSuppr.containsKey(at.getRemovedTask().getPath())) {
							res = false;
							if (debug) {
								System.out.println("Plusieurs actions de traitement concernent la tache "
												+ at.getRemovedTask().getPath());
							}
							errorMessage = "Plusieurs actions de traitement concernent la tache "
									+ at.getRemovedTask().getPath();
						} else {
							listeSuppr.put(at.getRemovedTask().getPath(),
									at.getRemovedTask().getPath());
						}
					}
				}
				// Reduced impacts are checked only while no duplicate removal has been found. An
				// impact whose task is removed by the same strategy fails the check.
				if (res) { // une tâche n'est pas supprimée deux fois
					for (Impact ir : st.getReducedImpacts()) {
						if (listeSuppr.containsKey(ir.getImpactedTask().getPath())) {
							res = false;
							if (debug) {System.out.println("L'impact réduit " 
									+ risque.getName() + "/" + st.getName() + "/"
									+ ir.getName() + " impacte la tache "
									+ ir.getImpactedTask().getPath()
									+" (supprimée par une action de traitement)");}
							errorMessage = "L'impact réduit " + risque.getName() + "/" + st.getName() + "/"
									+ ir.getName() + " impacte la tache "
									+ ir.getImpactedTask().getPath()
									+" (supprimée par une action de traitement)";
						}
					}
				}
			}
		}
		return res;
	}
}
