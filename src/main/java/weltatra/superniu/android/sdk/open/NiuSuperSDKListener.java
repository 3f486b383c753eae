package weltatra.superniu.android.sdk.open;

import android.os.Bundle;

/**
 * The game's listener: every SDK result arrives as a status code plus a Bundle whose
 * "supersdkmsg" holds the text.
 */
public interface NiuSuperSDKListener {

    /**
     * Read the text with bundle.getString("supersdkmsg"), which gives null if the key is absent.
     */
    void finishProcess(int code, Bundle bundle);
}
