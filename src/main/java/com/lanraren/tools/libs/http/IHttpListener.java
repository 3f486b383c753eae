/*
 * Callback type that asynchSend passes, with its request, to RequestItem.
 */
package com.lanraren.tools.libs.http;

/**请求回调*/
public interface IHttpListener<T extends BaseRequest> {
    void onRequestResponsed(T respons);
}
