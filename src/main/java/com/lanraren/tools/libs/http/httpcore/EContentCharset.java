package com.lanraren.tools.libs.http.httpcore;

/**
 * <p> Title: EContentCharset </p>
 * <p> Description: 常用的编码</p>
 */

public enum EContentCharset {

    /**
     * 编码方式: utf-8
     */
    UTF_8("UTF-8"),
    /**
     * 编码方式: utf-16
     */
    UTF_16("UTF-16"),
    /**
     * 编码方式: ASCII
     */
    ASCII("ASCII"),
    /**
     * 编码方式: ISO-8859-1
     */
    ISO_8859_1("ISO-8859-1"),
    /**
     * 编码方式: US-ASCII
     */
    US_ASCII("US-ASCII");

    /**
     * Holds the charset name as passed, e.g. "UTF-8" for UTF_8. It is set only in the constructor
     * and returned unchanged by getContentCharset().
     */
    private String cotentCharset;

    /**
     * 构造函数
     *
     * @param cotentCharset
     */
    private EContentCharset(String cotentCharset) {
        this.cotentCharset = cotentCharset;
    }

    /**
     * 获取编码字符串
     *
     * @return
     */
    public String getContentCharset() {
        return cotentCharset;
    }
}
