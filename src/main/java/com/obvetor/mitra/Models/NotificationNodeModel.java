/*
 * Serializable node used in notification lists: id, name, parent id and name, type, leaf flag and
 * level, all Strings, plus two booleans for the node's own selection and its children's. The field
 * isSelected and the method isSelected() share a name, which Java allows because fields and
 * methods are looked up separately; the same holds for isSelectChild. All fields are public and
 * have accessors.
 */
package com.obvetor.mitra.Models;

import java.io.Serializable;

public class NotificationNodeModel implements Serializable {
    public String NODE_ID;
    public String NODE_NAME;
    public String PARENT_ID;
    /**
     * Stored beside PARENT_ID, and nothing here keeps the name in step with the id.
     */
    public String PARENT_NAME;
    public String NODE_TYPE;
    /**
     * A String, so a leaf test compares text, and the value is null until set.
     */
    public String IS_LEAF;
    public String LEVEL;
    /**
     * Primitive, so a new node starts unselected (false).
     */
    public boolean isSelected;
    /**
     * Set independently of isSelected; nothing here updates one flag when the other changes.
     */
    public boolean isSelectChild;

    public boolean isSelectChild() {
        return isSelectChild;
    }

    public void setSelectChild(boolean selectChild) {
        isSelectChild = selectChild;
    }

    public String getIS_LEAF() {
        return IS_LEAF;
    }

    public void setIS_LEAF(String IS_LEAF) {
        this.IS_LEAF = IS_LEAF;
    }

    public String getLEVEL() {
        return LEVEL;
    }

    public void setLEVEL(String LEVEL) {
        this.LEVEL = LEVEL;
    }

    public String getNODE_TYPE() {
        return NODE_TYPE;
    }

    public void setNODE_TYPE(String NODE_TYPE) {
        this.NODE_TYPE = NODE_TYPE;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    public String getPARENT_NAME() {
        return PARENT_NAME;
    }

    public void setPARENT_NAME(String PARENT_NAME) {
        this.PARENT_NAME = PARENT_NAME;
    }
}
