/*
 * Holds four string lists, the HitFrom tag, a file title and a file URL, and an int offset, each
 * with a getter and setter. It is not Serializable. All references start as null and the offset as
 * 0, and nothing here relates the lists to one another.
 */
package com.obvetor.mitra.Models;

import java.util.List;

public class Nomination_Model {
    /**
     * One declaration creates four separate List<String> fields, each null until its own setter
     * runs. Setting TitleList leaves CountList unchanged, and nothing checks that their lengths
     * agree.
     */
    private List<String> TitleList,CountList,ResponseKeysList,ResponseValuesList;
    /**
     * FileUrl is a plain String and is never parsed as a URL, so a malformed value is stored as
     * given.
     */
    private String HitFrom,FileTitle,FileUrl;
    /**
     * Primitive int defaulting to 0.
     */
    private int OffSet;

    public String getFileTitle() {
        return FileTitle;
    }

    public void setFileTitle(String fileTitle) {
        FileTitle = fileTitle;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getHitFrom() {
        return HitFrom;
    }

    public void setHitFrom(String hitFrom) {
        HitFrom = hitFrom;
    }

    public int getOffSet() {
        return OffSet;
    }

    public void setOffSet(int offSet) {
        OffSet = offSet;
    }

    public List<String> getTitleList() {
        return TitleList;
    }

    public void setTitleList(List<String> titleList) {
        TitleList = titleList;
    }

    public List<String> getCountList() {
        return CountList;
    }

    public void setCountList(List<String> countList) {
        CountList = countList;
    }

    public List<String> getResponseKeysList() {
        return ResponseKeysList;
    }

    public void setResponseKeysList(List<String> responseKeysList) {
        ResponseKeysList = responseKeysList;
    }

    public List<String> getResponseValuesList() {
        return ResponseValuesList;
    }

    public void setResponseValuesList(List<String> responseValuesList) {
        ResponseValuesList = responseValuesList;
    }
}
