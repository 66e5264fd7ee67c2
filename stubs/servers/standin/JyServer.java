/*
 * Stand-in for the JY account and payment server (api.jysdk.example, the base URL of the JY
 * settings): the /v1/api/... routes, computing from what it receives. This file keeps the
 * accounts (user/..., sms_code); config, logs, payment and the online-time check are in
 * JyGameRoutes.
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
        // SKELETON: account routes to be written
        return new MockResponse().setResponseCode(404).setBody("{}");
    }

    /** The JY server's answer: {"code":..,"message":..,"data":..}; code 0 is success. */
    public static MockResponse reply(int code, String message, Object data) throws Exception {
        JSONObject body = new JSONObject().put("code", code).put("message", message);
        if (data != null) body.put("data", data);
        return StandInServers.json(body);
    }
}
