/*
 * Holds five Strings, the List_PID list and two ints behind plain getters and setters that store
 * and return each value unchanged. Unset Strings and the list are null, and both ints start at 0.
 */
package com.obvetor.mitra.Models;

import java.util.List;

public class RoleAssign_Model {

    private String ASSIGNED_FEATURE, USER_FEATURE, DESCR, PID,RID;
    private int TypeofOperation;
    /**
     * Held by reference: setList_PID keeps the caller's list and getList_PID returns that same
     * object, so edits through either side are shared.
     */
    private List<String> List_PID;
    /**
     * An int, so an offset that was never set reads as 0 rather than null.
     */
    private int OFFSET;

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getASSIGNED_FEATURE() {
        return ASSIGNED_FEATURE;
    }

    public void setASSIGNED_FEATURE(String ASSIGNED_FEATURE) {
        this.ASSIGNED_FEATURE = ASSIGNED_FEATURE;
    }

    public String getUSER_FEATURE() {
        return USER_FEATURE;
    }

    public void setUSER_FEATURE(String USER_FEATURE) {
        this.USER_FEATURE = USER_FEATURE;
    }

    public List<String> getList_PID() {
        return List_PID;
    }

    public void setList_PID(List<String> list_PID) {
        List_PID = list_PID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }

    public int getTypeofOperation() {
        return TypeofOperation;
    }

    public void setTypeofOperation(int typeofOperation) {
        TypeofOperation = typeofOperation;
    }

    public int getOFFSET() {
        return OFFSET;
    }

    public void setOFFSET(int OFFSET) {
        this.OFFSET = OFFSET;
    }
}
