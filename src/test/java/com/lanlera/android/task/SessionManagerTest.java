/*
 * Checks SessionManager against the settings and both cached blog feeds. updateLogin stores the
 * login with its profile and empties the feeds, logout clears both but keeps the device id, and a
 * login without a token or with user id 0 is not a login. updateAvatar saves the new photos,
 * rewrites the avatar on the user's cached blogs in both feeds, and tells observers the first URL.
 * The manager is a singleton, so each test resets state first and removes any observer it adds.
 */
package com.lanlera.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanlera.android.FreshProcess;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.provider.BlogDao;
import com.lanlera.android.provider.LatestBlogDao;
import com.lanlera.android.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /**
     * Singleton shared by every test. The per-test reset and the finally block in the avatar test
     * keep one test's state out of the next.
     */
    private final SessionManager session = SessionManager.getInstance();

    @Before
    public void setUp() {
        FreshProcess.reset();
    }

    /** The login as the server sends it (see LoginListener). */
    private static Login login(int uid, String token) {
        // Parsed from JSON with Gson, the same way a server answer would be. A blank token or a
        // uid of 0 gives the invalid logins used below.
        return new Gson().fromJson("{\"uid\":" + uid + ",\"token\":\"" + token + "\",\"time\":1400000000,"
                + "\"uname\":\"Ann\",\"uphoto\":[{\"url\":\"http://p/1\"},{\"url\":\"http://p/2\"}],"
                + "\"follows\":3,\"fans\":4,\"phone\":\"13800000000\"}", Login.class);
    }

    /**
     * Puts the same blog into both feeds with avatar "old", so any change to the avatar shows up
     * as a value other than "old".
     */
    private static void cacheBlog(int bid, int uid) {
        Blog<List<Photo>> blog = new Blog<List<Photo>>();
        blog.setBlogId(bid);
        blog.setUserId(uid);
        blog.setUserPhoto("old");
        blog.setPhoto(new ArrayList<Photo>());
        new BlogDao().insertBlog(blog);
        new LatestBlogDao().insertBlog(blog);
    }

    /** Job: a login is kept with its profile, and the cached feeds of the previous user go. */
    @Test
    public void loginIsSavedWithProfileAndClearsCachedFeeds() {
        assertTrue(session.isLoggedOut());
        // The cached blog belongs to user 9, a different user from the one logging in, and it must
        // be gone afterwards.
        cacheBlog(1, 9);

        session.updateLogin(login(7, "tk"));

        assertTrue(session.isLoggedIn());
        assertTrue(session.isCurrentUser(7));
        assertFalse(session.isCurrentUser(9));
        Login login = session.getLogin();
        assertEquals(7, login.getUserId());
        assertEquals("tk", login.getToken());
        assertEquals(1400000000L, login.getTime());
        UserInfo<List<Photo>> user = session.getUserInfo();
        assertEquals("Ann", user.getUserName());
        assertEquals(3, user.getFollows());
        assertEquals(4, user.getFans());
        assertEquals("13800000000", user.getPhone());
        assertEquals(2, user.getUserPhoto().size());
        assertEquals("http://p/1", user.getUserPhoto().get(0).getUrl());
        assertEquals("http://p/2", user.getUserPhoto().get(1).getUrl());
        // updateLogin empties both feeds, not only the blogs of the previous user.
        assertEquals(0, new BlogDao().count());
        assertEquals(0, new LatestBlogDao().getBlogCount());
    }

    /** Job: logout forgets the login and profile, and the cached feeds, but not the device id. */
    @Test
    public void logoutClearsLoginProfileAndCachedFeeds() {
        // Read before any login so the test can show that logout leaves the device id alone.
        String deviceId = SettingsStore.getUuid();
        session.updateLogin(login(7, "tk"));
        cacheBlog(1, 7);

        session.logout();

        assertTrue(session.isLoggedOut());
        assertFalse(session.isCurrentUser(7));
        assertNull(session.getLogin());
        // After logout, getUserInfo still returns an object, with null strings and zero counts,
        // rather than null.
        UserInfo<List<Photo>> user = session.getUserInfo();
        assertNull(user.getUserName());
        assertNull(user.getUserPhoto());
        assertNull(user.getPhone());
        assertEquals(0, user.getFans());
        assertEquals(0, user.getFollows());
        assertEquals(0, new BlogDao().count());
        assertEquals(0, new LatestBlogDao().getBlogCount());
        assertEquals(deviceId, SettingsStore.getUuid());
    }

    /** A stored login counts only with a token and a positive user id. */
    @Test
    public void loginNeedsTokenAndPositiveUserId() {
        // An empty token is not saved: getLogin stays null.
        session.saveLogin(login(7, ""));
        assertNull(session.getLogin());
        assertTrue(session.isLoggedOut());

        // A positive user id is required. With uid 0, even isCurrentUser(0) is false.
        session.saveLogin(login(0, "tk"));
        assertTrue(session.isLoggedOut());
        assertFalse(session.isCurrentUser(0));
    }

    /** A new avatar is saved, shown on the user's cached blogs in both feeds, and announced. */
    @Test
    public void newAvatarReachesCachedBlogsAndObservers() {
        session.updateLogin(login(7, "tk"));
        cacheBlog(1, 7);
        cacheBlog(2, 9);
        final List<Object> announced = new ArrayList<Object>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object data) {
                announced.add(data);
            }
        };
        session.addObserver(observer);
        try {
            // Only the first URL is announced to observers and written to blogs. Both URLs are
            // saved to the profile, in order.
            session.updateAvatar(Arrays.asList("http://p/new", "http://p/new2"));
            assertEquals(Collections.<Object>singletonList("http://p/new"), announced);
            for (Blog<List<Photo>> b : new BlogDao().getBlogs()) {
                assertEquals(b.getUserId() == 7 ? "http://p/new" : "old", b.getUserPhoto());
            }
            for (Blog<List<Photo>> b : new LatestBlogDao().getBlogs()) {
                assertEquals(b.getUserId() == 7 ? "http://p/new" : "old", b.getUserPhoto());
            }
            List<Photo> saved = session.getUserInfo().getUserPhoto();
            assertEquals("http://p/new", saved.get(0).getUrl());
            assertEquals("http://p/new2", saved.get(1).getUrl());

            // an answer without a first URL changes nothing shown
            session.updateAvatar(Arrays.asList(""));
            assertEquals(1, announced.size());
            assertEquals("http://p/new", new BlogDao().getBlogs().get(1).getUserPhoto());
        } finally {
            // Removes the observer so it does not outlive this test on the shared singleton.
            session.removeObserver(observer);
        }
    }
}
