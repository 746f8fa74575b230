/*
 * Loading dialog that shows an optional text message. setMessage only stores the text, and
 * onCreate copies it into the view once, so the message must be set before the first show; later
 * calls do not change the text on screen.
 */
package com.lanlera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lanlera.android.husky.R;

public class ProgressDialog extends Dialog {
    
    private TextView messageView;
    private String message;
    
    public ProgressDialog(Context context) {
        this(context, R.style.dialog_style);
    }
    
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.progress_dialog_layout);
        
        messageView = (TextView) this.findViewById(R.id.message);
        if(message != null) {
            messageView.setText(message);
        }
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
}
