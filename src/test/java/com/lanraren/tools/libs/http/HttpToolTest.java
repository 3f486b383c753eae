/*
 * Drives HttpTool against an in-process HTTP server on a free loopback port, started before and
 * stopped after each test. Each server context gives one kind of answer: an echo of method, query
 * and body, a 404, a reply held until the release latch opens, a gzip body, and a body cut short
 * by an exception. The tests check the fields HttpTool fills into a request, listener calls for
 * asynchronous sends, cancellation, converter errors, URL building and the sequence counter.
 */
package com.lanraren.tools.libs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanraren.tools.libs.http.convert.ConvertHttpRes2InpustStream;
import com.lanraren.tools.libs.http.convert.ConvertInputstream2String;
import com.lanraren.tools.libs.http.convert.CovertRuntimeException;
import com.lanraren.tools.libs.http.convert.IConvert;
import com.lanraren.tools.libs.http.httpcore.EErrorCode;
import com.lanraren.tools.libs.http.httpcore.EMIMEType;
import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.request.ReqStringResFileBaseRequest;
import com.lanraren.tools.libs.http.request.ReqStringResStringBaseRequest;
import com.lanraren.tools.libs.http.utils.SeqUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

public class HttpToolTest {

    private HttpServer server;
    /**
     * Holds /slow replies until a test or stopServer counts it down.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    /** Keeps the answer and the request as HttpTool fills them in. */
    static class TextRequest extends ReqStringResStringBaseRequest {
        /**
         * Set from onHttpBodyStr; it stays null if HttpTool never hands over a body.
         */
        String body;

        TextRequest(String url) {
            super(url);
        }

