/*
 * Pairs single YEAR and MONTH Strings with YEARS and MONTHS lists, alongside PNO, SOE_DT and
 * FILE_URL, all through getters and setters with no checks.
 */
package com.obvetor.mitra.Models;

import java.util.List;

public class SOE_YearMonth_Model {

    private String PNO,SOE_DT,FILE_URL,YEAR,MONTH;
    /**
     * The list setters keep the caller's reference rather than a copy, and nothing here relates a
     * list to the single YEAR or MONTH value or keeps the two lists the same length.
     */
    private List<String> YEARS,MONTHS;


    public String getPNO() {
        return PNO;
    }

    public void setPNO(String PNO) {
        this.PNO = PNO;
    }

    public String getSOE_DT() {
        return SOE_DT;
    }

    public void setSOE_DT(String SOE_DT) {
        this.SOE_DT = SOE_DT;
    }

    public String getFILE_URL() {
        return FILE_URL;
    }

    public void setFILE_URL(String FILE_URL) {
        this.FILE_URL = FILE_URL;
    }

    public String getYEAR() {
        return YEAR;
    }

    public void setYEAR(String YEAR) {
        this.YEAR = YEAR;
    }

    public String getMONTH() {
        return MONTH;
    }

    public void setMONTH(String MONTH) {
        this.MONTH = MONTH;
    }

    public List<String> getYEARS() {
        return YEARS;
    }

    public void setYEARS(List<String> YEARS) {
        this.YEARS = YEARS;
    }

    public List<String> getMONTHS() {
        return MONTHS;
    }

    public void setMONTHS(List<String> MONTHS) {
        this.MONTHS = MONTHS;
    }
}
