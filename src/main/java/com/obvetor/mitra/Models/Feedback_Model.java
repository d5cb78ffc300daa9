/*
 * Serializable record for a feedback message: ids, a short label, title, text, date string, an int
 * operation code, a paging offset and an int ticket flag. MmFeedbackReplies holds more
 * Feedback_Model objects, so an item can carry its replies, and those replies can carry their own.
 * The fields are public and also have accessors, so code can read and write them either way.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;
import java.util.List;

public class Feedback_Model implements Serializable {

    public String FID;
    public String PID;
    public String SHORT;
    public String TITLE;
    public String MSG;
    public String DT;
    /**
     * Primitive int, so it reads 0 until set.
     */
    public int TypeofOperation;
    /**
     * Primitive int defaulting to 0, so an unset offset looks the same as a real offset of 0.
     */
    public int OFFSET;
    /**
     * Null until set. Serializing the object also writes this list and every reply in it, and the
     * list's own class must be Serializable or writeObject throws NotSerializableException.
     */
    public List<Feedback_Model> MmFeedbackReplies;
    /**
     * Stored as an int rather than a boolean, so 0 (the default) and any other number are both
     * possible values.
     */
    public int IS_TICKET_CREATED;

    public List<Feedback_Model> getMmFeedbackReplies() {
        return MmFeedbackReplies;
    }

    public void setMmFeedbackReplies(List<Feedback_Model> mmFeedbackReplies) {
        MmFeedbackReplies = mmFeedbackReplies;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getSHORT() {
        return SHORT;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public void setSHORT(String SHORT) {
        this.SHORT = SHORT;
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

    public int getIS_TICKET_CREATED() {
        return IS_TICKET_CREATED;
    }

    public void setIS_TICKET_CREATED(int IS_TICKET_CREATED) {
        this.IS_TICKET_CREATED = IS_TICKET_CREATED;
    }
}
