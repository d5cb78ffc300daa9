/*
 * Contract for an account that has a description, an email address and a uuid.
 */
package com.obvetor.mitra;

public interface BaseAccount {
	String getDescription();

	String getEmail();

	void setDescription(String description);

	void setEmail(String email);

	String getUuid();
}
