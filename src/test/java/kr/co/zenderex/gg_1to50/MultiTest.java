/*
 * Plays two-player games against a Rival that talks to the room relay in its line protocol over a
 * socket. The Rival queues for a match or invites, sends 20-byte state messages as Base64, and
 * reads back the phone's own messages. A reader thread queues incoming lines, and expect() drains
 * that queue while stepping the game one frame at a time. The phone and the rival therefore
 * advance under the test's control. Covers a quick match won, an agreed retry, a lost race and a
 * departure, and invitations both ways.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.ByteOrder;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Two-player play against a rival that the test plays over the room relay stand-in. */
public class MultiTest extends GameTest {

	/** The second player, on the relay's own line protocol, sending the game's own messages. */
	class Rival {
		final Socket socket;
		final Writer out;
		/**
		 * Filled by the reader thread and drained by expect on the test thread; the blocking queue
		 * lets both use it without more locking.
		 */
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		String room, phoneId;

		Rival() throws IOException {
			socket = new Socket("games.standin.example", 10010);
			out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			// The loop ends when the relay closes the socket; an IOException just ends the thread.
			Thread reader = new Thread(() -> {
				try {
					for (String l; (l = in.readLine()) != null;)
						lines.add(l);
				} catch (IOException e) {
				}
			});
			// Daemon, so a socket left open cannot keep the JVM running after the tests.
			reader.setDaemon(true);
			reader.start();
			// HELLO gives the rival's account and name before any other command.
			send("HELLO rival Rival");
		}

		void send(String line) throws IOException {
			out.write(line + "\n");
			out.flush();
		}

		/** The next line that starts with word, letting the game run meanwhile. */
		String[] expect(String word) {
			// Waits up to 300 frames. Lines that don't match are dropped, so a skipped line can't
			// be expected later.
			for (int i = 0; i < 300; i++) {
				for (String l; (l = lines.poll()) != null;)
					if (l.startsWith(word + " "))
						return l.split(" ");
				phone.waitFrames(1);
			}
			fail("no " + word);
			return null;
		}

		void connected() {
			String[] c = expect("CONNECTED");
			room = c[1];
			// The third field lists the players; removing "rival" and commas leaves the phone's
			// id, e.g. "rival,X" or "X,rival" gives X.
			phoneId = c[2].replace("rival", "").replace(",", "");
		}

		/** The phone's next message whose state is mystate. */
		byte[] phoneState(int mystate) {
			for (int i = 0; i < 100; i++) {
				// The payload is the fourth word; messages in other states are skipped, up to 100
				// of them.
				byte[] data = Base64.getDecoder().decode(expect("MSG")[3]);
				if (data[0] == mystate)
					return data;
			}
			fail("no state " + mystate);
			return null;
		}

		void state(int mystate, int target) throws IOException {
			// Byte 0 is the state, the int at 1 is the target shown as u_Score, the name goes at
			// 15–19, and the int 7 at 5 and short 28 at 13 are fixed.
			byte[] data = new byte[20];
			data[0] = (byte) mystate;
			ByteOrder.setInt4(data, 1, target);
			ByteOrder.setInt4(data, 5, 7);
			ByteOrder.setInt2(data, 13, (short) 28);
			System.arraycopy("Rival".getBytes(), 0, data, 15, 5);
			send("MSG 1 " + room + " " + phoneId + " " + Base64.getEncoder().encodeToString(data));
			// Three frames let the phone take the message before the test checks it.
			phone.waitFrames(3);
		}
	}

	private Multi_ACTION board() throws Exception {
		return (Multi_ACTION) ((PlayView) screen()).S_MULTI;
	}

	private int boardState() throws Exception {
		return (Integer) field(board(), "state");
	}

	private void openPopup() throws Exception {
		// 120,750 is the two-player button; the popup needs the player signed in.
		phone.tap(120, 750);
		phone.waitFrames(5);
		assertEquals(menu().S_MULTI, menu().state);
		assertTrue(phone.activity.get_Sign_State());
	}

