package util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import project.ProjectParameters;

/**
 * Permet de convertir une chaine de caractères en un objet appartenant à une classe du projet.
 */
public class Convert {
	
	/**
	 * Convertit une chaine de caractères en une date, à partir du format de date passé en paramètre.
	 * @param s String
	 * @param df DateFormat
	 * @return Date
	 */	
	public static Date stringToDate(String s, DateFormat df) {
		// Returns null instead of throwing when the text does not match the format.
		Date date = null;
		try {
			date = df.parse(s);
		} catch (ParseException e) {
			date = null;
		}		
		return date;
	}
	
	/**
	 * Convertit une chaine de caractères en une durée, à partir du séparateur passé en paramètre.
	 * @param s String
	 * @param sep String
	 * @param pp ProjectParameters
	 * @return Duration
	 */
	public static Duration stringToDuration(String s, String sep, ProjectParameters pp) {
		return Duration.fromString(s, sep, pp);
	}	
}
