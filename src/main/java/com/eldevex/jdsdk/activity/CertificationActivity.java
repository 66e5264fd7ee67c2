/*
 * Looks up the form's layout and views by name, and takes the access token out of the login JSON
 * passed in the intent. The submit button starts disabled and a tip line explains what is missing.
 * Submitting sends a GET with three URL-encoded values. The reply arrives on the request's thread
 * and is parsed on the UI thread, where code 1 shows a toast and closes the screen.
 */
package com.eldevex.jdsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevex.jdsdk.listener.ResultListener;
import com.eldevex.jdsdk.ui.ButtonStateHelper;
import com.eldevex.jdsdk.ui.HttpClient;
import com.eldevex.jdsdk.utils.ResourceUtils;
import com.eldevex.jdsdk.utils.T;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证: name and ID number, sent with the login's access token (extra "loginJson") to the JD
 * server; closes on success, shows the server's message otherwise.
 * Extra "isDisplay": 1 shows the close button, 2 hides it.
 */
public class CertificationActivity extends Activity {

    private EditText etName;
    private EditText etCard;
    private TextView tvTip;
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "jd_certification_activity"));
        try {
            // Expects an object shaped like {"result":{"access_token":...}}; a JSON error is only
            // printed and leaves accessToken null.
            accessToken = new JSONObject(getIntent().getStringExtra("loginJson")).getJSONObject("result").getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView close = (TextView) findViewById(ResourceUtils.getId(this, "jd_tv_close"));
        // Defaults to 1 when the extra is missing, so the close button is hidden only for another
        // value such as 2.
        close.setVisibility(getIntent().getIntExtra("isDisplay", 1) == 1 ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etName = (EditText) findViewById(ResourceUtils.getId(this, "jd_et_certification_name"));
        etCard = (EditText) findViewById(ResourceUtils.getId(this, "jd_et_certification_card"));
        tvTip = (TextView) findViewById(ResourceUtils.getId(this, "jd_tv_tip"));
        Button determine = (Button) findViewById(ResourceUtils.getId(this, "jd_bt_certification_determine"));
        determine.setEnabled(false);
        // 姓名和身份证号都填写后才能提交
        ButtonStateHelper.setListener(new ResultListener() {
            @Override
            public void onResult(boolean result) {
                // An empty tip when the helper reports true; otherwise the tip asks for both
                // values.
                tvTip.setText(result ? "" : "请填写姓名和身份证号");
            }
        });
        // The binder is given the submit button and both fields.
        new ButtonStateHelper.EditTextBinder(determine).setFields(etName, etCard);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Stays empty only if encoding fails; utf-8 is a charset every Java platform must support,
        // so the catch is not expected to run.
        String url = "";
        try {
            // Name and ID number are trimmed before encoding, so surrounding spaces are never
            // sent.
            url = "https://api.gameportal.example/index.php?r=auth/certification&access_token="
                    + URLEncoder.encode(accessToken, "utf-8")
                    + "&real_name=" + URLEncoder.encode(etName.getText().toString().trim(), "utf-8")
                    + "&id_card=" + URLEncoder.encode(etCard.getText().toString().trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient.get(url, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(final String result) {
                // The callback runs on the request's own thread, so the reply is handled on the UI
                // thread, where the views can be changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A failed request delivers "", which does not parse and falls through
                            // to the network tip.
                            JSONObject json = new JSONObject(result);
                            // A missing code also throws JSONException and shows the network tip.
                            if (json.getInt("code") == 1) {
                                T.showShort(CertificationActivity.this, "实名认证成功");
                                finish();
                            } else {
                                // optString gives "" when the key is missing, which selects the
                                // generic failure text.
                                String message = json.optString("message");
                                tvTip.setText(TextUtils.isEmpty(message) ? "实名认证失败" : message);
                            }
                        } catch (JSONException e) {
                            tvTip.setText("网络异常，请稍后再试");
                        }
                    }
                });
            }
        });
    }
}
