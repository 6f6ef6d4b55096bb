/*
 * Doublure (stand-in) du lanceur du fabricant, programme hôte qu'on ne peut pas avoir ici :
 * seuls les membres qu'utilise ProRiskLauncher existent.
 */
package fr.belmerix.gind.launcher;

public abstract class AbstractLauncher {

	public abstract String getInfo();

	public abstract String getName();

	public abstract String getPromptName();

	public abstract void startRunner(Configuration conf) throws Exception;
}
