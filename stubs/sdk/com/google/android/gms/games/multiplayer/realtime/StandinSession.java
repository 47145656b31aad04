// Stand-in for Google Play Games services (not an SDK class): the signed-in player of one
// connected GoogleApiClient and its link to the room relay (standin.RoomRelay at
// games.standin.example, port -Dstandin.relay.port, default 10010). The other stand-in classes
// reach it through its static members. Relay lines go out on one background thread, in order;
// answers are read on another; listeners are called on the main thread.
package com.google.android.gms.games.multiplayer.realtime;

import static com.google.android.gms.games.GamesStatusCodes.*;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntConsumer;

public final class StandinSession {

	private static final String PREFS = "standin.games";
	private static final String HOST = "games.standin.example";
	private static final int TIMEOUT = 2000; // ms, connecting and query answers

	// client -> its latest session (kept after disconnect, for the prefs)
	private static final Map<GoogleApiClient, StandinSession> sessions = new WeakHashMap<>();

	/** Games.RealTimeMultiplayer: rooms through the relay. */
	public static final RealTimeMultiplayer MULTIPLAYER = new RealTimeMultiplayer() {
		@Override
		public void create(GoogleApiClient client, RoomConfig config) {
			begin(client, config, false);
		}

		@Override
		public void join(GoogleApiClient client, RoomConfig config) {
			begin(client, config, true);
		}

		@Override
		public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
			StandinSession s = live(client);
			if (s != null)
				s.leave(listener, roomId);
			else if (listener != null)
				post(() -> listener.onLeftRoom(STATUS_OK, roomId));
		}

