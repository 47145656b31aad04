/*
 * Packs and unpacks little-endian integers of 2, 4 and 8 bytes at an offset in a byte array. Each
 * public setter and getter hands off to one shared write loop or read loop, so the widths differ
 * only in the byte count they pass.
 */
package MyFramework;

/**
 * Little-endian reads and writes of 2, 4 and 8 byte values inside a byte array, the order of the
 * game's packets and save file.
 */
public class ByteOrder {

	public static void setInt2(byte[] data, int offset, short value) {
		setBytes(data, offset, value, 2);
	}

	public static void setInt4(byte[] data, int offset, int value) {
		setBytes(data, offset, value, 4);
	}

	public static void setInt8(byte[] data, int offset, long value) {
		setBytes(data, offset, value, 8);
	}

	public static short getInt2(byte[] data, int offset) {
		return (short) getBytes(data, offset, 2);
	}

	public static int getInt4(byte[] data, int offset) {
		return (int) getBytes(data, offset, 4);
	}

	public static long getInt8(byte[] data, int offset) {
		return getBytes(data, offset, 8);
	}

	public static long getLong(byte[] data, int offset) {
		return getInt8(data, offset);
	}

	/**
	 * Byte i takes bits 8*i to 8*i+7, lowest first: 0x0102 written at offset 0 gives data[0]=0x02
	 * and data[1]=0x01, and bits above the size are dropped.
	 */
	private static void setBytes(byte[] data, int offset, long value, int size) {
		for (int i = 0; i < size; i++)
			data[offset + i] = (byte) (value >>> (8 * i));
	}

	/**
	 * Masking with 0xFFL stops a negative byte from sign-extending before the shift. The short and
	 * int getters then narrow the long, so FF FF read as an Int2 gives -1.
	 */
	private static long getBytes(byte[] data, int offset, int size) {
		long value = 0;
		for (int i = 0; i < size; i++)
			value |= (data[offset + i] & 0xFFL) << (8 * i);
		return value;
	}
}
