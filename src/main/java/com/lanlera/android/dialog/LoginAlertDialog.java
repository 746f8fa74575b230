/*
 * Dialog telling the user to sign in, with a login and a cancel button. The message must be set
 * before the first show because onCreate applies it only once. Login opens LoginActivity and then
 * closes the dialog through the same cancel call that the cancel button uses.
 */
package com.lanlera.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlera.android.husky.LoginActivity;
import com.lanlera.android.husky.R;

public class LoginAlertDialog extends Dialog implements View.OnClickListener {
    
    private TextView messageView;
    private String message;
    
    private Context context;
    
    public LoginAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_alert_layout);
        
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        
        messageView = (TextView) this.findViewById(R.id.message);
        if(message != null) {
            messageView.setText(message);
        }
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.login:
            LoginActivity.start(context);
            // falls through to close the dialog
        case R.id.cancel:
            this.cancel();
        }
    }

}
