/*
 * Binds each saved account name to a row with a select action and a delete action, and passes both
 * to a DropdownAdapterCallback. It also replaces ArrayAdapter's filter so the dropdown always
 * lists every entry.
 */
package com.galmeren.jysdklib.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.callback.DropdownAdapterCallback;

import java.util.List;

/**
 * 登录页已保存账号的下拉列表：点账号名选中（clickItem），点删除忘记该账号（deleteItem）。
 */
public class JYLoginDropdownAdapter extends ArrayAdapter<String> {
    /**
     * Layout inflated for new rows; it must contain tv_list_username and delLocalUsername.
     */
    private final int resource;
    private final DropdownAdapterCallback callback;

    public JYLoginDropdownAdapter(Context context, int resource, List<String> objects, DropdownAdapterCallback callback) {
        super(context, resource, objects);
        this.resource = resource;
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both click listeners are set again on every bind to capture this
        // position's item.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // The item is read once here so both listeners act on the same account name.
        final String item = getItem(position);
        TextView username = view.findViewById(ResourcesUtil.getIdId(getContext(), "tv_list_username"));
        username.setText(item);
        username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.clickItem(item);
            }
        });
        view.findViewById(ResourcesUtil.getIdId(getContext(), "delLocalUsername")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteItem 会从同一个列表中移除该账号，这里只需刷新
                callback.deleteItem(item);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /** 下拉框列出全部已保存账号，不按输入过滤。 */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Only count is set and values stays null; publishResults ignores both and just
                // refreshes, so typed text never narrows the list.
                results.count = getCount();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
