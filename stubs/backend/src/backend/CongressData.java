// Stand-in for the congress backend (the real server can't be reached here).
// This class is its state: the tables loaded at start from the JSON files in the data folder
// (their keys are the backend's column names), kept in memory, and the rules that read and change
// them: delegate lookup and flags, e-points, orders, OneKey sign-ups, push device ids, and the
// files the backend serves (the content lists, the RSS feed, the Twitter timeline, placeholder
// PDFs and PNG logos), all computed from the tables.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every lookup scans a table in order through rows and find, and find compares values as strings,
 * so the int 5 matches a row whose key holds 5 or "5"; pick then trims each reply to a spec's
 * keys, coerced to int, string or double. Flags, e-mail, profile fields, orders, OneKey users and
 * sent mails are all changed in place on the loaded arrays, and nothing shown writes them back to
 * the files. An order must go through newOrder first, which puts it in the basket with status 0
 * and returns the existing id if the delegate already ordered that talk. confirmOrder then sets
 * status 1, but only while epointsEarned minus epointsSpent is at least 1. Chairs reach the talk
 * list as extra talks with id CHAIR_TALK_ID plus the chair id, timed by their session, and each
 * material's reported size is the length of the PDF that materialPdf builds for it.
 */
final class CongressData {

    // The keys (and types: i = int, s = string, d = double) each reply carries: exactly the ones
    // the app's handlers read.
    static final String EXHIBITOR = "exhExhibitorId:i exhDescription:s exhLogo:s exhName:s exhBooth:s exhWebsite:s exhActive:i";
    static final String SPEAKER = "spkSpeakerId:i spkName:s spkLastName:s";
    static final String SESSION = "sesSessionId:i sesVenueId:i sesStartTime:s sesEndTime:s sesName:s sesKeywords:s sesCategory:s sesCategoryId:i sesLink:s sesType:s";
    static final String TALK = "tlkTalkId:i tlkSponsorBannerURL:s tlkOrderNo:i tlkStartTime:s tlkEndTime:s tlkSpeakerId:i tlkSessionId:i tlkTitle:s "
            + "tlkAvailableAsEmat:i tlkAvailableNDT:i tlkType:s tlkShireInterest:i tlkSlideCode:s tlkWebcastId:s";
    static final String VENUE = "venVenueId:i venName:s venCapacity:i venLongitude:d venLatitude:d venIsRoom:i";
    static final String COUNTRY = "ctrCountryId:i ctrName:s ctrArea:s ctrCode:s";
    static final String MATERIAL = "matMaterialId:i matTalkId:i matName:s matIntroductionDate:s matDiscontinuationDate:s matComment:s "
            + "matFileUrl:s matFileThumbUrl:s matFileType:s matFileSize:i matStatus:i";
    static final String DELEGATE = "dlgDelegateId:i dlgDelgateName:s dlgDelgateLastname:s id_group:i id_title:i id_degree:i dept:s institution:s "
            + "address1:s address2:s zip:s city:s state:s id_country:i email:s certificate:s dlgBadge:i id_payment:i id_transaction:s "
            + "isregistered:i date:s dlgRfid:s dlgVisitShire:i dlgVisitDKE:i dlgVisitDSA:i dlgIsERAMember:i dlgVisitSHS:i dlgVisitApp:i "
            + "dlgRegEmats:i dlgIsHealthPro:i";
    static final String ORDER = "ordOrderId:i ordTalkId:i ordRfid:s ordDelegateId:i ordOrderDate:s ordStatus:i ordOrderedFrom:s";

    /** Chairs are sent to the app as talks of type "chair" with this id offset. */
    static final int CHAIR_TALK_ID = 9000;

    final JSONArray countries, delegates, speakers, venues, categories, sessions, talks, chairs, materials, exhibitors,
            orders, oneKeyUsers, news, timeline;
    final List<String> deviceIds = new ArrayList<>();
    final JSONArray mailsSent = new JSONArray();

