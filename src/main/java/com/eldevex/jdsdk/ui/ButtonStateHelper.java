/*
 * Enables a button only while every bound EditText has text, and reports the same true or false to
 * a shared static ResultListener. EditTextBinder holds one button and its fields; setFields stores
 * them and adds a watcher to each field. Every text change rechecks all fields.
 */
package com.eldevex.jdsdk.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.eldevex.jdsdk.listener.ResultListener;

public class ButtonStateHelper {

  /**
   * Every binder shares this listener. It must be set before the first text change, because the
   * watcher calls it without a null check.
   */
  static ResultListener listener;

  public static void setListener(ResultListener listener){
    ButtonStateHelper.listener = listener;
  }

  public static class EditTextBinder {
    private Button button;
    private EditText[] fields;

    public EditTextBinder(Button button) {
      this.button = button;
    }

    /**
     * Calling this again adds another set of watchers without removing the earlier ones.
     */
    public EditTextBinder setFields(EditText... fields) {
      this.fields = fields;
      attachWatchers();
      return this;
    }

    private void attachWatchers() {
      for (EditText field : fields) {
        field.addTextChangedListener(new FieldTextWatcher());
      }
    }

    private boolean allFieldsFilled() {
      for (EditText field : fields) {
        // Only empty text counts as unfilled, so a field holding just spaces counts as filled.
        if (TextUtils.isEmpty(field.getText() + ""))
          return false;
      }
      return true;
    }

    private class FieldTextWatcher implements TextWatcher {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 获知每个EditText的文本内容是否都被填入了，并将这个结果通知给该button
        // 添加了一个结果监听
        if (allFieldsFilled()) {
          listener.onResult(true);
          button.setEnabled(true);
        }
        else {
          button.setEnabled(false);
          listener.onResult(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    }
  }
}
