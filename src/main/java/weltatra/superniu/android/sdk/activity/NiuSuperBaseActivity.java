package weltatra.superniu.android.sdk.activity;

import android.app.Activity;

/**
 * Base of the SDK's own pages.
 */
public class NiuSuperBaseActivity extends Activity {
}
