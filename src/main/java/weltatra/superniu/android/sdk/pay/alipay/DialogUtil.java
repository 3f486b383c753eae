/*
 * Shows a titled alert with a single button; its null listener means tapping the button just
 * dismisses the dialog.
 */
package weltatra.superniu.android.sdk.pay.alipay;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    public static void showDialog(Context context, String title, String message, String buttonText) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }
}
