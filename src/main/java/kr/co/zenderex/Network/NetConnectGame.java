/*
 * Builds encrypted request packets from a protocol number and a body, and turns an encrypted
 * response into a command pair, a body and a result code. sendDataParsing picks the command pair
 * and makeSendData prepends the 7-byte header, encrypts through Crypto and stamps the checksum.
 * readBodyParsing runs parser, which checks length, checksum, decryption, sender, game id and body
 * size in that order and marks any failure with mCmd1 = CMD_COMM. readBodyParsing then maps the
 * pair to SUCCESS, ERROR, FAILED or a nickname or version code, which callers read back through
 * readBodyData and readResultCode.
 */
package kr.co.zenderex.Network;

import MyFramework.ByteOrder;

public class NetConnectGame implements PacketDataParser{
	
	/**
	 * Command pair of the last parsed response, written by parser and read by readBodyParsing.
	 */
	byte mCmd1, mCmd2;
	
	// 시스템 오류
	public final static byte CMD_SC_COMM_F_TOTALPACKETSIZE = 1;
	public final static byte CMD_SC_COMM_F_CHECKSUM = 2;
	public final static byte CMD_SC_COMM_F_DECRYPTION = 3;
	public final static byte CMD_SC_COMM_F_SENDER = 4;
	public final static byte CMD_SC_COMM_F_GAMEID = 5;
	public final static byte CMD_SC_COMM_F_CMD = 6;
	public final static byte CMD_SC_COMM_F_BODYPACKETSIZE = 7;
	public final static byte CMD_SC_COMM_F_UID = 8;
	public final static byte CMD_SC_COMM_ERR = 9;
		
	// 유저 커맨드
	public final static byte CMD_COMM = 0x00;
	/**
	 * With CMD_COMM, these are the values of the first command byte. Each group below restarts its
	 * second-byte values at 0x01, so a second byte only has meaning together with its first.
	 */
	public final static byte CMD_USER = 0x01;
	public final static byte CMD_GIFTBOX = 0x02;
	public final static byte CMD_RANK = 0x03;
	public final static byte CMD_INAPPBILLING = 0x04;
	
	public final static byte CMD_CS_USER_ID = 0x01;
	
	public final static byte CMD_SC_USER_S_ID = 0x01;
	public final static byte CMD_SC_USER_F_GMAILLEN = 0x02;
	public final static byte CMD_SC_USER_F_PUSHIDLEN = 0x03;
	public final static byte CMD_SC_USER_F_NICKLEN = 0x04;
	public final static byte CMD_SC_USER_F_PACKETPARSING = 0x05;
	public final static byte CMD_SC_USER_F_BADNICK = 0x06;
	public final static byte CMD_SC_USER_F_DUPNICK = 0x07;
	public final static byte CMD_SC_USER_F_NICK = 0x08;
	public final static byte CMD_SC_USER_F_SELECT = 0x09;
	public final static byte CMD_SC_USER_F_NEWINSERT = 0x0A;
	public final static byte CMD_SC_USER_F_UID = 0x0B;
	public final static byte CMD_SC_USER_F_BLACKUSER = 0x0C;
	public final static byte CMD_SC_USER_F_GVERSION_OPTION = 0x0D;
	public final static byte CMD_SC_USER_F_GVERSION_FORCED = 0x0E;
	
	// 보관함 커맨드
	public final static byte CMD_CS_GIFTBOX_LIST = 0x01;
	public final static byte CMD_CS_GIFTBOX_RCVONE = 0x02;
	public final static byte CMD_CS_GIFTBOX_RCVALL = 0x03;
	
	/**
	 * Responses to all three gift box requests share one numbering, from 0x01 to 0x0E, so list,
	 * single and all results are told apart by the second byte alone.
	 */
	public final static byte CMD_SC_GIFTBOX_LIST_S = 0x01;
	public final static byte CMD_SC_GIFTBOX_LIST_F_PACKETPARSING = 0x02;
	public final static byte CMD_SC_GIFTBOX_LIST_F_SELECT = 0x03;
	
	public final static byte CMD_SC_GIFTBOX_RCVONE_S = 0x04;
	public final static byte CMD_SC_GIFTBOX_RCVONE_F_PACKETPARSING = 0x05;
	public final static byte CMD_SC_GIFTBOX_RCVONE_F_DB = 0x06;
	public final static byte CMD_SC_GIFTBOX_RCVONE_F_NODATA = 0x07;
	public final static byte CMD_SC_GIFTBOX_RCVONE_F_ALREADYDOWN = 0x08;
	public final static byte CMD_SC_GIFTBOX_RCVONE_F_UPDATE = 0x09;
	
