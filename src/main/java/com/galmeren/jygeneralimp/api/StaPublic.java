/*
 * Fans each statistics event out to a list of statistics plugins held by a single shared instance.
 * initOnApplication builds that list by splitting the configured plugin-name string on "|" and
 * creating each plugin through JYFactory. Every other method forwards its call to each plugin in
 * list order. Until initOnApplication runs, the list is empty and every forwarded call does
 * nothing. The four login and register callbacks replace their argument with a JSON object holding
 * one of the static timestamp fields.
 */
package com.galmeren.jygeneralimp.api;

import android.content.Context;
import android.os.Bundle;

import com.galmeren.general.base.IStatistics;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jygeneralimp.tools.JYFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IStatistics itself, so callers drive all configured plugins through the same
 * interface a single plugin offers.
 */
public class StaPublic implements IStatistics {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to an instance that is not fully constructed.
     */
    private volatile static StaPublic staPublic;
    /**
     * Plugins in the order their names appear in the config string. Only initOnApplication fills
     * it, and it adds only non-null plugins.
     */
    ArrayList<IStatistics> StaList = new ArrayList<>();
    /**
     * Scratch reference shared by every loop in this class; after any call it holds the last
     * plugin that loop visited.
     */
    IStatistics staPlugin = null;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static StaPublic getInstance(){
        if(staPublic==null){
            synchronized (StaPublic.class){
                if (staPublic==null){
                    staPublic = new StaPublic();
                }
            }
        }
        return staPublic;
    }

    /**
     * Private, so getInstance is the only way to get the instance; the plugin list starts empty.
     */
    private StaPublic(){

    }

    @Override
    public void initMediaPluginlib(Context context) {
        // Forwards to each plugin in config order; a plugin that throws stops the call from
        // reaching the plugins after it.
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.initMediaPluginlib(context);
            }
        }
    }

    @Override
    public void initOnApplication(Context context) {
        // Clearing first makes a repeat call rebuild the list instead of appending to it: calling
        // twice with "A|B" would otherwise leave four entries, and every event would reach each
        // plugin twice.
        StaList.clear();
        // The pipe is escaped because split takes a regular expression and a bare "|" would match
        // between every character; "A|B" splits into ["A", "B"].
        String[] pluginNames = LoadConfig.JY_STA_GLOBAL_STATISTIC.split("\\|");
        for (int i = 0; i < pluginNames.length; i++) {
            // The cast throws ClassCastException if the created object does not implement
            // IStatistics; a null result is skipped and leaves no entry.
            staPlugin = (IStatistics) JYFactory.newPluginNoParam(pluginNames[i]);
            if (staPlugin != null) {
                StaList.add(staPlugin);
                // Each plugin is initialized right after it is added, so if plugin A throws here,
                // plugin B is never created.
                staPlugin.initOnApplication(context);
            }
        }
    }

    @Override
    public void initMedia(Context context) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.initMedia(context);
            }
        }

    }

    @Override
    public void setRegisterWithAccountID(String accountId) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.setRegisterWithAccountID(accountId);
            }
        }

    }

    @Override
    public void setLoginSuccessBusiness(String accountId) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.setLoginSuccessBusiness(accountId);
            }
        }

    }

    @Override
    public void setPaymentStart(String productName,String productID,String currencyType,float currencyAmount) {

        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.setPaymentStart( productName, productID, currencyType, currencyAmount);
            }
        }
    }

    @Override
    public void setPayment(String productName,String productID,String currencyType,float currencyAmount) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.setPayment(productName, productID, currencyType, currencyAmount);
            }
        }

    }

    @Override
    public void setGameEvent(JYRoleParam param, String pointid) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.setGameEvent(param, pointid);
            }
        }

    }

    @Override
    public void setEvent(String pointid) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.setEvent(pointid);
            }
        }
    }

    /**
     * All nine arguments pass through to each plugin unchanged; the same holds for setGamePayment
     * below.
     */
    @Override
    public void setGamePaymentStart(JYRoleParam param, JYPayParam jyPayParam,String productName,String productID,String currencyType,
                               float currencyAmount,float virtualCoinAmount,String iapName,int iapAmount) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.setGamePaymentStart(param, jyPayParam, productName, productID, currencyType,
                        currencyAmount, virtualCoinAmount, iapName, iapAmount);
            }
        }
    }

    @Override
    public void setGamePayment(JYRoleParam param, JYPayParam jyPayParam,String productName,String productID,
                               String currencyType,float currencyAmount,float virtualCoinAmount,String iapName,int iapAmount) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.setGamePayment(param, jyPayParam, productName, productID, currencyType,
                        currencyAmount, virtualCoinAmount, iapName, iapAmount);
            }
        }
    }

    @Override
    public void exitSdk() {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.exitSdk();
            }
        }
    }

    @Override
    public void onResume() {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onStop();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onCreate(savedInstanceState);
            }
        }
    }
    @Override
    public void onStart() {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onStart();
            }
        }
    }
    @Override
    public void onPause() {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onPause();
            }
        }
    }
    @Override
    public void onDestroy() {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onDestroy();
            }
        }
    }
    @Override
    public void onRestart() {
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onRestart();
            }
        }
    }

    /**
     * Timestamps for the login and register screens and buttons, -1 until something assigns these
     * public fields. The on* methods below send them as they stand.
     */
    public static long initimte = -1;
    public static long logintime = -1;
    public static long loginBtntime = -1;
    public static long regtime = -1;
    public static long regBtntime = -1;

    @Override
    public void onLoginInter(String json) {
        // Builds a fresh payload instead of using json, so each plugin receives {"timestamp":
        // logintime}, for example {"timestamp":-1} while logintime is unset.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("timestamp",logintime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSON string is rebuilt for each plugin, but every plugin gets identical
        // content.
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onLoginInter(jsObj.toString());
            }
        }
    }

    @Override
    public void onLoginBtn(String json) {
        // Same pattern as onLoginInter, with loginBtntime as the timestamp.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("timestamp",loginBtntime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onLoginBtn(jsObj.toString());
            }
        }
    }

    @Override
    public void onRegisterInter(String json) {
        // Same pattern as onLoginInter, with regtime as the timestamp.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("timestamp",regtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onRegisterInter(jsObj.toString());
            }
        }
    }

    @Override
    public void onRegisterBtn(String json) {
        // Same pattern as onLoginInter, with regBtntime as the timestamp.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("timestamp",regBtntime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (IStatistics plugin : StaList) {
            staPlugin = plugin;
            if (staPlugin != null) {
                staPlugin.onRegisterBtn(jsObj.toString());
            }
        }
    }
}
