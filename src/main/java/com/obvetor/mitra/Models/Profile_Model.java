/*
 * Holds one person's profile as private fields behind getters and setters, plus a list of
 * RoleAssign_Model entries and two separate String lists. Every accessor reads or writes one field
 * directly, with no validation, conversion or copying, so values come back exactly as stored.
 * Unset Strings and lists are null, ColorType is 0 and IS_ADMIN is false.
 */
package com.obvetor.mitra.Models;

import java.util.ArrayList;

public class Profile_Model {

    /**
     * All sixteen text values are kept as plain Strings, so any parsing or formatting of them
     * happens outside this class.
     */
    private String PID, PNO,SENIORITY, SUF, NAME_DESCR, NAME_SHORT, MOBILE_NO, OFF_EMAIL, RANK, UNIT, STATION, L_UNIT, N_UNIT, CADRE, N_UNIT_DT, PIC_URL;

    private int ColorType;

    /**
     * Nothing here fills or clears this list; it is null until setMmRoleAssignModelList hands one
     * in.
     */
    private ArrayList<RoleAssign_Model> MmRoleAssignModelList;
    /**
     * The two lists are set independently, so nothing in this class keeps them the same length or
     * ties an entry in one to an entry in the other.
     */
    private ArrayList<String> ResponseKeysList,ResponseValuesList;

    /**
     * Reads IS_ADMIN, which is declared further down; Java allows a field to be declared after the
     * methods that use it.
     */
    public boolean isIS_ADMIN() {
        return IS_ADMIN;
    }

    public void setIS_ADMIN(boolean IS_ADMIN) {
        this.IS_ADMIN = IS_ADMIN;
    }

    private boolean IS_ADMIN;

    public String getSENIORITY() {
        return SENIORITY;
    }

    public void setSENIORITY(String SENIORITY) {
        this.SENIORITY = SENIORITY;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPNO() {
        return PNO;
    }

    public void setPNO(String PNO) {
        this.PNO = PNO;
    }

    public String getSUF() {
        return SUF;
    }

    public void setSUF(String SUF) {
        this.SUF = SUF;
    }

    public String getNAME_DESCR() {
        return NAME_DESCR;
    }

    public void setNAME_DESCR(String NAME_DESCR) {
        this.NAME_DESCR = NAME_DESCR;
    }

    public String getNAME_SHORT() {
        return NAME_SHORT;
    }

    public void setNAME_SHORT(String NAME_SHORT) {
        this.NAME_SHORT = NAME_SHORT;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    public String getOFF_EMAIL() {
        return OFF_EMAIL;
    }

    public void setOFF_EMAIL(String OFF_EMAIL) {
        this.OFF_EMAIL = OFF_EMAIL;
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

    public String getL_UNIT() {
        return L_UNIT;
    }

    public void setL_UNIT(String L_UNIT) {
        this.L_UNIT = L_UNIT;
    }

    public String getN_UNIT() {
        return N_UNIT;
    }

    public void setN_UNIT(String N_UNIT) {
        this.N_UNIT = N_UNIT;
    }

    public String getCADRE() {
        return CADRE;
    }

    public void setCADRE(String CADRE) {
        this.CADRE = CADRE;
    }

    public String getN_UNIT_DT() {
        return N_UNIT_DT;
    }

    public void setN_UNIT_DT(String N_UNIT_DT) {
        this.N_UNIT_DT = N_UNIT_DT;
    }

    public String getPIC_URL() {
        return PIC_URL;
    }

    public void setPIC_URL(String PIC_URL) {
        this.PIC_URL = PIC_URL;
    }

    public int getColorType() {
        return ColorType;
    }

    public void setColorType(int colorType) {
        ColorType = colorType;
    }

    /**
     * Returns the stored list itself, so changes made through the result are seen by every holder
     * of this model.
     */
    public ArrayList<String> getResponseKeysList() {
        return ResponseKeysList;
    }

    /**
     * Stores the caller's reference rather than a copy, so later changes the caller makes to that
     * list show up here.
     */
    public void setResponseKeysList(ArrayList<String> responseKeysList) {
        ResponseKeysList = responseKeysList;
    }

    public ArrayList<String> getResponseValuesList() {
        return ResponseValuesList;
    }

    public void setResponseValuesList(ArrayList<String> responseValuesList) {
        ResponseValuesList = responseValuesList;
    }

    public ArrayList<RoleAssign_Model> getMmRoleAssignModelList() {
        return MmRoleAssignModelList;
    }

    public void setMmRoleAssignModelList(ArrayList<RoleAssign_Model> mmRoleAssignModelList) {
        MmRoleAssignModelList = mmRoleAssignModelList;
    }
}
