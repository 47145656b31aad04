package kr.co.zenderex.Network;

public interface PacketDataParser {
		
	final int SUCCESS = 1;					// 전송 및 Data Parsing 성공
	final int ERROR = 2;					// 전송 에러 또는 Data Parshig 에러
	final int FAILED = 99;					// 통신 전송 실패
			
	final int NICKLEN = 3;					// CMD_SC_USER_F_NICKLEN				- 이용자 닉네임 입력 값 오류
	final int BADNICK = 4;					// CMD_SC_USER_F_BADNICK					- 금칙어 검색 후 금칙어 포함
	final int DUPNICK = 5;					// CMD_SC_USER_F_NICK, CMD_SC_USER_F_SELECT, CMD_SC_USER_F_NEWINSERT
	final int OPTION = 6;					// CMD_SC_USER_F_GVERSION_OPTION			- 하위버전 사용중임을 알림
	final int FORCED = 7;					// CMD_SC_USER_F_GVERSION_FORCED 			- 게임 버전이 너무 낮아 사용불가능함을 알림	
	
	public byte[] sendDataParsing(int Protocol, byte[] sendData);
	
	public int readBodyParsing(byte[] bodyData);
	
	public byte[] readBodyData();
	
	public byte readResultCode();
}
