package util;

import java.text.DateFormat;
import java.util.Locale;

/**
 * Contient tous les paramètres spécifiques à l'analyse d'un projet.
 */
public class Parameter {
	public static String separator = "/";
	/**
	 * Characters allowed in a name; the order of the characters does not matter.
	 */
	public static String authChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.-_";
	/**
	 * One shared DateFormat; DateFormat is not thread-safe.
	 */
	public static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
}
