/*
 * Encrypts an outgoing packet with a freshly generated AES key and frames it as length,
 * ciphertext, key and checksum slot. It also decrypts an incoming payload, given the key bytes
 * read from that packet. Both methods print the exception and return null when the cipher fails.
 */
package kr.co.zenderex.Network;

import MyFramework.ByteOrder;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
	
	@SuppressLint("TrulyRandom")
	public static byte[] enctyptData(byte[] _ResData)
	{		
		byte[] datas = null;
		
		try 
		{
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(128);
			// A new 128-bit key is made on every call, so each packet carries its own key in the
			// 16 bytes after the ciphertext.
			SecretKey secKey = keyGen.generateKey();
			
			byte[] raw = secKey.getEncoded();
			SecretKeySpec secKeySpec = new SecretKeySpec(raw, "AES");
	        Cipher cipher = Cipher.getInstance("AES");
	        cipher.init(Cipher.ENCRYPT_MODE, secKeySpec);
	        byte[] encData = cipher.doFinal(_ResData);
	        
	        // [전체 길이 4][암호화 데이터][키 16][체크섬 8]
	        int encDataSize = encData.length;
	        // The length field counts itself and every trailing field, so a 32-byte ciphertext
	        // gives 4 + 32 + 16 + 8 = 60.
	        int totalPackSize = Config.SIZEOF_TOTALLEN + encDataSize + Config.SIZEOF_CRYPTOKEY + Config.SIZEOF_CHECKSUM;
	        datas = new byte[totalPackSize];
	        int offset = 0;
	        ByteOrder.setInt4(datas, offset, totalPackSize);
	        offset += Config.SIZEOF_TOTALLEN;
	        System.arraycopy(encData, 0, datas, offset, encDataSize);
	        offset += encDataSize;
	        System.arraycopy(raw, 0, datas, offset, raw.length);
	        // The last 8 bytes stay zero here; makeSendData computes the checksum over the whole
	        // array afterwards and writes it into them.
	        offset += Config.SIZEOF_CRYPTOKEY;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		return datas;
	}

	public static byte[] decryptData(byte[] _Raw, byte[] _ResData)
	{			
        byte[] decryptByte = null;
        try 
        {
            Cipher cipher = Cipher.getInstance("AES");
            SecretKeySpec skeySpec = new SecretKeySpec(_Raw, "AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decryptByte = cipher.doFinal(_ResData);
            
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
	
		// NetConnectGame.parser reports a null result here as CMD_SC_COMM_F_DECRYPTION.
		return decryptByte;
	}
}
