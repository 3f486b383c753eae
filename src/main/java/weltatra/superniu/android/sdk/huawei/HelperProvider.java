/*
 * Static entry point that simply hands back the shared NiuSuperSDKHelper singleton instance.
 */
package weltatra.superniu.android.sdk.huawei;

public class HelperProvider {
    public static NiuSuperSDKHelper getInstance() {
        return NiuSuperSDKHelper.getInstance();
    }
}
