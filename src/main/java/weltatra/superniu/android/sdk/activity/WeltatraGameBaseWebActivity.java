/*
 * Base for web screens: initViews looks up the WebView by resource name, disables cache and zoom,
 * and installs the client from the subclass's createWebViewClient. getHeaders lazily builds one
 * header map with a User-Agent1 entry that subclasses pass to loadUrl. getWebView exposes the
 * view, which stays null until initViews runs or when the layout lacks it.
 */
package weltatra.superniu.android.sdk.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import weltatra.superniu.android.sdk.utils.AppHelper;
import weltatra.superniu.android.sdk.util.DeviceInfo;
import weltatra.superniu.android.sdk.utils.ObjectUtils;

public abstract class WeltatraGameBaseWebActivity extends NiuSuperBaseActivity implements
		View.OnClickListener {

	protected WebView		webView;
	private static final String	TAG	= WeltatraGameBaseWebActivity.class.getSimpleName();
	private Map<String, String>	headers;

	/**
	 * The same map is returned on every call, so entries a caller adds persist into later loads;
	 * User-Agent1 is put only once.
	 */
	protected Map<String, String> getHeaders() {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		if (!headers.containsKey("User-Agent1")) {
			headers.put("User-Agent1", DeviceInfo.getUserAgent());
		}
		return headers;
	}

	protected void initViews() {
		webView = findViewById(AppHelper.getViewId("niusuper_web_container"));
		if (ObjectUtils.isNotNull(webView)) {
			webView.requestFocus();
			// LOAD_NO_CACHE makes every load fetch from the network.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setBuiltInZoomControls(false);
			// Called from initViews, so a subclass's createWebViewClient runs before the code that
			// follows its own super.initViews call.
			webView.setWebViewClient(createWebViewClient());
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		}
	}

	protected abstract WebViewClient createWebViewClient();

	@Override
	public void onClick(View v) {

	}

	public WebView getWebView() {
		return webView;
	}
}
