/*
 * Turns a String into an in-memory InputStream of its UTF-8 bytes; null gives null and any other
 * type throws CovertRuntimeException.
 */
package com.lanraren.tools.libs.http.convert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConvertString2Inputstream implements IConvert {

    @Override
    public Object convert(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof String) {
            return doConvert((String) obj);
        } else {
            throw new CovertRuntimeException("inParam is not of String class");
        }
    }

    /**
     * The stream reads from a fresh byte array, so it holds no outside resource that must be
     * released.
     */
    private InputStream doConvert(String str) {
        // UTF-8, the charset used when reading a stream back into a String.
        return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
    }

}
