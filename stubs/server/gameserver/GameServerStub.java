// Stand-in for the game's server, which can't be had here: a JDK HttpServer on this machine that
// answers the SDK's form POSTs with JSON computed from each request and the app key given by its
// starter. The pay and voucher switches are its starter's to set (pay on, voucher off unless set).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServerStub {

    private final HttpServer server;
    private final String appKey;
    private final AtomicInteger orders = new AtomicInteger();
    private volatile boolean pay = true;
    private volatile boolean voucher = false;

    /** Listens on 127.0.0.1:port (the port of the manifest's NNSDK_BASE_URL). */
    public GameServerStub(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/super/pay_switch.php", exchange ->
                answer(exchange, "{\"code\":1,\"pay\":" + (pay ? 1 : 0) + ",\"voucher\":" + (voucher ? 1 : 0) + "}"));
        server.createContext("/super/create_order.php", exchange -> {
            Map<String, String> form = form(exchange);
            if (missing(form.get("app_id")) || missing(form.get("user_id")) || missing(form.get("amount"))) {
                answer(exchange, "{\"code\":0,\"message\":\"下单参数缺失\"}");
            } else {
                answer(exchange, "{\"code\":1,\"order_id\":\"" + form.get("app_id") + "-" + orders.incrementAndGet() + "\"}");
            }
        });
        server.createContext("/super/huawei_order_sign.php", exchange -> {
            Map<String, String> form = form(exchange);
            if (missing(form.get("app_id")) || missing(form.get("requestId")) || missing(form.get("amount"))
                    || missing(form.get("productName"))) {
                answer(exchange, "{\"code\":0,\"message\":\"签名参数缺失\"}");
                return;
            }
            StringBuilder content = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                content.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
            answer(exchange, "{\"code\":1,\"sign\":\"" + md5(content + "key=" + appKey) + "\"}");
        });
        server.createContext("/super/voucher.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String goodsId = query == null ? "" : pairs(query, "&").getOrDefault("goodid", "");
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>代金券充值</title></head><body>"
                    + "<button onclick=\"nsdk_obj.onpay('" + goodsId + "')\">支付宝支付</button>"
                    + "<button onclick=\"nsdk_obj.closeweb()\">关闭</button></body></html>";
            answer(exchange, "text/html; charset=utf-8", page);
        });
        server.createContext("/super/voucher_order.php", exchange -> {
            String ua = form(exchange).get("ua");
            Map<String, String> order = pairs(ua == null ? "" : new String(Base64.getMimeDecoder().decode(ua), StandardCharsets.UTF_8), "&");
            String appId = order.get("app_id");
            String userId = order.get("user_id");
            if (missing(appId) || missing(userId) || missing(order.get("payamount"))) {
                answer(exchange, "{\"status\":\"1\",\"message\":\"订单参数缺失\"}");
                return;
            }
            String orderNo = "V" + appId + "-" + orders.incrementAndGet();
            String totalFee = String.valueOf(Integer.parseInt(order.get("payamount"))
                    * Math.max(1, Integer.parseInt(order.getOrDefault("goodmultiple", "1"))));
            String sign = md5(appId + orderNo + totalFee + userId + order.getOrDefault("usertoken", "") + appKey);
            answer(exchange, "{\"status\":\"0\",\"order_no\":\"" + orderNo + "\",\"total_fee\":\"" + totalFee
                    + "\",\"subject\":\"" + order.getOrDefault("goodsid", "") + "\",\"body\":\""
                    + order.getOrDefault("gamename", "") + "\",\"notify_url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/super/notify.php\",\"sign\":\"" + sign + "\"}");
        });
    }

    public GameServerStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public void setSwitches(boolean payOn, boolean voucherOn) {
        pay = payOn;
        voucher = voucherOn;
    }

    private static boolean missing(String value) {
        return value == null || value.isEmpty() || "0".equals(value);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> decoded = new TreeMap<>();
        for (Map.Entry<String, String> pair : pairs(body, "&").entrySet()) {
            decoded.put(URLDecoder.decode(pair.getKey(), "UTF-8"), URLDecoder.decode(pair.getValue(), "UTF-8"));
        }
        return decoded;
    }

    private static Map<String, String> pairs(String text, String separator) {
        Map<String, String> map = new TreeMap<>();
        for (String pair : text.split(separator)) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return map;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        answer(exchange, "application/json; charset=utf-8", json);
    }

    private static void answer(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
