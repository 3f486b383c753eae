/*
 * Shortcuts for sending a message to an Android Handler; obtainMessage fills in what, the
 * arguments and the target handler.
 */
package weltatra.superniu.android.sdk.utils;

import android.os.Handler;
import android.os.Message;

public class MessageUtil {

    public static void sendEmptyMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendObjectMessage(Handler handler, int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public static void sendArgMessage(Handler handler, int what, int arg1, Object obj) {
        // arg2 is fixed at 0; only arg1 and obj carry data.
        handler.sendMessage(handler.obtainMessage(what, arg1, 0, obj));
    }
}
