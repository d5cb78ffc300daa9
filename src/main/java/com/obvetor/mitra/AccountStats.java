/*
 * Plain serializable holder for one account's size, its unread and flagged message counts, and an
 * availability flag.
 */
package com.obvetor.mitra;

import java.io.Serializable;

public class AccountStats implements Serializable {
    private static final long serialVersionUID = -5706839923710842234L;
    public long size = -1;
    public int unreadMessageCount = 0;
    public int flaggedMessageCount = 0;
    public boolean available = true;
}
