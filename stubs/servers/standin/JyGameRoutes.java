/*
 * Part of the JY server stand-in (see JyServer): the config, the logs, payment orders, payment
 * URLs, the pay state and the online-time check. Billing answers unpaid until a test marks an
 * order paid.
 */
package standin;

import okhttp3.mockwebserver.MockResponse;

public final class JyGameRoutes {

    private final JyServer server;

    JyGameRoutes(JyServer server) {
        this.server = server;
    }

    MockResponse answer(StandInServers.Call call) throws Exception {
        // SKELETON: routes to be written
        return new MockResponse().setResponseCode(404).setBody("{}");
    }
}
