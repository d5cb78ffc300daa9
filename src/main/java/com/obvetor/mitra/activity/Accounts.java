/*
 * Lists the mail accounts saved in Preferences, one row per account with its description above its
 * email, and opens MessageActions for the tapped account with no recipient filled in. The list and
 * its click handler are rebuilt in each onResume, so accounts saved or removed elsewhere show once
 * the screen returns. When the list is empty, the not-found view is shown. The toolbar's Up button
 * finishes the screen, and its home item restarts Home as the only screen of a new task.
 */
package com.obvetor.mitra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.mitra.Account;
import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Preferences;
import com.obvetor.mitra.R;
import com.obvetor.mitra.activity.compose.MessageActions;

import java.util.List;

/**
 * The mail client's saved accounts; a tap composes a mail from that account.
 */
public class Accounts extends AppCompatActivity {
    private ListView lv_accounts;
    private View ll_not_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        // getSupportActionBar returns null when no toolbar was set, so a missing toolbar is logged
        // and the screen goes on without a title.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_accounts);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Mail Accounts");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
        lv_accounts = findViewById(R.id.lv_accounts);
        ll_not_found = findViewById(R.id.ll_not_found);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter and the click listener both capture this one list, so a tapped position
        // always maps to the account whose row it is.
        final List<Account> accounts = Preferences.getPreferences(this).getAccounts();
        ll_not_found.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
        // simple_list_item_2 has the two text views text1 and text2. The base adapter would fill
        // text1 from toString, so getView overwrites both fields after the base view is made.
        lv_accounts.setAdapter(new ArrayAdapter<Account>(this, android.R.layout.simple_list_item_2, android.R.id.text1, accounts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(accounts.get(position).getDescription());
                ((TextView) view.findViewById(android.R.id.text2)).setText(accounts.get(position).getEmail());
                return view;
            }
        });
        lv_accounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null recipient leaves the compose screen's To field as the layout has it.
                MessageActions.actionComposeWithMail(Accounts.this, accounts.get(position), null);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tb_home) {
            Intent intent = new Intent(this, Home.class);
            // CLEAR_TASK together with NEW_TASK drops every screen in the task, so Home becomes
            // its only screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
