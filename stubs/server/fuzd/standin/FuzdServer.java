// Stand-in for the Fuzd API server (the real one cannot be had): a small HTTP server (JDK com.sun.net.httpserver
// + Gson) with in-memory state, answering every endpoint the app calls (see the README's stand-ins).
package fuzd.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Fuzd API stand-in. Every Fuzd endpoint answers HTTP 200 with the code/text envelope (translate: 401 for an
 * unknown or expired token). The test API (public methods) returns snapshots of the records; it also works from
 * another class loader through {@link #remote}, since every call goes through {@link #apply} as JSON.
 */
public class FuzdServer implements BiFunction<String, String, String> {

    /** System-properties key under which the running server is registered (one per JVM). */
    public static final String KEY = "fuzd.standin.server";

    private static final Charset UTF8 = Charset.forName("UTF-8"), LATIN1 = Charset.forName("ISO-8859-1");
    private static final double NEARBY_KM = 100;
    private static final long NEW_MS = 7L * 24 * 3600 * 1000;

    public static class Photo { public int id; public String photo; public String photo_small; }

    public static class User {
        public int id; public String email, password, username, jabber_id, facebook_id;
        public Integer age, looking, body_id, ethnicity_id, like, is_male;
        public int language_id = 1, online; public long created;
        public String about = "", ava = "", small_ava = "", location_city = "", location_country = "",
                userheight = "", userweight = "", push_token;
        /** photos[0] is the avatar slot (its photo is {@link #ava}). */
        public List<Photo> photos = new ArrayList<>();
        public List<Integer> friends = new ArrayList<>(), blocked = new ArrayList<>();
    }

    public static class Push {
        public int push_id, user_id, from_id; public String push_token, loc_key, content; public List<String> loc_args;
        /** The push extras as the push SDK hands them to the app: "u", and "title" or "android_root_params". */
        public Map<String, String> extras = new LinkedHashMap<>();
    }

    public static class GpsFix { public int user_id; public double latitude, longitude; public long time; }

    private static class Upload {
        final String filename; final byte[] data;
        Upload(String filename, byte[] data) { this.filename = filename; this.data = data; }
    }

    private static class Params {
        final Map<String, List<String>> map = new HashMap<>();
        void add(String k, String v) { map.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
        String get(String k) { List<String> l = map.get(k); return l == null ? null : l.get(0); }
        List<String> all(String k) { List<String> l = map.get(k); return l == null ? new ArrayList<>() : l; }
    }

    private final Gson gson = new Gson();
    private HttpServer http;
    private String baseUrl;
    private BiFunction<String, String, String> remote;

    /**
     * All records, sessions and uploaded files live only in these in-memory maps and lists, with
     * no database behind them, so everything is lost when the process stops and every id counter
     * starts again at 1 on the next run.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), translateTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Push> pushes = new ArrayList<>();
    private final List<GpsFix> fixes = new ArrayList<>();
    private final List<Map<String, Object>> languages = new ArrayList<>();
    private int nextUserId = 1, nextPhotoId = 1, nextFileId = 1, nextPushId = 1;

    /** Starts a server on host:port (port 0 = a free one). */
    public FuzdServer(String host, int port) throws IOException {
        loadLanguages();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    private FuzdServer(BiFunction<String, String, String> remote) {
        this.remote = remote;
        this.baseUrl = System.getProperty("fuzd.base_url");
    }

    /** A handle on a server started by another class loader (calls go through its {@link #apply}). */
    public static FuzdServer remote(BiFunction<String, String, String> running) {
        return new FuzdServer(running);
    }

    /** Starts the stand-in by hand: args = [port (default 8080) [host (default 127.0.0.1)]]. */
    public static void main(String[] args) throws IOException {
        FuzdServer server = new FuzdServer(args.length > 1 ? args[1] : "127.0.0.1",
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.getProperties().put(KEY, server);
        System.out.println("Fuzd API stand-in at " + server.baseUrl());
    }

    /** The base URL, ending in "/". */
    public String baseUrl() { return baseUrl; }

    /** Stops the server. */
    public void stop() { if (http != null) http.stop(0); }

    // ---------------------------------------------------------------- test API

    /** Creates a user as sign-up would (is_male 1 = man; age may be null); returns a snapshot of its record. */
    public User createUser(String email, String password, String username, int isMale, Integer age, int languageId) {
        return call(User.class, "createUser", email, password, username, isMale, age, languageId);
    }

    /** Finds a user by e-mail (snapshot, or null). */
    public User findUser(String email) { return call(User.class, "findUserByEmail", email); }

    /** Finds a user by id (snapshot, or null). */
    public User findUser(int id) { return call(User.class, "findUser", id); }

    /** Changes a user as user/edit would, plus location_city, location_country, userheight, userweight, online. */
    public User editUser(int id, Map<String, String> params) { return call(User.class, "editUser", id, params); }

    /** Drops every access token: the next request with one gets code 1. */
    public void invalidateAccessTokens() { call(Object.class, "invalidateAccessTokens"); }

    /** Expires every translation token: translate then answers HTTP 401. */
    public void expireTranslationTokens() { call(Object.class, "expireTranslationTokens"); }

    /** The pushes recorded so far, oldest first. */
    public List<Push> pushes() { return call(new TypeToken<List<Push>>() { }.getType(), "pushes"); }

    /** The GPS fixes received so far, oldest first. */
    public List<GpsFix> gpsFixes() { return call(new TypeToken<List<GpsFix>>() { }.getType(), "gpsFixes"); }

    private <T> T call(Type type, String method, Object... args) {
        return gson.fromJson((remote != null ? remote : this).apply(method, gson.toJson(args)), type);
    }

    /** Runs a test-API call: method name and JSON array of arguments in, JSON result out. */
    @Override
    public synchronized String apply(String method, String jsonArgs) {
        JsonArray a = gson.fromJson(jsonArgs, JsonArray.class);
        Object r = null;
        switch (method) {
            case "createUser":
                r = newUser(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(),
                        a.get(3).getAsInt(), a.get(4).isJsonNull() ? null : a.get(4).getAsInt(), a.get(5).getAsInt());
                break;
            case "findUserByEmail": r = byEmail(a.get(0).getAsString()); break;
            case "findUser": r = users.get(a.get(0).getAsInt()); break;
            case "editUser":
                User u = users.get(a.get(0).getAsInt());
                if (u != null) {
                    Params p = new Params();
                    Map<String, String> m = gson.fromJson(a.get(1), new TypeToken<Map<String, String>>() { }.getType());
                    m.forEach(p::add);
                    edit(u, p, true);
                }
                r = u;
                break;
            case "invalidateAccessTokens": tokens.clear(); break;
            case "expireTranslationTokens": translateTokens.clear(); break;
            case "pushes": r = pushes; break;
            case "gpsFixes": r = fixes; break;
            default: throw new IllegalArgumentException(method);
        }
        return gson.toJson(r);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/")) {
                byte[] data;
                synchronized (this) { data = files.get(path.substring(6)); }
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        data == null ? new byte[0] : data);
                return;
            }
            if (path.equals("terms")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>Terms and Conditions</title></head>"
                        + "<body><h1>Terms and Conditions</h1><p>By using Fuzd Messenger you agree to treat other "
                        + "members with respect.</p></body></html>").getBytes(UTF8));
                return;
            }
            Params p = new Params();
            Map<String, Upload> up = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/form-data") && b.find()) {
                parseMultipart(body, b.group(1), p, up);
            } else {
                parseForm(new String(body, LATIN1), p);
            }
            Map<String, Object> reply;
            synchronized (this) { reply = route(path, p, up); }
            int status = reply.containsKey("http_status") ? (Integer) reply.remove("http_status") : 200;
            send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Params p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            p.add(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts (US-ASCII) go to the params, parts with a filename to the uploads. */
    private static void parseMultipart(byte[] body, String boundary, Params p, Map<String, Upload> up) {
        byte[] delim = ("--" + boundary).getBytes(LATIN1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN1), start);
            if (next < 0 || headEnd < 0) break;
            String head = new String(body, start, headEnd - start, LATIN1);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null && filename != null) up.put(name, new Upload(filename, data));
            else if (name != null) p.add(name, new String(data, UTF8));
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> route(String path, Params p, Map<String, Upload> up) {
        switch (path) {
            case "user/login": {
                User u = byEmail(p.get("username"));
                if (u == null || !u.password.equals(p.get("password"))) return err(39, "Incorrect e-mail or password");
                return session(u);
            }
            case "user/facebook_login": return facebookLogin(p);
            case "user/signup": return signUp(p, up);
            case "user/validate_email": {
                String email = p.get("email");
                if (email == null || !email.contains("@")) return err(2, "Please enter a valid e-mail");
                return byEmail(email) != null ? err(5, "This e-mail is already registered") : ok();
            }
            case "user/password_recovery": {
                User u = byEmail(p.get("email"));
                // No e-mail is sent here: a known address only gets code 40, whose text says
                // instructions were sent, and an unknown one gets code 29.
                return u == null ? err(29, "Unknown e-mail address")
                        : err(40, "Instructions to restore your password have been sent to " + u.email);
            }
            case "user/logout": {
                Integer id = tokens.remove(String.valueOf(p.get("access_token")));
                if (id != null && users.containsKey(id) && !tokens.containsValue(id)) users.get(id).online = 0;
                return ok();
            }
            case "translate": {
                if (!translateTokens.containsKey(String.valueOf(p.get("token")))) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("http_status", 401);
                    r.put("error", "The translation token is unknown or expired");
                    return r;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                // No translation takes place: the reply is the text with the target code in
                // brackets in front, so to=de and text=Hello give "[de] Hello".
                r.put("string", "[" + p.get("to") + "] " + p.get("text"));
                return r;
            }
            default:
        }
        // Access tokens never expire by time in this stub; one stays valid until user/logout,
        // removal of its account, or the test API's invalidateAccessTokens, after which the
        // request gets code 1.
        Integer myId = tokens.get(String.valueOf(p.get("access_token")));
        User me = myId == null ? null : users.get(myId);
        if (me == null) return err(1, "Please log in");
        String[] seg = path.split("/");
        Integer pathId = toInt(seg[seg.length - 1]);
        if (pathId != null) path = path.substring(0, path.lastIndexOf('/'));
        switch (path) {
            case "user/info": {
                Integer id = toInt(p.get("id"));
                User u = id == null ? me : users.get(id);
                if (u == null) return err(4, "User not found");
                return result(ok(), full(u, me, "1".equals(p.get("with_friends"))));
            }
            case "user/info_by_jabber_id": {
                for (User u : users.values()) {
                    if (u.jabber_id.equals(p.get("jabber_id"))) {
                        Map<String, Object> r = ok();
                        r.put("user", full(u, me, false));
                        return r;
                    }
                }
                return err(4, "User not found");
            }
            case "user/search": return search(me, p);
            case "user/edit": edit(me, p, false); return ok();
            case "user/change_password": {
                String pw = p.get("password");
                if (pw == null || pw.isEmpty()) return err(2, "Please enter a password");
                if (!pw.equals(p.get("confirm_password"))) return err(2, "Passwords do not match");
                me.password = pw;
                return ok();
            }
            case "user/remove/user": {
                users.remove(me.id);
                tokens.values().removeIf(v -> v == me.id);
                for (User u : users.values()) {
                    u.friends.remove((Integer) me.id);
                    u.blocked.remove((Integer) me.id);
                }
                return ok();
            }
            case "user/get/blocks": {
                List<User> list = new ArrayList<>();
                for (Integer id : me.blocked) if (users.containsKey(id)) list.add(users.get(id));
                return page(me, list, 0, Math.max(list.size(), 1), null);
            }
            case "user/add/block":
            case "user/add/friend":
            case "user/remove/friend": {
                if (pathId == null || !users.containsKey(pathId) || pathId == me.id) return err(4, "User not found");
                List<Integer> list = path.endsWith("block") ? me.blocked : me.friends;
                list.remove(pathId);
                if (path.startsWith("user/add")) list.add(pathId);
                return ok();
            }
            case "user/remove/block": me.blocked.remove(toInt(p.get("id"))); return ok();
            case "user/add/ava": {
                Upload ava = up.get("ava");
                if (ava == null) return err(2, "No photo was sent");
                setAva(me, ava);
                return ok();
            }
            case "user/add/photo": {
                Upload photo = up.get("photo"), small = up.get("photo_small");
                if (photo == null) return err(2, "No photo was sent");
                Photo ph = new Photo();
                ph.id = nextPhotoId++;
                ph.photo = store(photo);
                ph.photo_small = small == null ? ph.photo : store(small);
                me.photos.add(ph);
                Map<String, Object> r = ok();
                r.put("id", ph.id);
                r.put("photo_small", ph.photo_small);
                return r;
            }
            case "user/remove/photo": {
                for (int i = 0; i < me.photos.size(); i++) {
                    if (pathId != null && me.photos.get(i).id == pathId) {
                        if (i == 0) me.ava = me.small_ava = "";
                        else me.photos.remove(i);
                        return ok();
                    }
                }
                return err(4, "Photo not found");
            }
            case "user/set_token": me.push_token = p.get("push_token"); return ok();
            case "api3/push/unregister_token": me.push_token = null; return ok();
            case "user/update_gps": {
                Double lat = toDouble(p.get("latitude")), lon = toDouble(p.get("longitude"));
                if (lat == null || lon == null) return err(2, "Bad coordinates");
                GpsFix f = new GpsFix();
                f.user_id = me.id;
                f.latitude = lat;
                f.longitude = lon;
                f.time = System.currentTimeMillis();
                fixes.add(f);
                Map<String, Object> r = ok();
                r.put("text", "Location updated");
                return r;
            }
            case "user/add/push": return addPush(me, p);
            case "messages/send_file": {
                Upload data = up.get("data");
                if (data == null) return err(2, "No file was sent");
                Map<String, Object> r = ok();
                // The file is kept in memory and its URL points back at this server's files/ path:
                // with the counter at 3, an upload named a.jpg becomes baseUrl + "files/3/a.jpg",
                // and the id sent is that same 3.
                r.put("url", store(data));
                r.put("id", nextFileId - 1);
                r.put("from", me.id);
                return r;
            }
            case "translate/token": {
                // A translation token is a random UUID with no lifetime; only
                // expireTranslationTokens in the test API drops it, and that is the one way a test
                // can make translate answer HTTP 401.
                String token = UUID.randomUUID().toString();
                translateTokens.put(token, me.id);
                Map<String, Object> r = ok();
                r.put("result", token);
                return r;
            }
            default: return err(404, "Unknown method " + path);
        }
    }

    private Map<String, Object> facebookLogin(Params p) {
        String fbId = p.get("facebook_id"), email = p.get("email"), username = p.get("username");
        // The Facebook token is never checked with Facebook: any non-blank facebook_token together
        // with a non-blank facebook_id logs in, matching a user first by facebook_id, then by
        // e-mail, and otherwise creating one.
        if (isEmpty(fbId) || isEmpty(p.get("facebook_token"))) return err(39, "Facebook login failed");
        User u = null;
        for (User x : users.values()) if (fbId.equals(x.facebook_id)) u = x;
        if (u == null) u = byEmail(email);
        boolean first = u == null;
        if (first) {
            if (isEmpty(username)) return err(39, "Facebook login failed");
            u = newUser(email == null ? "" : email, p.get("password") == null ? "" : p.get("password"), username,
                    "1".equals(p.get("is_male")) ? 1 : 0, null, orInt(p.get("language_id"), 1));
            if (!isEmpty(p.get("ava"))) u.ava = u.small_ava = p.get("ava");
        }
        u.facebook_id = fbId;
        Map<String, Object> r = session(u);
        r.put("fb_first_login", first ? 1 : 0);
        return r;
    }

    private Map<String, Object> signUp(Params p, Map<String, Upload> up) {
        String email = p.get("email"), password = p.get("password"), username = p.get("username");
        if (email == null || !email.contains("@")) return err(2, "Please enter a valid e-mail");
        if (byEmail(email) != null) return err(5, "This e-mail is already registered");
        if (isEmpty(password)) return err(2, "Please enter a password");
        if (!password.equals(p.get("password_confirm"))) return err(2, "Passwords do not match");
        if (isEmpty(username)) return err(2, "Please enter a username");
        User u = newUser(email, password, username, orInt(p.get("is_male"), 1), toInt(p.get("age")),
                orInt(p.get("language_id"), 1));
        u.like = toInt(p.get("like"));
        if (up.get("ava") != null) setAva(u, up.get("ava"));
        return session(u);
    }

    private Map<String, Object> search(User me, Params p) {
        String kw = p.get("keywords") == null ? "" : p.get("keywords").trim().toLowerCase(Locale.ROOT);
        Integer like = toInt(p.get("like")), attracted = toInt(p.get("attracted")), looking = toInt(p.get("looking")),
                ageFrom = toInt(p.get("age_from")), ageTo = toInt(p.get("age_to"));
        boolean online = "1".equals(p.get("is_online")), isNew = "1".equals(p.get("is_new")),
                nearby = orInt(p.get("nearby"), 0) != 0;
        GpsFix mine = lastFix(me.id);
        List<User> found = new ArrayList<>();
        for (User u : users.values()) {
            if (u.id == me.id || me.blocked.contains(u.id)) continue;
            boolean match = true;
            for (String word : kw.split("\\s+")) match &= u.username.toLowerCase(Locale.ROOT).contains(word);
            if (like != null && like != 2) match &= u.is_male != null && u.is_male == (like == 0 ? 1 : 0);
            if (attracted != null && attracted != 2) match &= u.like != null && (u.like.equals(attracted) || u.like == 2);
            if (looking != null && looking != 0) match &= u.looking != null && (u.looking & looking) != 0;
            if (ageFrom != null) match &= u.age != null && u.age >= ageFrom;
            if (ageTo != null) match &= u.age != null && u.age <= ageTo;
            if (online) match &= u.online == 1;
            if (isNew) match &= System.currentTimeMillis() - u.created < NEW_MS;
            if (nearby) match &= distanceKm(mine, lastFix(u.id)) <= NEARBY_KM;
            if (match) found.add(u);
        }
        if (nearby) found.sort((a, b) -> Double.compare(distanceKm(mine, lastFix(a.id)), distanceKm(mine, lastFix(b.id))));
        else Collections.reverse(found);
        return page(me, found, Math.max(orInt(p.get("offset"), 0), 0), Math.max(orInt(p.get("on_page"), 90), 1), mine);
    }

    /** A search page: offset/on_page/count/in_all/result; code 70 when the page is empty. */
    private Map<String, Object> page(User me, List<User> all, int offset, int onPage, GpsFix mine) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + onPage; i++) result.add(brief(all.get(i), mine));
        Map<String, Object> r = result.isEmpty() ? err(70, "No results found") : ok();
        r.put("offset", offset);
        r.put("on_page", onPage);
        r.put("count", result.size());
        r.put("in_all", all.size());
        r.put("result", result);
        return r;
    }

    private Map<String, Object> addPush(User me, Params p) {
        User to = users.get(toInt(p.get("user_id")));
        if (to == null) return err(4, "User not found");
        Push push = new Push();
        push.push_id = nextPushId++;
        push.user_id = to.id;
        push.from_id = orInt(p.get("from_id"), me.id);
        push.push_token = to.push_token;
        JsonObject custom = new JsonObject(), u = new JsonObject();
        custom.addProperty("user_id", push.user_id);
        custom.addProperty("from_id", push.from_id);
        custom.addProperty("push_id", push.push_id);
        u.add("custom", custom);
        push.extras.put("u", u.toString());
        if ("1".equals(p.get("loc-string"))) {
            push.loc_key = p.get("loc-key");
            push.loc_args = p.all("loc-args[]");
            JsonObject root = new JsonObject();
            root.addProperty("loc-key", push.loc_key);
            root.add("loc-args", gson.toJsonTree(push.loc_args));
            push.extras.put("android_root_params", root.toString());
        } else {
            push.content = p.get("content");
            if (isEmpty(push.content)) return err(2, "Empty push");
            String title = push.content;
            try {
                JsonElement alert = gson.fromJson(push.content, JsonObject.class).get("alert");
                if (alert != null) title = alert.getAsString();
            } catch (RuntimeException notJson) {
                // a plain text content is its own title
            }
            push.extras.put("title", title);
        }
        // Pushes are only recorded for the test API's pushes(); none is delivered to any device,
        // whether or not the recipient has a push token.
        pushes.add(push);
        return ok();
    }

    // ---------------------------------------------------------------- records

    private User newUser(String email, String password, String username, int isMale, Integer age, int languageId) {
        User u = new User();
        u.id = nextUserId++;
        u.email = email;
        u.password = password;
        u.username = username;
        u.is_male = isMale;
        u.age = age;
        u.language_id = (Integer) language(languageId).get("id");
        u.jabber_id = "u" + u.id + "@xmpp.example";
        u.created = System.currentTimeMillis();
        Photo avatar = new Photo();
        avatar.id = nextPhotoId++;
        u.photos.add(avatar);
        users.put(u.id, u);
        String accounts = System.getProperty("fuzd.xmpp_accounts");
        if (accounts != null) {
            try {
                // An XMPP account exists only when fuzd.xmpp_accounts is set, as XmppStandIn does;
                // this file makes user uN a prosody user, and every such file carries the same
                // fixed password instead of one per user.
                Files.write(new File(accounts, "u" + u.id + ".dat").toPath(),
                        "return {\n\t[\"password\"] = \"PASSWORD_PLACEHOLDER\";\n};\n".getBytes(UTF8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot write the XMPP account of " + u.jabber_id, e);
            }
        }
        return u;
    }

    private void edit(User u, Params p, boolean testFields) {
        if (!isEmpty(p.get("nickname"))) u.username = p.get("nickname");
        if (p.get("age") != null) u.age = toInt(p.get("age"));
        if (p.get("about") != null) u.about = p.get("about");
        if (toInt(p.get("looking")) != null) u.looking = toInt(p.get("looking"));
        if (toInt(p.get("body_id")) != null) u.body_id = toInt(p.get("body_id"));
        if (toInt(p.get("ethnicity_id")) != null) u.ethnicity_id = toInt(p.get("ethnicity_id"));
        if (toInt(p.get("like")) != null) u.like = toInt(p.get("like"));
        if (toInt(p.get("is_male")) != null) u.is_male = toInt(p.get("is_male"));
        if (toInt(p.get("language_id")) != null) u.language_id = (Integer) language(toInt(p.get("language_id"))).get("id");
        if (!testFields) return;
        if (p.get("location_city") != null) u.location_city = p.get("location_city");
        if (p.get("location_country") != null) u.location_country = p.get("location_country");
        if (p.get("userheight") != null) u.userheight = p.get("userheight");
        if (p.get("userweight") != null) u.userweight = p.get("userweight");
        if (toInt(p.get("online")) != null) u.online = toInt(p.get("online"));
    }

    private void setAva(User u, Upload ava) {
        u.ava = u.small_ava = store(ava);
        u.photos.get(0).id = nextPhotoId++;
    }

    private String store(Upload up) {
        String name = up.filename.replaceAll("^.*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = (nextFileId++) + "/" + (name.isEmpty() ? "file" : name);
        files.put(key, up.data);
        return baseUrl + "files/" + key;
    }

    private Map<String, Object> session(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        u.online = 1;
        Map<String, Object> r = result(ok(), full(u, u, true));
        r.put("access_token", token);
        return r;
    }

    private Map<String, Object> full(User u, User viewer, boolean withFriends) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> lang = language(u.language_id);
        m.put("id", u.id);
        m.put("username", u.username);
        m.put("email", u.email);
        m.put("jabber_id", u.jabber_id);
        m.put("lang_code", lang.get("code"));
        m.put("language_id", lang.get("id"));
        m.put("language", lang.get("language"));
        m.put("age", u.age);
        m.put("about", u.about);
        m.put("looking", u.looking);
        m.put("location_city", u.location_city);
        m.put("location_country", u.location_country);
        m.put("ava", u.ava);
        m.put("small_ava", u.small_ava);
        m.put("online", u.online);
        m.put("is_friend", viewer.friends.contains(u.id) ? 1 : 0);
        m.put("is_blocked", viewer.blocked.contains(u.id) ? 1 : 0);
        m.put("is_male", u.is_male);
        m.put("like", u.like);
        m.put("body_id", u.body_id);
        m.put("ethnicity_id", u.ethnicity_id);
        m.put("userheight", u.userheight);
        m.put("userweight", u.userweight);
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Photo ph : u.photos) {
            Map<String, Object> pm = new LinkedHashMap<>();
            pm.put("id", ph.id);
            pm.put("photo", ph == u.photos.get(0) ? u.ava : ph.photo);
            photos.add(pm);
        }
        m.put("photos", photos);
        List<Object> friends = new ArrayList<>(), blocked = new ArrayList<>();
        if (withFriends) for (Integer id : u.friends) if (users.containsKey(id)) friends.add(full(users.get(id), viewer, false));
        if (u == viewer) for (Integer id : u.blocked) if (users.containsKey(id)) blocked.add(brief(users.get(id), null));
        m.put("friends", friends);
        m.put("blocked_list", blocked);
        return m;
    }

    private Map<String, Object> brief(User u, GpsFix from) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("username", u.username);
        m.put("ava", u.ava);
        m.put("small_ava", u.small_ava);
        m.put("jabber_id", u.jabber_id);
        m.put("online", u.online);
        m.put("is_male", u.is_male);
        double km = distanceKm(from, lastFix(u.id));
        if (km != Double.MAX_VALUE) {
            m.put("distance_in_kilometers", Math.round(km * 10) / 10.0);
            m.put("distance", String.format(Locale.US, "%.1f km", km));
        }
        // These are fixed values in this stub: every user is reported as e-mail verified and none
        // as highlighted.
        m.put("email_verificated", 1);
        m.put("is_highlight", 0);
        return m;
    }

    private GpsFix lastFix(int userId) {
        for (int i = fixes.size() - 1; i >= 0; i--) if (fixes.get(i).user_id == userId) return fixes.get(i);
        return null;
    }

    /** Great-circle distance in km; MAX_VALUE when a fix is missing. */
    private static double distanceKm(GpsFix a, GpsFix b) {
        if (a == null || b == null) return Double.MAX_VALUE;
        double dLat = Math.toRadians(b.latitude - a.latitude), dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private User byEmail(String email) {
        if (isEmpty(email)) return null;
        for (User u : users.values()) if (email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    /** The languages of res/raw/languages (read from the working dir when there), else English only. */
    private void loadLanguages() {
        File f = new File("src/main/res/raw/languages");
        if (!f.exists()) f = new File("src/main/res/raw/languages.json");
        try {
            if (f.exists()) {
                JsonArray list = gson.fromJson(new String(Files.readAllBytes(f.toPath()), UTF8), JsonObject.class)
                        .getAsJsonArray("result");
                for (JsonElement e : list) {
                    JsonObject o = e.getAsJsonObject();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", o.get("id").getAsInt());
                    m.put("language", o.get("language").getAsString());
                    m.put("code", o.get("code").getAsString());
                    languages.add(m);
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Fuzd stand-in: cannot read " + f + ": " + e);
            languages.clear();
        }
        if (languages.isEmpty()) {
            Map<String, Object> en = new LinkedHashMap<>();
            en.put("id", 1);
            en.put("language", "English");
            en.put("code", "en");
            languages.add(en);
        }
    }

    private Map<String, Object> language(int id) {
        Map<String, Object> english = languages.get(0);
        for (Map<String, Object> m : languages) {
            if (m.get("id").equals(id)) return m;
            if ("en".equals(m.get("code"))) english = m;
        }
        return english;
    }

    private static Map<String, Object> ok() { return err(0, ""); }

    private static Map<String, Object> err(int code, String text) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("text", text);
        return r;
    }

    private static Map<String, Object> result(Map<String, Object> r, Map<String, Object> user) {
        List<Object> list = new ArrayList<>();
        list.add(user);
        r.put("result", list);
        return r;
    }

    private static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }

    private static Integer toInt(String s) {
        try { return s == null ? null : Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static int orInt(String s, int fallback) { Integer i = toInt(s); return i == null ? fallback : i; }

    private static Double toDouble(String s) {
        try { return s == null ? null : Double.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }
}
