/*
 * Shows the tip layout and wires the close icon and the button to one shared listener that
 * finishes the activity.
 */
package com.eldevex.jdsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.eldevex.jdsdk.utils.ResourceUtils;

/**
 * 防沉迷提示 (layout jd_tips_dialog). Extra "isDisplay": whether the close icon is shown; the
 * button closes the tip either way.
 */
public class TipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "jd_tips_dialog"));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        View tipsClose = findViewById(ResourceUtils.getId(this, "jd_tips_close"));
        // Defaults to false, so the icon stays hidden unless the extra is true.
        tipsClose.setVisibility(getIntent().getBooleanExtra("isDisplay", false) ? View.VISIBLE : View.GONE);
        tipsClose.setOnClickListener(close);
        findViewById(ResourceUtils.getId(this, "jd_btn_tips")).setOnClickListener(close);
    }
}