		@Override
		public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData,
				String roomId, String recipientParticipantId) {
			StandinSession s = live(client);
			return s == null ? -1 : s.send(callback, messageData, roomId, recipientParticipantId);
		}

		@Override
		public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
			StandinSession s = live(client);
			List<String[]> rows = s == null ? Collections.<String[]>emptyList() : query("PLAYERS " + s.playerId);
			Intent[] results = new Intent[rows.size()];
			for (int i = 0; i < results.length; i++)
				results[i] = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
						new ArrayList<>(Collections.singletonList(rows.get(i)[0])));
			return choices("com.google.android.gms.games.SELECT_OPPONENTS", rows, results);
		}
	};

	private final SharedPreferences prefs;
	private final String playerId, name;
	private final ExecutorService out; // connects and writes relay lines, in order
	private final AtomicInteger tokens = new AtomicInteger();

	private volatile boolean closed;
	// Guarded by this.
	private Socket socket;
	private Writer writer;              // null while there is no link
	private RoomConfig config;          // of the current create / join
	private boolean pending, joining;   // waiting for the relay to make / join the room
	private Room room;                  // my room, null if none
	private final ArrayDeque<Runnable> leaves = new ArrayDeque<>(); // onLeftRoom calls awaiting LEFT
	private final Map<Integer, IntConsumer> sent = new HashMap<>(); // message callbacks awaiting SENT

	private StandinSession(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("player_id", null);
		if (id == null) {
			id = "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			prefs.edit().putString("player_id", id).apply();
		}
		playerId = id;
		String account = null;
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts.length > 0)
				account = accounts[0].name;
		} catch (RuntimeException e) { // no permission
		}
		name = account != null ? account : id;
		out = Executors.newSingleThreadExecutor(r -> daemon("standin-games-out", r));
	}

	/** Signs the client in (GoogleApiClient.connect) and starts linking to the relay. */
	public static void open(GoogleApiClient client, Context context) {
		StandinSession s = new StandinSession(context), old;
		synchronized (sessions) {
			old = sessions.put(client, s);
		}
		if (old != null)
			old.shutdown();
		s.queue(s::link);
	}

	/** Signs the client out (GoogleApiClient.disconnect): no more listener calls. */
	public static void close(GoogleApiClient client) {
		StandinSession s;
		synchronized (sessions) {
			s = sessions.get(client);
		}
		if (s != null)
			s.shutdown();
	}

	/** The signed-in player's id, or null if not connected. */
	public static String playerId(GoogleApiClient client) {
		StandinSession s = live(client);
		return s == null ? null : s.playerId;
	}

	/** The prefs of the client's last sign-in ("standin.games"), or null if it never connected. */
	public static SharedPreferences prefs(GoogleApiClient client) {
		synchronized (sessions) {
			StandinSession s = sessions.get(client);
			return s == null ? null : s.prefs;
		}
	}

	/** Games.Invitations: the invitations waiting for me, by inviter name. */
	public static Intent invitationInbox(GoogleApiClient client) {
		StandinSession s = live(client);
		List<String[]> rows = s == null ? Collections.<String[]>emptyList() : query("INVITES " + s.playerId);
		Intent[] results = new Intent[rows.size()];
		for (int i = 0; i < results.length; i++) {
			Parcel p = Parcel.obtain(); // Invitation is only made from a Parcel
			p.writeString(rows.get(i)[0]);
			p.setDataPosition(0);
			results[i] = new Intent().putExtra(Multiplayer.EXTRA_INVITATION, Invitation.CREATOR.createFromParcel(p));
			p.recycle();
		}
		return choices("com.google.android.gms.games.SHOW_INVITATIONS", rows, results);
	}

	private static StandinSession live(GoogleApiClient client) {
		StandinSession s;
		synchronized (sessions) {
			s = sessions.get(client);
		}
		return s == null || s.closed ? null : s;
	}

	private static Intent choices(String action, List<String[]> rows, Intent[] results) {
		String[] names = new String[rows.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = rows.get(i)[1];
		return new Intent(action).putExtra("standin.choices", names).putExtra("standin.results", results);
	}

	private static void begin(GoogleApiClient client, RoomConfig c, boolean join) {
		StandinSession s = live(client);
		if (s == null) {
			post(() -> failed(c, join, STATUS_CLIENT_RECONNECT_REQUIRED));
			return;
		}
		String line = join ? (c.invitationId == null ? null : "ACCEPT " + c.invitationId)
				: c.invitees.isEmpty() ? "QUICK" : "INVITE " + c.invitees.get(0);
		synchronized (s) {
			s.config = c;
			s.pending = true;
			s.joining = join;
			s.room = null;
		}
		s.queue(() -> {
			if (line == null || !s.link() || !s.write(line))
				s.refused(c);
		});
	}

	private static void failed(RoomConfig c, boolean join, int status) {
		if (join)
			c.roomListener.onJoinedRoom(status, null);
		else
			c.roomListener.onRoomCreated(status, null);
	}

	private synchronized void refused(RoomConfig c) {
		if (config != c || !pending)
			return;
		boolean join = joining;
		pending = false;
		config = null;
		post(() -> failed(c, join, STATUS_NETWORK_ERROR_OPERATION_FAILED));
	}

	private void leave(RoomUpdateListener listener, String roomId) {
		synchronized (this) {
			config = null;
			pending = false;
			room = null;
			if (listener != null)
				leaves.add(() -> listener.onLeftRoom(STATUS_OK, roomId));
		}
		queue(() -> {
			if (!write("LEAVE"))
				flush();
		});
	}

	private int send(RealTimeMultiplayer.ReliableMessageSentCallback callback, byte[] data, String roomId, String to) {
		if (data == null || roomId == null || to == null)
			return -1;
		int token = tokens.incrementAndGet();
		synchronized (this) {
			if (writer == null)
				return -1;
			if (callback != null)
				sent.put(token, status -> callback.onRealTimeMessageSent(status, token, to));
		}
		String line = "MSG " + token + " " + roomId + " " + to + " " + Base64.getEncoder().encodeToString(data);
		queue(() -> {
			if (!write(line))
				flush();
		});
		return token;
	}

	// Opens the link if there is none (on the out thread); true if linked.
	private boolean link() {
		synchronized (this) {
			if (closed || writer != null)
				return writer != null;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(HOST, Integer.getInteger("standin.relay.port", 10010)), TIMEOUT);
			Writer w = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), UTF_8));
			w.write("HELLO " + playerId + " " + name + "\n");
			w.flush();
			synchronized (this) {
				if (!closed) {
					socket = s;
					writer = w;
					daemon("standin-games-in", () -> read(s)).start();
					return true;
				}
			}
		} catch (IOException e) { // no relay: rooms fail
		}
		quietly(s);
		return false;
	}

	// Writes one line to the link (on the out thread); false if there is no link.
	private boolean write(String line) {
		Writer w;
		Socket s;
		synchronized (this) {
			w = writer;
			s = socket;
		}
		if (w == null)
			return false;
		try {
			w.write(line + "\n");
			w.flush();
			return true;
		} catch (IOException e) {
			quietly(s); // the reader then drops the link
			return false;
		}
	}

	private void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
			for (String line; (line = in.readLine()) != null; )
				handle(line.split(" ", 4));
		} catch (IOException | RuntimeException e) { // closed, or a bad line: drop the link
		}
		quietly(s);
		lost(s);
	}

	// One line from the relay: CREATED / JOINED / CONNECTED room ids, FAILED, PEERLEFT room leaver ids,
	// MSG room sender base64, SENT token OK|FAIL, LEFT.
	private synchronized void handle(String[] f) {
		RoomConfig c = config;
		String what = f[0];
		if (what.equals("SENT") && f.length == 3) {
			IntConsumer done = sent.remove(Integer.valueOf(f[1]));
			int status = f[2].equals("OK") ? STATUS_OK : STATUS_NETWORK_ERROR_OPERATION_FAILED;
			if (done != null)
				post(() -> done.accept(status));
		} else if (what.equals("LEFT")) {
			Runnable r = leaves.poll();
			if (r != null)
				post(r);
		} else if (what.equals("FAILED")) {
			if (c != null)
				refused(c);
		} else if (c != null && pending && f.length == 3 && what.equals(joining ? "JOINED" : "CREATED")) {
			Room r = room = new Room(f[1], ids(f[2]));
			boolean join = joining;
			pending = false;
			post(() -> {
				if (join)
					c.roomListener.onJoinedRoom(STATUS_OK, r);
				else
					c.roomListener.onRoomCreated(STATUS_OK, r);
			});
		} else if (c != null && room != null && f.length >= 3 && room.getRoomId().equals(f[1])) {
			if (what.equals("CONNECTED")) {
				Room r = room = new Room(f[1], ids(f[2]));
				post(() -> c.roomListener.onRoomConnected(STATUS_OK, r));
			} else if (what.equals("PEERLEFT") && f.length == 4) {
				Room r = room = new Room(f[1], ids(f[3]));
				List<String> gone = Collections.singletonList(f[2]);
				if (c.statusListener != null)
					post(() -> c.statusListener.onPeerLeft(r, gone));
			} else if (what.equals("MSG") && f.length == 4 && c.messageListener != null) {
				RealTimeMessage m = new RealTimeMessage(Base64.getDecoder().decode(f[3]), f[2]);
				post(() -> c.messageListener.onRealTimeMessageReceived(m));
			}
		}
	}

	// The link closed: I am out of my room, and what awaited the relay fails.
	private synchronized void lost(Socket s) {
		if (socket != s)
			return;
		socket = null;
		writer = null;
		RoomConfig c = config;
		Room r = room;
		if (c != null && r != null && c.statusListener != null)
			post(() -> c.statusListener.onDisconnectedFromRoom(r));
		else if (c != null && pending)
			refused(c);
		config = null;
		room = null;
		flush();
	}

	// Calls what awaited the relay's answer: leaves done, messages failed.
	private synchronized void flush() {
		for (Runnable r; (r = leaves.poll()) != null; )
			post(r);
		for (IntConsumer done : sent.values())
			post(() -> done.accept(STATUS_NETWORK_ERROR_OPERATION_FAILED));
		sent.clear();
	}

	private void shutdown() {
		Socket s;
		synchronized (this) {
			closed = true;
			s = socket;
			socket = null;
			writer = null;
			config = null;
			room = null;
			leaves.clear();
			sent.clear();
		}
		quietly(s);
		out.shutdown();
	}

	private void queue(Runnable r) {
		try {
			out.execute(r);
		} catch (RejectedExecutionException e) { // signed out
		}
	}

	private static List<String> ids(String list) {
		return Arrays.asList(list.split(","));
	}

	// A short query connection: one request line, answered by "id name" lines and END.
	private static List<String[]> query(String request) {
		List<String[]> rows = new ArrayList<>();
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(HOST, Integer.getInteger("standin.relay.port", 10010)), TIMEOUT);
			s.setSoTimeout(TIMEOUT);
			Writer w = new OutputStreamWriter(s.getOutputStream(), UTF_8);
			w.write(request + "\n");
			w.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
			for (String line; (line = in.readLine()) != null && !line.equals("END"); ) {
				String[] f = line.split(" ", 2);
				if (f.length == 2)
					rows.add(f);
			}
		} catch (IOException e) { // no relay (or too slow): what came so far
		}
		return rows;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static Thread daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	private static void quietly(Socket s) {
		try {
			if (s != null)
				s.close();
		} catch (IOException e) {
		}
	}
}
