/*
 * Serializable holder for one tree node: id, name, parent id, multiple and leaf flags and level,
 * all Strings. It also has four numbered PID/PID_NAME pairs, an unnumbered pair, a RECOVER pair, a
 * list of node ids, an operation code and an offset. Every field is public and has an accessor.
 * The last five fields are declared after the accessors; Java lets fields sit anywhere in a class
 * body, so getPID and the others above them read them normally. IS_LEAF and IS_MULTIPLE are
 * Strings, so tests on them compare text rather than booleans.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;
import java.util.List;

public class Node_Model implements Serializable {
    /**
     * Primitive int, 0 until set.
     */
    public int TypeofOperation;
    /**
     * A list of ids kept beside the single NODE_ID; nothing here keeps the two consistent or
     * requires one of them to be set.
     */
    public List<String> NODE_IDS;
    public String NODE_ID;
    public String NODE_NAME;
    public String PARENT_ID;
    /**
     * A String flag, so a check needs equals on a specific text value rather than a boolean test,
     * and null is possible.
     */
    public String IS_MULTIPLE;
    public String IS_LEAF;
    /**
     * Stored as text, so a comparison without parsing is lexical: "10".compareTo("9") is negative,
     * which puts level 10 before level 9.
     */
    public String LEVEL;
    /**
     * Each numbered id and name pair is a separate pair of fields, and nothing links PID1 to
     * PID_NAME1 except setting both together.
     */
    public String PID1;
    public String PID_NAME1;
    public String PID2;
    public String PID_NAME2;
    public String PID3;
    public String PID_NAME3;
    public String PID4;
    public String PID_NAME4;

    public String getPID1() {
        return PID1;
    }

    public void setPID1(String PID1) {
        this.PID1 = PID1;
    }

    public String getPID_NAME1() {
        return PID_NAME1;
    }

    public void setPID_NAME1(String PID_NAME1) {
        this.PID_NAME1 = PID_NAME1;
    }

    public String getPID2() {
        return PID2;
    }

    public void setPID2(String PID2) {
        this.PID2 = PID2;
    }

    public String getPID_NAME2() {
        return PID_NAME2;
    }

    public void setPID_NAME2(String PID_NAME2) {
        this.PID_NAME2 = PID_NAME2;
    }

    public String getPID3() {
        return PID3;
    }

    public void setPID3(String PID3) {
        this.PID3 = PID3;
    }

    public String getPID_NAME3() {
        return PID_NAME3;
    }

    public void setPID_NAME3(String PID_NAME3) {
        this.PID_NAME3 = PID_NAME3;
    }

    public String getPID4() {
        return PID4;
    }

    public void setPID4(String PID4) {
        this.PID4 = PID4;
    }

    public String getPID_NAME4() {
        return PID_NAME4;
    }

    public void setPID_NAME4(String PID_NAME4) {
        this.PID_NAME4 = PID_NAME4;
    }

    public String getLEVEL() {
        return LEVEL;
    }

    public void setLEVEL(String LEVEL) {
        this.LEVEL = LEVEL;
    }

    public String getIS_LEAF() {
        return IS_LEAF;
    }

    public void setIS_LEAF(String IS_LEAF) {
        this.IS_LEAF = IS_LEAF;
    }

    public String getIS_MULTIPLE() {
        return IS_MULTIPLE;
    }

    public void setIS_MULTIPLE(String IS_MULTIPLE) {
        this.IS_MULTIPLE = IS_MULTIPLE;
    }

    public String getNODE_ID() {
        return NODE_ID;
    }

    public void setNODE_ID(String NODE_ID) {
        this.NODE_ID = NODE_ID;
    }

    public String getNODE_NAME() {
        return NODE_NAME;
    }

    public void setNODE_NAME(String NODE_NAME) {
        this.NODE_NAME = NODE_NAME;
    }

    public String getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(String PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    public List<String> getNODE_IDS() {
        return NODE_IDS;
    }

    public void setNODE_IDS(List<String> NODE_IDS) {
        this.NODE_IDS = NODE_IDS;
    }

    public int getTypeofOperation() {
        return TypeofOperation;
    }

    public void setTypeofOperation(int typeofOperation) {
        TypeofOperation = typeofOperation;
    }

    /**
     * Reads the PID field declared near the end of the class; a field's position in the class body
     * does not matter to methods.
     */
    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPID_NAME() {
        return PID_NAME;
    }

    public void setPID_NAME(String PID_NAME) {
        this.PID_NAME = PID_NAME;
    }

    public String getRECOVER_PID() {
        return RECOVER_PID;
    }

    public void setRECOVER_PID(String RECOVER_PID) {
        this.RECOVER_PID = RECOVER_PID;
    }

    public String getRECOVER_PID_NAME() {
        return RECOVER_PID_NAME;
    }

    public void setRECOVER_PID_NAME(String RECOVER_PID_NAME) {
        this.RECOVER_PID_NAME = RECOVER_PID_NAME;
    }

    /**
     * The RECOVER pair, the unnumbered PID pair and OFFSET are instance fields like the ones at
     * the top. Declaring them here changes nothing about how they are stored or serialized.
     */
    public String RECOVER_PID;
    public String RECOVER_PID_NAME;
    public String PID;
    public String PID_NAME;
    /**
     * Primitive int defaulting to 0.
     */
    public int OFFSET;

    public int getOFFSET() {
        return OFFSET;
    }

    public void setOFFSET(int OFFSET) {
        this.OFFSET = OFFSET;
    }
}
