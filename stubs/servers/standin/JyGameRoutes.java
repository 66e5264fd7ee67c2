/*
 * Part of the JY server stand-in (see JyServer): the config, the logs, payment orders, payment
 * URLs, the pay state and the online-time check. Billing answers unpaid until a test marks an
 * order paid.
 */
package standin;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JyGameRoutes {

    /** An order the server keeps. */
    public static final class Order {
        public String orderId;
        public JyServer.User user;
        public int price;
        public String cpOrderSn;
        public boolean paid;
    }

    /** The config the server hands out (keys as HandleConfig reads them); a test may change it. */
    public final JSONObject config = new JSONObject();
    /** When a test sets it, the config route answers this as its data instead of the config. */
    public Object configData;
    /** Online minutes a visitor (no real name) and a minor may play before the check answers timeout. */
    public int visitorMinutes = 60;
    public int minorMinutes = 90;
    /** Orders by id. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();

    private final JyServer server;
    private final AtomicInteger nextOrder = new AtomicInteger(1000);
    /** Online-time checks per token; each stands for one minute of play. */
    private final Map<String, Integer> onlineMinutes = new ConcurrentHashMap<>();

    JyGameRoutes(JyServer server) {
        this.server = server;
        try {
            config.put("h5_url", "http://api.jysdk.example/h5").put("bind_phone", 0).put("real_name_auth", 0)
                    .put("anti_indulge", 0).put("direction", 0).put("quick_login", 1)
                    .put("customer_service", "800012345");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks an order paid, as the payment provider's notice would. */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    MockResponse answer(StandInServers.Call call) throws Exception {
        if (!signed(call)) {
            return JyServer.reply(1, "签名错误", null);
        }
        JSONObject params = object(call, "params");
        if (call.path.equals("/v1/api/config")) {
            return JyServer.reply(0, "success", configData != null ? configData : config);
        }
        if (call.path.startsWith("/v1/api/log/")) {
            return JyServer.reply(0, "success", null);
        }
        JyServer.User user = server.userForToken(params.optString("access_token", null));
        if (user == null) {
            return JyServer.reply(1, "登录已失效，请重新登录", null);
        }
        switch (call.path) {
            case "/v1/api/pay/order":
                return order(user, params);
            case "/v1/api/pay/payment":
                return payment(user, params);
            case "/v1/api/pay/check":
                return check(user, params);
            case "/v1/api/user/timeout_check":
                return timeoutCheck(user, params.getString("access_token"));
            default:
                return new MockResponse().setResponseCode(404).setBody("{}");
        }
    }

    private MockResponse order(JyServer.User user, JSONObject params) throws Exception {
        int price = params.optInt("product_price", 0);
        if (price <= 0) {
            return JyServer.reply(1, "商品金额错误", null);
        }
        Order order = new Order();
        order.orderId = "JY" + nextOrder.incrementAndGet();
        order.user = user;
        order.price = price;
        order.cpOrderSn = params.optString("cp_order_sn");
        orders.put(order.orderId, order);
        JSONArray ways = new JSONArray()
                .put(new JSONObject().put("code", "alipay").put("name", "支付宝"))
                .put(new JSONObject().put("code", "wechat").put("name", "微信支付"));
        return JyServer.reply(0, "success", new JSONObject().put("order_id", order.orderId).put("ways", ways));
    }

    private MockResponse payment(JyServer.User user, JSONObject params) throws Exception {
        Order order = orders.get(params.optString("order_id"));
        String way = params.optString("pay_way");
        if (order == null || order.user != user) {
            return JyServer.reply(1, "订单不存在", null);
        }
        if (!way.equals("alipay") && !way.equals("wechat")) {
            return JyServer.reply(1, "不支持的支付方式", null);
        }
        String url = "http://api.jysdk.example/v1/cashier?order_id=" + order.orderId + "&way=" + way + "&amount=" + order.price;
        return JyServer.reply(0, "success", new JSONObject().put("url", url));
    }

    private MockResponse check(JyServer.User user, JSONObject params) throws Exception {
        Order order = orders.get(params.optString("order_id"));
        if (order == null || order.user != user) {
            return JyServer.reply(1, "订单不存在", null);
        }
        return JyServer.reply(0, "success",
                new JSONObject().put("pay_status", order.paid ? 1 : 0).put("product_price", order.price));
    }

    /** Visitors (age 0) and minors run out of online time; adults never do. */
    private MockResponse timeoutCheck(JyServer.User user, String token) throws Exception {
        int minutes = onlineMinutes.merge(token, 1, Integer::sum);
        int realName = user.age > 0 ? 1 : 0;
        boolean timeout = realName == 0 ? minutes >= visitorMinutes : user.age < 18 && minutes >= minorMinutes;
        String msg = !timeout ? "" : realName == 0
                ? "您当前为游客模式，游戏时间已达上限，请实名认证后继续游戏"
                : "您今日的游戏时间已达上限，请注意休息";
        return JyServer.reply(0, "success", new JSONObject().put("real_name_auth", realName)
                .put("is_timeout", timeout ? 1 : 0).put("age", user.age).put("msg", msg));
    }

    /**
     * Whether "sign" is the MD5 (lower-case hex) of "key=value&..." over the other non-empty
     * params in key order, a nested object counting as its JSON text.
     */
    static boolean signed(StandInServers.Call call) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(call.params).entrySet()) {
            if (entry.getKey().equals("sign") || entry.getValue() == null || entry.getValue().isEmpty()) continue;
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().equals(call.param("sign"));
    }

    private static JSONObject object(StandInServers.Call call, String name) throws Exception {
        String value = call.param(name);
        return value == null || !value.startsWith("{") ? new JSONObject() : new JSONObject(value);
    }
}
