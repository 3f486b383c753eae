/*
 * Turns an HttpRes into the InputStream of its body, wrapping it in a GZIPInputStream when a
 * Content-Encoding header contains "gzip". A null input gives null, and a response without a
 * stream also gives null. Any other non-HttpRes input throws CovertRuntimeException.
 */
package com.lanraren.tools.libs.http.convert;

import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.utils.HttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ConvertHttpRes2InpustStream implements IConvert {

    @Override
    public Object convert(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof HttpRes) {
            return doConvert((HttpRes) obj);
        } else {
            throw new CovertRuntimeException("inParam is not of HttpRes class");
        }
    }


    private InputStream doConvert(HttpRes res) {
        InputStream is = res.getStream();
        if (is != null) {
            try {
                // GZIPInputStream reads the gzip header in its constructor, so a body that is not
                // valid gzip fails here with an IOException.
                return deCompressGzip(is, res.getHeaders());
            } catch (Exception e) {
                // Any failure closes the raw stream and throws.
                try {
                    is.close();
                } catch (IOException e1) {
                    HttpLog.log(HttpLog.ELogType.E, "ConvertHttpRes2InpustStream", "close is:" + e1.getMessage());
                }

                throw new CovertRuntimeException("deCompress gzip stream error -- " + e.getMessage());
            }

        }
        return null;
    }

    private InputStream deCompressGzip(InputStream stream, Map<String, String> headers) throws IOException {
        InputStream rtnStream = stream;
        if (rtnStream != null && headers != null) {
            String header = null;
            // Header names are case-insensitive, so "content-encoding" is found as well.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if ("Content-Encoding".equalsIgnoreCase(entry.getKey())) {
                    // There is no break, so if several keys match in different case, the last one
                    // the map iterates wins.
                    header = entry.getValue();
                }
            }
            // This is a substring test, so a value such as "x-gzip", or a list that contains gzip,
            // also triggers decompression.
            if (header != null && header.contains("gzip")) {
                rtnStream = new GZIPInputStream(rtnStream);
            }
        }
        return rtnStream;
    }

}
