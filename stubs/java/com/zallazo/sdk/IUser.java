/*
 * Stand-in for the host's user interface, which the plug-in's JingDianUser implements.
 */
package com.zallazo.sdk;

public interface IUser {
    void login();
    void loginCustom(String params);
    void switchLogin();
    boolean showAccountCenter();
    void logout();
    void submitExtraData(UserExtraData extraData);
    void exit();
    void postGiftCode(String giftCode);
    void realNameRegister();
    void queryAntiAddiction();
    void queryProducts();
    boolean isSupportMethod(String methodName);
}
