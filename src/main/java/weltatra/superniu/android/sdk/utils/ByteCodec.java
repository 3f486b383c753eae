package weltatra.superniu.android.sdk.utils;

import android.util.Base64;

/**
 * Base64, the protocol's encoding of packets, channel meta-data and the "ua" field.
 */
public class ByteCodec {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
