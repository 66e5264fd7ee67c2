/*
 * Checks the error dialogs that RequestHttp and ErrorHelper post through the main handler. For
 * code -1001, the dialog shows the server message as sent, with the server's button text or a
 * default label when none is given. For other codes, the code is appended in brackets, and an
 * empty message falls back to a fixed prefix. destroyDialog closes only the pay-error dialog, and
 * ErrorHelper also dismisses the progress dialog it is given.
 */
package com.eldevex.jdsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.eldevex.jdsdk.activity.CoolProgressBarDialog;
import com.eldevex.jdsdk.ui.ErrorHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkTestBase;

@RunWith(RobolectricTestRunner.class)
public class RequestHttpTest extends SdkTestBase {

    private Activity game;
    private Handler main;

    @Before
    public void open() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        main = new Handler(Looper.getMainLooper());
    }

    /**
     * The dialogs are posted to the main handler, so the looper is idled before the latest dialog
     * is read, and that dialog must be showing.
     */
    private Dialog shown() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtils.getId(game, id))).getText().toString();
    }

    @Test
    public void codeMinus1001ShowsTheMessageAsSentWithTheServersButton() throws Exception {
        RequestHttp.RequestError(main, game, new JSONObject("{\"code\":-1001,\"message\":\"请先实名\",\"button\":\"去认证\"}"));
        Dialog dialog = shown();
        assertEquals("温馨提示", text(dialog, "jd_tv_title"));
        assertEquals("请先实名", text(dialog, "jd_tv_message"));
        assertEquals("去认证", text(dialog, "jd_btn_confirm"));
        dialog.findViewById(ResourceUtils.getId(game, "jd_btn_confirm")).performClick();
        assertFalse(dialog.isShowing());

        // A second -1001 answer without a button key gets the default label.
        RequestHttp.RequestError(main, game, new JSONObject("{\"code\":-1001,\"message\":\"请先实名\"}"));
        assertEquals("确认", text(shown(), "jd_btn_confirm"));
    }

    @Test
    public void otherCodesAppendTheCodeAndAnEmptyMessageFallsBack() throws Exception {
        RequestHttp.RequestError(main, game, new JSONObject("{\"code\":500,\"message\":\"失败\"}"));
        // Worked example: code 500 with message 失败 becomes 失败[500], while an empty message becomes
        // the prefix followed by [500].
        assertEquals("失败[500]", text(shown(), "jd_tv_message"));
        RequestHttp.RequestError(main, game, new JSONObject("{\"code\":500,\"message\":\"\"}"));
        assertEquals("请求异常：[500]", text(shown(), "jd_tv_message"));
    }

    @Test
    public void destroyDialogClosesThePayErrorButNotTheOrderError() {
        RequestHttp.PayRequestError(main, game, "支付失败");
        Dialog pay = shown();
        assertEquals("支付失败", text(pay, "jd_tv_message"));
        RequestHttp.OrderError(main, game, "订单错误");
        Dialog order = shown();
        assertEquals("订单错误", text(order, "jd_tv_message"));
        // The two dialogs are tracked apart: destroyDialog dismisses the PayRequestError one and
        // leaves the OrderError one showing.
        RequestHttp.destroyDialog();
        assertFalse(pay.isShowing());
        assertTrue(order.isShowing());
    }

    @Test
    public void errorHelperShowsTheErrorAndClosesTheProgress() throws Exception {
        CoolProgressBarDialog progress = new CoolProgressBarDialog(game);
        progress.show();
        // Code 7000003 follows the same format as RequestError's other codes, and the progress
        // dialog is closed as well.
        ErrorHelper.handleError(progress, game, new JSONObject("{\"code\":7000003,\"message\":\"订单异常\"}"));
        assertEquals("订单异常[7000003]", text(shown(), "jd_tv_message"));
        assertFalse(progress.isShowing());
    }
}
