package com.lanraren.tools.libs.http.httpcore;

/**
 * <p> Title: IHttpResultParser </p>
 * <p> Description: 服务器返回数据解析</p>
 */

public interface IHttpResultParser {
    /**
     * Called with the response to parse. It declares no return value and no checked exception.
     */
    void doParse(HttpRes res);
}
