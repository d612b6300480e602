/*
 * Backs the saved-account dropdown of a LoginView. Each list element is read as an ItemInfo: its
 * name is shown, and its value is handed with the row position to an AccountDeleteListener. Row
 * views come from the panel's inflater and are reused through a ViewHolder stored in the view tag.
 * AccountDeleteListener removes entries from the accounts field directly.
 */
package com.peldevik.overseas.sdk.login.views;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.info.ItemInfo;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {

    /**
     * Holds ItemInfo elements; setAccounts swaps the reference only, and the list redraws only
     * after notifyDataSetChanged.
     */
    ArrayList accounts;
    final LoginView panel;

    public AccountListAdapter(LoginView panel, ArrayList accounts) {
        this.panel = panel;
        this.accounts = accounts;
    }

    public void setAccounts(ArrayList arrayList) {
        this.accounts = arrayList;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier entry is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        Log.e("position", position + "");
        final String accountName = ((ItemInfo) this.accounts.get(position)).name;
        final String password = ((ItemInfo) this.accounts.get(position)).value;

        ViewHolder holder;

        // Only new rows are inflated and searched for child views; recycled rows reuse the holder
        // from their tag.
        if (contentView == null) {
            contentView = panel.inflater.inflate(
                    ResUtil.getLayoutId(panel.activity, "cmge_account_list_item"),
                    null);
            holder = new ViewHolder(panel);
            holder.label = (TextView) contentView.findViewById(ResUtil.getId(
                    panel.activity, "cmge_account_name"));
            holder.container = (RelativeLayout) contentView
                    .findViewById(ResUtil.getId(panel.activity, "cmge_account_dele"));
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        holder.label.setText(accountName);
        // A fresh listener is attached on every bind, so a recycled row deletes the account it now
        // shows.
        holder.container.setOnClickListener(new AccountDeleteListener(this, accountName, password, position));

        return contentView;
    }
}
