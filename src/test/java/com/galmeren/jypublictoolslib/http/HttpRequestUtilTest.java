/*
 * Tests request signing, posting and reading response codes. signedRequest takes ParamHelper's
 * base map, adds nested params and an empty field, and signs the map last. One test posts the
 * signed map to a route the server lacks, then recomputes the sign from what the server received:
 * an MD5 over the sorted key=value pairs that are not empty. Another shuts the servers down to get
 * the no-connection callback. Recorder keeps each DataCallBack call with the thread it ran on, and
 * each test awaits that list before asserting.
 */
package com.galmeren.jypublictoolslib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.param.ParamHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import standin.SdkTestBase;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest extends SdkTestBase {

    /** Records which callback ran, with what, and whether on the main thread. */
    private static final class Recorder implements HttpRequestUtil.DataCallBack {
        /**
         * The callbacks append to this list, and the test polls it through await.
         */
        final List<String> calls = new ArrayList<>();

        private void add(String what) {
            // Tags each entry "main" or "other", depending on whether the callback ran on the main
            // looper's thread.
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + what);
        }

        @Override
        public void requestSuccess(String result) {
            add("success " + result);
        }

        @Override
        public void requestFailure(String request, IOException e) {
            add("failure " + e.getMessage());
        }

        @Override
        public void requestNoConnect(String msg, String data) {
            add("noConnect");
        }
    }

    @Before
    public void setUp() {
        Common.getInstance().setApplication(app);
    }

    private static SortedMap<String, Object> signedRequest(String phone) {
        SortedMap<String, Object> map = ParamHelper.mapParam();
        SortedMap<String, Object> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("tag", "login");
        // A null nested value and an empty top-level field are included. The check below shows
        // that the null is still in the posted params JSON and that empty values are left out of
        // the signed text.
        params.put("token", null);
        map.put("params", params);
        map.put("empty", "");
        // The sign is computed after every other entry is in the map, so it covers all of them.
        map.put("sign", ParamHelper.createSign("UTF-8", map));
        return map;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Formats the digest as unsigned hex padded to 32 digits, so leading zero bytes are not
        // lost.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signCoversEveryParamAndTheServerCanCheckIt() throws Exception {
        SortedMap<String, Object> request = signedRequest("13800138000");
        // Changing only the nested phone changes the sign, so the nested params are part of the
        // signed text.
        assertNotEquals(request.get("sign"), signedRequest("13800138001").get("sign"));
        // createPaySign, given the map that already holds the sign, yields that same value.
        assertEquals(request.get("sign"), ParamHelper.createPaySign("UTF-8", request));
        assertNotNull(request.get("device_id"));
        assertEquals("com.pritanix", request.get("package_name"));

        Recorder recorder = new Recorder();
        HttpRequestUtil.okPostJsonRequest("http://api.jysdk.example/v1/api/no_such_route", request, recorder);
        await("answer", () -> !recorder.calls.isEmpty());
        // the stand-in does not know the route: an error status is a failure, told on the main thread
        assertTrue(recorder.calls.get(0), recorder.calls.get(0).startsWith("main failure HTTP 404"));

        // what the server received, signed again from its own view of the params
        StandInServers.Call call = servers.calls("api.jysdk.example", "no_such_route").get(0);
        StringBuilder text = new StringBuilder();
        // Rebuilds the text as the server sees it: keys in sorted order, each as key=value, joined
        // with &, skipping sign and any null or empty value. The nested params arrive as one JSON
        // string.
        for (Map.Entry<String, String> param : new TreeMap<>(call.params).entrySet()) {
            if (param.getKey().equals("sign") || param.getValue() == null || param.getValue().isEmpty()) continue;
            text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        assertTrue(text.toString(), text.toString().contains("params={\"phone\":\"13800138000\",\"tag\":\"login\",\"token\":null}"));
        // The posted sign must equal the MD5 hex of that rebuilt text.
        assertEquals(md5(text.toString()), call.param("sign"));
    }

    @Test
    public void unreachableServerIsNoConnectAndAnswersAreReadForTheirCode() throws Exception {
        // With no server listening the post cannot connect, which must end in requestNoConnect on
        // the main thread rather than requestFailure.
        servers.shutdown();
        Recorder recorder = new Recorder();
        HttpRequestUtil.okPostJsonRequest("http://api.jysdk.example/v1/api/sms_code", signedRequest("1"), recorder);
        await("answer", () -> !recorder.calls.isEmpty());
        assertEquals("main noConnect", recorder.calls.get(0));

        // handleCode returns the code field of a JSON answer, both for success and for an error
        // code.
        assertEquals(0, HandleResponse.handleCode("{\"code\":0,\"message\":\"ok\",\"data\":{}}"));
        assertEquals(1003, HandleResponse.handleCode("{\"code\":1003,\"message\":\"密码错误\"}"));
        // failure texts handed on by the presenters never read as success
        assertNotEquals(0, HandleResponse.handleCode("Request{method=POST, url=http://api.jysdk.example/}"));
        assertNotEquals(0, HandleResponse.handleCode(null));
        // Null input and JSON without a code field also give a non-zero code.
        assertNotEquals(0, HandleResponse.handleCode("{\"message\":\"no code\"}"));
    }
}
