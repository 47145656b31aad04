package kr.co.zenderex.gg_1to50;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import standin.GameServer;
import standin.Phone;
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
	Phone phone = new Phone();

	@Before
	public void newProcess() throws IOException {
		if (gameServer == null) {
			gameServer = GameServer.start(10008);
			webServer = WebServer.start(1180);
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

	/** Starts the game and waits for its loading (art, save data, strings) to end. */
	void loaded() {
		phone.start();
		while (GameInfo.ERROR_MESSAGE[0] == null)
			phone.waitFrames(1);
		phone.waitFrames(2);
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
}
