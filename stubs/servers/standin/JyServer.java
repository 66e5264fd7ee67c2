/*
 * Stand-in for the JY account and payment server (api.jysdk.example, the base URL of the JY settings): the
 * /v1/api/... routes, computing from what it receives.
 */
package standin;

import okhttp3.mockwebserver.MockResponse;

public final class JyServer implements StandInServers.Host {

    @Override
    public String host() {
        return "api.jysdk.example";
    }

    @Override
    public MockResponse answer(StandInServers.Call call) throws Exception {
        // SKELETON: routes to be written
        return new MockResponse().setResponseCode(404).setBody("{}");
    }
}
