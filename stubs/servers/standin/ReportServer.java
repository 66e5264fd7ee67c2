/*
 * Stand-in for the report server (api.report.example): takes the reports of the report SDK at
 * v1.php?r=report/android and keeps each one's params, so a test can read what arrived.
 */
package standin;

import okhttp3.mockwebserver.MockResponse;

public final class ReportServer implements StandInServers.Host {

    @Override
    public String host() {
        return "api.report.example";
    }

    @Override
    public MockResponse answer(StandInServers.Call call) throws Exception {
        // SKELETON: routes to be written
        return new MockResponse().setResponseCode(404).setBody("{}");
    }
}
