/*
 * Stand-in for the JD game portal (api.gameportal.example): index.php?r=... routes,
 * computing from what it receives. Accounts are registered on first sight; orders stay unpaid
 * until a test calls markPaid; the heartbeat answers the minutes left and the dialog type a test
 * sets.
 */
package standin;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;

public final class JdServer implements StandInServers.Host {

    /** An account of the portal. */
    public static final class User {
        public String userName;
        public String password;
        public String userId;
        public String gameUserId;
        public String token;
        public String realName;
        /** 0 until the real-name form gives it an age. */
        public int age;
    }

    /** An order of order/create. */
    public static final class Order {
        public String orderNo;
        public String amount;
        public String userName;
        public String exOrderNo;
        public volatile boolean paid;
    }

    /** The game ids the portal knows. */
    public final Set<String> games = new CopyOnWriteArraySet<>(java.util.Collections.singleton("jd1001"));
    /** Accounts by user name. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Orders by order number. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** What the heartbeat answers: minutes of play left, and the dialog due when they run out. */
    public volatile int remainingTime = 60;
    public volatile int dialogType = 1;
    /** While set, the portal is down: every call gets the gateway's error page, not JSON. */
    public volatile boolean down;

    private final AtomicInteger ids = new AtomicInteger(10000);

    @Override
    public String host() {
        return "api.gameportal.example";
    }

    /** A test's own call: the payment of this order arrived. */
    public void markPaid(String orderNo) {
        orders.get(orderNo).paid = true;
    }

    public User userForToken(String token) {
        if (token == null) return null;
        for (User user : users.values()) {
            if (token.equals(user.token)) return user;
        }
        return null;
    }

    @Override
    public MockResponse answer(StandInServers.Call call) throws Exception {
        if (down) return new MockResponse().setResponseCode(502).setBody("<html>502 Bad Gateway</html>");
        String route = String.valueOf(call.param("r"));
        if (route.equals("game/setting")) {
            if (!games.contains(call.param("game_id"))) return reply(0, "游戏不存在", null);
            return reply(1, "success", new JSONObject().put("game_id", call.param("game_id"))
                    .put("package_id", call.param("package_id")));
        }
        if (route.equals("auth/Authorize")) {
            return authorize(call);
        }
        User user = userForToken(call.param("access_token"));
        if (user == null) return reply(0, "登录已失效，请重新登录", null);
        switch (route) {
            case "order/create":
                Order order = new Order();
                order.orderNo = "JD" + ids.incrementAndGet();
                order.amount = call.param("amount");
                order.userName = user.userName;
                order.exOrderNo = call.param("exorderno");
                orders.put(order.orderNo, order);
                return reply(1, "success", new JSONObject().put("order_no", order.orderNo));
            case "order/check":
                Order checked = orders.get(String.valueOf(call.param("order_no")));
                if (checked == null || !checked.userName.equals(user.userName)) return reply(0, "订单不存在", null);
                if (!checked.paid) return reply(0, "订单未支付", null);
                return reply(1, "支付成功", new JSONObject().put("order_no", checked.orderNo).put("amount", checked.amount));
            case "auth/heartbeat":
                return reply(1, "success", new JSONObject().put("remaining_time", remainingTime)
                        .put("dialog_type", dialogType));
            case "pay/upGradeGameUserRoles":
                if (call.param("player_id") == null || call.param("route") == null) return reply(0, "参数错误", null);
                return reply(1, "success", null);
            case "auth/certification":
                return certify(user, call.param("real_name"), call.param("id_card"));
            default:
                return new MockResponse().setResponseCode(404).setBody("{}");
        }
    }

    private MockResponse authorize(StandInServers.Call call) throws Exception {
        String name = call.param("username");
        if (!games.contains(call.param("game_id"))) return reply(0, "游戏不存在", null);
        if (name == null || name.isEmpty()) return reply(0, "用户名不能为空", null);
        User user = users.get(name);
        boolean isNew = false;
        if (user == null) {
            if (!"true".equals(call.param("auto_register"))) return reply(0, "用户不存在", null);
            user = new User();
            user.userName = name;
            user.password = call.param("password");
            user.userId = String.valueOf(ids.incrementAndGet());
            user.gameUserId = String.valueOf(ids.incrementAndGet());
            users.put(name, user);
            isNew = true;
        } else if (!user.password.equals(call.param("password"))) {
            return reply(0, "密码错误", null);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return reply(1, "登录成功", new JSONObject().put("user_id", user.userId).put("access_token", user.token)
                .put("gameuserid", user.gameUserId).put("is_new", isNew ? 1 : 0));
    }

    private MockResponse certify(User user, String realName, String idCard) throws Exception {
        if (realName == null || realName.isEmpty()) return reply(0, "请填写真实姓名", null);
        int age = idCard == null ? -1 : JyServer.age(idCard);
        if (age < 0) return reply(0, "身份证号码格式错误", null);
        user.realName = realName;
        user.age = age;
        return reply(1, "认证成功", new JSONObject().put("age", age));
    }

    /** The portal's answer: {"code":..,"message":..,"result":..}; code 1 is success. */
    static MockResponse reply(int code, String message, JSONObject result) throws Exception {
        JSONObject body = new JSONObject().put("code", code).put("message", message);
        if (result != null) body.put("result", result);
        return StandInServers.json(body);
    }
}
