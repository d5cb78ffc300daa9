/*
 * Serializable record for one notification: id, message, status and date strings, lists of
 * GroupModel, pid strings and NotificationNodeModel, three boolean indicators, an offset and an
 * operation code. The list fields are typed as ArrayList rather than List, so setters accept only
 * an ArrayList. ArrayList, GroupModel and NotificationNodeModel are all Serializable, so the whole
 * object with its lists can be written by Java serialization. All fields are public and have
 * accessors.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationGroupModel implements Serializable {
    public String NOTI_ID;
    public String MSG;
    /**
     * Null until set. Each GroupModel inside carries its own id, label and count.
     */
    public ArrayList<GroupModel> GROUP_LIST;
    public ArrayList<String> PID_LIST;
    /**
     * Primitive booleans, so NEWINDICATOR, SMSINDICATOR and DEBUGINDICATOR each read false until
     * set.
     */
    public boolean NEWINDICATOR;
    public boolean SMSINDICATOR;
    /**
     * Primitive int, 0 until set.
     */
    public int OFFSET;
    public int TypeofOperation;
    /**
     * Kept as a String here, while Notification_Model stores its NOTI_STS as an int. Moving a
     * value between the two needs parsing or formatting.
     */
    public String NOTI_STS;
    public String DT;
    /**
     * Null until set. Each entry carries its own selection flags, and serializing this object
     * writes them too.
     */
    public ArrayList<NotificationNodeModel> NOTIFICATION_NODE_LIST;
    public boolean DEBUGINDICATOR;

    public String getNOTI_ID() {
        return NOTI_ID;
    }

    public void setNOTI_ID(String NOTI_ID) {
        this.NOTI_ID = NOTI_ID;
    }

    public ArrayList<GroupModel> getGROUP_LIST() {
        return GROUP_LIST;
    }

    public void setGROUP_LIST(ArrayList<GroupModel> GROUP_LIST) {
        this.GROUP_LIST = GROUP_LIST;
    }

    public ArrayList<NotificationNodeModel> getNOTIFICATION_NODE_LIST() {
        return NOTIFICATION_NODE_LIST;
    }

    public void setNOTIFICATION_NODE_LIST(ArrayList<NotificationNodeModel> NOTIFICATION_NODE_LIST) {
        this.NOTIFICATION_NODE_LIST = NOTIFICATION_NODE_LIST;
    }

    public ArrayList<String> getPID_LIST() {
        return PID_LIST;
    }

    public void setPID_LIST(ArrayList<String> PID_LIST) {
        this.PID_LIST = PID_LIST;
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

    public boolean isNEWINDICATOR() {
        return NEWINDICATOR;
    }

    public void setNEWINDICATOR(boolean NEWINDICATOR) {
        this.NEWINDICATOR = NEWINDICATOR;
    }

    public boolean isSMSINDICATOR() {
        return SMSINDICATOR;
    }

    public void setSMSINDICATOR(boolean SMSINDICATOR) {
        this.SMSINDICATOR = SMSINDICATOR;
    }

    public int getOFFSET() {
        return OFFSET;
    }

    public void setOFFSET(int OFFSET) {
        this.OFFSET = OFFSET;
    }

    public int getTypeofOperation() {
        return TypeofOperation;
    }

    public void setTypeofOperation(int typeofOperation) {
        TypeofOperation = typeofOperation;
    }

    public String getNOTI_STS() {
        return NOTI_STS;
    }

    public void setNOTI_STS(String NOTI_STS) {
        this.NOTI_STS = NOTI_STS;
    }

    public boolean isDEBUGINDICATOR() {
        return DEBUGINDICATOR;
    }

    public void setDEBUGINDICATOR(boolean DEBUGINDICATOR) {
        this.DEBUGINDICATOR = DEBUGINDICATOR;
    }
}
