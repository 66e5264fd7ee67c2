// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jypublictoolslib.utils;

import android.widget.EditText;

public class EditTextUtil {
    public static void setEditTextInhibitInputSpeChat(EditText editText) {  }
}
