/*
 * Stand-in for the report server (api.report.example): takes the reports of the report SDK at
 * v1.php?r=report/android and keeps each one's params, so a test can read what arrived.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;

public final class ReportServer implements StandInServers.Host {

    /** The params JSON of every report taken, in order of arrival. */
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Override
    public String host() {
        return "api.report.example";
    }

    /** The reports of one kind ("install", "startup", "login", ...): the params' "what". */
    public List<JSONObject> reports(String what) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (reports) {
            for (JSONObject report : reports) {
                if (what.equals(report.optString("what"))) found.add(report);
            }
        }
        return found;
    }

    @Override
    public MockResponse answer(StandInServers.Call call) throws Exception {
        if (!call.path.equals("/v1.php") || !"report/android".equals(call.param("r"))) {
            return new MockResponse().setResponseCode(404).setBody("{\"code\":404,\"msg\":\"not found\"}");
        }
        JSONObject params;
        try {
            params = new JSONObject(call.param("params"));
        } catch (Exception e) {
            return StandInServers.json(new JSONObject().put("code", 1).put("msg", "params is not JSON"));
        }
        if (params.optString("app_key").isEmpty() || params.optString("what").isEmpty()) {
            return StandInServers.json(new JSONObject().put("code", 1).put("msg", "app_key and what are required"));
        }
        reports.add(params);
        return StandInServers.json(new JSONObject().put("code", 0).put("msg", "success"));
    }
}
