package com.lanlera.android.husky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * One push message: the title and content it was started with.
 */
public class MessageDetailActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.message_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.message_content)).setText(getIntent().getStringExtra("content"));
    }

    /**
     * The extras are stored under the keys that onCreate reads back. Renaming one on either side
     * leaves that text view empty.
     */
    public static void start(Context context, String title, String content) {
        final Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // A context that is not an Activity needs a new task, or the start throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
