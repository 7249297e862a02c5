// Stand-in for the congress backend (the real server can't be reached here).
// A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers the app's calls at
// Utilities.address: the splash content lists, push registration, delegate registration and
// flags, the OneKey sign-up service, e-points and e-material orders, material PDFs, the news RSS
// feed, the Twitter home timeline and exhibitor logos. Every answer is computed from the state in
// CongressData (loaded from stubs/backend/data, or the folder in system property backend.data)
// and from the request; the app's changes stay in memory until the server stops.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

    private record Reply(int status, String type, byte[] body) {
        static Reply text(String s) { return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }
        static Reply json(Object o) { return new Reply(200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8)); }
        static Reply error(int status, String s) { return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }
    }

    private static final List<String> LISTS = List.of("exhibitors", "speakers", "sessions", "talks", "venues", "countries", "materials");

    private final HttpServer http;
    private final ExecutorService pool;
    private final CongressData data;

    private BackendServer(int port) throws IOException {
        try {
            data = new CongressData(Paths.get(System.getProperty("backend.data", "stubs/backend/data")));
        } catch (JSONException e) {
            throw new IOException("bad data file: " + e.getMessage(), e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port of 127.0.0.1 with the state loaded from the data folder. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base address, ending in "/", e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---- state the tests look at ----

    /** Device ids received by the push registration, in arrival order. */
    public List<String> deviceIds() {
        synchronized (data) { return new ArrayList<>(data.deviceIds); }
    }

    /** A copy of the delegate's stored record (backend column names), or null. */
    public JSONObject delegate(int delegateId) throws JSONException {
        synchronized (data) { return CongressData.copy(data.delegateById(delegateId)); }
    }

    /** The delegate's orders as ordersByDelegateId returns them (status 0 basket, 1 library). */
    public JSONArray orders(int delegateId) throws JSONException {
        synchronized (data) { return data.ordersOf(delegateId); }
    }

    /** A copy of the OneKey account with this login, or null. */
    public JSONObject oneKeyUser(String login) throws JSONException {
        synchronized (data) { return CongressData.copy(CongressData.find(data.oneKeyUsers, "login", login)); }
    }

    /** The registration mails the OneKey service was asked to send. */
    public JSONArray oneKeyMails() throws JSONException {
        synchronized (data) { return new JSONArray(data.mailsSent.toString()); }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            List<String> path = segments(exchange.getRequestURI().getRawPath());
            Map<String, List<String>> query = form(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            Map<String, List<String>> form = method.equals("POST") ? form(readBody(exchange), charsetOf(exchange)) : Map.of();
            synchronized (data) {
                reply = route(method, path, query, form);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "error: " + e);
        }
        if (Boolean.getBoolean("backend.log"))
            System.err.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status());
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        boolean noBody = exchange.getRequestMethod().equals("HEAD") || reply.body().length == 0;
        exchange.sendResponseHeaders(reply.status(), noBody ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) out.write(reply.body());
        }
    }

    private Reply route(String method, List<String> path, Map<String, List<String>> query, Map<String, List<String>> form)
            throws JSONException {
        String name = seg(path, 0), arg = seg(path, 1);
        boolean post = method.equals("POST");
        if (LISTS.contains(name) && path.size() == 1) return Reply.json(data.list(name));
        switch (name) {
            case "":
                return Reply.text("Congress backend stand-in\n");
            case "push":
                if (!arg.equals("getdevice.php") || !post) break;
                String regid = CongressData.first(form, "regid");
                if (regid == null || regid.isEmpty()) return Reply.text("0");
                if (!data.deviceIds.contains(regid)) data.deviceIds.add(regid);
                return Reply.text("1");
            case "getUserByBadgeCountry":
                if (!post) break;
                return Reply.json(data.userByBadgeCountry(CongressData.first(form, "badge"), CongressData.first(form, "country_id")));
            case "mustChangeEmail":
                return Reply.text(data.mustChangeEmail(arg, CongressData.toInt(seg(path, 2))));
            case "updateEmail":
                if (!post) break;
                return Reply.text(data.updateEmail(CongressData.first(form, "newmail"), CongressData.toInt(String.valueOf(CongressData.first(form, "id")))));
            case "updateUser":
                if (!post) break;
                return Reply.text(data.updateUser(form));
            case "delegateRegisteredInApp":
                return Reply.text(data.setFlag(arg, "dlgVisitApp"));
            case "delegateRegisteredForEmaterialsInfo":
                return Reply.text(data.setFlag(arg, "dlgEmatInfo"));
            case "delegateRegisteredForEmaterials":
                return Reply.text(data.setFlag(arg, "dlgRegEmats"));
            case "delegateVisitedShireNephrology":
                return Reply.text(data.visitedShire(arg, "dlgVisitShire", seg(path, 2)));
            case "delegateVisitedShireKnowledgeExchange":
                return Reply.text(data.visitedShire(arg, "dlgVisitDKE", seg(path, 2)));
            case "onekey":
                if (!post) break;
                if (arg.equals("RegisterUser")) return Reply.json(data.oneKeyRegister(form));
                if (arg.equals("SendMailRegistration")) return Reply.json(data.oneKeySendMail(form));
                break;
            case "epointsEarned":
                return Reply.text(String.valueOf(data.epointsEarned(CongressData.toInt(arg))));
            case "epointsSpent":
                return Reply.text(String.valueOf(data.epointsSpent(CongressData.toInt(arg))));
            case "epointsSummary":
                return Reply.json(data.epointsSummary(CongressData.toInt(arg)));
            case "ordersByDelegateId":
                return Reply.json(data.ordersOf(CongressData.toInt(arg)));
            case "newOrderByDelegateId":
            case "confirmOrderByDelegateId": {
                if (!post) break;
                JSONObject request;
                try {
                    request = new JSONObject(String.valueOf(CongressData.first(form, "data")));
                } catch (JSONException e) {
                    return Reply.text("0");
                }
                return Reply.text(name.startsWith("new") ? data.newOrder(request) : data.confirmOrder(request));
            }
            case "news":
                if (!arg.equals("rss")) break;
                return new Reply(200, "application/rss+xml; charset=UTF-8", data.newsRss(url() + "news/rss").getBytes(StandardCharsets.UTF_8));
            case "twitter":
                // No Authorization header is checked here, unlike Twitter's API, which serves the
                // home timeline only to an authenticated user.
                if (!String.join("/", path.subList(1, path.size())).equals("statuses/home_timeline.json")) break;
                String count = CongressData.first(query, "count");
                return Reply.json(data.homeTimeline(count == null ? 20 : Math.max(CongressData.toInt(count), 0)));
            case "logos": {
                JSONObject exhibitor = CongressData.find(data.exhibitors, "exhLogo", arg);
                if (exhibitor == null || path.size() != 2) break;
                return new Reply(200, "image/png", CongressData.solidPng(exhibitor.optString("exhLogoColor", "#808080")));
            }
            default:
                break;
        }
        // Material files are served at their stored (relative) file address.
        JSONObject material = data.materialByFile(String.join("/", path));
        if (material != null) return new Reply(200, "application/pdf", data.materialPdf(material));
        return Reply.error(404, "not found: /" + String.join("/", path) + "\n");
    }

    private static String seg(List<String> path, int i) {
        return i < path.size() ? path.get(i) : "";
    }

    /** Decoded path segments without the leading "/"; a trailing "/" gives a last empty segment. */
    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        String trimmed = rawPath == null || rawPath.length() <= 1 ? "" : rawPath.substring(1);
        if (trimmed.isEmpty()) return out;
        for (String s : trimmed.split("/", -1)) out.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        return out;
    }

    /** Parses application/x-www-form-urlencoded text; a key may repeat (the sign-up's "sites"). */
    private static Map<String, List<String>> form(String text, Charset charset) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            out.computeIfAbsent(URLDecoder.decode(kv[0], charset), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
        }
        return out;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1); // form bodies are ASCII (percent-encoded)
        }
    }

    /** The charset of the form's Content-Type (Apache HttpClient sends ISO-8859-1), UTF-8 if none. */
    private static Charset charsetOf(HttpExchange exchange) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        return Arrays.stream(type.split(";")).map(String::trim).filter(p -> p.toLowerCase().startsWith("charset="))
                .map(p -> Charset.forName(p.substring(8).replace("\"", ""))).findFirst().orElse(StandardCharsets.UTF_8);
    }
}
