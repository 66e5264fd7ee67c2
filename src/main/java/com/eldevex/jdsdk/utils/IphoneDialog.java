/*
 * A modal notice dialog with one title, one message and one confirm button, created through its
 * nested Builder. The Builder gathers the texts, theme and click listener and passes them to the
 * constructor; onCreate then inflates the "jd_error_dialog" layout and initView fills the views
 * and wires the button. The dialog cannot be cancelled, so the confirm listener must close it.
 */
package com.eldevex.jdsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 仿ios弹窗
 */
public class IphoneDialog extends Dialog {

    /**
     * These final fields are set once in the constructor and read in initView when the dialog is
     * first created.
     */
    private final String title;
    private final String message;
    private final String confirmText;
    private final onConfirmClickListener confirmClickListener;
    /**
     * The constructor's context is kept because resource ids are looked up by name through it.
     */
    private final Context mContext;

    public IphoneDialog(@NonNull Context context, @StyleRes int themeResId,
                         String title, String message, String confirmText,
                        onConfirmClickListener confirmClickListener) {

        super(context, themeResId);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.confirmClickListener = confirmClickListener;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, and in initView each view id, are found by name at runtime, so renaming them
        // in resources breaks the dialog.
        setContentView(ResourceUtils.getLayoutId(mContext, "jd_error_dialog"));
        // Back presses do not close the dialog; only the confirm listener or an explicit dismiss
        // can.
        setCancelable(false);
        initView(mContext);
    }

    /**
     * The Builder constructor is package-private, so outside this package this static method is
     * how to obtain a Builder.
     */
    public static Builder Builder(Context context, int themeResId) {
        return new Builder(context, themeResId);
    }

    private void initView(Context context) {
        Button btnConfirm = (Button) findViewById(ResourceUtils.getId(context, "jd_btn_confirm"));
        TextView tvTitle = (TextView) findViewById(ResourceUtils.getId(context, "jd_tv_title"));
        TextView tvMessage = (TextView) findViewById(ResourceUtils.getId(context, "jd_tv_message"));

        // isEmpty is true for null as well as "", so unset texts keep whatever the layout defines.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        if (!TextUtils.isEmpty(message))
            tvMessage.setText(message);
        if (!TextUtils.isEmpty(confirmText))
            btnConfirm.setText(confirmText);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog built without setOnConfirmClickListener throws NullPointerException
                // when its button is pressed.
                if (null == confirmClickListener)
                    throw new NullPointerException("clicklistener is not null");
                // The listener receives this dialog, which lets it call dismiss.
                confirmClickListener.onClick(IphoneDialog.this, v);
            }
        });
    }

    /**
     * 展示
     */
    public IphoneDialog shown() {
        // Returns this so show can be chained after build.
        show();
        return this;
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mConfirmText;
        private onConfirmClickListener mOnConfirmClickListener;
        private int themeResId;

        Builder(Context context, int themeResId) {
            mContext = context;
            this.themeResId = themeResId;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setOnConfirmClickListener(String confirmText, onConfirmClickListener confirmClickListener) {
            mConfirmText = confirmText;
            mOnConfirmClickListener = confirmClickListener;
            return this;
        }


        /**
         * Fields never set are passed as null, which initView treats as empty text and keeps the
         * layout defaults.
         */
        public IphoneDialog build() {

            return new IphoneDialog(mContext, this.themeResId, mTitle, mMessage, mConfirmText,
                    mOnConfirmClickListener);
        }
    }

    /**
     * Called from the confirm button with the dialog and the clicked view.
     */
    public interface onConfirmClickListener {
        void onClick(Dialog dialog, View view);
    }
}
