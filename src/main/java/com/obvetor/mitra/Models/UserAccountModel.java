/*
 * Carries seven public String fields, set and read directly with no methods.
 */
package com.obvetor.mitra.Models;

public class UserAccountModel {

    public String PID;
    public String USER_NAME;
    public String USER_PWD;
    public String M_ROLE;
    public String IS_SUSPENDED;
    public String IsNew;
    public String CADRE;
}
