/*
 * Reads a whole InputStream into a String decoded as UTF-8, and closes the reader, and with it the
 * stream, on both success and failure. A null input gives null. A non-InputStream input, or an
 * IOException while reading, throws CovertRuntimeException.
 */
package com.lanraren.tools.libs.http.convert;

import com.lanraren.tools.libs.http.utils.HttpLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConvertInputstream2String implements IConvert {

    @Override
    public Object convert(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof InputStream) {
            return doConvert((InputStream) obj);
        } else {
            throw new CovertRuntimeException("inParam is not of InputStream class");
        }
    }

    private String doConvert(InputStream stream) {
        String content = null;
        BufferedReader br = null;
        boolean isConvertSuccess = true;
        String convertDesc = null;
        try {
            // The charset is fixed to UTF-8; no charset from the response is consulted here.
            br = new BufferedReader(new InputStreamReader(stream, "utf-8"));

            StringBuffer buffer = new StringBuffer();
            char[] buf = new char[512];
            int readCount = -1;
            // Reads in 512-char chunks until read returns -1; an empty stream yields an empty
            // string, not null.
            while ((readCount = br.read(buf)) != -1) {
                buffer.append(buf, 0, readCount);
            }
            content = buffer.toString();
            br.close();
            // Clearing br after a successful close keeps the finally block from closing it a
            // second time.
            br = null;
        } catch (IOException e) {
            isConvertSuccess = false;
            convertDesc = e.getMessage();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    HttpLog.log(HttpLog.ELogType.E, "ConvertInputstream2String", "close error:" + e.getMessage());
                }
            }
        }

        // The exception is thrown only after the finally block has closed the reader, so the
        // stream is not left open.
        if (!isConvertSuccess) {
            throw new CovertRuntimeException("Convert Inputstream 2 String error -- " + convertDesc);
        }
        return content;

    }


}
