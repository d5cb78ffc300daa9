/*
 * Holds one node's values as public fields that callers assign and read directly, with no methods
 * or checks; every String, including LEVEL and the IS_ values, stays null until set.
 */
package com.obvetor.mitra.Models;

import java.util.List;

public class Node_Fields_Model {
    public String NODE_ID;
    public String NODE_NAME;
    public String LEVEL;
    public String PID_NAME;
    public String PID;
    public String PID_NAME1;
    public String PID1;
    public String PID_NAME2;
    public String PID2;
    public String PID_NAME3;
    public String PID3;
    public String PID_NAME4;
    public String PID4;
    public String IS_LEAF;
    public String IS_MULTIPLE;
    public String PARENT_ID;
    public String RECOVER_PID;
    public String RECOVER_PID_NAME;

    /**
     * Null until assigned, because the class never creates a list itself.
     */
    public List<String> NODE_IDS;
    /**
     * Both ints default to 0 when never set.
     */
    public int OFFSET,TypeofOperation;

}
