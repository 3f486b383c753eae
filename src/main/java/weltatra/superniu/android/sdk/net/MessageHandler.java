package weltatra.superniu.android.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import weltatra.superniu.android.sdk.utils.AppHelper;

/**
 * Main-thread handler of the pages and the helper. It shows what 101 to 104 ask for (101: a toast
 * of msg.obj; 102 and 104: the progress dialog; 103: dismiss it), then hands every message on to
 * its callback.
 */
public class MessageHandler extends Handler {

    public static final int SHOW_TOAST = 101;
    public static final int SHOW_PROGRESS = 102;
    public static final int DISMISS_PROGRESS = 103;
    public static final int SHOW_LOADING = 104;

    private final Context context;
    private final MessageCallback callback;

    public MessageHandler(Context context, MessageCallback callback) {
        // Bound to the main looper so it can be created on any thread and still show toasts and
        // dialogs.
        super(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_TOAST:
                // String.valueOf turns a null obj into the text "null".
                AppHelper.showToast(String.valueOf(msg.obj));
                break;
            case SHOW_PROGRESS:
            case SHOW_LOADING:
                // 102 and 104 show the same dialog.
                AppHelper.showProgress(context, "", "加载中…", true, true);
                break;
            case DISMISS_PROGRESS:
                AppHelper.dismissProgress();
                break;
            default:
                break;
        }
        // The callback gets every message, 101 to 104 included after they are shown; a null
        // callback is allowed.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
