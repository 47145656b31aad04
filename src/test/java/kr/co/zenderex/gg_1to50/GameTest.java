package kr.co.zenderex.gg_1to50;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import MyFramework.ByteOrder;

import java.io.IOException;
import java.lang.reflect.Field;

import kr.co.zenderex.Network.NetConnectGame;
import kr.co.zenderex.Network.SocketNetwork;

import static org.junit.Assert.assertTrue;

import standin.GameServer;
import standin.Phone;
import standin.RoomRelay;
import standin.WebServer;

/**
 * Runs the game on the phone stand-in with the stand-in servers on their own ports. The game's
 * static state outlives a test, so each starts from the values a new process has.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

	static GameServer gameServer;
	static WebServer webServer;
	static RoomRelay relay;
	Phone phone = new Phone();

	@Before
	public void newProcess() throws IOException {
		if (gameServer == null) {
			gameServer = GameServer.start(10008);
			webServer = WebServer.start(1180);
			relay = RoomRelay.start(10010);
		}
		gameServer.latestVersion = gameServer.oldestVersion = GameInfo.gameVer;
		webServer.noticeCount = 0;
		GameInfo.nickName = null;
		GameInfo.nick_Con = false;
		GameInfo.userId = 0;
		GameInfo.info_Cnt = 0;
		GameInfo.info_Date = 0;
		GameInfo.info_Chk = new byte[10];
		GameInfo.sound = 1;
		GameInfo.vibe = 3;
		GameInfo.bAppRunned = 0;
		GameInfo.best_Time.setValue(99999);
		GameInfo.country_Code.setValue(240);
		GameInfo.add_Free.setValue(-150);
		GameInfo.ad_close = true;
		GameInfo.banner_Cnt = 0;
		GameInfo.ERROR_MESSAGE = new String[7];
	}

	@After
	public void close() {
		phone.stop();
	}

	/** Waits for the game's loading (art, save data, strings) to end. */
	void waitLoaded() {
		while (GameInfo.ERROR_MESSAGE[0] == null)
			phone.waitFrames(1);
		phone.waitFrames(2);
	}

	/** Starts the game and waits for its loading. */
	void loaded() {
		phone.start();
		waitLoaded();
	}

	/** Restarts the game as a new MainActivity and waits for its loading. */
	void restarted() {
		GameInfo.ERROR_MESSAGE = new String[7];
		phone.restart();
		waitLoaded();
	}

	/** Restarts the game and logs in again with the nickname it saved. */
	void relogin() {
		restarted();
		phone.waitFrames(202);
		phone.tap(240, 600);
		phone.waitFrames(30);
	}

	/** Starts the game and waits for the logo to pass. */
	void toTitle() {
		loaded();
		phone.waitFrames(202);
	}

	/** From the title, gives a nickname and logs in. */
	void login(String nick) {
		phone.tap(240, 600);
		phone.type(nick);
		phone.button("OK");
		phone.waitFrames(30);
	}

	/** A private field of the game's, read as the game sees it. */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The screen the game shows (MyGameViewer.viewerState). */
	static Object screen() throws Exception {
		return field(GameInfo.myGameViewer, "viewerState");
	}

	static Menu_MAIN menu() throws Exception {
		return (Menu_MAIN) ((MenuView) screen()).menu_MAIN;
	}

	/** One request to the game server through the game's own network code. */
	static byte[] request(int protocol, byte[] body) throws InterruptedException {
		SocketNetwork net = SocketNetwork.getInstance();
		assertTrue(net.socketConnect(new NetConnectGame()));
		net.setSendPacket(protocol, body);
		for (int i = 0; !net.isPacketReceive(); i++) {
			assertTrue(i < 400);
			Thread.sleep(5);
		}
		byte[] reply = net.getReceivePacket();
		net.initConnect();
		net.disconnect();
		// The reader thread ends on its own after a disconnect; like the game, leave it a moment.
		Thread.sleep(30);
		return reply;
	}

	/** Another player logs in on account and reports a time (0: none), wins and losses. */
	static int player(String account, String nick, int country, int time, int wins, int losses) throws Exception {
		byte[] a = account.getBytes("UTF-8"), n = nick.getBytes("UTF-8");
		byte[] login = new byte[4 + a.length + 8 + 2 + 2 + 1 + 4 + 4 + n.length];
		ByteOrder.setInt4(login, 0, a.length);
		System.arraycopy(a, 0, login, 4, a.length);
		int o = 4 + a.length + 8;
		ByteOrder.setInt2(login, o, GameInfo.gameVer);
		ByteOrder.setInt2(login, o + 2, (short) country);
		login[o + 4] = 1;
		ByteOrder.setInt4(login, o + 9, n.length);
		System.arraycopy(n, 0, login, o + 13, n.length);
		int id = ByteOrder.getInt4(request(0, login), 0);
		byte[] report = new byte[4 + 4 + n.length + 2 + 4];
		ByteOrder.setInt4(report, 0, id);
		ByteOrder.setInt4(report, 4, n.length);
		System.arraycopy(n, 0, report, 8, n.length);
		ByteOrder.setInt2(report, 8 + n.length, (short) country);
		if (time > 0) {
			ByteOrder.setInt4(report, 10 + n.length, time);
			request(4, report);
		}
		for (int i = 0; i < wins + losses; i++) {
			report[10 + n.length] = (byte) (i < wins ? 1 : 2);
			request(5, java.util.Arrays.copyOf(report, 11 + n.length));
		}
		return id;
	}

	/** The activity the game started last. */
	android.content.Intent lastStarted() {
		return phone.started.get(phone.started.size() - 1);
	}

	void toMenu() {
		toTitle();
		login("tester");
	}

	/** The single-play board on screen. */
	Play_ACTION play() throws Exception {
		return (Play_ACTION) ((PlayView) screen()).S_ACTION;
	}

	int state() throws Exception {
		return (Integer) field(play(), "state");
	}

	int hundredths() throws Exception {
		return play().play_Time[0] * 100 + play().play_Time[1];
	}

	void tapNumber(int n) throws Exception {
		int cell = 0;
		while (play().game_Num[cell] != n)
			cell++;
		phone.tap(60 + cell % 5 * 90, 252 + cell / 5 * 90);
	}

	void tapAll() throws Exception {
		for (int n = 1; n <= 50; n++)
			tapNumber(n);
		phone.waitFrames(20);
	}
}
