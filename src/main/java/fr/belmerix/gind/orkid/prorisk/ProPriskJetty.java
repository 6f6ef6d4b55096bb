/*
 * Starts an embedded Jetty server on a fixed port. It serves the web application from the source
 * tree under the /prorisk context path, using the local descriptor, then blocks in join until the
 * server stops.
 */
package fr.belmerix.gind.orkid.prorisk;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class ProPriskJetty {

    public static void main(String[] args) throws Exception {
        Server server = new Server(9555);

        WebAppContext context = new WebAppContext();
        context.setDescriptor("./src/main/resources/conf/web-localhost.xml");
        context.setResourceBase("./src/main/webapp");
        context.setContextPath("/prorisk");
        context.setParentLoaderPriority(true);

        server.setHandler(context);
        System.out.println("Prorisk is available at: \n\thttp://localhost:9555/prorisk");
        server.start();
        server.join();
    }

}
