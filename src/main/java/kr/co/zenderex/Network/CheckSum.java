package kr.co.zenderex.Network;

public class CheckSum {

	/**
	 * Sum of every unsigned byte but the last 8, which hold the checksum itself, so a whole packet
	 * can be checked as it is.
	 */
	public static long getByteArrayCheckSum(byte[] data) {
		long sum = 0;
		for (int i = 0; i < data.length - Config.SIZEOF_CHECKSUM; i++)
			sum += data[i] & 0xFF;
		return sum;
	}
}
