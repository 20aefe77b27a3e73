/*
 * STAND-IN for the vendor's licence server, which cannot be had here. It is not the real server:
 * it listens on this machine's loopback only and refuses every activation request (HTTP 403, empty body),
 * so the program's key dialog takes its own "retry" path. The start script runs it and hands its address
 * to the program in the system property com.syrafen.csg.licenceServer.
 *
 * Usage: java stubs/licence-server/LicenceServer.java PORT_FILE   (writes the chosen port to PORT_FILE)
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LicenceServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			System.out.println("licence stand-in: refused a request " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		});
		server.start();
		Files.writeString(Paths.get(args[0]), Integer.toString(server.getAddress().getPort()));
	}
}
