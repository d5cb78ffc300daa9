package com.obvetor.mitra.Utils.Response;

import java.util.ArrayList;

/**
 * Every api/ reply: Message ("Success" on success) and the Data rows.
 */
public class ApiResponse<T> {

    private String Message;
    private ArrayList<T> Data;

    public String getMessage() {
        return Message;
    }

    public ArrayList<T> getData() {
        return Data;
    }
}
