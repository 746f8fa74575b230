/*
 * Exercises the DAOs and the content provider against the provider in a Robolectric process, each
 * test starting after FreshProcess.reset. The helpers build model objects with fields derived from
 * their ids, so every expected value and order can be worked out from the arguments. The DAO tests
 * store rows, read them back and check ordering, replacement, counting and deletion. The last test
 * drives the ContentResolver directly: single-row URIs, unknown URIs, and which changes send a
 * notification.
 */
package com.lanlera.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lanlera.android.FreshProcess;
import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Favorites;
import com.lanlera.android.model.Follow;
import com.lanlera.android.model.PayloadInfo;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Upload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderDaoTest {

    /**
     * Resolver of the application context, used only by the test that calls the provider directly
     * instead of going through a DAO.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Reset comes before the resolver is fetched. The later expectations assume empty tables
        // whose ids start at 1, for example row id 2 after two inserts.
        FreshProcess.reset();
        resolver = AppContextHolder.getContext().getContentResolver();
    }

    /**
     * Every field comes from bid and uid. For example, blog(3, 7) gives likes 30, comments 3, time
     * 1400000003, liked true and userName "user7". Because time grows with bid, newest-first order
     * is simply descending bid. Each URL becomes one Photo, kept in argument order.
     */
    static Blog<List<Photo>> blog(int bid, int uid, String... urls) {
        Blog<List<Photo>> blog = new Blog<List<Photo>>();
        blog.setBlogId(bid);
        blog.setUserId(uid);
        blog.setUserName("user" + uid);
        blog.setUserPhoto("face" + uid);
        blog.setIntro("intro" + bid);
        blog.setLikes(bid * 10);
        blog.setComments(bid);
        blog.setTime(1400000000L + bid);
        blog.setUrl("http://b/" + bid);
        blog.setLiked(bid % 2 == 1);
        blog.setAddress("addr" + bid);
        List<Photo> photos = new ArrayList<Photo>();
        for (String url : urls) {
            Photo p = new Photo();
            p.setUrl(url);
            photos.add(p);
        }
        blog.setPhoto(photos);
        return blog;
    }

    /**
     * Compares the fields one by one, then the photo URLs by position. A different photo count
     * fails before the loop, so an index is never out of range.
     */
    private static void assertBlog(Blog<List<Photo>> expected, Blog<List<Photo>> actual) {
        assertEquals(expected.getBlogId(), actual.getBlogId());
        assertEquals(expected.getUserId(), actual.getUserId());
        assertEquals(expected.getUserName(), actual.getUserName());
        assertEquals(expected.getUserPhoto(), actual.getUserPhoto());
        assertEquals(expected.getIntro(), actual.getIntro());
        assertEquals(expected.getLikes(), actual.getLikes());
        assertEquals(expected.getComments(), actual.getComments());
        assertEquals(expected.getTime(), actual.getTime());
        assertEquals(expected.getUrl(), actual.getUrl());
        assertEquals(expected.isLiked(), actual.isLiked());
        assertEquals(expected.getAddress(), actual.getAddress());
        assertEquals(expected.getPhoto().size(), actual.getPhoto().size());
        for (int i = 0; i < expected.getPhoto().size(); i++) {
            assertEquals(expected.getPhoto().get(i).getUrl(), actual.getPhoto().get(i).getUrl());
        }
    }

    /** Job: both offline feeds store blogs through the provider and give them back newest first. */
    @Test
    public void blogsInBothCachesComeBackNewestFirst() {
        // The two DAOs write to separate tables. Blogs inserted through one must never appear in
        // the other.
        BlogDao choice = new BlogDao();
        LatestBlogDao latest = new LatestBlogDao();
        Blog<List<Photo>> older = blog(3, 7, "http://p/a", "http://p/b");
        Blog<List<Photo>> newer = blog(8, 9, "http://p/c");
        Blog<List<Photo>> other = blog(5, 7);

        assertNotNull(choice.insertBlog(older));
        assertNotNull(choice.insertBlog(newer));
        assertNotNull(latest.insertBlog(other));

        // Bid 8 has time 1400000008, later than bid 3's 1400000003, so it comes back first even
        // though it was inserted second.
        List<Blog<List<Photo>>> chosen = choice.getBlogs();
        assertEquals(2, chosen.size());
        assertBlog(newer, chosen.get(0));
        assertBlog(older, chosen.get(1));
        assertEquals(2, choice.count());

        List<Blog<List<Photo>>> latestBlogs = latest.getBlogs();
        assertEquals(1, latestBlogs.size());
        assertBlog(other, latestBlogs.get(0));
        assertEquals(1, latest.getBlogCount());
    }

    /** Rules the cache updaters and the session rest on, in each cache. */
    @Test
    public void blogCachesReplaceByIdUpdateAvatarsAndDelete() {
        BlogDao choice = new BlogDao();
        LatestBlogDao latest = new LatestBlogDao();
        // An empty cache gives an empty list from getBlogs but null from getBlogIds, and callers
        // must handle both.
        assertEquals(0, choice.getBlogs().size());
        assertEquals(0, latest.getBlogs().size());
        assertNull(choice.getBlogIds());
        assertNull(latest.getBlogIds());

        // Bids are inserted out of order so that the expected ordering can only come from the
        // stored data. Bids 1 and 2 belong to user 7, and bids 3 and 4 to user 9.
        for (int bid : new int[] {4, 1, 3, 2}) {
            choice.insertBlog(blog(bid, bid < 3 ? 7 : 9));
            latest.insertBlog(blog(bid, bid < 3 ? 7 : 9));
        }
        Blog<List<Photo>> changed = blog(3, 9, "http://p/new");
        changed.setIntro("changed");
        // Inserting bid 3 again must replace the row, not add one, so the count stays at 4 and the
        // new intro and photo are read back.
        assertNotNull(choice.insertBlog(changed));
        assertNotNull(latest.insertBlog(changed));
        assertEquals(4, choice.count());
        assertEquals(4, latest.getBlogCount());
        // Newest first is 4, 3, 2, 1, so bid 3 sits at index 1.
        assertBlog(changed, choice.getBlogs().get(1));
        assertBlog(changed, latest.getBlogs().get(1));
        // getBlogIds comes back in ascending id order, the reverse of the feed order.
        assertEquals(Arrays.asList(1, 2, 3, 4), choice.getBlogIds());
        assertEquals(Arrays.asList(1, 2, 3, 4), latest.getBlogIds());

        // The return value is the number of rows changed: bids 1 and 2, the only blogs by user 7.
        assertEquals(2, choice.updateUserPhoto(7, "newface"));
        assertEquals(2, latest.updateUserPhoto(7, "newface"));
        for (Blog<List<Photo>> b : choice.getBlogs()) {
            assertEquals(b.getUserId() == 7 ? "newface" : "face9", b.getUserPhoto());
        }
        for (Blog<List<Photo>> b : latest.getBlogs()) {
            assertEquals(b.getUserId() == 7 ? "newface" : "face9", b.getUserPhoto());
        }

        // deleteBlogs takes the ids as one comma-separated string and returns the number of rows
        // removed. The two feeds lose different ids here, which shows the deletes stay in their
        // own table.
        assertEquals(2, choice.deleteBlogs("1,3"));
        assertEquals(2, latest.deleteBlogs("2,4"));
        assertEquals(Arrays.asList(2, 4), choice.getBlogIds());
        assertEquals(Arrays.asList(1, 3), latest.getBlogIds());
        assertEquals(1, choice.deleteBlog(4));
        assertEquals(1, latest.deleteBlog(3));
        // Only one row is left in each table at this point, so deleteAll and deleteAllBlogs each
        // return 1.
        assertEquals(1, choice.deleteAll());
        assertEquals(1, latest.deleteAllBlogs());
        assertEquals(0, choice.count());
        assertEquals(0, latest.getBlogCount());
    }

    /** Job: like taps on a blog are counted locally, as BlogListAdapter does, until synced. */
    @Test
    public void favoriteTapsAreCountedPerBlogUntilSynced() {
        FavoritesDao dao = new FavoritesDao();
        // With no rows, getAll returns null rather than an empty list.
        assertNull(dao.getAll());
        // Blog 11 is tapped three times, unliked before. Blog 12 is tapped once, liked before.
        // Only the first tap on a blog inserts a row; later taps only increment the count.
        tapLike(dao, 11, false);
        tapLike(dao, 12, true);
        tapLike(dao, 11, false);
        tapLike(dao, 11, false);

        Favorites first = dao.getByBlogId(11);
        assertEquals(3, first.getClickCount());
        // The state is fixed by the first tap: 1 when the blog was not liked before. Later
        // increments leave it unchanged.
        assertEquals(1, first.getState());
        Favorites second = dao.getByBlogId(12);
        assertEquals(1, second.getClickCount());
        assertEquals(0, second.getState());
        assertEquals(2, dao.getAll().size());

        // a synced blog's row goes, the other stays queued
        assertEquals(1, dao.deleteByBlogId(11));
        assertFalse(dao.existsForBlog(11));
        assertNull(dao.getByBlogId(11));
        assertEquals(1, dao.getByBlogId(12).getClickCount());
    }

    /**
     * A first tap inserts a row with count 1, and state 0 if the blog was already liked, otherwise
     * 1. Any later tap calls incrementClickCount with a record that carries only the blog id.
     */
    private static void tapLike(FavoritesDao dao, int blogId, boolean likedBefore) {
        Favorites record = new Favorites();
        record.setBlogId(blogId);
        if (dao.existsForBlog(blogId)) {
            dao.incrementClickCount(record);
        } else {
            record.setClickCount(1);
            record.setState(likedBefore ? 0 : 1);
            assertNotNull(dao.insertFavorites(record));
        }
    }

    /** Job: follow taps on a user are counted locally, as FollowClickListener does, until synced. */
    @Test
    public void followTapsAreCountedPerUserUntilSynced() {
        FollowDao dao = new FollowDao();
        // Like FavoritesDao.getAll, getFollows returns null on an empty table.
        assertNull(dao.getFollows());
        tapFollow(dao, 21, 2);
        tapFollow(dao, 22, 0);
        tapFollow(dao, 21, 2);

        Follow first = dao.getFollowByUserId(21);
        assertEquals(2, first.getClickCount());
        // Relation 2 was stored by the first tap. The second tap raised only the count, from 1 to
        // 2.
        assertEquals(2, first.getState());
        assertEquals(1, dao.getFollowByUserId(22).getClickCount());
        assertEquals(2, dao.getFollows().size());

        assertEquals(1, dao.deleteFollow(21));
        assertNull(dao.getFollowByUserId(21));
        assertEquals(1, dao.getFollows().size());
    }

    /**
     * Unlike tapLike, this reads the existing row and writes back the whole object with the count
     * plus one. updateFollow must report exactly one row changed.
     */
    private static void tapFollow(FollowDao dao, int userId, int relation) {
        Follow fs = dao.getFollowByUserId(userId);
        if (fs == null) {
            Follow f = new Follow();
            f.setFollowedUserId(userId);
            f.setClickCount(1);
            f.setState(relation);
            assertNotNull(dao.insertFollow(f));
        } else {
            fs.setClickCount(fs.getClickCount() + 1);
            assertEquals(1, dao.updateFollow(fs));
        }
    }

    /**
     * Every upload shares the same fixed fields, and only progress, state and blogType vary. Blog
     * id 0 marks a draft with no blog yet.
     */
    private static Upload upload(int progress, int state, int blogType) {
        Upload upload = new Upload();
        upload.setIntro("intro");
        upload.setSize(6);
        upload.setLongitude(116.5f);
        upload.setLatitude(39.25f);
        upload.setGeohash("wx4g0");
        upload.setTime(1400000000123L);
        upload.setPath("/sdcard/frames");
        upload.setProgress(progress);
        upload.setBlogId(0);
        upload.setBlogUrl("http://b/");
        upload.setState(state);
        upload.setBlogType(blogType);
        return upload;
    }

    /** Job: an upload draft is stored, its progress and state follow the upload, then it goes. */
    @Test
    public void uploadDraftTracksProgressAndState() {
        UploadDao dao = new UploadDao();
        // The id of the new row is the last segment of the URI returned by insertUpload.
        int id = (int) ContentUris.parseId(dao.insertUpload(upload(0, 0, 0)));

        Upload stored = dao.getUpload(id);
        assertEquals(id, stored.getUploadId());
        assertEquals("intro", stored.getIntro());
        assertEquals(116.5f, stored.getLongitude(), 0f);
        assertEquals(39.25f, stored.getLatitude(), 0f);
        assertEquals("wx4g0", stored.getGeohash());
        assertEquals("/sdcard/frames", stored.getPath());
        assertEquals(0, stored.getBlogType());

        // Each update returns the number of rows written, 1 for a stored id, and both updates show
        // up on the next read.
        assertEquals(1, dao.updateProgress(id, 40));
        assertEquals(1, dao.updateState(id, 1));
        assertEquals(40, dao.getUpload(id).getProgress());
        assertEquals(1, dao.getUpload(id).getState());

        assertEquals(1, dao.deleteUpload(id));
        // After deletion, getUpload returns null instead of an empty Upload.
        assertNull(dao.getUpload(id));
    }

    /** Rules: which uploads count as pending (menu badge) and which are cancelled on sync. */
    @Test
    public void pendingAndUnfinishedUploadsFollowProgressStateAndType() {
        UploadDao dao = new UploadDao();
        // Rows as (progress, state, blogType): waiting (30, 1, 0), then (50, 0, 0), (100, 1, 0)
        // and avatar (10, 1, 1). Only waiting and avatar are kept by id.
        int waiting = (int) ContentUris.parseId(dao.insertUpload(upload(30, 1, 0)));
        dao.insertUpload(upload(50, 0, 0));
        dao.insertUpload(upload(100, 1, 0));
        int avatar = (int) ContentUris.parseId(dao.insertUpload(upload(10, 1, 1)));

        assertEquals(2, dao.getPendingUploadCount());
        Cursor pending = dao.getPendingUploads();
        try {
            pending.moveToFirst();
            // The first pending row is expected to be the one inserted right after waiting, which
            // is the state-0 row at progress 50.
            assertEquals(waiting + 1, pending.getInt(pending.getColumnIndex("_id")));
        } finally {
            pending.close();
        }
        // Unfinished means state 1 with progress under 100, whatever the blog type. The finished
        // (100, 1, 0) row and the state-0 row are left out, and ids come back in insertion order.
        assertEquals(Arrays.asList(waiting, avatar), dao.getUnfinishedUploadIds());

        // id 0 (an upload never stored) is not written
        assertEquals(0, dao.updateProgress(0, 90));
        assertEquals(0, dao.updateState(0, 1));
    }

    /** Job: push messages are stored unread and listed newest first; opening one marks it read. */
    @Test
    public void payloadsListNewestFirstAndMarkRead() {
        PayloadDao dao = new PayloadDao();
        int first = (int) ContentUris.parseId(dao.insertPayload(payload("t1", "b1")));
        int second = (int) ContentUris.parseId(dao.insertPayload(payload("t2", "b2")));
        // A null payload is not stored, and insertPayload returns null.
        assertNull(dao.insertPayload(null));

        // The second argument is the read flag written to is_read. The result is the number of
        // rows changed.
        assertEquals(1, dao.markAsRead(first, 1));

        Cursor c = dao.getPayloads();
        try {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // The newer message comes first, so second is read before first.
            assertEquals(second, c.getInt(c.getColumnIndex("_id")));
            assertEquals("t2", c.getString(c.getColumnIndex("title")));
            assertEquals("b2", c.getString(c.getColumnIndex("content")));
            assertEquals(0, c.getInt(c.getColumnIndex("is_read")));
            // msg_type holds the payload type set in payload(), and the body is stored in the
            // content column.
            assertEquals(3, c.getInt(c.getColumnIndex("msg_type")));
            c.moveToNext();
            assertEquals(first, c.getInt(c.getColumnIndex("_id")));
            assertEquals(1, c.getInt(c.getColumnIndex("is_read")));
        } finally {
            c.close();
        }
    }

    private static PayloadInfo payload(String title, String body) {
        PayloadInfo info = new PayloadInfo();
        info.setPayloadType(3);
        info.setTitle(title);
        info.setBody(body);
        info.setUrl("http://m/");
        info.setPriority(0);
        return info;
    }

    /** Provider rules: row URIs address one row in every table, observers hear real changes only. */
    @Test
    public void providerAddressesRowsAndNotifiesOnChange() {
        // Each feed gets bids 6 and 9, so after the single-row delete on bid 9 one blog remains
        // per feed.
        new BlogDao().insertBlog(blog(6, 1));
        new BlogDao().insertBlog(blog(9, 1));
        new LatestBlogDao().insertBlog(blog(6, 1));
        new LatestBlogDao().insertBlog(blog(9, 1));
        // tables and rows are parallel arrays. Each row is inserted twice, giving ids 1 and 2, so
        // that removing id 2 leaves one row.
        Uri[] tables = {ProviderUris.UPLOAD_URI, ProviderUris.PAYLOAD_URI, ProviderUris.FAVORITES_URI,
                ProviderUris.FOLLOW_URI, ProviderUris.ANALYSIS_URI};
        ContentValues[] rows = {upload(0, 0, 0).toContentValues(), titled("x"), favorite(4),
                follow(4), analysis("x")};
        for (int i = 0; i < tables.length; i++) {
            resolver.insert(tables[i], rows[i]);
            resolver.insert(tables[i], rows[i]);
        }

        // key and rowUris are parallel. The two blog feeds are addressed by bid, the other five
        // tables by _id, and each URI ends in the value of that key.
        String[] key = {"bid", "bid", "_id", "_id", "_id", "_id", "_id"};
        Uri[] rowUris = {ContentUris.withAppendedId(ProviderUris.CHOICE_URI, 9),
                ContentUris.withAppendedId(ProviderUris.LATEST_URI, 9),
                ContentUris.withAppendedId(tables[0], 2), ContentUris.withAppendedId(tables[1], 2),
                ContentUris.withAppendedId(tables[2], 2), ContentUris.withAppendedId(tables[3], 2),
                ContentUris.withAppendedId(tables[4], 2)};
        for (int i = 0; i < rowUris.length; i++) {
            long id = ContentUris.parseId(rowUris[i]);
            // A row URI must select exactly that row, tag the cursor with that same URI, and
            // return the key equal to the URI's id.
            Cursor c = resolver.query(rowUris[i], new String[] {key[i]}, null, null, null);
            try {
                assertEquals(rowUris[i].toString(), 1, c.getCount());
                c.moveToFirst();
                assertEquals(id, c.getLong(0));
                assertEquals(rowUris[i], c.getNotificationUri());
            } finally {
                c.close();
            }
            // Writes the row's own key back unchanged, so the update changes nothing in the data
            // but must still report one row matched.
            ContentValues same = new ContentValues();
            same.put(key[i], id);
            assertEquals(rowUris[i].toString(), 1, resolver.update(rowUris[i], same, null, null));
            assertEquals(rowUris[i].toString(), 1, resolver.delete(rowUris[i], null, null));
            // Rebuilds the table URI from the first path segment. This assumes every table URI has
            // a single segment. Exactly one row must survive the delete.
            Cursor rest = resolver.query(rowUris[i].buildUpon().path(rowUris[i].getPathSegments().get(0)).build(),
                    null, null, null, null);
            assertEquals(rowUris[i].toString(), 1, rest.getCount());
            rest.close();
        }

        Uri unknown = Uri.parse("content://com.lanlera.android.husky/nothing");
        // For a path the provider does not match, query and insert return null and delete returns
        // 0. Nothing is thrown.
        assertNull(resolver.query(unknown, null, null, null, null));
        assertNull(resolver.insert(unknown, titled("x")));
        assertEquals(0, resolver.delete(unknown, null, null));

        ShadowContentResolver shadow = shadowOf(resolver);
        // Clears the notifications from the earlier inserts, updates and deletes so that only the
        // calls below are counted.
        shadow.getNotifiedUris().clear();
        // A delete or update that matches no rows must report 0 and notify nobody.
        assertEquals(0, resolver.delete(ProviderUris.FOLLOW_URI, "_id=?", new String[] {"99"}));
        assertEquals(0, resolver.update(ProviderUris.PAYLOAD_URI, titled("y"), "_id=?", new String[] {"99"}));
        assertTrue(shadow.getNotifiedUris().isEmpty());
        // One follow row is left from the loop above. Deleting it notifies once, on the table URI
        // itself.
        assertEquals(1, resolver.delete(ProviderUris.FOLLOW_URI, null, null));
        assertEquals(1, shadow.getNotifiedUris().size());
        assertEquals(ProviderUris.FOLLOW_URI, shadow.getNotifiedUris().get(0).uri);
    }

    /**
     * A single title column is all that this row needs to be accepted by the payload table and the
     * unknown-URI insert.
     */
    private static ContentValues titled(String title) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        return cv;
    }

    private static ContentValues favorite(int blogId) {
        Favorites f = new Favorites();
        f.setBlogId(blogId);
        return f.toContentValues();
    }

    private static ContentValues follow(int userId) {
        Follow f = new Follow();
        f.setFollowedUserId(userId);
        return f.toContentValues();
    }

    private static ContentValues analysis(String data) {
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        return cv;
    }
}
