/*
 * Holds a HitFrom tag, a list of key strings, a list of value strings and an int offset, all with
 * plain accessors, and is not Serializable. The two lists are stored independently, and nothing
 * here ties their lengths together. Code that pairs keys with values by index must check both
 * sizes first.
 */
package com.obvetor.mitra.Models;

import java.util.List;

public class Home_Details_Model {
    private String HitFrom;
    private List<String> ResponseKeysList;
    private List<String> ResponseValuesList;
    /**
     * Primitive int defaulting to 0 until setOffSet is called.
     */
    private int OffSet;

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
