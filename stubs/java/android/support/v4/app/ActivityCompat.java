// Stand-in for the Android support library's android.support.v4.app.ActivityCompat (no registry
// here serves the support library): the member the SDK calls, done through the platform's own call.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Goes straight to the platform call, which exists only from API 23; the support library's
        // version also serves older levels.
        activity.requestPermissions(permissions, requestCode);
    }
}
