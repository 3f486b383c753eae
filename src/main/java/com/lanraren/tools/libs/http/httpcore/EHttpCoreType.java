package com.lanraren.tools.libs.http.httpcore;

/**
 * <p> Title: EHttpCoreType </p>
 * <p> Description: http库类型枚举
 */

public enum EHttpCoreType {
    /**
     * This is the only constant, so values() has length one and its ordinal is zero.
     */
    HTTPURLCONNECTION,//HttpUrlConnection 实现
}
