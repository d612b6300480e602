/*
 * Handles the delete control on one row of the saved-account dropdown. The row's name, password
 * and position are captured when the row is bound. A click removes that entry from the adapter's
 * list and clears the login fields if they show that user. It then updates the account store and
 * collapses the dropdown once no entries remain.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;

import com.peldevik.overseas.sdk.login.account.StoredAccount;
import com.peldevik.overseas.sdk.login.account.AccountStore;

class AccountDeleteListener implements View.OnClickListener {
    final AccountListAdapter adapter;
    final String accountName;
    final String password;
    /**
     * Row index from getView; remove(int) shifts later entries down, and the final
     * notifyDataSetChanged rebinds rows with fresh indexes.
     */
    final int position;

    AccountDeleteListener(AccountListAdapter adapter, String accountName, String password, int position) {
        this.adapter = adapter;
        this.accountName = accountName;
        this.password = password;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        StoredAccount account = new StoredAccount(accountName, password, 0);
        adapter.accounts.remove(position);

        // The username field is trimmed before comparing, so an account that is deleted while
        // selected is not left filled in.
        if (adapter.panel.usernameEditText.getText().toString().trim().equals(account.username)) {
            adapter.panel.usernameEditText.setText("");
            adapter.panel.passwordEditText.setText("");
        }

        adapter.panel.accountStore.deleteAccount(accountName);
        AccountStore.saveAccountToFile(adapter.panel.activity, account);

        if (adapter.accounts.size() == 0) {
            adapter.panel.hideDropdown();
            adapter.panel.setViewContents(false);
        }

        // Redraws the list even when the dropdown was just hidden.
        adapter.panel.accountAdapter.notifyDataSetChanged();
    }
}
