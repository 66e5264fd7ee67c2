/*
 * Each construction calls EldeVex's initSDK, so an instance must exist before login, logout,
 * extra-data or exit calls reach EldeVex. Methods that are not listed in supportedMethods either
 * have empty bodies or return false.
 */
package com.zallazo.sdk;

import com.zallazo.sdk.utils.Arrays;

/**
 * Adapter that maps the OnlySDK user interface onto EldeVex; only the listed methods are
 * supported.
 */
public class JingDianUser implements IUser {
    /**
     * The method names that isSupportMethod checks with Arrays.contain; each of these methods
     * delegates to EldeVex.
     */
    private String[] supportedMethods = new String[]{"login", "exit", "submitExtraData", "logout"};

    public JingDianUser() {
        EldeVex.getInstance().initSDK();
    }

    public void login() {
        EldeVex.getInstance().login();
    }

    public void loginCustom(String params) {
    }

    public void switchLogin() {
    }

    public boolean showAccountCenter() {
        return false;
    }

    public void logout() {
        EldeVex.getInstance().logout();
    }

    public void submitExtraData(UserExtraData extraData) {
        EldeVex.getInstance().submitData(extraData);
    }

    public void exit() {
        EldeVex.getInstance().exit();
    }

    public void postGiftCode(String giftCode) {
    }

    public void realNameRegister() {
    }

    public void queryAntiAddiction() {
    }

    public void queryProducts() {
    }

    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
