/*
 * Exemple qui joue le programme hôte du lanceur du fabricant (qu'on n'a pas ici) : il construit une
 * Configuration et démarre le plug-in ProRisk. À lancer depuis un dossier dont ../conf et ../webapp
 * contiennent le descripteur et l'application web (mvn exec:exec@launcher les dispose sous target/launcher).
 */
package fr.belmerix.gind.launcher;

import fr.belmerix.gind.orkid.prorisk.ProRiskLauncher;

public class LauncherExample {

	public static void main(String[] args) throws Exception {
		Configuration conf = new Configuration(args.length > 0 ? args[0] : "localhost",
				args.length > 1 ? Integer.parseInt(args[1]) : 9555);
		new ProRiskLauncher().startRunner(conf);
	}
}
