/*
 * Checks how WXEntryActivity handles the show and get commands of a WeChat handler intent, by
 * building the activity from an intent that carries the command and the extra info.
 */
package com.lanlera.android.husky.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlera.android.TestServer;
import com.lanlera.android.husky.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void showsTheMessageAndOpensTheAppWhenAsked() {
        // Starts the shared test server before either activity is built.
        TestServer.get();
        WXEntryActivity shown = open(WechatHandlerActivity.COMMAND_SHOW);
        // The show command toasts the extra info text and finishes the activity.
        assertEquals("from a friend", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());

        WXEntryActivity asked = open(WechatHandlerActivity.COMMAND_GET);
        // The get command starts LauncherActivity and then finishes as well.
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(asked).getNextStartedActivity().getComponent().getClassName());
        assertTrue(asked.isFinishing());
    }

    private static WXEntryActivity open(String command) {
        // Both extras are set on every intent, and only the command differs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.EXTRA_COMMAND, command)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "from a friend");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }
}