	public final static byte CMD_SC_GIFTBOX_RCVALL_S = 0x0A;
	public final static byte CMD_SC_GIFTBOX_RCVALL_F_PACKETPARSING = 0x0B;
	public final static byte CMD_SC_GIFTBOX_RCVALL_F_DB = 0x0C;
	public final static byte CMD_SC_GIFTBOX_RCVALL_F_NODATA = 0x0D;
	public final static byte CMD_SC_GIFTBOX_RCVALL_F_UPDATE = 0x0E;	
	
	//랭킹 커맨드
	public final static byte CMD_CS_RANK_ADDPLAYTIME = 0x01;
	public final static byte CMD_CS_RANK_ADDWINLOSE = 0x02;
	public final static byte CMD_CS_RANK_PLAYTIME = 0x03;
	public final static byte CMD_CS_RANK_TOTAL = 0x04;
	public final static byte CMD_CS_RANK_WEEK = 0x05;
	
	/**
	 * Rank responses likewise share one numbering across all five requests, from 0x01 to 0x12.
	 */
	public final static byte CMD_SC_RANK_ADDPLAYTIME_S = 0x01;
	public final static byte CMD_SC_RANK_ADDPLAYTIME_F_PACKETPARSING = 0x02;
	public final static byte CMD_SC_RANK_ADDPLAYTIME_F_DB = 0x03;
	
	public final static byte CMD_SC_RANK_ADDWINLOSE_S = 0x04;
	public final static byte CMD_SC_RANK_ADDWINLOSE_F_PACKETPARSING = 0x05;
	public final static byte CMD_SC_RANK_ADDWINLOSE_F_DB = 0x06;
	
	public final static byte CMD_SC_RANK_PLAYTIME_S = 0x07;
	public final static byte CMD_SC_RANK_PLAYTIME_F_PACKETPARSING = 0x08;
	public final static byte CMD_SC_RANK_PLAYTIME_F_DB = 0x09;
	public final static byte CMD_SC_RANK_PLAYTIME_F_NOREG = 0x0A;
	
	public final static byte CMD_SC_RANK_TOTAL_S = 0x0B;
	public final static byte CMD_SC_RANK_TOTAL_F_PACKETPARSING = 0x0C;
	public final static byte CMD_SC_RANK_TOTAL_F_DB = 0x0D;
	public final static byte CMD_SC_RANK_TOTAL_F_NOREG = 0x0E;
	
	public final static byte CMD_SC_RANK_WEEK_S = 0x0F;
	public final static byte CMD_SC_RANK_WEEK_F_PACKETPARSING = 0x10;
	public final static byte CMD_SC_RANK_WEEK_F_DB = 0x11;
	public final static byte CMD_SC_RANK_WEEK_F_NOREG = 0x12;
	
	//인앱결제 핸들러
	public final static byte CMD_CS_INAPPBILLING = 0x01;
	
	public final static byte CMD_SC_INAPPBILLING_S = 0x01;
	public final static byte CMD_SC_INAPPBILLING_F_PACKETPARSING = 0x02;
	public final static byte CMD_SC_INAPPBILLING_F_DB = 0x03;
	public final static byte CMD_SC_INAPPBILLING_F_VERIFY = 0x04;
	
	// Send To Body Values -- Start
	
	public byte sndType;
	
	public short marketType;
	
	public short marketDiv;
	
	public short marketEtc;
	
	// Send To Body Values -- end
	
	// Received Body Values -- Start
	
	public short suVer;
	
	public short gameVer;
	
	public byte gameId;
	
	public int totalLen;
	
	// Received Body Values -- End

	byte mSendId;
	/**
	 * Sender byte and game id from the last response, which parser checks against Config.S2C and
	 * Config.GAME_ID.
	 */
	int mGameId;
	
	/**
	 * Body of the last response after the 7-byte header. It is null after init and is replaced
	 * only when parser reaches its last step.
	 */
	byte[] mBodys;
	/**
	 * Total length read from the response's first 4 bytes.
	 */
	int mLen;
	
