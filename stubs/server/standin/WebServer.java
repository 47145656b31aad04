// Stand-in for the game's web server (gameweb.example:1180, mapped to 127.0.0.1 by the hosts file):
// the notice count and notice pages, and the registration and agreement pages. Nothing is stored.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebServer {

	public static final int DEFAULT_PORT = 1180;

	// Settings, read from system properties; may be changed while running.
	public volatile int noticeCount;

	private HttpServer server;
	private ExecutorService executor;

	public WebServer() {
		noticeCount = Integer.getInteger("notice.count", 3);
	}

	/** Listens on 127.0.0.1:port (0 = any free port) with daemon threads and returns at once. */
	public static WebServer start(int port) throws IOException {
		WebServer s = new WebServer();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "webserver-handler");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.executor);
		s.server.createContext("/", s::handle);
		// The dispatcher thread takes its daemon flag from the thread calling start(), so start it
		// from a daemon thread.
		Thread starter = new Thread(s.server::start, "webserver-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return s;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		Thread.sleep(Long.MAX_VALUE);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod()))
				send(ex, 405, "text/plain", "Method Not Allowed");
			else if (path.equals("/notice/notice_check.asp"))
				send(ex, 200, "text/plain", Integer.toString(noticeCount));
			else if (path.equals("/notice/notice_view.asp")) {
				String n = escape(param(ex.getRequestURI().getRawQuery(), "no_num"));
				send(ex, 200, "text/html", page("Notice " + n, "This is notice number " + n + " of the stand-in server."));
			} else if (path.equals("/register/sin2015/register2.html"))
				send(ex, 200, "text/html", page("Registration", "Registration page of the stand-in server."));
			else if (path.equals("/register/agreement.html"))
				send(ex, 200, "text/html", page("Agreement", "Terms of service of the stand-in server."));
			else
				send(ex, 404, "text/plain", "Not Found");
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head)
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
	}

	private static String page(String title, String text) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head>\n"
				+ "<body><h1>" + title + "</h1>\n<p>" + text + "</p></body></html>\n";
	}

	/** The decoded value of name in a raw query string, or "". */
	private static String param(String query, String name) {
		if (query != null)
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				if (key.equals(name))
					try {
						return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
					} catch (IllegalArgumentException | IOException e) {
						return "";
					}
			}
		return "";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
