// Stand-in for the game's own TCP server (g06.gameserver.example:10008, mapped to 127.0.0.1 by the
// hosts file). It keeps everything in memory: accounts, times, wins and receipts are gone when the
// process ends. Packets are read and built with the app's own classes (ByteOrder, Crypto, CheckSum).
package standin;

import static kr.co.zenderex.Network.NetConnectGame.*;

import MyFramework.ByteOrder;
import kr.co.zenderex.Network.CheckSum;
import kr.co.zenderex.Network.Config;
import kr.co.zenderex.Network.Crypto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameServer extends TcpStandin {

	public static final int DEFAULT_PORT = 10008;
	static final int MAX_PACKET = 102400;
	static final int MAX_ROWS = 100;
	static final int NICK_BYTES = 50;
	static final byte[] ONE = { 0 }; // 1-byte body for replies that carry nothing

	// Settings, read from system properties; may be changed while running.
	public volatile int latestVersion;
	public volatile int oldestVersion;
	public volatile List<String> badWords;
	/** Decides the current ISO week of the weekly rankings. */
	public volatile Clock clock = Clock.systemDefaultZone();

	private static final class User {
		final int id;
		String key;     // account key (gmail or nick); null for an id first seen in a ranking request
		String nick = "";
		String pushId = "";  // where the game's pushes reach this user
		short country;
		boolean adFree;
		int bestTime;   // hundredths of a second, 0 = none
		int weekTime;   // best time of week timeWeek
		int timeWeek;
		long wins, losses;
		long weekWins;  // wins of week winWeek
		int winWeek;

		User(int id) { this.id = id; }
	}

	private final Map<String, User> accounts = new HashMap<>(); // account key -> user
	private final Map<Integer, User> users = new HashMap<>();   // user id -> user
	private int nextId = 1000;

	public GameServer() {
		latestVersion = Integer.getInteger("gameserver.latest", 1);
		oldestVersion = Integer.getInteger("gameserver.oldest", 1);
		List<String> words = new ArrayList<>();
		for (String w : System.getProperty("gameserver.badwords", "fuck,shit,badword").split(","))
			if (!w.trim().isEmpty())
				words.add(w.trim());
		badWords = words;
	}

	/** Listens on 127.0.0.1:port (0 = any free port) with daemon threads and returns at once. */
	public static GameServer start(int port) throws IOException {
		GameServer s = new GameServer();
		s.listen(port, "gameserver");
		return s;
	}

	/** The push id the user's game sent at its last login ("" if none). */
	public synchronized String pushIdOf(int userId) {
		User u = users.get(userId);
		return u == null ? "" : u.pushId;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		Thread.sleep(Long.MAX_VALUE);
	}

	// One packet in, one reply out, then close.
	void serve(Socket c) throws IOException {
		c.setSoTimeout(30000);
		DataInputStream in = new DataInputStream(c.getInputStream());
		byte[] head = new byte[Config.SIZEOF_TOTALLEN];
		in.readFully(head);
		int len = ByteOrder.getInt4(head, 0);
		byte[] reply;
		if (len < Config.SIZEOF_MINLEN || len > MAX_PACKET) {
			reply = packet(CMD_COMM, CMD_SC_COMM_F_TOTALPACKETSIZE, ONE);
		} else {
			byte[] p = new byte[len];
			System.arraycopy(head, 0, p, 0, head.length);
			in.readFully(p, head.length, len - head.length);
			try {
				reply = handle(p);
			} catch (RuntimeException e) { // a bug here, not a bad packet
				e.printStackTrace();
				reply = packet(CMD_COMM, CMD_SC_COMM_ERR, ONE);
			}
		}
		OutputStream out = c.getOutputStream();
		out.write(reply);
		out.flush();
		c.shutdownOutput();
	}

	/** Checks a whole C2S packet and returns the S2C reply packet. */
	byte[] handle(byte[] p) {
		int len = p.length;
		if (ByteOrder.getInt8(p, len - Config.SIZEOF_CHECKSUM) != CheckSum.getByteArrayCheckSum(p))
			return packet(CMD_COMM, CMD_SC_COMM_F_CHECKSUM, ONE);
		int encLen = len - Config.SIZEOF_TOTALLEN - Config.SIZEOF_CRYPTOKEY - Config.SIZEOF_CHECKSUM;
		int keyAt = Config.SIZEOF_TOTALLEN + encLen;
		byte[] block = Crypto.decryptData(Arrays.copyOfRange(p, keyAt, keyAt + Config.SIZEOF_CRYPTOKEY),
				Arrays.copyOfRange(p, Config.SIZEOF_TOTALLEN, keyAt));
		if (block == null)
			return packet(CMD_COMM, CMD_SC_COMM_F_DECRYPTION, ONE);
		if (block.length < Config.CS_HEADER_SIZE_7)
			return packet(CMD_COMM, CMD_SC_COMM_F_BODYPACKETSIZE, ONE);
		if (block[0] != Config.C2S)
			return packet(CMD_COMM, CMD_SC_COMM_F_SENDER, ONE);
		if (ByteOrder.getInt4(block, 1) != Config.GAME_ID)
			return packet(CMD_COMM, CMD_SC_COMM_F_GAMEID, ONE);
		int cmd1 = block[5], cmd2 = block[6];
		Body b = new Body(block, Config.CS_HEADER_SIZE_7);
		if (cmd1 == CMD_USER && cmd2 == CMD_CS_USER_ID)
			return login(b);
		if (cmd1 == CMD_RANK && cmd2 == CMD_CS_RANK_ADDPLAYTIME)
			return addTime(b);
		if (cmd1 == CMD_RANK && cmd2 == CMD_CS_RANK_ADDWINLOSE)
			return addWinLose(b);
		if (cmd1 == CMD_RANK && cmd2 == CMD_CS_RANK_PLAYTIME)
			return timeRanking(b);
		if (cmd1 == CMD_RANK && cmd2 == CMD_CS_RANK_TOTAL)
			return winRanking(b, false);
		if (cmd1 == CMD_RANK && cmd2 == CMD_CS_RANK_WEEK)
			return winRanking(b, true);
		if (cmd1 == CMD_INAPPBILLING && cmd2 == CMD_CS_INAPPBILLING)
			return receipt(b);
		return packet(CMD_COMM, CMD_SC_COMM_F_CMD, ONE);
	}

	// ---- requests ----

	private byte[] login(Body b) {
		String addr, nick, push;
		int version;
		short country;
		try {
			addr = b.str().trim();
			b.i8(); // phone number
			version = b.i2() & 0xFFFF;
			country = b.i2();
			b.i1(); // always 1
			push = b.str();
			nick = b.str().trim();
		} catch (RuntimeException e) {
			return packet(CMD_USER, CMD_SC_USER_F_PACKETPARSING, ONE);
		}
		if (version < oldestVersion)
			return packet(CMD_USER, CMD_SC_USER_F_GVERSION_FORCED, new byte[] { 0 });
		int chars = nick.codePointCount(0, nick.length());
		if (chars < 2 || chars > 12)
			return packet(CMD_USER, CMD_SC_USER_F_NICKLEN, ONE);
		if (isBad(nick))
			return packet(CMD_USER, CMD_SC_USER_F_BADNICK, ONE);
		byte[] body;
		synchronized (this) {
			String key = addr.isEmpty() ? nick : addr;
			User u = accounts.get(key);
			for (User other : accounts.values())
				if (other != u && other.nick.equals(nick))
					return packet(CMD_USER, CMD_SC_USER_F_NICK, ONE); // 0x07 is not handled by the app
			if (u == null) {
				u = new User(newId());
				u.key = key;
				accounts.put(key, u);
				users.put(u.id, u);
			}
			u.nick = nick;
			u.pushId = push;
			u.country = country;
			body = new Out().i4(u.id).i1(u.adFree ? 1 : 0).toArray();
		}
		return packet(CMD_USER, version < latestVersion ? CMD_SC_USER_F_GVERSION_OPTION : CMD_SC_USER_S_ID, body);
	}

	private byte[] addTime(Body b) {
		int id, time;
		String nick;
		short country;
		try {
			id = b.i4();
			nick = b.str();
			country = b.i2();
			time = b.i4();
		} catch (RuntimeException e) {
			return packet(CMD_RANK, CMD_SC_RANK_ADDPLAYTIME_F_PACKETPARSING, ONE);
		}
		synchronized (this) {
			User u = user(id, nick, country);
			if (time > 0) { // 0 or less is no time at all
				if (u.bestTime == 0 || time < u.bestTime)
					u.bestTime = time;
				int week = week();
				if (u.timeWeek != week || u.weekTime == 0 || time < u.weekTime) {
					u.timeWeek = week;
					u.weekTime = time;
				}
			}
		}
		return packet(CMD_RANK, CMD_SC_RANK_ADDPLAYTIME_S, ONE);
	}

	private byte[] addWinLose(Body b) {
		int id, result;
		String nick;
		short country;
		try {
			id = b.i4();
			nick = b.str();
			country = b.i2();
			result = b.i1();
			if (result != 1 && result != 2)
				throw new IllegalArgumentException("result " + result);
		} catch (RuntimeException e) {
			return packet(CMD_RANK, CMD_SC_RANK_ADDWINLOSE_F_PACKETPARSING, ONE);
		}
		synchronized (this) {
			User u = user(id, nick, country);
			if (result == 1) {
				u.wins++;
				int week = week();
				if (u.winWeek != week) {
					u.winWeek = week;
					u.weekWins = 0;
				}
				u.weekWins++;
			} else {
				u.losses++;
			}
		}
		return packet(CMD_RANK, CMD_SC_RANK_ADDWINLOSE_S, ONE);
	}

	private byte[] timeRanking(Body b) {
		int id;
		boolean thisWeek;
		try {
			id = b.i4();
			thisWeek = b.i1() == 1;
		} catch (RuntimeException e) {
			return packet(CMD_RANK, CMD_SC_RANK_PLAYTIME_F_PACKETPARSING, ONE);
		}
		synchronized (this) {
			int week = week();
			List<User> list = new ArrayList<>();
			for (User u : users.values())
				if (thisWeek ? u.timeWeek == week && u.weekTime > 0 : u.bestTime > 0)
					list.add(u);
			Comparator<User> byTime = thisWeek ? Comparator.comparingInt(u -> u.weekTime)
					: Comparator.comparingInt(u -> u.bestTime);
			list.sort(byTime.thenComparingInt(u -> u.id));
			Out out = header(list, id);
			for (User u : list.subList(0, Math.min(MAX_ROWS, list.size())))
				row(out, u).i4(thisWeek ? u.weekTime : u.bestTime);
			return packet(CMD_RANK, CMD_SC_RANK_PLAYTIME_S, out.toArray());
		}
	}

	private byte[] winRanking(Body b, boolean thisWeek) {
		int id;
		try {
			id = b.i4();
		} catch (RuntimeException e) {
			return packet(CMD_RANK, thisWeek ? CMD_SC_RANK_WEEK_F_PACKETPARSING : CMD_SC_RANK_TOTAL_F_PACKETPARSING, ONE);
		}
		synchronized (this) {
			int week = week();
			List<User> list = new ArrayList<>();
			for (User u : users.values())
				if (thisWeek ? u.winWeek == week && u.weekWins > 0 : u.wins + u.losses > 0)
					list.add(u);
			if (thisWeek)
				list.sort(Comparator.comparingLong((User u) -> -u.weekWins).thenComparingInt(u -> u.id));
			else
				list.sort(Comparator.comparingLong((User u) -> -u.wins).thenComparingLong(u -> u.losses)
						.thenComparingInt(u -> u.id));
			Out out = header(list, id);
			for (User u : list.subList(0, Math.min(MAX_ROWS, list.size()))) {
				if (thisWeek)
					row(out, u).i8(u.weekWins);
				else
					row(out, u).i8(u.wins).i8(u.losses);
			}
			return packet(CMD_RANK, thisWeek ? CMD_SC_RANK_WEEK_S : CMD_SC_RANK_TOTAL_S, out.toArray());
		}
	}

	private byte[] receipt(Body b) {
		int id;
		String data, signature;
		try {
			id = b.i4();
			b.i4(); // 0
			b.i4(); // price, 1900
			data = b.str();
			signature = b.str();
		} catch (RuntimeException e) {
			return packet(CMD_INAPPBILLING, CMD_SC_INAPPBILLING_F_PACKETPARSING, ONE);
		}
		if (!Receipts.verify(data, signature))
			return packet(CMD_INAPPBILLING, CMD_SC_INAPPBILLING_F_VERIFY, ONE);
		synchronized (this) {
			user(id, null, (short) 0).adFree = true;
		}
		return packet(CMD_INAPPBILLING, CMD_SC_INAPPBILLING_S, ONE);
	}

	// ---- helpers (callers hold the lock) ----

	private int newId() {
		while (users.containsKey(nextId))
			nextId++;
		return nextId++;
	}

	/** The user with this id, created when unknown (e.g. after a restart); nick and country updated when given. */
	private User user(int id, String nick, short country) {
		User u = users.get(id);
		if (u == null) {
			u = new User(id);
			users.put(id, u);
		}
		if (nick != null) {
			if (!nick.trim().isEmpty())
				u.nick = nick.trim();
			u.country = country;
		}
		return u;
	}

	private boolean isBad(String nick) {
		String n = nick.toLowerCase(Locale.ROOT);
		List<String> words = badWords;
		if (words != null)
			for (String w : words)
				if (w != null && !w.trim().isEmpty() && n.contains(w.trim().toLowerCase(Locale.ROOT)))
					return true;
		return false;
	}

	private int week() {
		LocalDate d = LocalDate.now(clock);
		return d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	/** [4 my rank, 1-based, 0 if not listed][4 row count] */
	private static Out header(List<User> sorted, int id) {
		int rank = 0;
		for (int i = 0; i < sorted.size() && rank == 0; i++)
			if (sorted.get(i).id == id)
				rank = i + 1;
		return new Out().i4(rank).i4(Math.min(MAX_ROWS, sorted.size()));
	}

	/** [4 id][50 nick UTF-8, zero padded][2 country] */
	private static Out row(Out out, User u) {
		String nick = u.nick;
		byte[] bytes = nick.getBytes(StandardCharsets.UTF_8);
		while (bytes.length > NICK_BYTES) { // cut whole characters
			nick = nick.substring(0, nick.offsetByCodePoints(nick.length(), -1));
			bytes = nick.getBytes(StandardCharsets.UTF_8);
		}
		return out.i4(u.id).bytes(Arrays.copyOf(bytes, NICK_BYTES)).i2(u.country);
	}

	/** An S2C packet built like NetConnectGame.makeSendData: [4 len][AES block][16 key][8 checksum]. */
	static byte[] packet(int cmd1, int cmd2, byte[] body) {
		byte[] block = new byte[Config.CS_HEADER_SIZE_7 + body.length];
		block[0] = Config.S2C;
		ByteOrder.setInt4(block, 1, Config.GAME_ID);
		block[5] = (byte) cmd1;
		block[6] = (byte) cmd2;
		System.arraycopy(body, 0, block, Config.CS_HEADER_SIZE_7, body.length);
		byte[] p = Crypto.enctyptData(block);
		ByteOrder.setInt8(p, p.length - Config.SIZEOF_CHECKSUM, CheckSum.getByteArrayCheckSum(p));
		return p;
	}

	/** Reads a request body; running short throws IllegalArgumentException. */
	private static final class Body {
		private final byte[] b;
		private int pos;

		Body(byte[] b, int pos) {
			this.b = b;
			this.pos = pos;
		}

		private int take(int n) {
			if (n < 0 || n > b.length - pos)
				throw new IllegalArgumentException("body too short");
			int at = pos;
			pos += n;
			return at;
		}

		int i1() { return b[take(1)] & 0xFF; }
		short i2() { return ByteOrder.getInt2(b, take(2)); }
		int i4() { return ByteOrder.getInt4(b, take(4)); }
		long i8() { return ByteOrder.getInt8(b, take(8)); }

		/** [4 length][UTF-8 bytes] */
		String str() {
			int n = i4();
			return new String(b, take(n), n, StandardCharsets.UTF_8);
		}
	}

	/** Builds a little-endian reply body. */
	private static final class Out {
		private byte[] b = new byte[64];
		private int n;

		/** Makes room for size more bytes and returns where they go. */
		private int grow(int size) {
			if (n + size > b.length)
				b = Arrays.copyOf(b, Math.max(b.length * 2, n + size));
			int at = n;
			n += size;
			return at;
		}

		// grow() may replace b, so it is called before b is read
		Out i1(int v) { int at = grow(1); b[at] = (byte) v; return this; }
		Out i2(short v) { int at = grow(2); ByteOrder.setInt2(b, at, v); return this; }
		Out i4(int v) { int at = grow(4); ByteOrder.setInt4(b, at, v); return this; }
		Out i8(long v) { int at = grow(8); ByteOrder.setInt8(b, at, v); return this; }
		Out bytes(byte[] v) { int at = grow(v.length); System.arraycopy(v, 0, b, at, v.length); return this; }

		byte[] toArray() { return Arrays.copyOf(b, n); }
	}
}
