/*
 * Holds two ints, two booleans and an ApplicationLink String behind getters and setters with no
 * checks or conversion.
 */
package com.obvetor.mitra.Models;

public class Version_Model {

    /**
     * Both ints default to 0 and are stored as given, so a 0 read back cannot tell an unset value
     * from one set to 0.
     */
    private int Version,NOTI_COUNT;
    /**
     * Both flags default to false and are set independently; nothing here ties one to the other.
     */
    private boolean UpdatableIndicator, CompulsaryIndicator;
    private String ApplicationLink;

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public boolean isUpdatableIndicator() {
        return UpdatableIndicator;
    }

    public void setUpdatableIndicator(boolean updatableIndicator) {
        UpdatableIndicator = updatableIndicator;
    }

    public boolean isCompulsaryIndicator() {
        return CompulsaryIndicator;
    }

    public void setCompulsaryIndicator(boolean compulsaryIndicator) {
        CompulsaryIndicator = compulsaryIndicator;
    }

    public String getApplicationLink() {
        return ApplicationLink;
    }

    public void setApplicationLink(String applicationLink) {
        ApplicationLink = applicationLink;
    }

    public int getNOTI_COUNT() {
        return NOTI_COUNT;
    }

    public void setNOTI_COUNT(int NOTI_COUNT) {
        this.NOTI_COUNT = NOTI_COUNT;
    }
}
