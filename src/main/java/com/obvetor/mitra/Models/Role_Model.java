/*
 * Holds RID and DESCR together with seven int values, exposed through getters and setters that
 * pass values in and out unchanged. The class implements Serializable and its fields are only
 * Strings and ints, so an instance can be written with Java serialization as it stands.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;

public class Role_Model implements Serializable {

    private String RID,DESCR;
    /**
     * Each of these ints is 0 until set, and the setters accept any int with no range check.
     */
    private int ANALYTICS,NOTIFICATION,SMS,SEARCH,ROLE,TypeofOperation,OFFSET;

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }

    public int getANALYTICS() {
        return ANALYTICS;
    }

    public void setANALYTICS(int ANALYTICS) {
        this.ANALYTICS = ANALYTICS;
    }

    public int getNOTIFICATION() {
        return NOTIFICATION;
    }

    public void setNOTIFICATION(int NOTIFICATION) {
        this.NOTIFICATION = NOTIFICATION;
    }

    public int getSMS() {
        return SMS;
    }

    public void setSMS(int SMS) {
        this.SMS = SMS;
    }

    public int getSEARCH() {
        return SEARCH;
    }

    public void setSEARCH(int SEARCH) {
        this.SEARCH = SEARCH;
    }

    public int getROLE() {
        return ROLE;
    }

    public void setROLE(int ROLE) {
        this.ROLE = ROLE;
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
