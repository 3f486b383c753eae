package weltatra.superniu.android.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES keyed with the given key text (its UTF-8 bytes, padded or cut to 16).
 */
public class KeyCipher {

    public static byte[] encrypt(String content, String key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Package-private so that TextCipher can build the decrypting cipher with the same key rule.
     */
    static Cipher cipher(int mode, String key) throws Exception {
        // With PKCS5 padding the output is the input rounded up to the next 16-byte block: 5 bytes
        // give 16, and 16 bytes give 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // copyOf pads with zero bytes or truncates, so the key is always 16 bytes (AES-128). A
        // 5-byte key gets 11 zero bytes; a 20-byte key loses its last 4.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return cipher;
    }
}
