package com.lanraren.tools.libs.http.convert;

/**
 * 数据转换异常
 * <p>
 *
 * CovertRuntimeException
 */
public class CovertRuntimeException extends RuntimeException {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -399303311098888736L;

    /**
     * CovertRuntimeException
     */
    public CovertRuntimeException() {
        // Unchecked, so converters can throw it through IConvert.convert, which declares no
        // exceptions; RequestItem catches it only while building the request.
        super();
    }

    /**
     * CovertRuntimeException
     * @param detailMessage String
     */
    public CovertRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * CovertRuntimeException
     * @param detailMessage String
     * @param throwable Throwable
     */
    public CovertRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * CovertRuntimeException
     * @param throwable Throwable
     */
    public CovertRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
