package com.lanraren.tools.libs.http.httpcore;

/**
 * <p> Title: EHttpMethod </p>
 * <p> Description: HTTP请求方法</p>
 */

public enum EHttpMethod {

    /**
     * Only these two methods exist, and getMethod returns the same upper-case text as the
     * constant's name.
     */
    GET("GET"),

    POST("POST");

    private String method;

    private EHttpMethod(String method) {
        this.method = method;
    }

    /**
     * 获取请求方法名，如 "GET"
     */
    public String getMethod() {
        return method;
    }
}
