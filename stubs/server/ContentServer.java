/*
 * Stand-in for the app's content and price server, which cannot be reached here. It serves
 * GET /Android/<folder>/<file> from stubs/server/content (404 when the file is not there) and answers
 * POST /dev/soap/android/WebServiceConv.php with the JSON of stubs/server/prices.json. It listens on
 * this machine only; stubs/hosts points the host names the app calls at it.
 *
 * Start it from the project root: java stubs/server/ContentServer.java [port]   (port 80 by default)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ContentServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path root = Path.of("stubs", "server").toAbsolutePath();
		Path content = root.resolve("content");

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Android/", exchange -> {
			Path file = content.resolve(exchange.getRequestURI().getPath().substring("/Android/".length())).normalize();
			if (!exchange.getRequestMethod().equals("GET") || !file.startsWith(content) || !Files.isRegularFile(file)) {
				send(exchange, 404, "application/octet-stream", new byte[0]);
			} else {
				send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
			}
		});
		server.createContext("/dev/soap/android/WebServiceConv.php", exchange -> {
			if (!exchange.getRequestMethod().equals("POST")) {
				send(exchange, 405, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "application/json", Files.readAllBytes(root.resolve("prices.json")));
			}
		});
		server.start();
		System.out.println("ContentServer listening on port " + port);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getRequestBody().readAllBytes();
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
