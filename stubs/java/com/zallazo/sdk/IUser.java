/*
 * Stand-in for the host's user interface, which the plug-in's JingDianUser implements
 * (only the calls the example makes through it).
 */
package com.zallazo.sdk;

public interface IUser {
    void login();
    void logout();
    void submitExtraData(UserExtraData extraData);
    void exit();
}
