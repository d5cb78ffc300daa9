/*
 * Serializable holder for a group id, a short label and a count, all Strings, with public fields
 * and plain accessors. NotificationGroupModel keeps lists of these. Because COUNT is a String,
 * readers parse it before doing arithmetic.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;

public class GroupModel implements Serializable {

    public String GROUP_ID;
    public String SHORT;
    public String COUNT;

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(String GROUP_ID) {
        this.GROUP_ID = GROUP_ID;
    }

    public String getSHORT() {
        return SHORT;
    }

    public void setSHORT(String SHORT) {
        this.SHORT = SHORT;
    }
}