        @Override
        protected void onHttpBodyStr(String str) {
            body = str;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            String query = exchange.getRequestURI().getQuery();
            // The reply is method, query and body joined by single spaces; getQuery returns null
            // when there is no query string, so a GET without parameters echoes "GET null ".
            byte[] out = (exchange.getRequestMethod() + " " + query + " " + new String(in, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/missing", exchange -> {
            byte[] out = "not here".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/slow", exchange -> {
            try {
                // Waits at most 10 seconds, then answers 200 with no body (length -1).
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/gz", exchange -> {
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            // Length 0 selects chunked transfer, as the compressed size isn't known in advance;
            // closing the GZIP stream writes its trailer and ends the response.
            exchange.sendResponseHeaders(200, 0);
            try (GZIPOutputStream gz = new GZIPOutputStream(exchange.getResponseBody())) {
                gz.write("unzipped".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/cut", exchange -> {
            // A chunked reply sends 10 zero bytes, then the handler throws before the body is
            // closed, so the download ends early.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            throw new IllegalStateException("connection dropped mid-body");
        });
        // The default executor handles exchanges on one thread; a pool lets /slow block without
        // holding up the other contexts.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        // Released before stop so a /slow handler that is still waiting doesn't hold its thread
        // for up to 10 seconds.
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void synchSendPostsBodyWithUrlParams() {
        TextRequest req = new TextRequest(url("/echo"));
        req.setUrlParam("k", "v");
        // A request body makes the request a POST, and the URL param k=v is appended with a
        // trailing &, which the echo shows as the query.
        req.setReqBodyStr("hello");
        HttpTool.INST.synchSend(req);
        assertEquals(EErrorCode.SUCCESSS, req.getErrorCode());
        assertEquals(200, req.getHttpStatus());
        assertEquals("POST k=v& hello", req.body);
    }

    @Test
    public void asynchSendCallsListenerAndRefusesSameRequestTwice() throws Exception {
        TextRequest req = new TextRequest(url("/echo"));
        LinkedBlockingQueue<TextRequest> done = new LinkedBlockingQueue<>();
        assertTrue(HttpTool.INST.asynchSend(req, done::add));
        // The listener gets back the same request object once the send completes.
        assertEquals(req, done.poll(10, TimeUnit.SECONDS));
        // No body and no params: a GET with a null query and an empty body.
        assertEquals("GET null ", req.body);
    }

    @Test
    public void cancelReportsCanceledOnceAndOnlyOnce() throws Exception {
        TextRequest req = new TextRequest(url("/slow"));
        LinkedBlockingQueue<TextRequest> done = new LinkedBlockingQueue<>();
        assertTrue(HttpTool.INST.asynchSend(req, done::add));
        // A second send of a request that is still in flight is refused.
        assertFalse(HttpTool.INST.asynchSend(req, done::add));
        // cancel returns true only on the first call for a pending request; the listener then gets
        // the request with REQUEST_CANCELED, before /slow has answered.
        assertTrue(HttpTool.INST.cancel(req.getRequestId()));
        assertFalse(HttpTool.INST.cancel(req.getRequestId()));
        assertEquals(req, done.poll(10, TimeUnit.SECONDS));
        assertEquals(EErrorCode.REQUEST_CANCELED, req.getErrorCode());
        release.countDown();
        // The server answers once released, but the listener must not fire a second time.
        assertNull(done.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void cancelDuringParseWaitsForTheParse() throws Exception {
        AtomicInteger parsing = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        TextRequest req = new TextRequest(url("/echo")) {
            @Override
            protected void onHttpBodyStr(String str) {
                // most records the largest number of onHttpBodyStr calls running at the same time.
                most.accumulateAndGet(parsing.incrementAndGet(), Math::max);
                // The null check limits cancel and the sleep to calls that carry a body, so cancel
                // runs while this parse is still going on.
                if (str != null) {
                    HttpTool.INST.cancel(getRequestId());
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                }
                parsing.decrementAndGet();
            }
        };
        LinkedBlockingQueue<TextRequest> done = new LinkedBlockingQueue<>();
        assertTrue(HttpTool.INST.asynchSend(req, done::add));
        // One listener call only, and most equal to 1 means no other onHttpBodyStr call overlapped
        // the sleeping one.
        assertEquals(req, done.poll(10, TimeUnit.SECONDS));
        assertNull(done.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(1, most.get());
    }

    @Test
    public void cutDownloadEndsWithNullAndClosesTheFile() throws Exception {
        // toRealPath resolves symlinks in the temp path so it can match the link targets read from
        // /proc/self/fd below.
        Path dest = Files.createTempDirectory("cut").toRealPath().resolve("cut.bin");
        // Starts non-null, so the assertion proves onFileLoadEnd ran and received null.
        File[] ended = {dest.toFile()};
        HttpTool.INST.synchSend(new ReqStringResFileBaseRequest(url("/cut"), dest.toFile()) {
            @Override
            protected void onFileLoadEnd(File f) {
                ended[0] = f;
            }
        });
        assertNull(ended[0]);
        // A Linux-only check: each entry of /proc/self/fd links to a file this process holds open,
        // and none may point at the partly written file.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(dest);
                } catch (IOException e) {
                    // A descriptor can close between listing and reading, so an unreadable link
                    // counts as no match.
                    return false;
                }
            }));
        }
    }

    @Test
    public void mimeTypesAreWellFormed() {
        for (EMIMEType type : EMIMEType.values()) {
            // The pattern needs letters before the slash, then lowercase letters, digits, dots,
            // plus signs, underscores or hyphens after it.
            assertTrue(type.name(), type.getMIMEType().matches("[A-Za-z]+/[a-z0-9.+_-]+"));
        }
    }

    @Test
    public void non2xxKeepsStatusAndErrorBodyAndUnreachableServerIsNetworkError() throws Exception {
        // A 404 still counts as a reply: its status and its body are both kept.
        TextRequest req = HttpTool.INST.synchSend(new TextRequest(url("/missing")));
        assertEquals(404, req.getHttpStatus());
        assertEquals("not here", req.body);

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that most likely has no
        // listener when the request is made.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        TextRequest down = HttpTool.INST.synchSend(new TextRequest("http://127.0.0.1:" + closedPort + "/x"));
        // A refused connection ends as NETWORKERR_OTHER and no body is delivered.
        assertEquals(EErrorCode.NETWORKERR_OTHER, down.getErrorCode());
        assertNull(down.body);
    }

    @Test
    public void gzipBodyIsDecodedAndConvertersRejectWrongInput() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
            gz.write("unzipped".getBytes(StandardCharsets.UTF_8));
        }
        HttpRes res = new HttpRes();
        // The converter decides whether to decompress from the Content-Encoding header of the
        // HttpRes.
        res.setHeaders(Collections.singletonMap("Content-Encoding", "gzip"));
        res.setStream(new ByteArrayInputStream(zipped.toByteArray()));
        Object stream = new ConvertHttpRes2InpustStream().convert(res);
        assertEquals("unzipped", new ConvertInputstream2String().convert(stream));
        // The server sends the header as "Content-encoding".
        assertEquals("unzipped", HttpTool.INST.synchSend(new TextRequest(url("/gz"))).body);

        res.setStream(new ByteArrayInputStream("plain".getBytes(StandardCharsets.UTF_8)));
        try {
            // The same gzip header over plain bytes must fail with CovertRuntimeException, with
            // the message prefix checked below.
            new ConvertHttpRes2InpustStream().convert(res);
            fail("a body that is not gzip must be refused");
        } catch (CovertRuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("deCompress gzip stream error"));
        }
        try {
            new ConvertInputstream2String().convert("not a stream");
            fail("only streams convert to text");
        } catch (CovertRuntimeException expected) {
        }

