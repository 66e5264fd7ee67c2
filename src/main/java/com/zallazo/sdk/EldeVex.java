/*
 * Bridges OnlySDK's user and payment calls to JDSDK, and turns JDSDK's JSON replies, keyed by
 * their "message" field, back into OnlySDK callbacks. getInstance creates a single instance
 * lazily. JingDianUser calls initSDK in its constructor, which registers the init listener and
 * installs an activity callback that forwards the host activity's lifecycle events, new intents
 * and activity results to JDSDK. login, logout, exit and pay each pass a new listener to JDSDK and
 * react in its onComplete.
 */
package com.zallazo.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.alteto.reportsdk.sdk.HodoTrack;
import com.eldevex.jdsdk.JDSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class EldeVex {
    /**
     * Created on the first getInstance call and reused after that; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static EldeVex instance;
    public static  EldeVex getInstance(){
        if (instance==null){
            instance=new EldeVex();
        }
        return instance;

    }
    private EldeVex(){
    }


    public void initSDK() {
        JDSDK.init(OnlySDK.getInstance().getContext(), new com.eldevex.jdsdk.listener.SDKListener() {
            @Override
            public void onComplete(JSONObject jsonObject) {
                try{
                    // A reply with message "success" reports code 1. Any other message, or a reply
                    // without the key (JSONException), reports code 2 and logs the raw JSON.
                    if (jsonObject.getString("message").equals("success")){
                        OnlySDK.getInstance().onResult(1,"suc");
                    }else{
                        OnlySDK.getInstance().onResult(2,"fail");
                        Log.e("OnlySDK",jsonObject.toString());
                    }
                }catch (JSONException e){
                    OnlySDK.getInstance().onResult(2,"fail");
                    Log.e("OnlySDK",jsonObject.toString());
                }
            }
        });
        // Each override calls super first and then the matching JDSDK method, for example
        // onNewIntent to JDSDK.NewInstance.
        OnlySDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onActivityResult( int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                JDSDK.ActivityResult(requestCode,resultCode,data);
            }

            @Override
            public void onStart() {
                super.onStart();
                JDSDK.Start();
            }

            @Override
            public void onRestart() {
                super.onRestart();
                JDSDK.Restart();
            }

            @Override
            public void onStop() {
                super.onStop();
                JDSDK.Stop();
            }

            @Override
            public void onNewIntent( Intent newIntent) {
                super.onNewIntent(newIntent);
                JDSDK.NewInstance(newIntent);
            }

            @Override
            public void onPause() {
                super.onPause();
                JDSDK.Pause();
            }

            @Override
            public void onResume() {
                super.onResume();
                JDSDK.Resume();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                JDSDK.Destroy();
            }

            @Override
            public void onRequestPermissionResult( int requestCode,  String[] permissions,  int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                // Only the context and grantResults reach HodoTrack; requestCode and permissions
                // are not forwarded.
                HodoTrack.onRequestPermissionsResult( OnlySDK.getInstance().getContext(), grantResults);
            }
        });


    }

    /**
     * Type 2 adds a role-creation report, type 3 a login report and type 4 a level-up report, and
     * every type also goes to SubmitData. For example, type 3 makes two calls, LoginReport then
     * SubmitData, while type 1 makes only the SubmitData call.
     */
    public void submitData(UserExtraData data)
    {

        if(data.getDataType()==2){
            // Appending "" turns the server id into the String this report takes.
            JDSDK.CreateRoleReport(data.getRoleID(), data.getServerID()+"", data.getServerName(), data.getRoleName());
        }
        if(data.getDataType()==3){
            JDSDK.LoginReport(data.getRoleID(), data.getRoleName(), data.getRoleLevel()+"",
                    data.getServerID(), data.getServerName(), 0, data.getRoleCreateTime(),data.getRoleLevelUpTime(), 1);
        }
        if(data.getDataType()==4){
            JDSDK.UpGradeReport(data.getRoleID(), data.getServerID()+"",data.getRoleLevel());
        }
        // The role level is parsed with Long.parseLong, so a non-numeric level throws
        // NumberFormatException out of submitData after any type-specific report has already been
        // sent.
        JDSDK.SubmitData(data.getRoleID(), data.getRoleName(), Long.parseLong(data.getRoleLevel()), data.getRoleCreateTime(), data.getServerID()+"", data.getServerName());

    }

    public void exit(){

        JDSDK.exit(new com.eldevex.jdsdk.listener.SDKListener() {
            @Override
            public void onComplete( JSONObject json) {
                try {
                    String status = "";
                    status = json.getString("message");
                    // Only an "exit" reply acts. If bounced is "true", a confirmation dialog is
                    // shown; any other value ends the process at once. Other messages and JSON
                    // errors, including a missing "bounced" key, are ignored.
                    if (status.equals("exit")) {
                        String bounced = json.getString("bounced");
                        if (bounced.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(OnlySDK.getInstance().getContext());
                            builder.setTitle("退出确认");
                            builder.setMessage("您还要在玩一会儿吗？");
                            builder.setCancelable(true);
                            // The positive button has an empty handler, so choosing it only closes
                            // the dialog and leaves the process running.
                            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            });

                            builder.setNeutralButton("一会再玩",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                            System.exit(0);
                                        }
                                    });

                            builder.show();
                        } else {

                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });

    }


    public void login(){
        JDSDK.Login(new com.eldevex.jdsdk.listener.SDKListener() {
            public void onComplete( JSONObject json) {
                try {
                    String message =json.getString("message");
                    if (message.equals("success")) {
                        // On success, the reply's result object supplies user_id and access_token,
                        // which are repackaged under userId and token. For example,
                        // {"user_id":"42","access_token":"abc"} becomes
                        // {"userId":"42","token":"abc"} for onLoginResult. A success reply missing
                        // either key throws and ends in the catch, which reports code 5.
                        String userid="";

                        userid = json.getJSONObject("result").getString("user_id");

                        String token =json.getJSONObject("result").getString("access_token");

                        JSONObject loginResult=new JSONObject();
                        loginResult.put("userId",userid);
                        loginResult.put("token",token);
                        OnlySDK.getInstance().onLoginResult(loginResult.toString());
                    }
                    // A "logout" reply to the login listener also triggers onLogout.
                    if(json.getString("message").equals("logout")){
                        OnlySDK.getInstance().onLogout();
                    }
                    // An explicit "fail" reply reports code 5, as does any JSON error; any other
                    // message reports nothing.
                    if (message.equals("fail")){
                        Log.e("OnlySDK","sdk fail");
                        OnlySDK.getInstance().onResult(5,"fail");
                    }
                }catch(JSONException e){
                        Log.e("OnlySDK","login json err");
                        OnlySDK.getInstance().onResult(5,"fail");
                }
            }
        });
    }


    public void logout(){
        // Registers a listener with JDSDK.LogoutListener, and onLogout runs only when a reply
        // carries the message "logout".
        JDSDK.LogoutListener(new com.eldevex.jdsdk.listener.SDKListener() {
            @Override
            public void onComplete( JSONObject json) {
                try {
                    String status = "";
                    status = json.getString("message");
                    if (status.equals("logout")) {
                        OnlySDK.getInstance().onLogout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void pay(PayParams params) {
        // The host's price is in fen, a floating value: divided by 100 it is the amount in yuan, e.g.
        // 650 becomes 6.5.
        JDSDK.order(params.getPrice()/100, params.getProductName(),params.getProductDesc(), params.getOrderID(),
                params.getPayNotifyUrl(), params.getServerId(),params.getRoleName(),
                params.getExtension(), new com.eldevex.jdsdk.listener.SDKListener() {
                    @Override
                    public void onComplete( JSONObject json) {
                        try{
                            // Only a "success" reply reports code 10 with "suc". A different
                            // message reports nothing, and a reply without "message" reports code
                            // 10 with "fail".
                            if (json.getString("message").equals("success")){
                                OnlySDK.getInstance().onResult(10,"suc");
                            }
                        }catch (JSONException e){
                            OnlySDK.getInstance().onResult(10,"fail");
                        }
                    }
                });
    }

}
