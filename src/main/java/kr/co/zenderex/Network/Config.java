/*
 * Holds the game server's host and port, plus the fixed field sizes and identifiers that
 * NetConnectGame and Crypto use to lay out packets.
 */
package kr.co.zenderex.Network;

public class Config {

	// 게임서버 접속
	private static String LOCAL_SERVER_ADDRESS = "g06.gameserver.example";
	public static String getServerIp(){ return LOCAL_SERVER_ADDRESS; }
	private static short LOCAL_SERVER_PORT = 10008;
	public static short getServerPort(){ return LOCAL_SERVER_PORT; }
	
	
	public static final int CS_HEADER_SIZE_7 = 7;
	
	// 패킷 센드 아이디
	public static final byte C2S = 0x01;
	public static final byte S2C = 0x02;
	
	// 게임아이디
	public static final int GAME_ID = 20141218;
	
	// 암호화
	public static final int SIZEOF_CRYPTOKEY = 16;
	public static final int SIZEOF_CHECKSUM = 8;
	public static final int SIZEOF_HEADER = 7;
	public static final int SIZEOF_TOTALLEN = 4;
	/**
	 * Smallest framed packet: 4 length bytes + 7 header bytes + 16 key bytes + 8 checksum bytes =
	 * 35.
	 */
	public static final int SIZEOF_MINLEN = SIZEOF_TOTALLEN + CS_HEADER_SIZE_7 + SIZEOF_CRYPTOKEY + SIZEOF_CHECKSUM;
}
