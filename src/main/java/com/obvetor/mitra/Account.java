package com.obvetor.mitra;

import java.util.UUID;

/**
 * A mail account of the in-app mail client: the address and password it signs in to the mail
 * server with. Kept by Preferences.
 */
public class Account implements BaseAccount {
	private final String uuid;
	private String description;
	private String email;
	private String password;

	public Account(String email, String password) {
		this(UUID.randomUUID().toString(), email, email, password);
	}

	Account(String uuid, String description, String email, String password) {
		this.uuid = uuid;
		this.description = description;
		this.email = email;
		this.password = password;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getUuid() {
		return uuid;
	}

	public String getPassword() {
		return password;
	}
}
