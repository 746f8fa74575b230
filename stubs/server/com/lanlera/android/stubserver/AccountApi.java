// Stand-in for the app's API server (tests and runs only, not part of the app):
// the account endpoints (c=code, c=user) as shared/API.md lists them.
package com.lanlera.android.stubserver;

import com.google.gson.JsonObject;

final class AccountApi {

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    /**
     * code/getRegister, getBinding, changeNum, getModify: yeah={num}, time, key,
     * sign = md5(digits 0,2,4,… of the phone + "&" + time + "&" + key); uid, t when logged in.
     */
    JsonObject sendCode(Call c, String action) {
        String phone = Crypto.text(Crypto.yeah(c.require("yeah")), "num");
        if (phone == null) {
            throw new Store.Fail(20002, "no num");
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < phone.length(); i += 2) {
            digits.append(phone.charAt(i));
        }
        Crypto.checkSign(digits + "&" + c.require("time") + "&" + c.require("key"), c.get("sign"));
        Store.checkPhone(phone);
        Store.User owner = store.userByPhone(phone);
        switch (action) {
            case "getRegister":
                if (owner != null) {
                    throw new Store.Fail(20011, "already registered");
                }
                break;
            case "getModify":
                if (owner == null) {
                    throw new Store.Fail(20010, "no such user");
                }
                break;
            default: // getBinding, changeNum
                Store.User me = store.tokenUser(c);
                if (phone.equals(me.phone)) {
                    throw new Store.Fail(20014, "same number");
                }
                if (owner != null) {
                    throw new Store.Fail(20009, "number in use");
                }
        }
        store.issueCode(phone);
        return Store.ok(null);
    }

    /** user/register: code, key, os, name, yeah={account, pwd}. */
    JsonObject register(Call c) {
        JsonObject yeah = Crypto.yeah(c.require("yeah"));
        String phone = Store.checkPhone(Crypto.text(yeah, "account"));
        String pwd = Crypto.text(yeah, "pwd");
        String name = c.require("name").trim();
        String code = c.require("code");
        if (pwd == null || pwd.isEmpty()) {
            throw new Store.Fail(20002, "no password");
        }
        // the app's rule (util/TextValidator): Chinese characters count 3, others 1, at most 21
        int length = 0;
        for (char ch : name.toCharArray()) {
            length += ch >= '\u4e00' && ch <= '\u9fa5' ? 3 : 1;
        }
        if (length > 21) {
            throw new Store.Fail(30014, "name too long");
        }
        if (store.userByPhone(phone) != null) {
            throw new Store.Fail(20011, "already registered");
        }
        store.checkCode(phone, code);
        Store.User u = store.newUser(name);
        u.phone = phone;
        u.pwd = pwd;
        return Store.ok(null);
    }

    /** user/login: os, key, date, sign = md5(phone + pwd + key + "1" + date + SALT), yeah={account, pwd}. */
    JsonObject login(Call c) {
        JsonObject yeah = Crypto.yeah(c.require("yeah"));
        String phone = Crypto.text(yeah, "account");
        String pwd = Crypto.text(yeah, "pwd");
        String key = c.has("key") ? c.get("key") : "";
        Crypto.checkSign(phone + pwd + key + "1" + c.require("date") + Crypto.SALT, c.get("sign"));
        Store.User u = phone == null ? null : store.userByPhone(phone);
        if (u == null) {
            throw new Store.Fail(20010, "no such user");
        }
        if (u.pwd == null || !u.pwd.equals(pwd)) {
            throw new Store.Fail(20013, "wrong password");
        }
        return Store.reply(20000, "ok", store.loginJson(u, store.newSession(u)));
    }

    /**
     * user/slogin (Weibo, idName "sid") and user/qlogin (QZone, "qid"): key, os, date,
     * sign = md5(platform uid + platform token + key + "1" + date + SALT), yeah={at, sid|qid}.
     * The first login of a platform id creates its user.
     */
    JsonObject platformLogin(Call c, String platform, String idName) {
        JsonObject yeah = Crypto.yeah(c.require("yeah"));
        String id = Crypto.text(yeah, idName);
        String token = Crypto.text(yeah, "at");
        if (id == null || id.isEmpty() || token == null) {
            throw new Store.Fail(20002, "no " + idName + " or at");
        }
        String key = c.has("key") ? c.get("key") : "";
        Crypto.checkSign(id + token + key + "1" + c.require("date") + Crypto.SALT, c.get("sign"));
        Store.User u = store.userByPlatform(platform + ":" + id);
        if (u == null) {
            String suffix = id.length() > 8 ? id.substring(id.length() - 8) : id;
            u = store.newUser(platform + "_" + suffix);
            u.platformId = platform + ":" + id;
        }
        return Store.reply(20000, "ok", store.loginJson(u, store.newSession(u)));
    }

    /** user/refreshToken: the session set + uuid, os; the old token stays valid until its expiry. */
    JsonObject refreshToken(Call c) {
        Store.User u = store.session(c);
        return Store.reply(20000, "ok", store.loginJson(u, store.newSession(u)));
    }

    /** user/info: the session set. */
    JsonObject info(Call c) {
        Store.User u = store.session(c);
        return Store.ok(store.userJson(u, u.uid));
    }

    /** user/other&ouid=: the session set when logged in (has_follow is for the asker). */
    JsonObject other(Call c) {
        int asker = c.has("t") ? store.session(c).uid : 0;
        return Store.ok(store.userJson(store.existingUser(c.getInt("ouid", 0)), asker));
    }

    /** user/binding: the session set + code, yeah={account[, pwd]}. */
    JsonObject binding(Call c) {
        Store.User u = store.session(c);
        JsonObject yeah = Crypto.yeah(c.require("yeah"));
        String phone = Store.checkPhone(Crypto.text(yeah, "account"));
        String pwd = Crypto.text(yeah, "pwd");
        Store.User owner = store.userByPhone(phone);
        if (owner != null && owner != u) {
            throw new Store.Fail(20009, "number in use");
        }
        store.checkCode(phone, c.require("code"));
        u.phone = phone;
        if (pwd != null && !pwd.isEmpty()) {
            u.pwd = pwd;
        }
        return Store.ok(null);
    }

    /** user/changeBinding: the session set + code, yeah={account: new phone}. */
    JsonObject changeBinding(Call c) {
        Store.User u = store.session(c);
        String phone = Store.checkPhone(Crypto.text(Crypto.yeah(c.require("yeah")), "account"));
        if (phone.equals(u.phone)) {
            throw new Store.Fail(20014, "same number");
        }
        if (store.userByPhone(phone) != null) {
            throw new Store.Fail(20009, "number in use");
        }
        store.checkCode(phone, c.require("code"));
        u.phone = phone;
        return Store.ok(null);
    }

    /** user/changePwd: code, yeah={account, pwd: new}. */
    JsonObject changePwd(Call c) {
        JsonObject yeah = Crypto.yeah(c.require("yeah"));
        String phone = Store.checkPhone(Crypto.text(yeah, "account"));
        String pwd = Crypto.text(yeah, "pwd");
        if (pwd == null || pwd.isEmpty()) {
            throw new Store.Fail(20002, "no password");
        }
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new Store.Fail(20010, "no such user");
        }
        store.checkCode(phone, c.require("code"));
        u.pwd = pwd;
        return Store.ok(null);
    }
}
