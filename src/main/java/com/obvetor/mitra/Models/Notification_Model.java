/*
 * Plain holder, not Serializable, for one notification: id, message, date, an int status, several
 * place and name strings, a node id, unit and pid lists, a type, an offset, an IsNew string, an
 * IsMessage boolean and an int color type. Every field is private and is reached only through its
 * getter and setter. No value is checked or derived, references stay null until set, and the int
 * and boolean fields start at 0 and false.
 */
package com.obvetor.mitra.Models;

import java.util.List;

public class Notification_Model {
    private String NOTI_ID;
    private String MSG;
    private String DT;
    /**
     * An int here, while NotificationGroupModel keeps NOTI_STS as a String.
     */
    private int NOTI_STS;
    private String RHQ;
    private String STATION;
    private String PID;
    private String SHORT_NAME;
    private String DESCR;
    private String NODE_ID;
    /**
     * Null until set; the two lists are independent and have no required length.
     */
    private List<String> UNIT_LIST;
    private List<String> PID_LIST;
    /**
     * TYPE, OFFSET and ColorType are primitive ints and read 0 until set.
     */
    private int TYPE;
    private int OFFSET;
    /**
     * A String rather than a boolean, so a newness check compares text and must allow for null.
     */
    private String IsNew;
    /**
     * Primitive boolean, false until set, reached through isMessage() and setMessage().
     */
    private boolean IsMessage;
    private int ColorType;

    public String getNOTI_ID() {
        return NOTI_ID;
    }

    public void setNOTI_ID(String NOTI_ID) {
        this.NOTI_ID = NOTI_ID;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }

    public int getNOTI_STS() {
        return NOTI_STS;
    }

    public void setNOTI_STS(int NOTI_STS) {
        this.NOTI_STS = NOTI_STS;
    }

    public String getRHQ() {
        return RHQ;
    }

    public void setRHQ(String RHQ) {
        this.RHQ = RHQ;
    }

    public String getSTATION() {
        return STATION;
    }

    public void setSTATION(String STATION) {
        this.STATION = STATION;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getSHORT_NAME() {
        return SHORT_NAME;
    }

    public void setSHORT_NAME(String SHORT_NAME) {
        this.SHORT_NAME = SHORT_NAME;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }

    public String getNODE_ID() {
        return NODE_ID;
    }

    public void setNODE_ID(String NODE_ID) {
        this.NODE_ID = NODE_ID;
    }

    public List<String> getUNIT_LIST() {
        return UNIT_LIST;
    }

    public void setUNIT_LIST(List<String> UNIT_LIST) {
        this.UNIT_LIST = UNIT_LIST;
    }

    public List<String> getPID_LIST() {
        return PID_LIST;
    }

    public void setPID_LIST(List<String> PID_LIST) {
        this.PID_LIST = PID_LIST;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public int getOFFSET() {
        return OFFSET;
    }

    public void setOFFSET(int OFFSET) {
        this.OFFSET = OFFSET;
    }

    public String getIsNew() {
        return IsNew;
    }

    public void setIsNew(String isNew) {
        IsNew = isNew;
    }

    public boolean isMessage() {
        return IsMessage;
    }

    public void setMessage(boolean message) {
        IsMessage = message;
    }

    public int getColorType() {
        return ColorType;
    }

    public void setColorType(int colorType) {
        ColorType = colorType;
    }
}
