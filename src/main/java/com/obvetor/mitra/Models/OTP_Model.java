/*
 * Carries three Strings, ID, OTP and USER_NAME, through plain getters and setters that store and
 * return them unchanged; each starts as null.
 */
package com.obvetor.mitra.Models;

public class OTP_Model {

    private String ID, OTP, USER_NAME;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }
}
