/*
 * Stand-in for the three servers the SDK talks to: the JD game portal (api.gameportal.example),
 * the report server (api.report.example) and the JY account and payment server (the base URL of
 * the JY settings file). Not the real servers: one okhttp3 MockWebServer engine on two loopback
 * ports, reached through the JVM's proxy settings, so the URLs in the code stay as written.
 * The plain port is the http proxy; the TLS port tunnels CONNECT and then speaks TLS with a
 * certificate for the named hosts, trusted by HttpsURLConnection for the test run.
 */
package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;

public final class StandInServers {

    /** One server behind the engine: answers the calls made to its host. */
    public interface Host {
        String host();

        MockResponse answer(Call call) throws Exception;
    }

    /** A request as a server sees it: host, path, and the parameters from query, form or JSON body. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        /** Whether the request came over TLS. */
        public final boolean secure;

        Call(RecordedRequest request) {
            method = request.getMethod();
            secure = request.getHandshake() != null;
            String target = request.getRequestLine().split(" ")[1];
            String hostHeader = request.getHeader("Host");
            if (target.startsWith("http")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                hostHeader = target.substring(target.indexOf("//") + 2, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) parseForm(target.substring(q + 1));
            body = request.getBody().readUtf8();
            String type = request.getHeader("Content-Type");
            if (body.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(body);
                    for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        params.put(key, json.isNull(key) ? null : String.valueOf(json.get(key)));
                    }
                } catch (Exception ignored) {
                    // not JSON after all: the raw body stays readable
                }
            } else if (type != null && type.contains("form")) {
                parseForm(body);
            }
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    private static StandInServers current;

    public final ReportServer report = new ReportServer();
    public final JdServer jd = new JdServer();
    public final JyServer jy = new JyServer();

    private final List<Host> hosts = new ArrayList<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final MockWebServer plain = new MockWebServer();
    private final MockWebServer tls = new MockWebServer();

    /** Starts a fresh set of servers and points the JVM's proxies and trust at them. */
    public static synchronized StandInServers start() throws IOException {
        if (current != null) current.shutdown();
        current = new StandInServers();
        current.open();
        return current;
    }

    public static StandInServers get() {
        return current;
    }

    private void open() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        hosts.add(report);
        hosts.add(jd);
        hosts.add(jy);
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName("stand-in");
        for (Host host : hosts) certificate.addSubjectAlternativeName(host.host());
        certificate.addSubjectAlternativeName("usercenter.sdk-host.example");
        HeldCertificate held = certificate.build();
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(held).build();
        HandshakeCertificates client = new HandshakeCertificates.Builder()
                .addTrustedCertificate(held.certificate()).build();

        plain.setDispatcher(new Router(false));
        tls.setDispatcher(new Router(true));
        tls.useHttps(server.sslSocketFactory(), true);
        tls.setProtocolNegotiationEnabled(false);
        plain.start();
        tls.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory());
        System.setProperty("http.proxyHost", plain.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
        System.setProperty("https.proxyHost", tls.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public void shutdown() throws IOException {
        plain.shutdown();
        tls.shutdown();
    }

    /** Every call the servers have answered, in order. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The calls to one host whose path, or whose "r" route parameter, contains the given text. */
    public List<Call> calls(String host, String route) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls()) {
            String r = call.param("r");
            if (call.host.equals(host) && (call.path.contains(route) || (r != null && r.contains(route)))) {
                found.add(call);
            }
        }
        return found;
    }

    private final class Router extends Dispatcher {
        private final boolean tunnel;

        Router(boolean tunnel) {
            this.tunnel = tunnel;
        }

        @Override
        public MockResponse peek() {
            return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : super.peek();
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            Call call = new Call(request);
            calls.add(call);
            for (Host host : hosts) {
                if (host.host().equals(call.host)) {
                    try {
                        return host.answer(call);
                    } catch (Exception e) {
                        return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                    }
                }
            }
            return new MockResponse().setResponseCode(404).setBody("no stand-in for " + call.host);
        }
    }

    /** A JSON answer with status 200. */
    public static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(String.valueOf(body));
    }
}
