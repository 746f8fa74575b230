package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ShareSDK's one-key share UI, which can't be had here. Written from its caller
 * husky/ShareHelper. show() hands the title, text and link to Android's own share sheet
 * (ACTION_SEND through a chooser). A silent share to one named platform has no UI in the SDK
 * either; with no platform to post to here, it is recorded in {@link #SILENT_SHARES} instead.
 * The progress notification the SDK shows during a silent share is not shown.
 */
public class OnekeyShare {

    /** A silent share as it would have been posted. */
    public static class SilentShare {
        public final String platform;
        public final String title;
        public final String titleUrl;
        public final String text;
        public final String url;
        public final String site;
        public final String siteUrl;

        SilentShare(OnekeyShare share) {
            this.platform = share.platform;
            this.title = share.title;
            this.titleUrl = share.titleUrl;
            this.text = share.text;
            this.url = share.url;
            this.site = share.site;
            this.siteUrl = share.siteUrl;
        }
    }

    /** The silent shares made so far, oldest first. */
    public static final List<SilentShare> SILENT_SHARES =
            Collections.synchronizedList(new ArrayList<SilentShare>());

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String site;
    private String siteUrl;
    private boolean silent;
    private String platform;

    public void setNotification(int icon, String title) {
        // The SDK's progress notification for silent shares; not shown here.
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        if (silent && platform != null) {
            SILENT_SHARES.add(new SilentShare(this));
            return;
        }
        String link = url != null ? url : titleUrl;
        String body = text != null ? text : "";
        if (link != null && !body.contains(link)) {
            body = body.isEmpty() ? link : body + " " + link;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
