// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;

public class DialogManager {
    public static DialogManager getInstance() { return null; }
    public void addDialog(Dialog dialog) {  }
    public void removeDialog() {  }
}
