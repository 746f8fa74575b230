package com.lanlera.android.blogcache;

import static org.junit.Assert.assertEquals;

import com.lanlera.android.FreshProcess;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.provider.BlogDao;
import com.lanlera.android.provider.LatestBlogDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * BlogCacheUpdater (choice feed, BlogDao) and LatestBlogCacheUpdater (latest feed, LatestBlogDao) keep
 * the same rules over their own table; every case runs on both.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogCacheUpdaterTest {

    @Before
    public void setUp() {
        // Makes the DAOs below open this test's database, which starts empty.
        FreshProcess.reset();
    }

    /**
     * Ids from..to inclusive, each blog with an empty photo list: blogs(1, 5) gives 1..5.
     */
    private static List<Blog<List<Photo>>> blogs(int from, int to) {
        List<Blog<List<Photo>>> list = new ArrayList<Blog<List<Photo>>>();
        for (int bid = from; bid <= to; bid++) {
            Blog<List<Photo>> blog = new Blog<List<Photo>>();
            blog.setBlogId(bid);
            blog.setPhoto(new ArrayList<Photo>());
            list.add(blog);
        }
        return list;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = from; i <= to; i++) {
            ids.add(i);
        }
        return ids;
    }

    private static List<Integer> choiceIds() {
        return new BlogDao().getBlogIds();
    }

    private static List<Integer> latestIds() {
        return new LatestBlogDao().getBlogIds();
    }

    /** Job: a refreshed full page replaces the cache, a short one is added to it. */
    @Test
    public void fullPageReplacesCacheShortPageIsAdded() {
        // The flag is true for a refreshed page and false for more loaded blogs.
        new BlogCacheUpdater().update(blogs(1, 5), true);
        new LatestBlogCacheUpdater().update(blogs(1, 5), true);
        // Twenty blogs count as a full page, so the five cached blogs are dropped, not kept.
        new BlogCacheUpdater().update(blogs(101, 120), true);
        new LatestBlogCacheUpdater().update(blogs(101, 120), true);
        assertEquals(range(101, 120), choiceIds());
        assertEquals(range(101, 120), latestIds());

        // a short page that repeats cached blogs keeps one row per blog
        new BlogCacheUpdater().update(blogs(119, 125), true);
        new LatestBlogCacheUpdater().update(blogs(119, 125), true);
        assertEquals(range(101, 125), choiceIds());
        assertEquals(range(101, 125), latestIds());

        // A null page leaves the cache as it was, whichever flag is passed.
        new BlogCacheUpdater().update(null, true);
        new LatestBlogCacheUpdater().update(null, false);
        assertEquals(range(101, 125), choiceIds());
        assertEquals(range(101, 125), latestIds());
    }

    /** A short page that would overflow the 60 blogs first drops the lower half of the ids. */
    @Test
    public void overflowingShortPageDropsOldestHalf() {
        // 50 cached plus 15 would be 65, over 60, so ids 1..25 go first, leaving 25 + 15 = 40.
        new BlogCacheUpdater().update(blogs(1, 50), true);
        new LatestBlogCacheUpdater().update(blogs(1, 50), true);
        new BlogCacheUpdater().update(blogs(101, 115), true);
        new LatestBlogCacheUpdater().update(blogs(101, 115), true);

        List<Integer> expected = range(26, 50);
        expected.addAll(range(101, 115));
        assertEquals(expected, choiceIds());
        assertEquals(expected, latestIds());
    }

    /** More loaded blogs only fill the free room up to 60. */
    @Test
    public void moreBlogsFillOnlyFreeRoom() {
        new BlogCacheUpdater().update(blogs(1, 50), true);
        new LatestBlogCacheUpdater().update(blogs(1, 50), true);
        // With 50 cached there is room for 10 more, so only 201..210 of the 30 are kept.
        new BlogCacheUpdater().update(blogs(201, 230), false);
        new LatestBlogCacheUpdater().update(blogs(201, 230), false);

        List<Integer> expected = range(1, 50);
        expected.addAll(range(201, 210));
        assertEquals(expected, choiceIds());
        assertEquals(expected, latestIds());

        // The cache already holds 60, so none of these five are added.
        new BlogCacheUpdater().update(blogs(301, 305), false);
        new LatestBlogCacheUpdater().update(blogs(301, 305), false);
        assertEquals(expected, choiceIds());
        assertEquals(expected, latestIds());
    }
}