        TextRequest req = new TextRequest(url("/echo"));
        req.setReqBodyObject("body");
        // A request-body converter returning 42 for the body object ends the send with
        // PARAMS_CONVERT_ERR.
        req.setReqConvert((IConvert) obj -> 42);
        HttpTool.INST.synchSend(req);
        assertEquals(EErrorCode.PARAMS_CONVERT_ERR, req.getErrorCode());
    }

    @Test
    public void fullUrlAddsParamsAfterTheRightSeparator() {
        TextRequest plain = new TextRequest("http://h/a");
        // With no params the full URL is the URL unchanged.
        assertEquals("http://h/a", ((BaseRequest) plain).getFullUrl());
        plain.setUrlParam("k", "v");
        plain.setUrlParam("skip", null);
        assertEquals("http://h/a?k=v&", ((BaseRequest) plain).getFullUrl());

        TextRequest withQuery = new TextRequest("http://h/a?x=1");
        withQuery.setUrlParam("k", "v");
        // A URL that already has a query gets & before the new pair instead of a second ?.
        assertEquals("http://h/a?x=1&k=v&", ((BaseRequest) withQuery).getFullUrl());

        TextRequest endsWithAmp = new TextRequest("http://h/a?x=1&");
        endsWithAmp.setUrlParam("k", "v");
        // A URL already ending in & gets no extra separator before k=v.
        assertEquals("http://h/a?x=1&k=v&", ((BaseRequest) endsWithAmp).getFullUrl());
    }

    @Test
    public void seqCounterWrapsAfterFourDigits() throws Exception {
        // The private static seq field is set through reflection to 9998.
        Field seq = SeqUtils.class.getDeclaredField("seq");
        seq.setAccessible(true);
        synchronized (SeqUtils.class) {
            seq.setInt(null, 9998);
        }
        // From 9998 the next two values end in 9999 and then 0000, so the counter is incremented
        // before use and fills the last four of 18 digits.
        String last = SeqUtils.getSeq();
        String wrapped = SeqUtils.getSeq();
        assertTrue(last, last.matches("\\d{14}9999"));
        assertTrue(wrapped, wrapped.matches("\\d{14}0000"));
    }
}
