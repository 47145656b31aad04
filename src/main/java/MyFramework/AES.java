package MyFramework;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the save file with a fixed key. Decryption answers null when there is nothing to read:
 * no data, or data that does not decrypt with the key.
 */
public class AES {

	public static byte[] dataEncryption(byte[] data, String key) {
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] dataDecryption(byte[] data, String key) {
		if (data == null)
			return null;
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] run(int mode, byte[] data, String key) {
		try {
			byte[] raw = new byte[16];
			byte[] keyBytes = key.getBytes("UTF-8");
			System.arraycopy(keyBytes, 0, raw, 0, Math.min(16, keyBytes.length));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(raw, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
