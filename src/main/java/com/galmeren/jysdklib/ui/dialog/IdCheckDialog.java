/*
 * Collects a name and an ID number, checks their lengths locally, and sends them with a stored
 * token to EditIdCheckPresenterImp. The dialog attaches itself to that presenter as the
 * EditIdCheckView whose IdCheckSuccess and IdCheckFailed it implements. View ids are looked up by
 * resource name in onCreate and kept in fields, so onClick can route taps by comparing ids. On
 * success the dialog records the real-name flag, starts or stops JYGLogicImp's timer by age, shows
 * a success dialog and dismisses itself. Close and skip notify the listeners set by setListener
 * and setSkipListener.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.EmptyUtils;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.mvp.Imp.EditIdCheckPresenterImp;
import com.galmeren.jysdklib.mvp.model.JYSdkEditIdCheckBean;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;

public class IdCheckDialog extends Dialog implements View.OnClickListener, EditIdCheckView {
    private ImageView iv_checkid_dialog_close;
    private EditText edt_name_dialog;
    private EditText edt_idcode_dialog;
    private TextView btn_idcheck_dialog;
    private ImageView iv_name_dialog_clear;
    private ImageView iv_idcode_dialog_clear;

    /**
     * These ids are resolved at runtime by name, so they are not compile-time constants, and
     * onClick compares against them with if/else instead of a switch.
     */
    private  int iv_checkid_dialog_close_id;
    private  int edt_name_dialog_id;
    private  int edt_idcode_dialog_id;
    private  int btn_idcheck_dialog_id;
    private  int iv_name_dialog_clear_id;
    private  int iv_idcode_dialog_clear_id;
    private  int tv_idcheck_skip_id;

    /**
     * checkId sets these only when its earlier checks pass: neither changes when a field is empty,
     * and idCodeWrongLength also stays unchanged when the name is too long.
     */
    protected boolean nameTooLong;
    protected boolean idCodeWrongLength;

    private EditIdCheckPresenterImp editIdCheckPresenterImp;

    /**
     * Sent with every check request; it is null until setToken is called.
     */
    private String mToken;
    EditIdCheckView editIdCheckView;

    private TextView tv_idcheck_skip;
    private DialogInterface.OnClickListener skipListener;

    /**
     * The bound is inclusive: a 30-character name passes and a 31-character name is rejected.
     */
    private final int NAME_MAX_LENGTH = 30;
    /**
     * The trimmed ID must be exactly this long, so 17 or 19 characters are both rejected.
     */
    private final int ID_CODE_LENGTH = 18;

    private JYGCallback mCallback;

    public IdCheckDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, and onCreate sets the
        // content later, so this call belongs in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //禁止触摸消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    public void setToken(String token){
        this.mToken = token;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content.
        // initView must come before initEvent, which calls setOnClickListener on the views it
        // found and would throw NullPointerException on null fields.
        setContentView(ResourcesUtil.getLayoutId(getContext(),"jy_editidcheck_dialog"));
        initView();
        initEvent();
        initData();
    }


    private void initView(){
        iv_checkid_dialog_close_id = ResourcesUtil.getIdId(getContext(),"iv_checkid_dialog_close");

        this.iv_checkid_dialog_close = findViewById(iv_checkid_dialog_close_id);

        edt_name_dialog_id = ResourcesUtil.getIdId(getContext(),"edt_name_dialog");
        this.edt_name_dialog = findViewById(edt_name_dialog_id);

        edt_idcode_dialog_id = ResourcesUtil.getIdId(getContext(),"edt_idcode_dialog");
        this.edt_idcode_dialog = findViewById(edt_idcode_dialog_id);

        btn_idcheck_dialog_id = ResourcesUtil.getIdId(getContext(),"btn_idcheck_dialog");
        this.btn_idcheck_dialog = findViewById(btn_idcheck_dialog_id);

        iv_name_dialog_clear_id = ResourcesUtil.getIdId(getContext(),"iv_name_dialog_clear");
        this.iv_name_dialog_clear = findViewById(iv_name_dialog_clear_id);

        iv_idcode_dialog_clear_id = ResourcesUtil.getIdId(getContext(),"iv_idcode_dialog_clear");
        this.iv_idcode_dialog_clear = findViewById(iv_idcode_dialog_clear_id);

        tv_idcheck_skip_id = ResourcesUtil.getIdId(getContext(),"tv_idcheck_skip");
        this.tv_idcheck_skip = findViewById(tv_idcheck_skip_id);

    }

    private void initEvent(){
        this.iv_checkid_dialog_close.setOnClickListener(this);
        this.btn_idcheck_dialog.setOnClickListener(this);
        this.iv_name_dialog_clear.setOnClickListener(this);
        this.iv_idcode_dialog_clear.setOnClickListener(this);
        this.tv_idcheck_skip.setOnClickListener(this);

    }

    private void initData(){
        editIdCheckPresenterImp =new EditIdCheckPresenterImp();
        editIdCheckPresenterImp.attachView(this);
    }


    /**
     * The checks run in order and stop at the first failure, each showing a toast: both trimmed
     * fields are non-empty, the name is at most 30 characters, and the ID is exactly 18. For
     * example, a 2-character name with a 17-character ID fails the last check and nothing is sent.
     */
    private void checkId() {

        String name = edt_name_dialog.getText().toString().trim();
        String idcode = edt_idcode_dialog.getText().toString().trim();


        if (!EmptyUtils.isNotEmpty(name) | !EmptyUtils.isNotEmpty(idcode)) {
            //判断输入信息是否为空
            ToastUtil.showShort("姓名或身份证不能为空");
        }else {
            nameTooLong = name.length() > NAME_MAX_LENGTH;
            if (nameTooLong) {
                ToastUtil.showShort("姓名长度有误");
            } else {
                idCodeWrongLength = idcode.length() != ID_CODE_LENGTH;
                if (idCodeWrongLength) {
                    ToastUtil.showShort("身份证号码格式有误");
                }else {
                    editIdCheckPresenterImp.editIdCheck(mToken,name,idcode,getContext());
                }
            }
        }

    }

    @Override
    public void IdCheckSuccess(String msg, String data) {
        LogUtil.d("IdCheckSuccess ===================> "+data);
        // data is parsed as JSON into JYSdkEditIdCheckBean, and its nested data object supplies
        // the real-name flag and the age.
        JYSdkEditIdCheckBean jySdkEditIdCheckBean = GsonUtils.fromJson(data, JYSdkEditIdCheckBean.class);
        JYSDKConfig.IS_REAL_NAME_AUTH = jySdkEditIdCheckBean.getData().getReal_name_auth();
        // An age of 17 starts JYGLogicImp's timer; an age of 18 or more stops it.
        if (jySdkEditIdCheckBean.getData().getAge() < 18) {
            JYGLogicImp.startTimer();
        }else {
            JYGLogicImp.stopTimer();
        }
        // The success dialog is built from this dialog's context before dismiss() closes this one.
        showSuccessDialog();
        dismiss();
    }

    private void showSuccessDialog() {
        EditidcheckSuccessDialog.Builder builder = new EditidcheckSuccessDialog.Builder(getContext());
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mCallback, set through setIdCheckListener, receives code 0 and an empty message;
                // the success dialog closes whether or not a callback is set.
                if (mCallback != null) mCallback.callback(0,"");
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void IdCheckFailed(String msg, String data) {
        // Only data is shown; msg is ignored.
        ToastUtil.showLong(data);
    }

    @Override
    public void showAppInfo(String msg, String data) {

    }

    /**
     * This view receives IdCheckFailed("1", "") when the close icon is tapped, and it is separate
     * from the view attached to the presenter.
     */
    public void setListener(EditIdCheckView editIdCheckView) {
        this.editIdCheckView = editIdCheckView;
    }

    public void setSkipListener(DialogInterface.OnClickListener skipListener) {
        this.skipListener = skipListener;
    }

    public void setIdCheckListener(JYGCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close reports and dismisses only when a view was set via setListener; with none set, the
        // tap does nothing.
        if (id == iv_checkid_dialog_close_id){

            if (editIdCheckView != null){
                editIdCheckView.IdCheckFailed("1","");
                dismiss();
            }

        }else if (id == btn_idcheck_dialog_id){
            checkId();
        }else if (id == iv_name_dialog_clear_id){
            edt_name_dialog.setText("");
        }else if (id == iv_idcode_dialog_clear_id){
            edt_idcode_dialog.setText("");
        }else if (id == tv_idcheck_skip_id) {
            // Skip passes a null dialog and which = 1 to the listener, then dismisses whether or
            // not a listener is set.
            if (skipListener != null){
                skipListener.onClick(null,1);
            }
            dismiss();
        }
    }
}
