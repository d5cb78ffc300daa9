/*
 * Serializable holder for one email, one mobile and one landline string. Each has a plain getter
 * and setter, no value is checked or formatted, and each stays null until set.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;

public class ContactDetails_Model implements Serializable {
    private String EMAIL_ID;
    private String MOBILE;
    private String LANDLINE;

    public String getEMAIL_ID() {
        return EMAIL_ID;
    }

    public void setEMAIL_ID(String EMAIL_ID) {
        this.EMAIL_ID = EMAIL_ID;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getLANDLINE() {
        return LANDLINE;
    }

    public void setLANDLINE(String LANDLINE) {
        this.LANDLINE = LANDLINE;
    }
}
