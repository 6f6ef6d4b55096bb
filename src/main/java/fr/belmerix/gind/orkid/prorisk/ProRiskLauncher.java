/*
 * Launcher that runs the application under an embedded Jetty server, using the port and host from
 * a Configuration. startRunner adds the two JSTL jars to a new context class loader and deploys
 * the web application from paths relative to the working directory. It then starts the server and,
 * where the desktop supports browsing, opens the application's address in a browser.
 */
package fr.belmerix.gind.orkid.prorisk;

import fr.belmerix.gind.launcher.AbstractLauncher;
import fr.belmerix.gind.launcher.Configuration;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class ProRiskLauncher extends AbstractLauncher {

	public ProRiskLauncher() {
	}

	@Override
	public String getInfo() {
		// No info text is built, so the result is always an empty string.
		StringBuffer res = new StringBuffer();
		return res.toString();
	}

	@Override
	public String getName() {
		return "ProRisk";
	}

	@Override
	public String getPromptName() {
		return "prorisk";
	}

	@Override
	public void startRunner(Configuration conf) throws Exception {

		Server server = new Server(conf.getPort());

		ClassLoader currentClassLoader = Thread.currentThread()
				.getContextClassLoader();
		URL urlTaglibs = new File("../webapp/WEB-INF/lib/jstl.jar").toURI().toURL();
		URL standardlibs = new File("../webapp/WEB-INF/lib/standard.jar").toURI().toURL();
		// The new loader has the current one as parent, so the two jars are added on top of what
		// is already visible. It is set on the thread before the web application is created and
		// started.
		URLClassLoader newClassLoader = new URLClassLoader(new URL[] { urlTaglibs, standardlibs }, currentClassLoader);

		Thread.currentThread().setContextClassLoader(newClassLoader);
		
		WebAppContext context = new WebAppContext();
		context.setDescriptor("../conf/web-localhost.xml");
		context.setResourceBase("../webapp");
		context.setContextPath("/prorisk");
		context.setParentLoaderPriority(true);

		server.setHandler(context);
		// Unlike the plain Jetty main class, start is not followed by join, so startRunner returns
		// while the server keeps running.
		server.start();
		System.out.println("Prorisk is now exposed at:\n\t"
				+ ("http://" + conf.getHost() + ":" + conf.getPort()
						+ "/prorisk"));

		if (Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(
					new URI("http://" + conf.getHost() + ":" + conf.getPort()
							+ "/prorisk"));

		}
	}

}