	@Override
	public byte[] sendDataParsing(int Protocol, byte[] sendData) {
		byte cmd1 = 0;
		byte cmd2 = 0;
		switch (Protocol) {
		
		case 0:
			cmd1 = CMD_USER;
			cmd2 = CMD_CS_USER_ID;
			break;		
		case 1:
			cmd1 = CMD_GIFTBOX;
			cmd2 = CMD_CS_GIFTBOX_LIST;
			break;		
		case 2:
			cmd1 = CMD_GIFTBOX;
			cmd2 = CMD_CS_GIFTBOX_RCVONE;
			break;		
		case 3:
			cmd1 = CMD_GIFTBOX;
			cmd2 = CMD_CS_GIFTBOX_RCVALL;
			break;		
		case 4:
			cmd1 = CMD_RANK;
			cmd2 = CMD_CS_RANK_ADDPLAYTIME;
			break;		
		case 5:
			cmd1 = CMD_RANK;
			cmd2 = CMD_CS_RANK_ADDWINLOSE;
			break;		
		case 6:
			cmd1 = CMD_RANK;
			cmd2 = CMD_CS_RANK_PLAYTIME;
			break;		
		case 7:
			cmd1 = CMD_RANK;
			cmd2 = CMD_CS_RANK_TOTAL;
			break;		
		case 8:
			cmd1 = CMD_RANK;
			cmd2 = CMD_CS_RANK_WEEK;
			break;	
		case 9:
			cmd1 = CMD_INAPPBILLING;
			cmd2 = CMD_CS_INAPPBILLING;
			break;
		}
		
		return makeSendData(sendData, cmd1, cmd2);
	}
	
