// Stand-in for the app's API server (tests and runs only, not part of the app):
// uploads, feeds, likes, follows, comments and statistics as shared/API.md lists them.
package com.lanlera.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class BlogApi {

    /** blog/annex with lat/long: only blogs within this distance. */
    static final double NEARBY_KM = 50;

    private final Store store;

    BlogApi(Store store) {
        this.store = store;
    }

    /** upload/upload, multipart: t, uid, date, sign, lat, long, address, intro (URL-encoded), img[] files. */
    JsonObject upload(Call c) {
        Store.User u = store.session(c);
        List<Call.Part> parts = Store.frames(c);
        Store.Blog b = new Store.Blog();
        b.bid = store.nextBid++;
        b.uid = u.uid;
        b.intro = c.has("intro") ? Call.decode(c.get("intro")) : "";
        b.address = c.has("address") ? Call.decode(c.get("address")) : null;
        b.lat = c.getDouble("lat", 0);
        b.lng = c.getDouble("long", 0);
        // distinct times, so paging by time (maxTime/minTime) never skips a blog
        b.time = Math.max(Store.now(), store.lastBlogTime + 1);
        store.lastBlogTime = b.time;
        for (int i = 0; i < parts.size(); i++) {
            b.frames.add(store.putFile("/files/b" + b.bid + "/" + i + "." + Store.extension(parts.get(i)), parts.get(i)));
        }
        store.blogs.put(b.bid, b);
        return Store.ok(Store.obj("id", b.bid, "url", store.shareUrl(b.bid)));
    }

    /** upload/head, multipart: t, uid, date, sign, img[] files: the new avatar frames. */
    JsonObject head(Call c) {
        Store.User u = store.session(c);
        List<Call.Part> parts = Store.frames(c);
        for (String url : u.avatar) {
            store.files.remove(url.substring(store.origin.length()));
        }
        u.avatar.clear();
        u.avatarVersion++;
        for (int i = 0; i < parts.size(); i++) {
            String path = "/files/u" + u.uid + "/" + u.avatarVersion + "/" + i + "." + Store.extension(parts.get(i));
            u.avatar.add(store.putFile(path, parts.get(i)));
        }
        JsonArray urls = new JsonArray();
        u.avatar.forEach(urls::add);
        return Store.ok(Store.obj("url", urls));
    }

    /** blog/all, selectd, annex, ones, oneLike (uid = the asker, unsigned), mine, iLike (the session set). */
    JsonObject feed(Call c, String action) {
        Collection<Store.Blog> all = store.blogs.values();
        List<Store.Blog> list;
        int asker = c.getInt("uid", 0);
        switch (action) {
            case "all":
                list = new ArrayList<>(all);
                break;
            case "selectd": // the stand-in's choice: blogs someone liked
                list = all.stream().filter(b -> !b.likers.isEmpty()).collect(Collectors.toList());
                break;
            case "annex": {
                if (c.has("lat") && c.has("long")) {
                    double lat = c.getDouble("lat", 0);
                    double lng = c.getDouble("long", 0);
                    list = all.stream().filter(b -> (b.lat != 0 || b.lng != 0)
                            && distanceKm(lat, lng, b.lat, b.lng) <= NEARBY_KM).collect(Collectors.toList());
                } else {
                    list = new ArrayList<>(all);
                }
                break;
            }
            case "ones": {
                int suid = c.getInt("suid", 0);
                list = all.stream().filter(b -> b.uid == suid).collect(Collectors.toList());
                break;
            }
            case "oneLike": {
                int suid = c.getInt("suid", 0);
                list = all.stream().filter(b -> b.likers.contains(suid)).collect(Collectors.toList());
                break;
            }
            case "mine": {
                int me = asker = store.session(c).uid;
                list = all.stream().filter(b -> b.uid == me).collect(Collectors.toList());
                break;
            }
            default: { // iLike
                int me = asker = store.session(c).uid;
                list = all.stream().filter(b -> b.likers.contains(me)).collect(Collectors.toList());
            }
        }
        return Store.ok(store.blogPage(list, c, asker));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** blog/getNums: bid = "5,9,12"; the known ones, with their likes and comments. */
    JsonObject nums(Call c) {
        JsonArray a = new JsonArray();
        for (String id : c.require("bid").split(",")) {
            try {
                Store.Blog b = store.blogs.get(Integer.parseInt(id.trim()));
                if (b != null) {
                    a.add(store.blogJson(b, 0));
                }
            } catch (NumberFormatException e) {
                throw new Store.Fail(20002, "bad bid");
            }
        }
        return Store.ok(a);
    }

    private Store.Blog blog(Call c) {
        Store.Blog b = store.blogs.get(c.getInt("bid", 0));
        if (b == null) {
            throw new Store.Fail(20002, "no such blog");
        }
        return b;
    }

    /** like/like&bid= and like/cancel&bid=: the session set. */
    JsonObject like(Call c, boolean like) {
        Store.User u = store.session(c);
        Store.Blog b = blog(c);
        if (like) {
            b.likers.add(u.uid);
        } else {
            b.likers.remove(u.uid);
        }
        return Store.ok(null);
    }

    /** follow/follow&fuid= and follow/cancel&fuid=: the session set. */
    JsonObject follow(Call c, boolean follow) {
        Store.User u = store.session(c);
        Store.User target = store.existingUser(c.getInt("fuid", 0));
        if (target == u) {
            throw new Store.Fail(20002, "cannot follow oneself");
        }
        Store.Follow f = store.follow(u.uid, target.uid);
        if (follow && f == null) {
            f = new Store.Follow();
            f.id = store.nextFollowId++;
            f.from = u.uid;
            f.to = target.uid;
            store.follows.add(f);
        } else if (!follow && f != null) {
            store.follows.remove(f);
        }
        return Store.ok(null);
    }

    /**
     * follow/fans, otherFans (&suid=), list, otherList (&suid=), &page= from 1: the session set.
     * Newest first; relation is seen from the asker.
     */
    JsonObject fans(Call c, String action) {
        Store.User asker = store.session(c);
        int subject = action.startsWith("other") ? store.existingUser(c.getInt("suid", 0)).uid : asker.uid;
        boolean fansOf = action.endsWith("ans"); // fans, otherFans: who follows subject
        int page = Math.max(1, c.getInt("page", 1));
        JsonArray a = new JsonArray();
        store.follows.stream()
                .filter(f -> (fansOf ? f.to : f.from) == subject)
                .sorted(Comparator.comparingInt((Store.Follow f) -> f.id).reversed())
                .skip((long) (page - 1) * Store.LIST_PAGE)
                .limit(Store.LIST_PAGE)
                .forEach(f -> {
                    Store.User other = store.user(fansOf ? f.from : f.to);
                    a.add(Store.obj("id", f.id, "uid", other.uid, "uname", other.name,
                            "uphoto", Store.avatarUrl(other), "relation", store.relation(asker.uid, other.uid)));
                });
        return Store.ok(a);
    }

    /** comment/list&bid=&max_cid= (newer) or &min_cid= (older): newest first. */
    JsonObject comments(Call c) {
        Store.Blog b = blog(c);
        int maxCid = c.getInt("max_cid", 0);
        int minCid = c.getInt("min_cid", 0);
        JsonArray a = new JsonArray();
        b.comments.descendingMap().values().stream()
                .filter(m -> maxCid <= 0 || m.cid > maxCid)
                .filter(m -> minCid <= 0 || m.cid < minCid)
                .limit(Store.LIST_PAGE)
                .forEach(m -> {
                    Store.User author = store.user(m.uid);
                    a.add(Store.obj("cid", m.cid, "comment", m.text, "uname", author.name,
                            "time", m.time, "uphoto", Store.avatarUrl(author)));
                });
        return Store.ok(a);
    }

    /** comment/set&bid=: the session set + comment. */
    JsonObject comment(Call c) {
        Store.User u = store.session(c);
        Store.Blog b = blog(c);
        Store.Comment m = new Store.Comment();
        m.cid = store.nextCid++;
        m.uid = u.uid;
        m.text = c.require("comment");
        m.time = Store.now();
        b.comments.put(m.cid, m);
        return Store.ok(null);
    }

    /** tj/statistics: uid, dt, uuid, os, switch, date, sign = md5(uuid + uid + dt + date + SALT). */
    JsonObject statistics(Call c) {
        Crypto.checkSign(c.get("uuid") + c.get("uid") + c.get("dt") + c.require("date") + Crypto.SALT,
                c.get("sign"));
        Map<String, String> row = new HashMap<>(c.params);
        row.remove("c");
        row.remove("a");
        store.statistics.add(row);
        return Store.ok(null);
    }
}
