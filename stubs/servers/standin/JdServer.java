/*
 * Stand-in for the JD game portal (api.gameportal.example): index.php?r=... routes,
 * computing from what it receives.
 */
package standin;

import okhttp3.mockwebserver.MockResponse;

public final class JdServer implements StandInServers.Host {

    @Override
    public String host() {
        return "api.gameportal.example";
    }

    @Override
    public MockResponse answer(StandInServers.Call call) throws Exception {
        // SKELETON: routes to be written
        return new MockResponse().setResponseCode(404).setBody("{}");
    }
}