	/**
	 * Plain layout before encryption is [C2S 1][GAME_ID 4][cmd1 1][cmd2 1][body], so a 10-byte
	 * body becomes 17 bytes.
	 */
	private byte[] makeSendData(byte[] _RetData, byte _Cmd1, byte _Cmd2)
	{
		byte[] tmpEncData = new byte[_RetData.length + Config.CS_HEADER_SIZE_7]; //헤더가 7이기 때문에
		int offset = 0;
		try {
			tmpEncData[offset] = Config.C2S;
			offset++;
			ByteOrder.setInt4(tmpEncData, offset, Config.GAME_ID);
			// The game id is 4 bytes wide, the same width as the length field, so SIZEOF_TOTALLEN
			// steps over it.
			offset += Config.SIZEOF_TOTALLEN;
			tmpEncData[offset] = _Cmd1;
			offset++;
			tmpEncData[offset] = _Cmd2;
			offset++;
			System.arraycopy(_RetData, 0, tmpEncData, offset, _RetData.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Encryption adds the length prefix, the key and an empty 8-byte slot. The checksum is
		// computed only after that, so it covers the final bytes, including the zeroed slot.
		byte[] datas =  Crypto.enctyptData(tmpEncData);
		long checkSum = CheckSum.getByteArrayCheckSum(datas);
		offset = datas.length - Config.SIZEOF_CHECKSUM;
		// Writes the checksum into the last 8 bytes, where parser looks for it at totalLen - 8.
		ByteOrder.setInt8(datas, offset, checkSum);
		
		return datas;
	}
	
	/**
	 * Parses one complete response and returns a PacketDataParser code. The result starts as
	 * FAILED, so a parse failure or an unlisted second byte stays FAILED: a parse failure sets
	 * mCmd1 to CMD_COMM, whose inner switch has no cases.
	 */
	@Override
	public int readBodyParsing(byte[] bodyData) {
		
		    int return_value = FAILED;
		    
		    receiveCode = FAILED;
		    
		    System.out.println("mCmd2 >> " +  mCmd2);
		    
		    parser(bodyData);
		    
		    switch(mCmd1)
		    {
			case CMD_COMM :
				
				switch( mCmd2 ) {
				
				
				}
				
				break;
				
			case CMD_USER :
				
				switch( mCmd2 ) {
				case CMD_SC_USER_S_ID:
					return_value = SUCCESS;
					// receiveData is replaced only on success and on the two version results.
					// After any other result it still holds the body of an earlier response.
					receiveData = mBodys;
					break;
				case CMD_SC_USER_F_GMAILLEN:
				case CMD_SC_USER_F_PUSHIDLEN:
				case CMD_SC_USER_F_PACKETPARSING:
				case CMD_SC_USER_F_UID:
				case CMD_SC_USER_F_BLACKUSER:
					return_value = ERROR;
					break;
				case CMD_SC_USER_F_NICKLEN:
					return_value = NICKLEN;
					break;
				case CMD_SC_USER_F_BADNICK:
					return_value = BADNICK;
					break;
				// Three different server failures all map to DUPNICK. CMD_SC_USER_F_DUPNICK itself
				// has no case here, so that code leaves the result FAILED.
				case CMD_SC_USER_F_NICK:
				case CMD_SC_USER_F_SELECT:
				case CMD_SC_USER_F_NEWINSERT:
					return_value = DUPNICK;
					break;
				// Both version results hand over the body, unlike the other user failures.
				case CMD_SC_USER_F_GVERSION_OPTION:
					return_value = OPTION;
					receiveData = mBodys; 
					break;
				case CMD_SC_USER_F_GVERSION_FORCED:
					return_value = FORCED;
					receiveData = mBodys; 
					break;
				}
				break;
				
			case CMD_GIFTBOX :
				
				switch( mCmd2 ) {
				case CMD_SC_GIFTBOX_LIST_S:
				case CMD_SC_GIFTBOX_RCVONE_S:
				case CMD_SC_GIFTBOX_RCVALL_S:
					return_value = SUCCESS;
					receiveData = mBodys;
					break;
				case CMD_SC_GIFTBOX_LIST_F_PACKETPARSING:
				case CMD_SC_GIFTBOX_LIST_F_SELECT:
				case CMD_SC_GIFTBOX_RCVONE_F_PACKETPARSING:
				case CMD_SC_GIFTBOX_RCVONE_F_DB:
				case CMD_SC_GIFTBOX_RCVALL_F_PACKETPARSING:
				case CMD_SC_GIFTBOX_RCVALL_F_DB:
				case CMD_SC_GIFTBOX_RCVONE_F_NODATA:
				case CMD_SC_GIFTBOX_RCVALL_F_NODATA:
				case CMD_SC_GIFTBOX_RCVONE_F_ALREADYDOWN:
				case CMD_SC_GIFTBOX_RCVONE_F_UPDATE:
				case CMD_SC_GIFTBOX_RCVALL_F_UPDATE:
					// Gift box failures yield FAILED, while the rank and billing failures yield
					// ERROR.
					return_value = FAILED;
					break;
				}
				break;
				
			case CMD_RANK :
				
				switch( mCmd2 ) {
				case CMD_SC_RANK_ADDPLAYTIME_S:
				case CMD_SC_RANK_ADDWINLOSE_S:
				case CMD_SC_RANK_PLAYTIME_S:
				case CMD_SC_RANK_TOTAL_S:
				case CMD_SC_RANK_WEEK_S:
					return_value = SUCCESS;
					receiveData = mBodys;
					break;
				case CMD_SC_RANK_ADDPLAYTIME_F_PACKETPARSING:
				case CMD_SC_RANK_ADDPLAYTIME_F_DB:
				case CMD_SC_RANK_ADDWINLOSE_F_PACKETPARSING:
				case CMD_SC_RANK_ADDWINLOSE_F_DB:
				case CMD_SC_RANK_PLAYTIME_F_PACKETPARSING:
				case CMD_SC_RANK_PLAYTIME_F_DB:
				case CMD_SC_RANK_PLAYTIME_F_NOREG:
				case CMD_SC_RANK_TOTAL_F_PACKETPARSING:
				case CMD_SC_RANK_TOTAL_F_DB:
				case CMD_SC_RANK_TOTAL_F_NOREG:
				case CMD_SC_RANK_WEEK_F_PACKETPARSING:
				case CMD_SC_RANK_WEEK_F_DB:
				case CMD_SC_RANK_WEEK_F_NOREG:
					return_value = ERROR;
					break;
				}
				
				break;
				
			case CMD_INAPPBILLING :
				
				switch( mCmd2 ) {
				case CMD_SC_INAPPBILLING_S:
					return_value = SUCCESS;
					receiveData = mBodys;
					break;
				case CMD_SC_INAPPBILLING_F_PACKETPARSING:
				case CMD_SC_INAPPBILLING_F_DB:
				case CMD_SC_INAPPBILLING_F_VERIFY:
					return_value = ERROR;
					break;
				}
				
				break;
				
			}
		    
		// Every result value, 99 included, fits in a signed byte, so the cast keeps it intact.
		receiveCode = (byte) return_value;
		return return_value;
	}
	
	/**
	 * Clears all parse state. readBodyParsing does not call this, so these fields otherwise carry
	 * over from one response to the next.
	 */
	public void init(){
		mLen = 0;
		mSendId = 0;
		mGameId = 0;
		mCmd1 = 0;
		mCmd2 = 0;
		mBodys = null;
	}
	
	// 오류 시 mCmd1 = CMD_COMM, mCmd2 = CMD_SC_COMM_* 오류 코드
	public void parser( byte[] _Sc ){
		
		// Expected input is [len 4][ciphertext][key 16][checksum 8], where len is the length of
		// the whole array. Each failed check returns with its own CMD_SC_COMM_F code and leaves
		// mBodys untouched.
		int offset = 0;
		
		try {
			
			// TotalLen
			mLen = ByteOrder.getInt4(_Sc, offset);
			offset += Config.SIZEOF_TOTALLEN;
			// 12 is the smallest length accepted and 102400 the largest. Values outside that range
			// return before any offset is computed from mLen.
			if(mLen < 12 || mLen > 102400){
				mCmd1 = CMD_COMM;
				mCmd2 = CMD_SC_COMM_F_TOTALPACKETSIZE;
				return;
			}
			
			// 체크섬 비교
			long checkSum = ByteOrder.getInt8(_Sc, mLen - Config.SIZEOF_CHECKSUM);
			// The stored checksum is read at mLen - 8, located through the length field, and
			// compared with one computed over the whole received array.
			if(checkSum != CheckSum.getByteArrayCheckSum(_Sc)){
				mCmd1 = CMD_COMM;
				mCmd2 = CMD_SC_COMM_F_CHECKSUM;
				return;
			}
			
			// 암호화 데이터 크기
			int tmpDecSize = mLen - (Config.SIZEOF_TOTALLEN + Config.SIZEOF_CRYPTOKEY + Config.SIZEOF_CHECKSUM);
			// The ciphertext is what remains after the 28 bytes of length, key and checksum, so
			// mLen 60 gives 32 bytes.
			byte[] tmpDecData = new byte[tmpDecSize];
			System.arraycopy(_Sc, offset, tmpDecData, 0, tmpDecSize);
			offset += tmpDecSize;
			// Decryption
			byte[] raw = new byte[Config.SIZEOF_CRYPTOKEY];
			// The 16 key bytes follow the ciphertext directly.
			System.arraycopy(_Sc, offset, raw, 0, Config.SIZEOF_CRYPTOKEY);
			offset += Config.SIZEOF_CRYPTOKEY;
			byte[] decData = Crypto.decryptData(raw, tmpDecData);
			if(decData == null){
				mCmd1 = CMD_COMM;
				mCmd2 = CMD_SC_COMM_F_DECRYPTION;
				return;
			}
			
			// Offsets restart at 0 because the header fields are read from the decrypted array,
			// not from _Sc.
			offset = 0;
			// 송신자 아이디
			mSendId = decData[offset];
			offset++;
			// Only packets marked server-to-client are accepted.
			if(mSendId != Config.S2C){
				mCmd1 = CMD_COMM;
				mCmd2 = CMD_SC_COMM_F_SENDER;
				return;
			}
			
			// 게임 아이디
			mGameId = ByteOrder.getInt4(decData, offset);
			// The game id is another 4-byte field, stepped over with SIZEOF_TOTALLEN.
			offset += Config.SIZEOF_TOTALLEN;
			if(mGameId != Config.GAME_ID){
				mCmd1 = CMD_COMM;
				mCmd2 = CMD_SC_COMM_F_GAMEID;
				return;
			}
			
			mCmd1 = decData[offset];
			offset += 1;
			// Bytes are signed, so any first command byte of 0x80 or more reads as negative and is
			// rejected here.
			if(mCmd1 < CMD_COMM){
				mCmd1 = CMD_COMM;
				mCmd2 = CMD_SC_COMM_F_CMD;
				return;
			}
			
			mCmd2 = decData[offset];
			offset += 1;
			// The body is everything after the 7 header bytes. A header-only response gives 0 and
			// is rejected, so every accepted response has at least one body byte.
			int bodySize = decData.length - Config.CS_HEADER_SIZE_7;
			if(bodySize <= 0 || bodySize > 102400){
				mCmd1 = CMD_COMM;
				mCmd2 = CMD_SC_COMM_F_BODYPACKETSIZE;
				return;
			}
			
			mBodys = new byte[bodySize];
			System.arraycopy(decData, offset, mBodys, 0, bodySize);
		} catch (Exception e) {
			// Any exception, such as an index past the end of a short array, is reported as
			// CMD_SC_COMM_ERR.
			mCmd1 = CMD_COMM;
			mCmd2 = CMD_SC_COMM_ERR;
			return;
		}	
	}
	
	/**
	 * Body handed to callers; readBodyParsing decides when it changes.
	 */
	private byte[] receiveData = null;
	
	@Override
	public byte[] readBodyData() {
		return receiveData;
	}
	
	/**
	 * FAILED until a response has been parsed, and reset to FAILED at the start of every parse.
	 */
	private byte receiveCode = FAILED;
	
	@Override
	public byte readResultCode() {
		return receiveCode;
	}
	
	
}
