/*
 * Stores, lists and picks mail accounts in a private SharedPreferences file. Each getPreferences
 * call wraps the same app-wide file. An account exists only while its "<uuid>.email" key does, and
 * getAccounts follows the order of the stored uuid list.
 */
package com.obvetor.mitra;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail client's saved accounts, in their own SharedPreferences file: "accountUuids" lists the
 * uuids (comma separated), each account's fields sit under "<uuid>.<field>".
 */
public class Preferences {
	private static final String PREFS_NAME = "mitra_mail_accounts";
	private static final String KEY_ACCOUNT_UUIDS = "accountUuids";
	private static final String KEY_DEFAULT_ACCOUNT = "defaultAccountUuid";
	private final SharedPreferences storage;

	private Preferences(Context context) {
		// The application context keeps the wrapper from holding an activity.
		storage = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static Preferences getPreferences(Context context) {
		return new Preferences(context);
	}

	public List<Account> getAccounts() {
		List<Account> accounts = new ArrayList<>();
		// An empty list splits to one empty uuid; it, and any uuid without an email key, gets null
		// from getAccount and is skipped.
		for (String uuid : storage.getString(KEY_ACCOUNT_UUIDS, "").split(",")) {
			Account account = getAccount(uuid);
			if (account != null) {
				accounts.add(account);
			}
		}
		return accounts;
	}

	public Account getAccount(String uuid) {
		if (uuid == null || !storage.contains(uuid + ".email")) {
			return null;
		}
		return new Account(uuid, storage.getString(uuid + ".description", ""),
				storage.getString(uuid + ".email", ""), storage.getString(uuid + ".password", ""));
	}

	/** The default account, else the first saved one; null when none is saved. */
	public Account getDefaultAccount() {
		// With no default stored the uuid is null and getAccount returns null, so the first listed
		// account is used.
		Account account = getAccount(storage.getString(KEY_DEFAULT_ACCOUNT, null));
		if (account == null) {
			List<Account> accounts = getAccounts();
			account = accounts.isEmpty() ? null : accounts.get(0);
		}
		return account;
	}

	public void setDefaultAccount(Account account) {
		storage.edit().putString(KEY_DEFAULT_ACCOUNT, account.getUuid()).commit();
	}

	/** Saves the account; an account already saved for the same address is replaced. */
	public Account saveAccount(Account account) {
		// The saved uuid goes first, so getAccounts and the default fallback put it at the head.
		StringBuilder uuids = new StringBuilder(account.getUuid());
		SharedPreferences.Editor editor = storage.edit();
		for (Account saved : getAccounts()) {
			if (saved.getUuid().equals(account.getUuid())) {
				continue;
			}
			// Another uuid with the same address, ignoring case, loses its fields and is left out
			// of the list; e.g. with A a@x and B b@x saved, saving C as A@X gives "C,B".
			if (saved.getEmail().equalsIgnoreCase(account.getEmail())) {
				editor.remove(saved.getUuid() + ".description").remove(saved.getUuid() + ".email").remove(saved.getUuid() + ".password");
			} else {
				uuids.append(',').append(saved.getUuid());
			}
		}
		// The list and the fields go in one commit, written synchronously.
		editor.putString(KEY_ACCOUNT_UUIDS, uuids.toString())
				.putString(account.getUuid() + ".description", account.getDescription())
				.putString(account.getUuid() + ".email", account.getEmail())
				.putString(account.getUuid() + ".password", account.getPassword())
				.commit();
		return account;
	}
}
