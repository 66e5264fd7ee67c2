// SKELETON: generated placeholder, replace with the real implementation
package com.galmeren.jysdklib.mvp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import com.galmeren.jysdklib.callback.DropdownAdapterCallback;
import java.util.List;

public class JYLoginDropdownAdapter extends ArrayAdapter<String> {
    public JYLoginDropdownAdapter(Context context, int resource, List<String> objects, DropdownAdapterCallback callback) { super(context, resource, objects); }
}
