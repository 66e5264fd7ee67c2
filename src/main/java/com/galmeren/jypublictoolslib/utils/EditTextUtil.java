package com.galmeren.jypublictoolslib.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditTextUtil {
    /** Special characters: punctuation, symbols and blanks, but '_'. */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[[\\p{P}\\p{S}\\s]&&[^_]]");

    /**
     * Drops special characters from what is typed or set into the field, so an account name keeps
     * letters, digits and '_'; the field's other filters are kept.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                String kept = SPECIAL_CHAR.matcher(text).replaceAll("");
                // Returning null accepts the text as typed, with its spans. Only changed text is
                // replaced.
                return kept.equals(text) ? null : kept;
            }
        };
        // The new filter is appended, so filters such as a maximum length keep working. Each call
        // adds one more filter.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
