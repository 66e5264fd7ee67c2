/*
 * Keeps a play-time heartbeat with the portal for a logged-in player. When the server reports
 * little time left, it counts down and then opens a certification or tips screen. start2 stores
 * the activity and login JSON in static fields, reads result.access_token and sends a start
 * heartbeat; end sends an end heartbeat and cancels the timer. remaining_time picks the next step:
 * above 10 minutes, startAliveTimer waits five minutes and sends an alive heartbeat that repeats
 * the choice, otherwise startCountdown runs for that many minutes. Only one CountDownTimer is
 * held, and starting either timer cancels the previous one.
 */
package com.eldevex.jdsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.eldevex.jdsdk.activity.CertificationActivity;
import com.eldevex.jdsdk.activity.TipsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddictionManager {

    /**
     * Only start2 sets this, and every token lookup and the certification screen read it, so
     * start2 must run before end or either timer.
     */
    private static JSONObject loginJson;

    private static AntiAddictionManager instance = new AntiAddictionManager();

    private static Activity activity;

    /**
     * A failed lookup leaves this unchanged, so a token from an earlier successful lookup stays in
     * use.
     */
    private String accessToken = null;

    private CountDownTimer timer;

    public static AntiAddictionManager getInstance() {
        return instance;
    }

    public void start2(Activity activity, JSONObject loginJson) {
        AntiAddictionManager.activity = activity;
        AntiAddictionManager.loginJson = loginJson;
        loadAccessToken();
        if (accessToken != null) {
            // SDK_INT reports the device's API level. The token is masked only in the log copy
            // below, not in the request.
            String url = "https://api.gameportal.example/index.php?r=auth/heartbeat&access_token="+ accessToken +"&action_type=start&android_version=" + android.os.Build.VERSION.SDK_INT;
            Log.d("JDSDK", "防沉迷：" + url.replace(accessToken, "***"));
            HttpClient.get(url, new HttpClient.HttpCallback() {
                @Override
                public void onResponse(String result) {
                    Log.d("JDSDK", "start：" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final int code = jsonObject.getInt("code");
                        // A missing result, remaining_time or dialog_type lands in the catch
                        // branch, and a code other than 1 is ignored. Either way no timer starts
                        // and no further heartbeats follow.
                        final int remainingTime = jsonObject.getJSONObject("result").getInt("remaining_time");
                        final int dialogType = jsonObject.getJSONObject("result").getInt("dialog_type");
                        /**
                         *  ********防沉迷*******
                         *  剩余时间大于10分钟，执行5分钟存活验证计时器
                         *  否则按剩余时间（单位：分钟）执行倒计时
                         */
                        if (code == 1) {
                            // For example, remaining_time 30 starts the five-minute alive loop,
                            // while 8 starts an 8-minute countdown. CountDownTimer works through a
                            // Handler, so it is built on the UI thread rather than on the HTTP
                            // callback thread.
                            if (remainingTime > 10) {
                                AntiAddictionManager.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startAliveTimer();
                                    }
                                });
                            } else {
                                AntiAddictionManager.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startCountdown(remainingTime, dialogType);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The timer is cancelled even when no token is found, so no later alive heartbeat or dialog
     * fires after end.
     */
    public void end() {
        loadAccessToken();
        if (accessToken != null) {
            String url = "https://api.gameportal.example/index.php?r=auth/heartbeat&access_token="+ accessToken +"&action_type=end&android_version=" + android.os.Build.VERSION.SDK_INT;
            Log.d("JDSDK", "防沉迷：" + url.replace(accessToken, "***"));
            HttpClient.get(url, new HttpClient.HttpCallback() {
                @Override
                public void onResponse(String result) {
                    Log.d("JDSDK", "end：" + result);
                }
            });
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 加载access_token值
     */
    public void loadAccessToken() {
        // Reading the token again on each call makes heartbeats use the loginJson from the most
        // recent start2.
        try {
            accessToken = loginJson.getJSONObject("result").getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 剩余时间大于10分钟时执行
     * 5分钟存活验证计时器
     */
    public void startAliveTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Runs for five minutes with one-minute ticks. The ticks only log; the heartbeat is sent
        // in onFinish.
        timer = new CountDownTimer(5 * 60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("JDSDK", "倒计时：" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The alive reply is handled like the start reply. The loop therefore repeats
                // every five minutes while more than 10 minutes remain and switches to a countdown
                // once 10 or fewer remain.
                loadAccessToken();
                if (accessToken != null) {
                    String url = "https://api.gameportal.example/index.php?r=auth/heartbeat&access_token="+ accessToken +"&action_type=alive&android_version=" + android.os.Build.VERSION.SDK_INT;
                    Log.d("JDSDK", "防沉迷：" + url.replace(accessToken, "***"));
                    HttpClient.get(url, new HttpClient.HttpCallback() {
                        @Override
                        public void onResponse(String result) {
                            Log.d("JDSDK", "alive：" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                final int code = jsonObject.getInt("code");
                                final int remainingTime = jsonObject.getJSONObject("result").getInt("remaining_time");
                                final int dialogType = jsonObject.getJSONObject("result").getInt("dialog_type");
                                /**
                                 *  ********防沉迷*******
                                 *  剩余时间大于10分钟，执行5分钟存活验证计时器
                                 *  否则按剩余时间（单位：分钟）执行倒计时
                                 */
                                if (code == 1) {
                                    if (remainingTime > 10) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startAliveTimer();
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startCountdown(remainingTime, dialogType);
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 10分钟以下执行
     * 倒计时
     * 结束后进行实名/防沉迷验证
     * @param minute
     */
    public void startCountdown(final int minute, final int dialogType) {
        if (timer != null) {
            timer.cancel();
        }
        // Callers pass at most 10, so 8 gives 480000 ms. A value of 0 or below makes
        // CountDownTimer finish at once.
        timer = new CountDownTimer(minute * 60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("JDSDK", "小于10分钟倒计时");
            }

            @Override
            public void onFinish() {

                // dialog_type 1 opens CertificationActivity with the login JSON and isDisplay as
                // the int 1. dialog_type 2 opens TipsActivity with isDisplay as a boolean. Any
                // other value shows nothing but still sends the alive heartbeat.
                switch (dialogType) {
                    case 1:
                        Intent intent = new Intent(activity, CertificationActivity.class);
                        intent.putExtra("loginJson", loginJson.toString());
                        intent.putExtra("isDisplay", 1);
                        activity.startActivity(intent);
                        break;
                    case 2:
                        Intent tipsIntent = new Intent(activity, TipsActivity.class);
                        tipsIntent.putExtra("isDisplay", true);
                        activity.startActivity(tipsIntent);
                        Log.d("JDSDK", "身份证未成年提示");
                        break;
                    default:
                        break;
                }

                // 上报存活状态
                String url = "https://api.gameportal.example/index.php?r=auth/heartbeat&access_token=" + accessToken + "&action_type=alive&android_version=" + android.os.Build.VERSION.SDK_INT;
                // This uses the accessToken field as it stands, without loadAccessToken. Its reply
                // is only logged, so no new timer is scheduled from here.
                HttpClient.get(url, new HttpClient.HttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        Log.d("JDSDK", "结束倒计时：" + result);
                    }
                });

            }
        }.start();
    }
}
