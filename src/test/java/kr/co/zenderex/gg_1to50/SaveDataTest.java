/*
 * Writes the save through SaveData, decrypts the file with AES and USER_KEY, and checks each field
 * at its offset and the trailing CRC32. The save is then loaded twice: once intact and once after
 * one byte is changed and the file is written back. isHack must stay false for the intact file and
 * be set for the changed one.
 */
package kr.co.zenderex.gg_1to50;

import MyFramework.AES;
import MyFramework.ByteOrder;
import MyFramework.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.zip.CRC32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The save file's layout, its CRC and what a damaged one does. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

	@Test
	public void layoutIsEncryptedWithItsCrcAndAMismatchFlagsHacking() {
		GameInfo.context = RuntimeEnvironment.getApplication();
		GameInfo.best_Time.setValue(4321);
		GameInfo.country_Code.setValue(28);
		GameInfo.sound = 0;
		GameInfo.vibe = 2;
		GameInfo.bAppRunned = 1;
		GameInfo.info_Chk = new byte[10];
		GameInfo.info_Chk[9] = 1;
		GameInfo.info_Date = 20261216;
		GameInfo.isHack = false;
		SaveData.getInstance().savePlayData();

		byte[] data = AES.dataDecryption(Utils.file_Read("save_play_data"), GameInfo.USER_KEY);
		// The layout is 31 bytes: best time as an int at 0, country as two bytes at 4, sound, vibe
		// and bAppRunned at 6 to 8, ten info_Chk bytes at 9 to 18 (so info_Chk[9] lands at 18),
		// the date int at 19, and an eight-byte CRC32 of bytes 0 to 22 at 23.
		assertEquals(31, data.length);
		assertEquals(4321, ByteOrder.getInt4(data, 0));
		assertEquals(28, ByteOrder.getInt2(data, 4));
		assertEquals(0, data[6]);
		assertEquals(2, data[7]);
		assertEquals(1, data[8]);
		assertEquals(1, data[18]);
		assertEquals(20261216, ByteOrder.getInt4(data, 19));
		CRC32 crc = new CRC32();
		crc.update(data, 0, 23);
		assertEquals(crc.getValue(), ByteOrder.getLong(data, 23));

		SaveData.getInstance().loadPlayData();
		assertFalse(GameInfo.isHack);
		// The first byte changes but the stored CRC does not, so the CRC computed on load no
		// longer matches.
		data[0] = 1;
		Utils.file_Write(AES.dataEncryption(data, GameInfo.USER_KEY), "save_play_data");
		SaveData.getInstance().loadPlayData();
		assertTrue(GameInfo.isHack);
		// isHack is static, so it is cleared for the tests that run after this one.
		GameInfo.isHack = false;
	}
}
