/*
 * Steps Multi_ACTION directly, without a screen. It sets the board's private state by reflection
 * and the shared GameInfo.mystate and ustate, then runs one step and reads the result. setUp fills
 * GameInfo's context, thread handler, save data and sound manager first.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two-player rules: who wins, and when a retry starts again. */
@RunWith(RobolectricTestRunner.class)
public class MultiRulesTest {

	private final Multi_ACTION board = new Multi_ACTION(null, null);
	private Field state;

	@Before
	public void setUp() throws Exception {
		GameInfo.context = RuntimeEnvironment.getApplication();
		GameInfo.threadEvent = new ThreadHandler();
		GameInfo.saveData = SaveData.getInstance();
		GameInfo.soundManager = SoundManager.getInstance(GameInfo.context);
		state = Multi_ACTION.class.getDeclaredField("state");
		state.setAccessible(true);
	}

	/**
	 * Puts the board in the race (state 1), runs one step and returns the winner flag.
	 */
	private boolean race(int mine, int theirs) throws Exception {
		state.set(board, 1);
		GameInfo.mystate = mine;
		GameInfo.ustate = theirs;
		board.run_GAME_PLAY();
		return GameInfo.multiGame_Winner;
	}

	@Test
	public void firstToFiftyWinsAndATieGoesToMe() throws Exception {
		assertTrue(race(2, 1));
		assertFalse(race(1, 2));
		// Both at 2 gives the win to me. Both at 1 means nobody has finished, so the state stays
		// 1.
		assertTrue(race(2, 2));
		state.set(board, 1);
		GameInfo.mystate = 1;
		GameInfo.ustate = 1;
		board.run_GAME_PLAY();
		assertEquals(1, state.get(board));
	}

	@Test
	public void retryStartsOnlyWhenTheOtherSideAgreesOrHasRestarted() throws Exception {
		// Rows are {mine, theirs, expected state} from state 2. A lone 3 on either side stays 2,
		// both at 3 restarts to 0, and my 3 against their 0 (already restarted) also gives 0.
		int[][] cases = { { 3, 1, 2 }, { 3, 2, 2 }, { 1, 3, 2 }, { 3, 3, 0 }, { 3, 0, 0 } };
		for (int[] c : cases) {
			state.set(board, 2);
			GameInfo.mystate = c[0];
			GameInfo.ustate = c[1];
			board.run();
			assertEquals(c[2], state.get(board));
		}
	}
}
