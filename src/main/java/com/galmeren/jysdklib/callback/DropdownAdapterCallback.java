/*
 * Lets a dropdown list report which entry, given by its text, was picked or deleted.
 */
package com.galmeren.jysdklib.callback;

public interface DropdownAdapterCallback {
    void clickItem(String item);
    void deleteItem(String item);
}
