/*
 * Holds ten Strings, four String lists, two ints and three flags, each behind a getter and setter
 * that stores or returns the value unchanged. It implements Serializable, and every field type
 * used is serializable, so instances can go through Java serialization. Unset Strings and lists
 * are null, ints are 0 and flags are false.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class Search_Model implements Serializable {

    private String PNO,PID, NAME, PIC_URL, EMAIL, SHORT, RANK, UNIT, STATION, CADRE;
    /**
     * Each list setter keeps the caller's ArrayList itself, so later edits by the caller or
     * through a getter change what this model holds.
     */
    private ArrayList<String> SHORT_LIST, RANK_LIST, UNIT_LIST, STATION_LIST;
    /**
     * Plain ints, so an OFFSET or Type that was never set reads as 0 rather than null.
     */
    private int OFFSET,Type;

    public String getPNO() {
        return PNO;
    }

    public void setPNO(String PNO) {
        this.PNO = PNO;
    }

    public String getPIC_URL() {
        return PIC_URL;
    }

    public void setPIC_URL(String PIC_URL) {
        this.PIC_URL = PIC_URL;
    }

    /**
     * Reads IS_ADMIN, declared a few lines below; Java lets methods use fields declared later in
     * the class.
     */
    public boolean isIS_ADMIN() {
        return IS_ADMIN;
    }

    public void setIS_ADMIN(boolean IS_ADMIN) {
        this.IS_ADMIN = IS_ADMIN;
    }

    /**
     * Java lets a field and a method share the name isNodeAssigned; the method returns this field
     * and setNodeAssigned writes it.
     */
    private boolean IS_ADMIN,isNodeAssigned,selected;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public boolean isNodeAssigned() {
        return isNodeAssigned;
    }

    public void setNodeAssigned(boolean nodeAssigned) {
        isNodeAssigned = nodeAssigned;
    }

    /**
     * The selected flag has no link to the other fields, and within this class only setSelected
     * changes it.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public void setSHORT(String SHORT) {
        this.SHORT = SHORT;
    }

    public String getRANK() {
        return RANK;
    }

    public void setRANK(String RANK) {
        this.RANK = RANK;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public String getSTATION() {
        return STATION;
    }

    public void setSTATION(String STATION) {
        this.STATION = STATION;
    }

    public String getCADRE() {
        return CADRE;
    }

    public void setCADRE(String CADRE) {
        this.CADRE = CADRE;
    }

    public ArrayList<String> getSHORT_LIST() {
        return SHORT_LIST;
    }

    public void setSHORT_LIST(ArrayList<String> SHORT_LIST) {
        this.SHORT_LIST = SHORT_LIST;
    }

    public ArrayList<String> getRANK_LIST() {
        return RANK_LIST;
    }

    public void setRANK_LIST(ArrayList<String> RANK_LIST) {
        this.RANK_LIST = RANK_LIST;
    }

    public ArrayList<String> getUNIT_LIST() {
        return UNIT_LIST;
    }

    public void setUNIT_LIST(ArrayList<String> UNIT_LIST) {
        this.UNIT_LIST = UNIT_LIST;
    }

    public ArrayList<String> getSTATION_LIST() {
        return STATION_LIST;
    }

    public void setSTATION_LIST(ArrayList<String> STATION_LIST) {
        this.STATION_LIST = STATION_LIST;
    }

    public int getOFFSET() {
        return OFFSET;
    }

    public void setOFFSET(int OFFSET) {
        this.OFFSET = OFFSET;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
