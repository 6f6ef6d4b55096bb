package util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Permet de stocker les différentes langues disponibles pour l'affichage et la saisie du projet
 */
public class Languages {
	/**
	 * These fields are public and not final, so any code can change the values that getLanguages
	 * returns.
	 */
	public static String FR = "fr";
	public static String EN = "en";
	public static String UNDEF = "undefined";
	
	/**
	 * Renvoie une liste contenant les différentes langues disponibles
	 * @return Collection<String>
	 */
	public static Collection<String> getLanguages() {
		// Builds a new list on each call, so callers can change it without touching the fields.
		Collection<String> languages = new ArrayList<String>();
		languages.add(FR);
		languages.add(EN);
		languages.add(UNDEF);
		return languages;
	}
}
