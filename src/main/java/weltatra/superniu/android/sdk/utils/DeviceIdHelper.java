package weltatra.superniu.android.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Looks up the device id and hands it to the listener. The answer comes later, on the main thread,
 * once the SDK's context is set.
 */
public class DeviceIdHelper {

    private final OnIdsAvailableListener listener;

    /**
     * The listener is kept for the helper's whole life and is called once for each getDeviceIds
     * call.
     */
    public DeviceIdHelper(OnIdsAvailableListener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        // Posting to the main looper means the listener never runs inside this call, even when
        // getDeviceIds is called from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context argument is not used here; the id comes from DeviceIds.
                listener.OnIdsAvalid(DeviceIds.getAndroidId());
            }
        });
    }

    public interface OnIdsAvailableListener {
        void OnIdsAvalid(String idInfo);
    }
}
