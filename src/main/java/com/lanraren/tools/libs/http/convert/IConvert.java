package com.lanraren.tools.libs.http.convert;

/**
 * 转换接口
 * <p>
 * IConvert
 */
public interface IConvert {
    /**
     * 执行转换操作
     *
     * @param obj
     *            待转换数据
     * @return 转换后数据
     */
    Object convert(Object obj);
}
