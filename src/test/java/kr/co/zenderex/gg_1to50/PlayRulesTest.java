/*
 * Tests Play_ACTION directly, built with two null arguments, without the game screen. mix_Number
 * with 0 and 25 must give shuffles of 1 to 25 and 26 to 50. last_Num_Check must keep 26 off the
 * index of 25. new_Record_Check must accept only a strictly faster time. Two presses of the back
 * key must leave the paused span out of get_Play_Time.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules single play rests on: the shuffle, 26's cell, the record and the pause. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

	private final Play_ACTION play = new Play_ACTION(null, null);

	@Test
	public void shuffleKeepsEachNumberOnceAnd26NeverUnder25() {
		int[] low = new int[25], high = new int[25];
		for (int i = 0; i < 25; i++) {
			low[i] = i + 1;
			high[i] = i + 26;
		}
		for (int run = 0; run < 50; run++) {
			int[] a = play.mix_Number(0), b = play.mix_Number(25);
			// After last_Num_Check, the index of 25 in the first array is found and the second
			// array must not hold 26 there; sorting then shows that no number was lost or doubled
			// by the move.
			play.last_Num_Check(a, b, 25);
			int at25 = 0;
			while (a[at25] != 25)
				at25++;
			assertTrue(b[at25] != 26);
			Arrays.sort(a);
			Arrays.sort(b);
			assertArrayEquals(low, a);
			assertArrayEquals(high, b);
		}
		int[] grid = new int[25], hidden = new int[25];
		grid[3] = 25;
		hidden[3] = 26;
		// Fixed cases: with 25 and 26 both at index 3, 26 is moved to index 8, five forward; with
		// both at index 20, five forward would pass index 24, and 26 goes to index 15, five back.
		play.last_Num_Check(grid, hidden, 25);
		assertEquals(26, hidden[8]);
		grid[3] = 0;
		grid[20] = 25;
		hidden[20] = 26;
		play.last_Num_Check(grid, hidden, 25);
		assertEquals(26, hidden[15]);
	}

	@Test
	public void onlyAFasterTimeIsANewRecord() {
		GameInfo.context = RuntimeEnvironment.getApplication();
		GameInfo.threadEvent = new ThreadHandler();
		GameInfo.saveData = SaveData.getInstance();
		GameInfo.soundManager = SoundManager.getInstance(GameInfo.context);
		// Times compare as play_Time[0] * 100 + play_Time[1] against best_Time: 1235 and 1300 are
		// slower and 1234 only ties, so none is a record. 1233 is a record and becomes the best,
		// and then 1199 beats it, leaving 1199.
		GameInfo.best_Time.setValue(1234);
		int[][] times = { { 12, 35 }, { 13, 0 }, { 12, 34 }, { 12, 33 }, { 11, 99 } };
		boolean[] record = { false, false, false, true, true };
		for (int i = 0; i < times.length; i++) {
			play.play_Time[0] = times[i][0];
			play.play_Time[1] = times[i][1];
			play.new_Record_Check();
			assertEquals(record[i], play.new_Record);
		}
		assertEquals(1199, GameInfo.best_Time.getValue());
	}

	@Test
	public void theBackKeysPauseIsKeptOutOfTheClock() throws Exception {
		GameInfo.threadEvent = new ThreadHandler();
		// state is private, so it is set through reflection; from 1, a back press moves it to 3
		// and a second press returns it to 1.
		Field state = Play_ACTION.class.getDeclaredField("state");
		state.setAccessible(true);
		state.set(play, 1);
		play.start_Time = System.currentTimeMillis() - 5000;
		play.backKeyPressed();
		assertEquals(3, state.get(play));
		// Moving pause_Time back 3000 ms makes the pause three seconds long without sleeping, so
		// get_Play_Time counts 5000 - 3000 ms.
		play.pause_Time -= 3000;
		play.backKeyPressed();
		assertEquals(1, state.get(play));
		// Five seconds since the start, three of them paused.
		play.get_Play_Time();
		assertEquals(2, play.play_Time[0]);
	}
}
