package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in receipt signatures: Base64 of HMAC-SHA256 over the purchase data, keyed with the system
 * property billing.secret (default "standin-billing"). The billing stand-in signs, GameServer
 * verifies.
 */
public final class Receipts {

	public static final String SECRET_PROPERTY = "billing.secret";
	public static final String DEFAULT_SECRET = "standin-billing";

	private Receipts() {}

	public static String sign(String purchaseData) {
		try {
			String secret = System.getProperty(SECRET_PROPERTY, DEFAULT_SECRET);
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] hash = mac.doFinal(purchaseData.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(hash);
		} catch (Exception e) {
			throw new IllegalStateException("HmacSHA256 unavailable", e);
		}
	}

	public static boolean verify(String purchaseData, String signature) {
		if (purchaseData == null || signature == null)
			return false;
		byte[] expected = sign(purchaseData).getBytes(StandardCharsets.UTF_8);
		return MessageDigest.isEqual(expected, signature.getBytes(StandardCharsets.UTF_8)); // constant time
	}
}
