// Stand-in for the session-recording SDK's server (check, init, identify, update; the writer host's write
// and events): a local HTTP server that answers each request from what it receives and keeps what is sent.
package smartlook.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

public class RecordingServer extends NanoHTTPD {

    /** A request as received: path, query and form fields, JSON body, uploaded files */
    public static class Request {
        public final String path;
        public final Map<String, String> parameters;
        public final String body;
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path, Map<String, String> parameters, String body) {
            this.path = path;
            this.parameters = parameters;
            this.body = body;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** Whether the server lets the visitors it is asked about be recorded */
    public volatile boolean recordingAllowed = true;

    private final Gson gson = new Gson();

    public RecordingServer() throws IOException {
        this(0);
    }

    public RecordingServer(int port) throws IOException {
        super("127.0.0.1", port);
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    /** The base URL of the recording API */
    public String getUrl() {
        return "http://" + getHostname() + ":" + getListeningPort() + "/";
    }

    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
        }
        Request request = new Request(session.getUri(), new HashMap<>(session.getParms()), files.remove("postData"));
        try {
            for (Map.Entry<String, String> file : files.entrySet()) {
                request.files.put(file.getKey(), Files.readAllBytes(Paths.get(file.getValue())));
            }
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
        requests.add(request);
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", true);
        JsonObject received = request.body != null && request.body.startsWith("{") ? gson.fromJson(request.body, JsonObject.class) : new JsonObject();
        String writerHost = getHostname() + ":" + getListeningPort();
        if (request.path.equals("/rec/check/mobile/")) {
            answer.addProperty("vid", received.has("vid") ? received.get("vid").getAsString() : UUID.randomUUID().toString());
            answer.add("recording", writer(recordingAllowed, writerHost));
            answer.add("analytics", writer(true, writerHost));
            answer.add("options", gson.toJsonTree(Map.of("storeGroup", "mobile", "mobileFramerate", 2,
                    "mobileTargetHeight", 720, "mobileQuality", 0.3, "maxRecordDuration", 2000, "mobileDataFlag", true)));
            answer.add("consent", gson.toJsonTree(Map.of("ip", true, "api", true, "forms", true)));
        } else if (request.path.equals("/rec/init/mobile")) {
            String sid = request.parameters.containsKey("sid") ? request.parameters.get("sid") : UUID.randomUUID().toString();
            answer.addProperty("sid", sid);
            answer.addProperty("rid", UUID.randomUUID().toString());
            answer.addProperty("playUrl", "http://" + writerHost + "/play/" + sid);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
    }

    private static JsonObject writer(boolean ok, String writerHost) {
        JsonObject writer = new JsonObject();
        writer.addProperty("ok", ok);
        writer.addProperty("writerHost", writerHost);
        return writer;
    }
}
