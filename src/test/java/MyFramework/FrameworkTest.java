/*
 * Checks the little-endian integer helpers at each width and at odd offsets, and that the save
 * file's AES round-trips its input and gives null for an altered or a null input.
 */
package MyFramework;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** ByteOrder and the save file's AES. */
public class FrameworkTest {

	@Test
	public void byteOrderRoundTripsEachWidth() {
		byte[] data = new byte[16];
		// The offsets pack the values back to back (2 bytes at 1–2, 4 at 3–6, 8 at 7–14), so a
		// write that spilled past its width would corrupt the next value read.
		ByteOrder.setInt2(data, 1, (short) -12345);
		ByteOrder.setInt4(data, 3, -123456789);
		ByteOrder.setInt8(data, 7, 0x8123456789ABCDEFL);
		assertEquals(-12345, ByteOrder.getInt2(data, 1));
		assertEquals(-123456789, ByteOrder.getInt4(data, 3));
		assertEquals(0x8123456789ABCDEFL, ByteOrder.getInt8(data, 7));
		// getLong must read the same eight bytes as getInt8.
		assertEquals(0x8123456789ABCDEFL, ByteOrder.getLong(data, 7));
		// Little-endian: the packet and save layouts put the low byte first.
		assertEquals((byte) 0xEF, data[7]);
	}

	@Test
	public void aesRoundTripsAndRefusesDamagedOrMissingData() {
		byte[] plain = "31 bytes of the play data file!".getBytes();
		byte[] sealed = AES.dataEncryption(plain, "gg1to50playdata!");
		assertArrayEquals(plain, AES.dataDecryption(sealed, "gg1to50playdata!"));
		// One damaged byte must make decryption return null, not wrong plaintext or an exception.
		sealed[sealed.length - 1] ^= 0x55;
		assertNull(AES.dataDecryption(sealed, "gg1to50playdata!"));
		assertNull(AES.dataDecryption(null, "gg1to50playdata!"));
	}
}
