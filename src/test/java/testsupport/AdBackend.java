package testsupport;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local stand-in for the ad SDK's backend. Its paths and field names are hidden in the code, so every request gets
 * the same answer, in the SDK's own envelope: the data under the (hidden, empty) data key; POST answers are encoded
 * as the SDK's encrypted requests expect, GET answers are plain JSON.
 */
public final class AdBackend {

    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private volatile String data = "{}";

    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String envelope = "{\"\":" + org.json.JSONObject.quote(data) + "}";
                if ("GET".equals(request.getMethod())) {
                    return new MockResponse().setBody(envelope);
                }
                return new MockResponse().setBody(
                        Base64.getUrlEncoder().encodeToString(envelope.getBytes(StandardCharsets.UTF_8)));
            }
        });
        server.start();
    }

    /** The data every later request gets. */
    public void answer(String json) {
        data = json;
    }

    /** The host setting for the SDK: scheme, address and port. */
    public String host() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public long count(String method) {
        return requests.stream().filter(r -> method.equals(r.getMethod())).count();
    }

    public void shutdown() throws Exception {
        server.shutdown();
    }
}
