// Stand-in for the Android support library's android.support.v4.content.ContextCompat (no registry
// here serves the support library): the member the SDK calls, done through the platform's own call.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // A null permission reaches the platform here; the support library's version throws
        // IllegalArgumentException first.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
