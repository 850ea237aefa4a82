/*
 * Shows an agreement dialog driven by four text views. Accept closes the dialog and calls the
 * listener's ok. Decline calls cancel without closing it. The two document links each start
 * WebViewActivity with a title and a url extra. Accept and decline call the listener directly, so
 * setListener must be called before the user can tap them.
 */
package com.pelrizo.puzzle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrizo.puzzle.R;
import com.pelrizo.puzzle.interfacebg.UserAgreementListener;
import com.pelrizo.puzzle.ui.WebViewActivity;

public class UserAgreementDialog extends Dialog {

    TextView tv_ok, tv_cancel, tv_user, tv_privacy;
    UserAgreementListener listener;
    /**
     * Kept so the click handlers can build and start the WebViewActivity intents.
     */
    Context context;

    public UserAgreementDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public UserAgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected UserAgreementDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Touches outside the window no longer close the dialog.
        setCanceledOnTouchOutside(false);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_user = findViewById(R.id.tv_user);
        tv_privacy = findViewById(R.id.tv_privacy);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before ok, so the dialog is already closing when the listener
                // reacts.
                dismiss();
                listener.ok();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike accept, this handler leaves the dialog showing and only notifies the
                // listener.
                listener.cancel();
            }
        });
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, WebViewActivity.class);
                // The two link handlers differ only in the title and url extras passed to
                // WebViewActivity.
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://m.docs-site.example/route/index.html?p=scptkxq#up");
                context.startActivity(intent);

            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://m.docs-site.example/route/index.html?p=scptkxq#ap");
                context.startActivity(intent);
            }
        });

    }

    /**
     * Stores the callback used by accept and decline. Calling this again replaces the earlier
     * callback.
     */
    public void setListener(UserAgreementListener listener) {
        this.listener = listener;
    }
}
