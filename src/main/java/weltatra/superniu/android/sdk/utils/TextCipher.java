package weltatra.superniu.android.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import weltatra.superniu.android.sdk.config.ConfigStore;

/**
 * Text encryption keyed with the app key, as StringCodec.signWithAppKey keys it; the cipher text
 * travels as Base64 text. null when it can't be done.
 */
public class TextCipher {

    /**
     * Any failure, including a null content or a missing app key, is logged and gives null.
     */
    public static String encrypt(String content) {
        try {
            // The Base64 form written here must stay readable by the Base64.DEFAULT decode in
            // decrypt.
            return StringCodec.encodeBytes(KeyCipher.encrypt(content, ConfigStore.getInstance().getAppKey()));
        } catch (Exception e) {
            Logger.error("TextCipher", "encrypt: " + e);
            return null;
        }
    }

    public static String decrypt(String content) {
        try {
            // The key must be the same app key used to encrypt. A wrong key, bad padding or bad
            // Base64 throws, and that ends in null.
            byte[] plain = KeyCipher.cipher(Cipher.DECRYPT_MODE, ConfigStore.getInstance().getAppKey())
                    .doFinal(Base64.decode(content, Base64.DEFAULT));
            // The plaintext is taken as UTF-8, matching the encoding used in KeyCipher.encrypt.
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.error("TextCipher", "decrypt: " + e);
            return null;
        }
    }
}
