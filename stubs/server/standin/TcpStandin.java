package standin;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The listening part the TCP stand-ins (GameServer, RoomRelay) share: 127.0.0.1 only, a daemon
 * thread per connection, and stop() closing the socket and every open connection.
 */
abstract class TcpStandin {

	private ServerSocket server;
	private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());

	/** Talks with one client; the connection is closed when this returns or throws. */
	abstract void serve(Socket c) throws IOException;

	/** Listens on 127.0.0.1:port (0 = any free port) with daemon threads and returns at once. */
	void listen(int port, final String name) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		daemon(name + "-accept", () -> {
			while (!server.isClosed()) {
				try {
					Socket c = server.accept();
					open.add(c);
					daemon(name + "-conn", () -> {
						try {
							serve(c);
						} catch (IOException ignored) {
							// the client went away or timed out
						} finally {
							open.remove(c);
							quietly(c);
						}
					}).start();
				} catch (IOException e) {
					if (server.isClosed())
						return;
				}
			}
		}).start();
	}

	public void stop() {
		quietly(server);
		synchronized (open) {
			for (Socket c : open)
				quietly(c);
			open.clear();
		}
	}

	static Thread daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	static void quietly(Closeable c) {
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
