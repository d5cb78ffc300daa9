/*
 * Plain holder for a phone number, two old-password strings and a new password, each with a getter
 * and setter. It does not compare the two old values, check lengths or formats, or implement
 * Serializable, unlike most models here.
 */
package com.obvetor.mitra.Models;

public class ChangePass_Model {
        private String PhoneNumber;
        private String OldPassword1;
        /**
         * Kept apart from OldPassword1; any check that the two match has to happen in the code
         * that reads them.
         */
        private String OldPassword2;
        private String NewPassword;

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getOldPassword1() {
        return OldPassword1;
    }

    public void setOldPassword1(String oldPassword1) {
        OldPassword1 = oldPassword1;
    }

    public String getOldPassword2() {
        return OldPassword2;
    }

    public void setOldPassword2(String oldPassword2) {
        OldPassword2 = oldPassword2;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }
}
