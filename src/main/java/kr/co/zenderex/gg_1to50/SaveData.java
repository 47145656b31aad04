package kr.co.zenderex.gg_1to50;

import MyFramework.AES;
import MyFramework.ByteOrder;
import MyFramework.Utils;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * Created once, lazily, through getInstance.
 */
public class SaveData {

   // 해킹 방어를 위한 체크 섬 배열의 길이
   private final int CHECKSUM_LENGTH = 8;
   /**
    * Layout: best time at 0-3, country at 4-5, sound 6, vibe 7, first-run 8, notice checks 9-18
    * and notice date 19-22. The checksum follows at 23-30.
    */
   private int save_play_data_length = 31;   // 데이터 23바이트 + CHECKSUM 8바이트
   
   private static SaveData   saveData = null;
   private CRC32            crc32;

   SaveData() {
      crc32 = new CRC32();
   }

   public static SaveData getInstance() {
      if (saveData == null)
         saveData = new SaveData();
      return saveData;
   }

   // 플레이 데이터 저장
   public void savePlayData() {
      // Fields must stay in the same order and widths that loadPlayData reads. Otherwise existing
      // files fail the checksum.
      int offset = 0;
      byte[] save_data = new byte[save_play_data_length];

      ByteOrder.setInt4(save_data, offset, (int) GameInfo.best_Time.getValue());
      offset += 4;   // 최고기록 저장   
      ByteOrder.setInt2(save_data, offset, (short) GameInfo.country_Code.getValue());
      offset += 2; // 국가코드 값 저장
      save_data[offset++] = GameInfo.sound;               // 사운드온오프 값
      save_data[offset++] = GameInfo.vibe;                  // 진동온오프 값
      save_data[offset++] = GameInfo.bAppRunned;           // 어플 처음 실행여부 값
      for (int i = 0; i < 10; i++)                  // 공지사항 체크
         save_data[offset++] = GameInfo.info_Chk[i];
      ByteOrder.setInt4(save_data, offset, GameInfo.info_Date);  
      offset += 4; // 공지사항 날짜

      crc32.reset();
      crc32.update(save_data, 0, save_play_data_length - CHECKSUM_LENGTH); // CRC32 체크섬은 맨 끝 8바이트에 저장한다.
      // The 32-bit CRC value is widened and stored as an 8-byte value at offset 23.
      ByteOrder.setInt8(save_data, save_play_data_length - CHECKSUM_LENGTH, crc32.getValue());

      Utils.file_Write(AES.dataEncryption(save_data, GameInfo.USER_KEY), "save_play_data");
   }

   // 플레이 데이터 불러오기
   public void loadPlayData() {
      int offset = 0;
      // 파일을 읽어들여 저장된 데이터가 없으면, 차후에 초기 데이터를 저장한다.
      byte[] save_data = AES.dataDecryption(Utils.file_Read("save_play_data"), GameInfo.USER_KEY);
      // With no readable file, the current GameInfo defaults are written out as a fresh save.
      if (save_data != null) {
         GameInfo.best_Time.setValue(ByteOrder.getInt4(save_data, offset)); // 모든 데이터를 복호화 시켜 읽어들인다.
         offset += 4;   // 최고기록 불러오기
         GameInfo.country_Code.setValue(ByteOrder.getInt2(save_data, offset)); // 국가명코드 불러오기
         offset += 2;
         GameInfo.sound = save_data[offset++];            // 사운드 On/Off 상태 불러오기
         GameInfo.vibe = save_data[offset++];               // 진동On/Off 상태 불러오기
         GameInfo.bAppRunned = save_data[offset++];         // 어플 최초실행 여부 불러오기
         for (int i = 0; i < 10; i++)               
            GameInfo.info_Chk[i] = save_data[offset++];   // 공지사항 체크 불러오기
         GameInfo.info_Date = ByteOrder.getInt4(save_data, offset); 
         offset += 4; // 공지사항 날짜 불러오기
         
         crc32.reset();
         crc32.update(save_data, 0, save_play_data_length - CHECKSUM_LENGTH); // 맨 끝 8바이트의 체크섬을 제외한 데이터로 CRC32를 계산한다.
         long checksum = ByteOrder.getLong(save_data, save_play_data_length - CHECKSUM_LENGTH);
   
         // The loaded values are already applied before this check. A mismatch only raises isHack,
         // and not while data is downloading.
         if (crc32.getValue() != checksum && !GameInfo.isDataDownLoading) {
            GameInfo.isHack = true;
         }
      } else {
         savePlayData();
      }
   }

   // 사용자닉네임을 저장하는 메소드
   public void nick_NAME_Save() {
      try {
         // The nickname is stored as plain UTF-8 bytes, with no encryption or checksum.
         int data_Length = GameInfo.nickName.getBytes("UTF-8").length;
         byte[] save_data = new byte[data_Length];
         System.arraycopy(GameInfo.nickName.getBytes("UTF-8"), 0, save_data, 0, data_Length);
         Utils.file_Write(save_data, "nickName");
      } catch (UnsupportedEncodingException e) {
      }
   }

   // 사용자닉네임을 로드하는 메소드
   public void nick_NAME_Load() {
      byte[] save_data = Utils.file_Read("nickName");
      if (save_data != null) {
         try {
            // Surrounding whitespace is trimmed. A missing file leaves nickName unchanged.
            GameInfo.nickName = new String(save_data, 0, save_data.length, "UTF-8");
            GameInfo.nickName = GameInfo.nickName.trim();
         } catch (UnsupportedEncodingException e) {
         }
      } else return;
   }
}
