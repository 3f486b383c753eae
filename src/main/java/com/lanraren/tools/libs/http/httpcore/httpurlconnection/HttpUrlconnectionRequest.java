/*
 * Implements IHttpBaseRequest by creating a fresh HttpUrlconnectionCore for each request and
 * running it synchronously.
 */
package com.lanraren.tools.libs.http.httpcore.httpurlconnection;

import com.lanraren.tools.libs.http.httpcore.HttpReq;
import com.lanraren.tools.libs.http.httpcore.IHttpBaseRequest;
import com.lanraren.tools.libs.http.httpcore.IHttpResultParser;

/**通过HttpUrlConnection实现网络请求*/
public class HttpUrlconnectionRequest implements IHttpBaseRequest {
	
	private HttpUrlconnectionCore requestCore;
	
	@Override
	public void cancel() {
		if(requestCore!=null){
			requestCore.cancel();
			requestCore = null;
		}
	}

	@Override
	public void request(HttpReq reqItem, IHttpResultParser parser) {
		// Drops the previous core first; its cancel has no effect.
		cancel();
		requestCore = new HttpUrlconnectionCore();
		requestCore.doRequest(reqItem,parser);
	}
}
