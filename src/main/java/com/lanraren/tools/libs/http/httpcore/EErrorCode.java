package com.lanraren.tools.libs.http.httpcore;

/**
 * <p> Title: EErrorCode </p>
 * <p> Description: 网络请求错误号</p>
 */

public enum EErrorCode {

    /**
     * 网络超时错误
     */
    NETWORKERR_TIMEOUT,

    /**
     * 其他网络错误
     */
    NETWORKERR_OTHER,

    /**
     * 请求被取消
     */
    REQUEST_CANCELED,

    /**
     * 不支持的编码格式
     */
    UNSUPPORTED_ENCODING,

    /**
     * 参数转换错误
     */
    PARAMS_CONVERT_ERR,

    /**
     * 获取服务器返回字节流错误
     */
    RESPONESE_GETSTREAM_ERROR,

    /**
     * 服务器返回数据解析错误
     */
    RESPONESE_PARSE_ERROR,

    /**
     * 请求成功
     */
    SUCCESSS,
}
