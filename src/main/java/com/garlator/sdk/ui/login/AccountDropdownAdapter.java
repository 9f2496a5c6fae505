/*
 * Backs the login screen's account dropdown, where each row shows one saved account name from
 * items and carries its own select and delete listeners. A row view is inflated once and reused
 * through a DropdownViewHolder kept in its tag, so getView only rebinds the text and listeners.
 * The listeners share the same list by reference and read or remove entries by position.
 */
package com.garlator.sdk.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlator.sdk.util.ResourceUtil;

import java.util.List;

final class AccountDropdownAdapter
        extends BaseAdapter {
    /**
     * Holds account name strings, since getView casts each element to String.
     */
    List items;
    private Context context;
    final TbAccountLoginActivity activity;

    public AccountDropdownAdapter(TbAccountLoginActivity activity, Context context,
                                  List list) {
        this.activity = activity;

        items = list;
        this.context = context;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        // The position doubles as the id, so ids shift when an earlier row is deleted.
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        DropdownViewHolder dropdownviewholder;
        if (view == null) {
            dropdownviewholder = new DropdownViewHolder(activity);
            view = LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayoutId(context, "tb_login_dropdown_item"), null);

            dropdownviewholder.deleteButton = (ImageButton) view.findViewById(ResourceUtil.
                    getViewId(context, "tb_ib_login_delete"));
            dropdownviewholder.textView = (TextView) view.findViewById(ResourceUtil.getViewId(
                    context, "tb_tv_login_history"));

            view.setTag(dropdownviewholder);
        } else {
            dropdownviewholder = (DropdownViewHolder) view.getTag();
        }
        dropdownviewholder.textView.setText((String) items.get(i));
        // Listeners are rebuilt on every bind because a recycled row may now show a different
        // position.
        dropdownviewholder.textView.setOnClickListener(new DropdownItemClickListener(this, i));

        dropdownviewholder.deleteButton.setOnClickListener(new DropdownDeleteClickListener(this, i));
        return view;
    }
}
