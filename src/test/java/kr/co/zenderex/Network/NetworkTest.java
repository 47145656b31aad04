/*
 * Frames server replies the way the server does (a 7-byte header and body, encrypted by Crypto,
 * with a checksum in the last eight bytes) and feeds them to NetConnectGame's parser. A good reply
 * must yield its body. Each kind of damage must give FAILED, with CMD_COMM in mCmd1 and one
 * specific error code in mCmd2. The checksum is also checked to leave out its own slot.
 */
package kr.co.zenderex.Network;

import MyFramework.ByteOrder;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The packet checksum and the parser of server replies. */
public class NetworkTest {

	/** A server reply as the game server frames it. */
	static byte[] reply(byte sender, int gameId, byte cmd1, byte cmd2, byte[] body) {
		// Header: sender byte at 0, 4-byte game id at 1, command bytes at 5 and 6, body from 7;
		// the 5-byte body below makes a 12-byte block.
		byte[] block = new byte[7 + body.length];
		block[0] = sender;
		ByteOrder.setInt4(block, 1, gameId);
		block[5] = cmd1;
		block[6] = cmd2;
		System.arraycopy(body, 0, block, 7, body.length);
		byte[] packet = Crypto.enctyptData(block);
		// The sum is taken after encryption and stored in the last eight bytes; this works because
		// the sum ignores that slot.
		ByteOrder.setInt8(packet, packet.length - 8, CheckSum.getByteArrayCheckSum(packet));
		return packet;
	}

	@Test
	public void checkSumCoversAllButItsOwnSlot() {
		byte[] packet = new NetConnectGame().sendDataParsing(0, new byte[] { 1, 2, 3 });
		long sum = CheckSum.getByteArrayCheckSum(packet);
		assertEquals(sum, ByteOrder.getInt8(packet, packet.length - 8));
		// Changing the stored checksum leaves the sum as it was, while changing byte 5 alters it.
		packet[packet.length - 1] ^= 1;
		assertEquals(sum, CheckSum.getByteArrayCheckSum(packet));
		packet[5] ^= 1;
		assertNotEquals(sum, CheckSum.getByteArrayCheckSum(packet));
	}

	@Test
	public void parserReadsAGoodReplyAndNamesEachBrokenOne() {
		NetConnectGame game = new NetConnectGame();
		byte[] body = { 7, 0, 0, 0, 1 };
		assertEquals(PacketDataParser.SUCCESS, game.readBodyParsing(reply(Config.S2C, Config.GAME_ID, (byte) 1, (byte) 1, body)));
		assertArrayEquals(body, game.readBodyData());

		byte[] shortLength = reply(Config.S2C, Config.GAME_ID, (byte) 1, (byte) 1, body);
		// A first int of 5 must be reported as a total-size error.
		ByteOrder.setInt4(shortLength, 0, 5);
		assertBroken(game, shortLength, NetConnectGame.CMD_SC_COMM_F_TOTALPACKETSIZE);
		byte[] badSum = reply(Config.S2C, Config.GAME_ID, (byte) 1, (byte) 1, body);
		// One flipped bit in the stored checksum must be caught.
		badSum[badSum.length - 8] ^= 1;
		assertBroken(game, badSum, NetConnectGame.CMD_SC_COMM_F_CHECKSUM);
		// The wrong sender, game id 1234 and an empty body must each map to their own code.
		assertBroken(game, reply(Config.C2S, Config.GAME_ID, (byte) 1, (byte) 1, body), NetConnectGame.CMD_SC_COMM_F_SENDER);
		assertBroken(game, reply(Config.S2C, 1234, (byte) 1, (byte) 1, body), NetConnectGame.CMD_SC_COMM_F_GAMEID);
		assertBroken(game, reply(Config.S2C, Config.GAME_ID, (byte) 1, (byte) 1, new byte[0]),
				NetConnectGame.CMD_SC_COMM_F_BODYPACKETSIZE);
	}

	private void assertBroken(NetConnectGame game, byte[] packet, byte error) {
		assertEquals(PacketDataParser.FAILED, game.readBodyParsing(packet));
		assertEquals(NetConnectGame.CMD_COMM, game.mCmd1);
		assertEquals(error, game.mCmd2);
	}
}