	@Test
	public void quickMatchRaceRetryAndLeave() throws Exception {
		toMenu();
		Rival rival = new Rival();
		// The rival queues first, so the phone's quick match pairs with it.
		rival.send("QUICK");
		openPopup();
		phone.tap(240, 330);
		rival.connected();
		phone.waitFrames(10);
		assertEquals(0, boardState());

		// The countdown waits for the rival's ready, then each sees the other's progress.
		phone.waitFrames(80);
		// After 90 frames the countdown is still 0, because the rival has not yet sent state 1.
		assertEquals(0, boardState());
		rival.state(1, 1);
		phone.waitFrames(100);
		assertEquals(1, boardState());
		rival.state(1, 10);
		assertEquals(10, GameInfo.u_Score);
		assertEquals("Rival", GameInfo.u_nickName);
		for (int n = 1; n <= 50; n++) {
			int cell = 0;
			while (board().game_Num[cell] != n)
				cell++;
			phone.tap(60 + cell % 5 * 90, 252 + cell / 5 * 90);
		}
		phone.waitFrames(20);
		// The phone must report state 2 with 50 reached.
		assertEquals(50, ByteOrder.getInt4(rival.phoneState(2), 1));
		assertEquals(2, boardState());
		assertTrue(GameInfo.multiGame_Winner);
		assertEquals(1, GameInfo.multi_Win.getValue());
		byte[] ask = new byte[4];
		ByteOrder.setInt4(ask, 0, GameInfo.userId);
		// Protocol 7 returns the win count as an 8-byte value at byte 64.
		assertEquals(1, ByteOrder.getInt8(request(7, ask), 8 + 56));
		assertEquals(1, phone.activity.getSharedPreferences("standin.games", 0).getStringSet("unlocked", null).size());

		// Retry starts again only when both ask.
		phone.tap(340, 720);
		// My retry (3) is sent, but the board stays at 2 until the rival also sends 3.
		rival.phoneState(3);
		assertEquals(2, boardState());
		rival.state(3, 1);
		phone.waitFrames(3);
		assertEquals(0, boardState());

		// The rival wins the second race, then leaves: retry can't be agreed any more.
		rival.state(1, 1);
		phone.waitFrames(150);
		assertEquals(1, boardState());
		// The rival reaches 50 first, so this race is lost and counted.
		rival.state(2, 50);
		phone.waitFrames(30);
		assertEquals(2, boardState());
		assertFalse(GameInfo.multiGame_Winner);
		assertEquals(1, GameInfo.multi_Lose.getValue());
		rival.send("LEAVE");
		phone.waitFrames(5);
		phone.tap(340, 720);
		// With the rival gone, retry only shows the game_Str[4] toast; 140,720 returns to the
		// menu.
		assertEquals(GameInfo.game_Str[4], ShadowToast.getTextOfLatestToast());
		phone.tap(140, 720);
		phone.waitFrames(5);
		assertTrue(screen() instanceof MenuView);
	}

	@Test
	public void invitationsBothWaysAndACancelledMatch() throws Exception {
		toMenu();
		Rival rival = new Rival();
		openPopup();
		phone.tap(240, 170);
		// Back out of the invite picker: no game is started.
		phone.key(KeyEvent.KEYCODE_BACK);
		assertFalse(GameInfo.multiGame_State);

		// I invite the rival, who finds the invitation and accepts it.
		phone.tap(240, 170);
		phone.button("Rival");
		// A second connection asks the relay for the rival's invitations; the reply's first word
		// is the invitation id.
		Socket query = new Socket("games.standin.example", 10010);
		query.getOutputStream().write("INVITES rival\n".getBytes());
		String invitation = new BufferedReader(new InputStreamReader(query.getInputStream())).readLine().split(" ")[0];
		query.close();
		rival.send("ACCEPT " + invitation);
		rival.connected();
		phone.waitFrames(5);
		assertTrue(screen() instanceof PlayView);

		// After a restart the rival invites me, and I accept through the inbox.
		relogin();
		openPopup();
		rival.send("INVITE " + rival.phoneId);
		// After the restart the phone opens its inbox at 240,250 and picks the rival's invitation.
		phone.tap(240, 250);
		phone.button("Rival");
		rival.connected();
		phone.waitFrames(5);
		assertTrue(screen() instanceof PlayView);
	}
}
