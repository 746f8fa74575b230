// Stand-in for the app's API server (tests and runs only, not part of the app):
// the in-memory data (users, sessions, SMS codes, blogs, follows, files) and its JSON views,
// named as the app's models read them (model/*.java). Callers hold the store's lock.
package com.lanlera.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class Store {

    /** A failure answered as {code, msg, result: null}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        int uid;
        String name;
        String phone;
        String pwd;
        String platformId; // "sina:<id>" or "qq:<id>" for third-party users
        List<String> avatar = new ArrayList<>();
        int avatarVersion;
    }

    static final class Session {
        int uid;
        long expiry;
    }

    static final class Code {
        String code;
        long issued;
    }

    static final class Blog {
        int bid;
        int uid;
        String intro;
        String address;
        double lat;
        double lng;
        long time;
        List<String> frames = new ArrayList<>();
        Set<Integer> likers = new LinkedHashSet<>();
        TreeMap<Integer, Comment> comments = new TreeMap<>();
    }

    static final class Comment {
        int cid;
        int uid;
        String text;
        long time;
    }

    static final class Follow {
        int id;
        int from;
        int to;
    }

    static final class StoredFile {
        final String type;
        final byte[] data;

        StoredFile(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    static final int PAGE = 10;
    static final int LIST_PAGE = 20;

    final String origin;
    int codeLifetime = 600;
    long tokenLifetime = 60L * 24 * 3600;

    final Map<Integer, User> users = new TreeMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<Integer, Blog> blogs = new TreeMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<Map<String, String>> statistics = new ArrayList<>();
    private int nextUid = 1;
    int nextBid = 1;
    int nextCid = 1;
    int nextFollowId = 1;
    long lastBlogTime;
    private final SecureRandom random = new SecureRandom();

    Store(String origin) {
        this.origin = origin;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- users, sessions, codes

    User newUser(String name) {
        User u = new User();
        u.uid = nextUid++;
        u.name = name;
        users.put(u.uid, u);
        return u;
    }

    User user(int uid) {
        return users.get(uid);
    }

    User existingUser(int uid) {
        User u = users.get(uid);
        if (u == null) {
            throw new Fail(20010, "no such user " + uid);
        }
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User userByPlatform(String platformId) {
        for (User u : users.values()) {
            if (platformId.equals(u.platformId)) {
                return u;
            }
        }
        return null;
    }

    Session newSession(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        Session s = new Session();
        s.uid = u.uid;
        s.expiry = now() + tokenLifetime;
        sessions.put(token.toString(), s);
        return s;
    }

    String tokenOf(Session s) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue() == s) {
                return e.getKey();
            }
        }
        return null;
    }

    /** uid and token t must name a live session (20006 otherwise). */
    User tokenUser(Call c) {
        int uid = c.getInt("uid", 0);
        Session s = sessions.get(c.require("t"));
        if (s == null || s.uid != uid || s.expiry < now()) {
            throw new Fail(20006, "invalid token");
        }
        return existingUser(uid);
    }

    /** The signed session set: uid, t, date, sign = md5(uid + t + date + SALT). */
    User session(Call c) {
        Crypto.checkSign(c.require("uid") + c.require("t") + c.require("date") + Crypto.SALT, c.get("sign"));
        return tokenUser(c);
    }

    static String checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(30011, "bad phone number");
        }
        return phone;
    }

    String issueCode(String phone) {
        Code code = new Code();
        code.code = String.valueOf(100000 + random.nextInt(900000)); // no leading 0: the app parses it as an int
        code.issued = now();
        codes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code.code);
        return code.code;
    }

    /** Checks and uses up the code last sent to phone. */
    void checkCode(String phone, String given) {
        Code code = codes.get(phone);
        if (code == null) {
            throw new Fail(30010, "no code requested");
        }
        if (!code.code.equals(given == null ? null : given.trim())) {
            throw new Fail(30008, "wrong code");
        }
        if (now() >= code.issued + codeLifetime) {
            codes.remove(phone);
            throw new Fail(30009, "code expired");
        }
        codes.remove(phone);
    }

    // ---- follows

    Follow follow(int from, int to) {
        for (Follow f : follows) {
            if (f.from == from && f.to == to) {
                return f;
            }
        }
        return null;
    }

    /** 0 none, 1 other follows asker, 2 asker follows other, 3 both. */
    int relation(int asker, int other) {
        if (asker == 0 || asker == other) {
            return 0;
        }
        return (follow(other, asker) != null ? 1 : 0) + (follow(asker, other) != null ? 2 : 0);
    }

    // ---- files

    String putFile(String path, Call.Part part) {
        String type = part.contentType;
        if (type == null || type.startsWith("application/octet-stream")) {
            String lower = path.toLowerCase();
            type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".webp") ? "image/webp" : "image/jpeg";
        }
        files.put(path, new StoredFile(type, part.data));
        return origin + path;
    }

    static String extension(Call.Part part) {
        String name = part.fileName == null ? "" : part.fileName;
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
        return ext.isEmpty() ? "jpg" : ext;
    }

    /** Frame order: by the number in the file name (0.jpg, 1.jpg, …), then by name. */
    static List<Call.Part> frames(Call c) {
        List<Call.Part> parts = c.files.stream().filter(p -> p.name.equals("img[]"))
                .collect(Collectors.toList());
        if (parts.isEmpty()) {
            throw new Fail(20002, "no img[] files");
        }
        parts.sort(Comparator.comparingLong((Call.Part p) -> number(p.fileName))
                .thenComparing(p -> String.valueOf(p.fileName)));
        return parts;
    }

    private static long number(String name) {
        String digits = name == null ? "" : name.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? Long.MAX_VALUE : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    String shareUrl(int bid) {
        return origin + "/share/" + bid;
    }

    // ---- JSON views

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], json(keyValues[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject reply(int code, String msg, JsonElement result) {
        return obj("code", code, "msg", msg, "result", result);
    }

    static JsonObject ok(JsonElement result) {
        return reply(0, "ok", result);
    }

    static JsonArray photos(int bid, List<String> urls) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < urls.size(); i++) {
            a.add(obj("bid", bid, "ord", i, "url", urls.get(i)));
        }
        return a;
    }

    static String avatarUrl(User u) {
        return u == null || u.avatar.isEmpty() ? "" : u.avatar.get(0);
    }

    /** UserInfo: the phone only for its owner, masked as the app shows it ("138****5678"). */
    JsonObject userJson(User u, int asker) {
        int followCount = 0;
        int fanCount = 0;
        for (Follow f : follows) {
            followCount += f.from == u.uid ? 1 : 0;
            fanCount += f.to == u.uid ? 1 : 0;
        }
        String phone = asker == u.uid && u.phone != null
                ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : null;
        return obj("uname", u.name, "uphoto", photos(0, u.avatar), "follows", followCount, "fans", fanCount,
                "has_follow", asker != 0 && follow(asker, u.uid) != null, "phone", phone);
    }

    /** Login: UserInfo + uid, token, time (token expiry, epoch seconds). */
    JsonObject loginJson(User u, Session s) {
        JsonObject o = userJson(u, u.uid);
        o.addProperty("uid", u.uid);
        o.addProperty("token", tokenOf(s));
        o.addProperty("time", s.expiry);
        return o;
    }

    JsonObject blogJson(Blog b, int asker) {
        User author = user(b.uid);
        return obj("bid", b.bid, "uid", b.uid, "uname", author == null ? "" : author.name,
                "uphoto", avatarUrl(author), "intro", b.intro, "likes", b.likers.size(),
                "comments", b.comments.size(), "long", b.lng, "lat", b.lat, "time", b.time,
                "url", shareUrl(b.bid), "photo", photos(b.bid, b.frames),
                "ilike", b.likers.contains(asker), "address", b.address);
    }

    /** Newest first; maxTime: only newer, minTime: only older; one page. */
    JsonArray blogPage(Collection<Blog> list, Call c, int asker) {
        long maxTime = c.getLong("maxTime", 0);
        long minTime = c.getLong("minTime", 0);
        JsonArray a = new JsonArray();
        list.stream()
                .filter(b -> maxTime <= 0 || b.time > maxTime)
                .filter(b -> minTime <= 0 || b.time < minTime)
                .sorted(Comparator.comparingLong((Blog b) -> b.time).thenComparingInt(b -> b.bid).reversed())
                .limit(PAGE)
                .forEach(b -> a.add(blogJson(b, asker)));
        return a;
    }
}
