package com.lanlera.android.husky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lanlera.android.adapter.DraftBoxAdapter;
import com.lanlera.android.adapter.MessageCursorAdapter;
import com.lanlera.android.provider.PayloadDao;
import com.lanlera.android.provider.UploadDao;

/**
 * The box of the main menu: the upload drafts, then the push messages. Both cursors are read
 * again on every resume and whenever the provider notifies a change, so a retried draft or a
 * message opened meanwhile shows its new state.
 */
public class MessageBoxActivity extends BaseActionBarActivity {

    private DraftBoxAdapter draftAdapter;
    private MessageCursorAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_box_layout);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Both adapters start with no cursor, so the lists stay empty until onResume supplies the
        // first query.
        draftAdapter = new DraftBoxAdapter(this, null, true);
        ((ListView) findViewById(R.id.draft_list)).setAdapter(draftAdapter);
        messageAdapter = new MessageCursorAdapter(this, null, true);
        ((ListView) findViewById(R.id.message_list)).setAdapter(messageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // changeCursor closes the cursor it replaces
        draftAdapter.changeCursor(new UploadDao().getPendingUploads());
        messageAdapter.changeCursor(new PayloadDao().getPayloads());
    }

    @Override
    protected void onDestroy() {
        // Swapping in null closes the last cursors opened in onResume before the activity goes
        // away.
        draftAdapter.changeCursor(null);
        messageAdapter.changeCursor(null);
        super.onDestroy();
    }

    public static void start(Context context) {
        final Intent intent = new Intent(context, MessageBoxActivity.class);
        // A context that is not an Activity has no task to join, and Android throws unless the
        // start asks for a new task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
