package weltatra.superniu.android.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks of HttpPostTask; they run on the task's worker thread.
 */
public class HttpResponseCallbacks {

    /**
     * These run off the main thread; post to a main-thread Handler such as MessageHandler before
     * touching views.
     */
    public interface JsonCallback {

        /** The server answered 200 with a JSON object; a JSONException thrown here ends in onFailure. */
        void onSuccess(JSONObject json) throws JSONException;

        /** No answer, not 200, not JSON, or onSuccess threw. */
        void onFailure();
    }
}
