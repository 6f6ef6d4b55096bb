/*
 * Doublure (stand-in) de la configuration du lanceur du fabricant : l'hôte et le port où le
 * plug-in expose son application.
 */
package fr.belmerix.gind.launcher;

public class Configuration {

	private final String host;

	private final int port;

	public Configuration(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
