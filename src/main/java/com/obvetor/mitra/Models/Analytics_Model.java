/*
 * Serializable holder for analytics values: registration, crash, login, search, notification and
 * SMS counts, min/max/average response times, a from/to date pair, an ask type and a detail flag.
 * Every value, counts and times included, is kept as a String exactly as set. Nothing is parsed,
 * checked or converted, so callers parse numbers and dates themselves. Being Serializable, an
 * instance can be passed whole through Java serialization, for example in an Android Bundle.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;

public class Analytics_Model implements Serializable {
    private String DATEWISE_USER_REGISTER;
    private String TOTAL_USER_REGISTER;
    /**
     * Counts are Strings here, so adding two of them joins text: "3" plus "4" gives "34" unless
     * each is parsed to a number first.
     */
    private String CRASH_COUNT;
    private String LOGIN_COUNT;
    private String SEARCH_COUNT;
    private String NOTIFICATION_COUNT;
    private String SMS_COUNT;
    /**
     * The three response times are plain strings with no unit stored, and nothing here checks that
     * min ≤ avg ≤ max.
     */
    private String MIN_RESPONSE_TIME;
    private String MAX_RESPONSE_TIME;
    private String AVG_RESPONSE_TIME;
    /**
     * TO_DT and FM_DT are unformatted strings. Any date format the producer uses passes through
     * unchanged, and nothing checks that FM_DT comes before TO_DT.
     */
    private String TO_DT;
    private String FM_DT;
    private String ASK_TYPE;
    /**
     * A boxed Boolean, so it starts as null rather than false.
     */
    private Boolean isDetailed;

    public String getSMS_COUNT() {
        return SMS_COUNT;
    }

    public void setSMS_COUNT(String SMS_COUNT) {
        this.SMS_COUNT = SMS_COUNT;
    }

    public String getNOTIFICATION_COUNT() {
        return NOTIFICATION_COUNT;
    }

    public void setNOTIFICATION_COUNT(String NOTIFICATION_COUNT) {
        this.NOTIFICATION_COUNT = NOTIFICATION_COUNT;
    }

    public String getASK_TYPE() {
        return ASK_TYPE;
    }

    public void setASK_TYPE(String ASK_TYPE) {
        this.ASK_TYPE = ASK_TYPE;
    }

    public String getFM_DT() {
        return FM_DT;
    }

    public void setFM_DT(String FM_DT) {
        this.FM_DT = FM_DT;
    }

    public String getTO_DT() {
        return TO_DT;
    }

    public void setTO_DT(String TO_DT) {
        this.TO_DT = TO_DT;
    }

    public String getAVG_RESPONSE_TIME() {
        return AVG_RESPONSE_TIME;
    }

    public void setAVG_RESPONSE_TIME(String AVG_RESPONSE_TIME) {
        this.AVG_RESPONSE_TIME = AVG_RESPONSE_TIME;
    }

    public String getMAX_RESPONSE_TIME() {
        return MAX_RESPONSE_TIME;
    }

    public void setMAX_RESPONSE_TIME(String MAX_RESPONSE_TIME) {
        this.MAX_RESPONSE_TIME = MAX_RESPONSE_TIME;
    }

    public String getMIN_RESPONSE_TIME() {
        return MIN_RESPONSE_TIME;
    }

    public void setMIN_RESPONSE_TIME(String MIN_RESPONSE_TIME) {
        this.MIN_RESPONSE_TIME = MIN_RESPONSE_TIME;
    }

    public String getSEARCH_COUNT() {
        return SEARCH_COUNT;
    }

    public void setSEARCH_COUNT(String SEARCH_COUNT) {
        this.SEARCH_COUNT = SEARCH_COUNT;
    }

    public String getLOGIN_COUNT() {
        return LOGIN_COUNT;
    }

    public void setLOGIN_COUNT(String LOGIN_COUNT) {
        this.LOGIN_COUNT = LOGIN_COUNT;
    }

    public String getCRASH_COUNT() {
        return CRASH_COUNT;
    }

    public void setCRASH_COUNT(String CRASH_COUNT) {
        this.CRASH_COUNT = CRASH_COUNT;
    }

    public String getDATEWISE_USER_REGISTER() {
        return DATEWISE_USER_REGISTER;
    }

    public void setDATEWISE_USER_REGISTER(String DATEWISE_USER_REGISTER) {
        this.DATEWISE_USER_REGISTER = DATEWISE_USER_REGISTER;
    }

    public String getTOTAL_USER_REGISTER() {
        return TOTAL_USER_REGISTER;
    }

    public void setTOTAL_USER_REGISTER(String TOTAL_USER_REGISTER) {
        this.TOTAL_USER_REGISTER = TOTAL_USER_REGISTER;
    }

    /**
     * Returns null until setDetailed is called. A test such as if (m.getDetailed()) then unboxes
     * null and throws a NullPointerException.
     */
    public Boolean getDetailed() {
        return isDetailed;
    }

    public void setDetailed(Boolean detailed) {
        isDetailed = detailed;
    }
}
