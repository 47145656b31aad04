// Stand-in for Google's real-time multiplayer servers, used by the Play Games services stand-in
// (stubs/sdk/com/google/android/gms): a TCP relay on 127.0.0.1:10010 (games.standin.example in the
// hosts file) that quick-matches two players, keeps invitations and rooms of at most two and
// carries messages between them, all in memory.
//
// UTF-8 lines, fields split by single spaces; names are the rest of their line. A connection's
// first line decides what it is:
//   PLAYERS me / INVITES me   a query: answered by "id name" lines (the other signed-in players /
//                             "invitation-id inviter-name" for me), then END, then closed.
//   HELLO id name             the player's link, kept open. Then, from the player:
//     QUICK                   queue for a quick match; when two queue both get CREATED, CONNECTED
//     INVITE player           a room of me and an invitation for player: CREATED
//     ACCEPT invitation       JOINED to me, then CONNECTED to both; or FAILED
//     MSG token room to b64   to gets "MSG room me b64"; me gets "SENT token OK|FAIL"
//     LEAVE                   out of the queue and my room: LEFT; the others get PEERLEFT
//   and to the player: CREATED/JOINED/CONNECTED room ids, PEERLEFT room leaver ids, where ids are
//   the room's player ids comma separated. QUICK, INVITE and ACCEPT first leave my room, as does
//   the link closing.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomRelay extends TcpStandin {

	public static final int DEFAULT_PORT = 10010;
	static final int ROOM_SIZE = 2;

	private static final class Link {
		final Socket socket;
		final Writer out;
		final String id, name;

		Link(Socket socket, String id, String name) throws IOException {
			this.socket = socket;
			this.out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), UTF_8));
			this.id = id;
			this.name = name;
		}

		void send(String line) {
			try {
				out.write(line + "\n");
				out.flush();
			} catch (IOException e) {
				quietly(socket); // its reader then takes it out
			}
		}
	}

	private static final class Room {
		final String id;
		final List<String> members = new ArrayList<>();

		Room(String id) {
			this.id = id;
		}

		String ids() {
			return String.join(",", members);
		}
	}

	private static final class Invite {
		final String id, roomId, fromName, to;

		Invite(String id, String roomId, Link from, String to) {
			this.id = id;
			this.roomId = roomId;
			this.fromName = from.name;
			this.to = to;
		}
	}

	// Guarded by this.
	private final Map<String, Link> links = new LinkedHashMap<>();   // player id -> its link
	private final Map<String, Room> rooms = new HashMap<>();         // room id -> room
	private final Map<String, Room> roomOf = new HashMap<>();        // player id -> its room
	private final Map<String, Invite> invites = new LinkedHashMap<>();
	private String waiting;                                          // queued for a quick match
	private int next;

	/** Listens on 127.0.0.1:port (0 = any free port) with daemon threads and returns at once. */
	public static RoomRelay start(int port) throws IOException {
		RoomRelay r = new RoomRelay();
		r.listen(port, "roomrelay");
		return r;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		Thread.sleep(Long.MAX_VALUE);
	}

	void serve(Socket c) throws IOException {
		Link link = null;
		try {
			c.setSoTimeout(10000); // for the first line only
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), UTF_8));
			String first = in.readLine();
			String[] f = first == null ? new String[0] : first.split(" ", 3);
			if (f.length >= 2 && (f[0].equals("PLAYERS") || f[0].equals("INVITES"))) {
				Writer out = new OutputStreamWriter(c.getOutputStream(), UTF_8);
				for (String row : f[0].equals("PLAYERS") ? players(f[1]) : invitesFor(f[1]))
					out.write(row + "\n");
				out.write("END\n");
				out.flush();
			} else if (f.length >= 2 && f[0].equals("HELLO")) {
				link = new Link(c, f[1], f.length > 2 ? f[2] : f[1]);
				hello(link);
				c.setSoTimeout(0);
				for (String line; (line = in.readLine()) != null; )
					handle(link, line.split(" ", 5));
			}
		} finally {
			if (link != null)
				gone(link);
		}
	}

	private synchronized List<String> players(String me) {
		List<String> rows = new ArrayList<>();
		for (Link l : links.values())
			if (!l.id.equals(me))
				rows.add(l.id + " " + l.name);
		return rows;
	}

	private synchronized List<String> invitesFor(String me) {
		List<String> rows = new ArrayList<>();
		for (Invite i : invites.values())
			if (i.to.equals(me))
				rows.add(i.id + " " + i.fromName);
		return rows;
	}

	// A player signing in again replaces (and takes out) its old link.
	private synchronized void hello(Link l) {
		Link old = links.remove(l.id);
		if (old != null) {
			leave(l.id);
			quietly(old.socket);
		}
		links.put(l.id, l);
	}

	private synchronized void gone(Link l) {
		if (links.get(l.id) == l) {
			links.remove(l.id);
			leave(l.id);
		}
	}

	private synchronized void handle(Link me, String[] f) {
		if (links.get(me.id) != me)
			return;
		switch (f[0]) {
		case "QUICK":
			quick(me);
			break;
		case "INVITE":
			if (f.length == 2 && !f[1].equals(me.id)) {
				leave(me.id);
				Room r = room(me.id);
				Invite i = new Invite("i" + ++next, r.id, me, f[1]);
				invites.put(i.id, i);
				me.send("CREATED " + r.id + " " + r.ids());
			} else
				me.send("FAILED");
			break;
		case "ACCEPT":
			accept(me, f.length == 2 ? invites.get(f[1]) : null);
			break;
		case "MSG":
			if (f.length == 5)
				message(me, f[1], f[2], f[3], f[4]);
			break;
		case "LEAVE":
			leave(me.id);
			me.send("LEFT");
			break;
		default:
			break;
		}
	}

	private Room room(String first) {
		Room r = new Room("r" + ++next);
		rooms.put(r.id, r);
		r.members.add(first);
		roomOf.put(first, r);
		return r;
	}

	private void quick(Link me) {
		leave(me.id);
		Link other = waiting == null ? null : links.get(waiting);
		if (other == null) {
			waiting = me.id;
			return;
		}
		waiting = null;
		Room r = room(other.id);
		r.members.add(me.id);
		roomOf.put(me.id, r);
		other.send("CREATED " + r.id + " " + r.ids());
		me.send("CREATED " + r.id + " " + r.ids());
		other.send("CONNECTED " + r.id + " " + r.ids());
		me.send("CONNECTED " + r.id + " " + r.ids());
	}

	private void accept(Link me, Invite i) {
		Room r = i == null ? null : rooms.get(i.roomId);
		if (r == null || !i.to.equals(me.id) || r.members.size() >= ROOM_SIZE) {
			me.send("FAILED");
			return;
		}
		invites.remove(i.id);
		leave(me.id);
		r.members.add(me.id);
		roomOf.put(me.id, r);
		me.send("JOINED " + r.id + " " + r.ids());
		for (String m : r.members)
			send(m, "CONNECTED " + r.id + " " + r.ids());
	}

	private void message(Link me, String token, String roomId, String to, String data) {
		Room r = roomOf.get(me.id);
		boolean ok = r != null && r.id.equals(roomId) && !to.equals(me.id) && r.members.contains(to)
				&& links.containsKey(to);
		if (ok)
			send(to, "MSG " + r.id + " " + me.id + " " + data);
		me.send("SENT " + token + (ok ? " OK" : " FAIL"));
	}

	// Takes the player out of the quick-match queue and its room; an empty room goes, with its invitations.
	private void leave(String id) {
		if (id.equals(waiting))
			waiting = null;
		Room r = roomOf.remove(id);
		if (r == null)
			return;
		r.members.remove(id);
		if (r.members.isEmpty()) {
			rooms.remove(r.id);
			invites.values().removeIf(i -> i.roomId.equals(r.id));
		} else {
			for (String m : r.members)
				send(m, "PEERLEFT " + r.id + " " + id + " " + r.ids());
		}
	}

	private void send(String id, String line) {
		Link l = links.get(id);
		if (l != null)
			l.send(line);
	}
}
