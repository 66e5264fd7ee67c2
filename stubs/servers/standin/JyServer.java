/*
 * Stand-in for the JY account and payment server (api.jysdk.example, the base URL of the JY
 * settings): the /v1/api/... routes, computing from what it receives. This file keeps the
 * accounts (user/..., sms_code); config, logs, payment and the online-time check are in
 * JyGameRoutes.
 */
package standin;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;

public final class JyServer implements StandInServers.Host {

    /** An account the server keeps. */
    public static final class User {
        public String userId;
        public String userName;
        public String password;
        public String phone;
        public String token;
        /** 0 until an ID check gives it an age. */
        public int age;
    }

    public final JyGameRoutes game = new JyGameRoutes(this);
    /** Accounts by user name. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone (a test reads it as the player reads the message). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(10001);
    private final Random random = new Random();

    /** Creates and keeps an account. */
    public User addUser(String userName, String password, String phone) {
        User user = new User();
        user.userId = String.valueOf(nextId.getAndIncrement());
        user.userName = userName;
        user.password = password;
        user.phone = phone;
        users.put(userName, user);
        return user;
    }

    /** The account the phone is bound to, or null. */
    public User userForPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone)) return user;
        }
        return null;
    }

    @Override
    public String host() {
        return "api.jysdk.example";
    }

    /** The account the token was given to, or null. */
    public User userForToken(String token) {
        if (token == null) return null;
        for (User user : users.values()) {
            if (token.equals(user.token)) return user;
        }
        return null;
    }

    @Override
    public MockResponse answer(StandInServers.Call call) throws Exception {
        if (call.path.startsWith("/v1/api/pay/") || call.path.startsWith("/v1/api/log/")
                || call.path.equals("/v1/api/config") || call.path.equals("/v1/api/user/timeout_check")) {
            return game.answer(call);
        }
        if (!JyGameRoutes.signed(call)) return reply(1, "签名错误", null);
        JSONObject p = call.param("params") != null ? new JSONObject(call.param("params")) : new JSONObject(call.params);
        String route = call.path.replaceFirst("^/v1/api/(user/)?", "");
        User user;
        switch (route) {
            case "sms_code": {
                String phone = p.optString("phone");
                boolean known = userForPhone(phone) != null;
                String tag = p.optString("tag");
                if (phone.length() != 11) return reply(1, "手机号格式错误", null);
                if (known && (tag.equals("reg") || tag.equals("bind"))) return reply(1, "该手机号已注册", null);
                if (!known && (tag.equals("login") || tag.equals("edit_pwd"))) return reply(1, "该手机号未注册", null);
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return reply(0, "发送成功", null);
            }
            case "random": {
                String name;
                do {
                    name = "jy" + (100000 + random.nextInt(900000));
                } while (users.containsKey(name));
                String password = "pw" + (100000 + random.nextInt(900000));
                return reply(0, "ok", new JSONObject().put("user_name", name).put("password", password));
            }
            case "reg":
                if (users.containsKey(p.optString("user_name"))) return reply(1, "帐号已存在", null);
                return login(addUser(p.optString("user_name"), p.optString("password"), null));
            case "login":
                user = users.get(p.optString("user_name"));
                if (user == null || !user.password.equals(p.optString("password"))) return reply(1, "帐号或密码错误", null);
                return login(user);
            case "token_login":
                user = userForToken(p.optString("access_token"));
                if (user == null || !user.userId.equals(p.optString("user_id"))) return reply(1, "登录已失效，请重新登录", null);
                return reply(0, "登录成功", loginData(user));
            case "phone_login":
                user = userForPhone(p.optString("phone"));
                if (user == null || !codeOk(p)) return reply(1, "验证码错误", null);
                return login(user);
            case "phone_reg":
                if (userForPhone(p.optString("phone")) != null || !codeOk(p)) return reply(1, "验证码错误或手机号已注册", null);
                user = addUser(p.optString("phone"), p.optString("password"), p.optString("phone"));
                return reply(0, "注册成功", new JSONObject().put("user_name", user.userName));
            case "forget_pwd":
                user = userForPhone(p.optString("phone"));
                if (user == null || !codeOk(p)) return reply(1, "验证码错误", null);
                user.password = p.optString("password");
                return reply(0, "密码修改成功", new JSONObject().put("user_name", user.userName));
            case "bind_phone":
                user = userForToken(p.optString("access_token"));
                if (user == null || !codeOk(p)) return reply(1, "验证码错误", null);
                user.phone = p.optString("phone");
                return reply(0, "绑定成功", null);
            case "id_card": {
                user = userForToken(p.optString("access_token"));
                int age = age(p.optString("id_card"));
                if (user == null || age < 0 || p.optString("real_name").isEmpty()) return reply(1, "身份证信息有误", null);
                user.age = age;
                return reply(0, "认证成功", new JSONObject().put("real_name_auth", 1).put("age", age));
            }
            default:
                return new MockResponse().setResponseCode(404).setBody("{}");
        }
    }

    private MockResponse login(User user) throws Exception {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return reply(0, "登录成功", loginData(user));
    }

    private static JSONObject loginData(User user) throws Exception {
        return new JSONObject().put("user_id", user.userId).put("user_name", user.userName)
                .put("nick_name", user.userName).put("mobile_phone", user.phone == null ? "" : user.phone)
                .put("access_token", user.token).put("oauth_token", "oauth-" + user.token)
                .put("is_real_name_auth", user.age > 0 ? 1 : 0);
    }

    /** The code matches the last one sent to the phone; a code is good once. */
    private boolean codeOk(JSONObject p) {
        return smsCodes.remove(p.optString("phone"), p.optString("code"));
    }

    /** Age in whole years from an 18-character ID number (birth date at 6..14, yyyyMMdd); -1 if malformed. */
    static int age(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return -1;
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(id.substring(6, 10));
        int monthDay = Integer.parseInt(id.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) age--;
        return age >= 0 && age < 150 ? age : -1;
    }

    /** The JY server's answer: {"code":..,"message":..,"data":..}; code 0 is success. */
    public static MockResponse reply(int code, String message, Object data) throws Exception {
        JSONObject body = new JSONObject().put("code", code).put("message", message);
        if (data != null) body.put("data", data);
        return StandInServers.json(body);
    }
}
