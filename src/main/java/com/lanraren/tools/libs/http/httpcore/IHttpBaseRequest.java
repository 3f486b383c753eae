package com.lanraren.tools.libs.http.httpcore;

/**
 * <p> Title: IHttpBaseRequest </p>
 * <p> Description: http请求接口</p>
 */

public interface IHttpBaseRequest {

    /**
     * 开始请求
     *
     * @param request
     * @param parseCallback
     */
    void request(HttpReq request, IHttpResultParser parseCallback);

    /**
     * 取消请求
     */
    void cancel();
}
