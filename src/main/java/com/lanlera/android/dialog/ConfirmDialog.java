/*
 * Message dialog with confirm and cancel buttons. The message and the confirm listener are read
 * only in onCreate, so they must be set before the dialog is first shown. Without a confirm
 * listener, confirm behaves like cancel.
 */
package com.lanlera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlera.android.husky.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    
    private TextView messageView;
    private String message;
    
    private View.OnClickListener confirmListener; 
    
    public ConfirmDialog(Context context) {
        this(context, R.style.dialog_style);
    }
    
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.confirm_layout);
        
        messageView = (TextView) this.findViewById(R.id.message);
        if(message != null) {
            messageView.setText(message);
        }
        
        if(confirmListener != null) {
            // A custom listener replaces this class's handler, so the dialog stays open unless
            // that listener closes it.
            findViewById(R.id.confirm).setOnClickListener(confirmListener);
        } else {
            findViewById(R.id.confirm).setOnClickListener(this);
        }
        findViewById(R.id.cancel).setOnClickListener(this);
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
    
    /**
     * Reached by cancel, and by confirm when no confirm listener was set; both just cancel the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        this.cancel();
    }

}
