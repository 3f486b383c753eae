package weltatra.superniu.android.sdk.pay.alipay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import weltatra.superniu.android.sdk.utils.Logger;

/**
 * Signs an Alipay order with SHA1withRSA.
 */
public class RsaSigner {

    /**
     * @param privateKey the PKCS#8 private key as Base64
     * @return the Base64 signature, or null when the key can't be read
     */
    public static String sign(String content, String privateKey) {
        try {
            // The key must be Base64 PKCS#8; a PKCS#1 key fails here and null is returned.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            // Content is signed as UTF-8 bytes, so the verifier must use the same encoding.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on one line, with no newlines.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, a null content included, returns null, so callers must check for it.
            Logger.error("RsaSigner", "sign: " + e);
            return null;
        }
    }
}
