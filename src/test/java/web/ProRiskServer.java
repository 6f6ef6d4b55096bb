package web;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the web app started as ProPriskJetty starts it (same descriptor and webapp), on a
 * free port, with its data folders in a temporary folder; and a browser-like client (cookies).
 */
public class ProRiskServer implements AutoCloseable {

	public final Path applicationPath;
	private final Server server;
	private final String base;

	public ProRiskServer() throws Exception {
		// Each server gets its own temporary folder, so users and projects never carry over from
		// one test class to another.
		applicationPath = Files.createTempDirectory("prorisk");
		Files.createDirectories(applicationPath.resolve("data/svg"));
		Files.createDirectories(applicationPath.resolve("data/pw"));
		Path override = applicationPath.resolve("override-web.xml");
		// The override descriptor replaces only the applicationPath init-param of the "controller"
		// servlet in the main descriptor, so the app reads and writes its data under the temporary
		// folder.
		Files.writeString(override, "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\">"
				+ "<servlet><servlet-name>controller</servlet-name><init-param><param-name>applicationPath</param-name>"
				+ "<param-value>" + applicationPath + "</param-value></init-param></servlet></web-app>");
		// Port 0 lets the system choose a free port; the real port is read back once the server
		// has started.
		server = new Server(0);
		WebAppContext context = new WebAppContext();
		context.setDescriptor("./src/main/resources/conf/web-localhost.xml");
		context.addOverrideDescriptor(override.toString());
		context.setResourceBase("./src/main/webapp");
		context.setContextPath("/prorisk");
		// Classes are looked up in the test class path first, so the app runs the same classes the
		// tests are built against.
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
		// This must come after start(): only then is the connector bound to its port.
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/prorisk/";
	}

	/** A new browser: its own cookie jar, so its own session. */
	public Browser browser() {
		return new Browser();
	}

	@Override
	public void close() throws Exception {
		server.stop();
	}

	public class Browser {
		/**
		 * The cookie jar keeps the session between calls. Redirects are followed, so a command
		 * returns the page it leads to, not the redirect.
		 */
		private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NORMAL).build();

		/** GET of a page (relative to /prorisk/), e.g. "userForms.login.dox". */
		public String get(String page) throws IOException, InterruptedException {
			return send(HttpRequest.newBuilder(URI.create(base + page)).GET().build());
		}

		/** POST of a form: names and values in turn; a name may repeat (checkboxes). */
		public String post(String page, String... namesAndValues) throws IOException, InterruptedException {
			StringBuilder form = new StringBuilder();
			// Names and values come in pairs, so the array length must be even; an odd length
			// throws ArrayIndexOutOfBoundsException. No pairs give an empty body.
			for (int i = 0; i < namesAndValues.length; i += 2) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(namesAndValues[i], StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
			}
			return send(HttpRequest.newBuilder(URI.create(base + page))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build());
		}

		public String send(HttpRequest request) throws IOException, InterruptedException {
			// The body is returned whatever the status code; a failed command shows up in the page
			// text, not as an exception.
			return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
		}

		public String base() {
			return base;
		}
	}
}
