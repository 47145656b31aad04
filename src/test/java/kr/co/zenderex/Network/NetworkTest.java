package kr.co.zenderex.Network;

import MyFramework.ByteOrder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The packet checksum. */
public class NetworkTest {

	@Test
	public void checkSumCoversAllButItsOwnSlot() {
		byte[] packet = new NetConnectGame().sendDataParsing(0, new byte[] { 1, 2, 3 });
		long sum = CheckSum.getByteArrayCheckSum(packet);
		assertEquals(sum, ByteOrder.getInt8(packet, packet.length - 8));
		packet[packet.length - 1] ^= 1;
		assertEquals(sum, CheckSum.getByteArrayCheckSum(packet));
		packet[5] ^= 1;
		assertNotEquals(sum, CheckSum.getByteArrayCheckSum(packet));
	}
}