    CongressData(Path dir) throws IOException, JSONException {
        countries = read(dir, "countries.json");
        delegates = read(dir, "delegates.json");
        speakers = read(dir, "speakers.json");
        venues = read(dir, "venues.json");
        categories = read(dir, "categories.json");
        sessions = read(dir, "sessions.json");
        talks = read(dir, "talks.json");
        chairs = read(dir, "chairs.json");
        materials = read(dir, "materials.json");
        exhibitors = read(dir, "exhibitors.json");
        orders = read(dir, "orders.json");
        oneKeyUsers = read(dir, "onekey_users.json");
        news = read(dir, "news.json");
        timeline = read(dir, "timeline.json");
    }

    private static JSONArray read(Path dir, String file) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.UTF_8));
    }

    // ---- helpers over the tables ----

    static List<JSONObject> rows(JSONArray table) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < table.length(); i++) list.add(table.optJSONObject(i));
        return list;
    }

    static JSONObject find(JSONArray table, String key, Object value) {
        for (JSONObject row : rows(table)) if (String.valueOf(value).equals(row.optString(key, null))) return row;
        return null;
    }

    /** A copy of the row with just the spec's keys, each coerced to the spec's type. */
    static JSONObject pick(JSONObject row, String spec) throws JSONException {
        JSONObject out = new JSONObject();
        for (String field : spec.split(" ")) {
            String key = field.substring(0, field.length() - 2);
            char type = field.charAt(field.length() - 1);
            if (type == 's') out.put(key, row.isNull(key) ? "" : row.getString(key));
            else if (row.isNull(key)) out.put(key, JSONObject.NULL);
            else out.put(key, type == 'i' ? (Object) row.getInt(key) : (Object) row.getDouble(key));
        }
        return out;
    }

    static JSONArray pickAll(List<JSONObject> rows, String spec) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) out.put(pick(row, spec));
        return out;
    }

    static JSONObject copy(JSONObject row) throws JSONException {
        return row == null ? null : new JSONObject(row.toString());
    }

    // ---- the seven content lists of the splash ----

    JSONArray list(String name) throws JSONException {
        switch (name) {
            case "exhibitors": return pickAll(rows(exhibitors), EXHIBITOR);
            case "speakers": return pickAll(rows(speakers), SPEAKER);
            case "venues": return pickAll(rows(venues), VENUE);
            case "countries": return pickAll(rows(countries), COUNTRY);
            case "sessions": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject s : rows(sessions)) {
                    JSONObject category = find(categories, "catCategoryId", s.optInt("sesCategoryId"));
                    out.add(copy(s).put("sesCategory", category == null ? "" : category.getString("catName")));
                }
                return pickAll(out, SESSION);
            }
            case "talks": {
                List<JSONObject> out = new ArrayList<>(rows(talks));
                for (JSONObject c : rows(chairs)) {
                    JSONObject s = find(sessions, "sesSessionId", c.getInt("chrSessionId"));
                    out.add(new JSONObject().put("tlkTalkId", CHAIR_TALK_ID + c.getInt("chrChairId"))
                            .put("tlkSessionId", c.getInt("chrSessionId")).put("tlkSpeakerId", c.getInt("chrSpeakerId"))
                            .put("tlkOrderNo", 0).put("tlkTitle", "Chair").put("tlkType", "chair")
                            .put("tlkStartTime", s.getString("sesStartTime")).put("tlkEndTime", s.getString("sesEndTime"))
                            .put("tlkAvailableAsEmat", 0).put("tlkAvailableNDT", 0).put("tlkShireInterest", 0));
                }
                return pickAll(out, TALK);
            }
            case "materials": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject m : rows(materials)) out.add(copy(m).put("matFileSize", materialPdf(m).length));
                return pickAll(out, MATERIAL);
            }
            default: return null;
        }
    }

    // ---- delegates ----

    JSONObject delegateById(int id) {
        return find(delegates, "dlgDelegateId", id);
    }

    JSONObject delegateByBadge(String badge) {
        try {
            return find(delegates, "dlgBadge", Long.parseLong(badge.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Code 0 with the record, 1 when no delegate has the badge, 2 when the badge is another country's. */
    JSONObject userByBadgeCountry(String badge, String countryId) throws JSONException {
        JSONObject d = badge == null ? null : delegateByBadge(badge);
        if (d == null) return new JSONObject().put("code", 1).put("message", "Unknown badge number");
        if (!String.valueOf(d.optInt("id_country")).equals(String.valueOf(countryId).trim()))
            return new JSONObject().put("code", 2).put("message", "Badge number and country do not match");
        return new JSONObject().put("code", 0).put("data", pick(d, DELEGATE));
    }

    /** Sets a 0/1 flag of the delegate with this badge: "1" done, "0" unknown badge. */
    String setFlag(String badge, String key) throws JSONException {
        JSONObject d = delegateByBadge(badge);
        if (d == null) return "0";
        d.put(key, 1);
        return "1";
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s/]+@[^@\\s/]+\\.[^@\\s/]+");
    }

    boolean emailTakenByOther(String email, int id) {
        for (JSONObject d : rows(delegates))
            if (d.optInt("dlgDelegateId") != id && d.optString("email").equalsIgnoreCase(email)) return true;
        return false;
    }

    /** "1" when the address must change (not an address, or another delegate's), else "0". */
    String mustChangeEmail(String email, int id) {
        return !validEmail(email) || emailTakenByOther(email, id) ? "1" : "0";
    }

    String updateEmail(String email, int id) throws JSONException {
        JSONObject d = delegateById(id);
        if (d == null || !validEmail(email) || emailTakenByOther(email, id)) return "0";
        d.put("email", email);
        return "1";
    }

    String updateUser(Map<String, List<String>> form) throws JSONException {
        JSONObject d = delegateById(toInt(first(form, "id")));
        if (d == null) return "0";
        String[][] fields = {{"firstName", "dlgDelgateName"}, {"lastName", "dlgDelgateLastname"}, {"institution", "institution"}, {"city", "city"}};
        for (String[] f : fields) {
            String value = first(form, f[0]);
            if (value != null && !value.trim().isEmpty()) d.put(f[1], value.trim());
        }
        String country = first(form, "country");
        if (country != null && find(countries, "ctrCountryId", toInt(country)) != null) d.put("id_country", toInt(country));
        String healthPro = first(form, "isHealthPro");
        if (healthPro != null) d.put("dlgIsHealthPro", "1".equals(healthPro) ? 1 : 0);
        return "1";
    }

    /** Marks a Shire site registration, storing the OneKey user id when the path carries one. */
    String visitedShire(String badge, String key, String oneKeyId) throws JSONException {
        JSONObject d = delegateByBadge(badge);
        if (d == null) return "0";
        d.put(key, 1);
        if (!oneKeyId.isEmpty()) d.put("dlgOneKeyUserId", oneKeyId);
        return "1";
    }

    // ---- e-points and orders ----

    /**
     * Points per task of the earn-e-points checklist, from the delegate's recorded activities.
     * Registering in the app gives 15 + 3 = 18, information on e-materials 3 more (21), as the
     * app's thank-you messages say; Knowledge Exchange 3 and ShireNephrology.com 2.
     */
    JSONObject epointsSummary(int id) throws JSONException {
        JSONObject d = delegateById(id);
        if (d == null) d = new JSONObject();
        boolean app = d.optInt("dlgVisitApp") == 1;
        return new JSONObject()
                .put("ERA-EDTA congress delegate", app ? 15 : 0)
                .put("Become a member of ERA-EDTA", d.optInt("dlgIsERAMember") == 1 ? 5 : 0)
                .put("Visit the Shire Hospitality Area", d.optInt("dlgVisitSHS") == 1 ? 2 : 0)
                .put("Receive an introduction to the e-materials service at the Digital Service Area", d.optInt("dlgVisitDSA") == 1 ? 2 : 0)
                .put("Register for the congress app", app ? 3 : 0)
                .put("Visit 7 scientific sessions", d.optInt("dlgSessionsVisited") >= 7 ? 3 : 0)
                .put("Register for ShireNephrology.com", d.optInt("dlgVisitShire") == 1 ? 2 : 0)
                .put("Register for Shire Knowledge Exchange", d.optInt("dlgVisitDKE") == 1 ? 3 : 0)
                .put("Register for information on e-materials", d.optInt("dlgEmatInfo") == 1 ? 3 : 0);
    }

    int epointsEarned(int id) throws JSONException {
        JSONObject summary = epointsSummary(id);
        int sum = 0;
        for (java.util.Iterator<String> keys = summary.keys(); keys.hasNext(); ) sum += summary.getInt(keys.next());
        return sum;
    }

    /** One e-point per confirmed order. */
    int epointsSpent(int id) {
        int spent = 0;
        for (JSONObject o : rows(orders)) if (o.optInt("ordDelegateId") == id && o.optInt("ordStatus") == 1) spent++;
        return spent;
    }

    JSONArray ordersOf(int id) throws JSONException {
        JSONObject d = delegateById(id);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(orders))
            if (o.optInt("ordDelegateId") == id) out.add(copy(o).put("ordRfid", d == null ? "" : d.optString("dlgRfid")));
        return pickAll(out, ORDER);
    }

    private JSONObject order(int delegateId, int talkId, int status) {
        for (JSONObject o : rows(orders))
            if (o.optInt("ordDelegateId") == delegateId && o.optInt("ordTalkId") == talkId && (status < 0 || o.optInt("ordStatus") == status)) return o;
        return null;
    }

    /** Puts the talk in the delegate's basket (status 0); replies the order id, or "0" if refused. */
    String newOrder(JSONObject request) throws JSONException {
        int delegateId = request.optInt("delId", -1), talkId = request.optInt("talkId", -1);
        JSONObject talk = find(talks, "tlkTalkId", talkId);
        if (delegateById(delegateId) == null || talk == null || talk.optInt("tlkAvailableAsEmat") != 1) return "0";
        JSONObject existing = order(delegateId, talkId, -1);
        if (existing != null) return String.valueOf(existing.getInt("ordOrderId"));
        int orderId = 1;
        for (JSONObject o : rows(orders)) orderId = Math.max(orderId, o.getInt("ordOrderId") + 1);
        orders.put(new JSONObject().put("ordOrderId", orderId).put("ordDelegateId", delegateId).put("ordTalkId", talkId)
                .put("ordOrderDate", request.optString("date", now())).put("ordStatus", 0)
                .put("ordOrderedFrom", request.optString("orderedFrom", "")));
        return String.valueOf(orderId);
    }

    /** Moves the basket order of this talk to the library (status 1), spending an e-point. */
    String confirmOrder(JSONObject request) throws JSONException {
        int delegateId = request.optInt("delId", -1);
        JSONObject o = order(delegateId, request.optInt("talkId", -1), 0);
        if (o == null || epointsEarned(delegateId) - epointsSpent(delegateId) < 1) return "0";
        o.put("ordStatus", 1).put("ordConfirmDate", request.optString("date", now()));
        return "1";
    }

    // ---- OneKey sign-up service ----

    JSONObject oneKeyRegister(Map<String, List<String>> form) throws JSONException {
        String login = first(form, "login"), password = first(form, "password");
        if (login == null || login.isEmpty() || password == null || password.isEmpty())
            return new JSONObject().put("returnCode", 5).put("returnMessage", "login and password are required");
        JSONObject user = find(oneKeyUsers, "login", login);
        if (user != null && !password.equals(user.optString("password")))
            return new JSONObject().put("returnCode", 3).put("returnMessage", "User already registered, wrong password");
        int code = user == null ? 0 : 1;
        if (user == null) {
            user = new JSONObject().put("userId", "OK" + (100001 + oneKeyUsers.length())).put("login", login).put("password", password)
                    .put("sites", new JSONArray());
            for (String key : new String[] {"email", "firstname", "name", "profession", "address", "city", "country", "telephone", "language", "client"})
                user.put(key, first(form, key) == null ? "" : first(form, key));
            oneKeyUsers.put(user);
        }
        JSONArray sites = user.getJSONArray("sites");
        for (String site : form.getOrDefault("sites", List.of())) {
            boolean known = false;
            for (int i = 0; i < sites.length(); i++) known |= site.equals(sites.optString(i));
            if (!known) sites.put(site);
        }
        JSONObject owaUser = new JSONObject().put("userId", user.getString("userId")).put("login", login).put("sites", sites);
        return new JSONObject().put("returnCode", code).put("returnMessage", code == 0 ? "User registered" : "User already registered")
                .put("resultOwaUser", owaUser);
    }

    JSONObject oneKeySendMail(Map<String, List<String>> form) throws JSONException {
        JSONObject user = find(oneKeyUsers, "login", String.valueOf(first(form, "login")));
        if (user == null) return new JSONObject().put("returnCode", 2).put("returnMessage", "Unknown login");
        if (!user.optString("password").equals(first(form, "pwd")))
            return new JSONObject().put("returnCode", 3).put("returnMessage", "Wrong password");
        mailsSent.put(new JSONObject().put("login", user.getString("login")).put("userId", user.getString("userId"))
                .put("sites", new JSONArray(form.getOrDefault("sites", List.of()))).put("language", String.valueOf(first(form, "language"))));
        return new JSONObject().put("returnCode", 0).put("returnMessage", "Mail sent");
    }

    // ---- news feed and Twitter timeline ----

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String dateIn(String timestamp, String pattern) {
        return LocalDateTime.parse(timestamp.replace(' ', 'T')).atOffset(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    private static List<JSONObject> newestFirst(JSONArray table, String dateKey) {
        List<JSONObject> list = rows(table);
        list.sort((a, b) -> b.optString(dateKey).compareTo(a.optString(dateKey)));
        return list;
    }

    String newsRss(String selfUrl) {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n"
                + "<title>ERA-EDTA Congress 2014 news</title>\n<link>" + xml(selfUrl) + "</link>\n"
                + "<description>News from the ERA-EDTA Congress</description>\n<language>en</language>\n");
        for (JSONObject n : newestFirst(news, "published")) {
            rss.append("<item>\n<title>").append(xml(n.optString("title"))).append("</title>\n<link>").append(xml(n.optString("link")))
                    .append("</link>\n<pubDate>").append(dateIn(n.optString("published"), "EEE, dd MMM yyyy HH:mm:ss Z"))
                    .append("</pubDate>\n<guid>").append(xml(n.optString("link"))).append("</guid>\n<description>")
                    .append(xml(n.optString("summary"))).append("</description>\n</item>\n");
        }
        return rss.append("</channel>\n</rss>\n").toString();
    }

    /** Statuses in the REST API 1.1 format twitter4j parses, newest first. */
    JSONArray homeTimeline(int count) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject post : newestFirst(timeline, "createdAt")) {
            if (out.length() >= count) break;
            JSONObject u = post.getJSONObject("user");
            JSONObject user = new JSONObject().put("id", u.getLong("id")).put("id_str", String.valueOf(u.getLong("id")))
                    .put("name", u.getString("name")).put("screen_name", u.getString("screen_name"))
                    .put("created_at", dateIn(u.optString("createdAt", "2010-01-01 00:00:00"), "EEE MMM dd HH:mm:ss Z yyyy"));
            out.put(new JSONObject().put("id", post.getLong("id")).put("id_str", String.valueOf(post.getLong("id")))
                    .put("text", post.getString("text")).put("created_at", dateIn(post.getString("createdAt"), "EEE MMM dd HH:mm:ss Z yyyy"))
                    .put("source", "web").put("truncated", false).put("favorited", false).put("retweeted", false)
                    .put("retweet_count", 0).put("favorite_count", 0).put("lang", "en").put("user", user));
        }
        return out;
    }

    // ---- generated files ----

    JSONObject materialByFile(String path) {
        return find(materials, "matFileUrl", path);
    }

    /** A one-page PDF naming the material and its talk. */
    byte[] materialPdf(JSONObject material) {
        JSONObject talk = find(talks, "tlkTalkId", material.optInt("matTalkId"));
        String[] lines = {material.optString("matName"), talk == null ? "" : talk.optString("tlkTitle"), "ERA-EDTA Congress 2014 e-materials"};
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 72 770 Td 24 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A solid-colour 120x60 PNG in the exhibitor's logo colour. */
    static byte[] solidPng(String colour) {
        int rgb = Integer.parseInt(colour.startsWith("#") ? colour.substring(1) : "808080", 16), width = 120, height = 60;
        byte[] raw = new byte[height * (1 + 3 * width)];
        for (int y = 0, p = 0; y < height; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < width; x++) { raw[p++] = (byte) (rgb >> 16); raw[p++] = (byte) (rgb >> 8); raw[p++] = (byte) rgb; }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) zipped.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- small helpers ----

    static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
