/*
 * Plain holder that UED_Mail.send reads; every field starts null.
 */
package com.obvetor.mitra.Utils.UED_Functions.UED_Models;

import java.util.ArrayList;

/**
 * One mail: sender (name, username = address, password), recipient, CC list, subject and text.
 */
public class UED_Mail_Model {

    /**
     * username is both the SMTP login and the From address. sendTo is parsed as a comma-separated
     * address list, and a null sendTo makes send sign in without sending.
     */
    private String name, username, password, sendTo, subject, message;
    /**
     * May be null; null or blank entries are skipped and the others trimmed.
     */
    private ArrayList<String> receipentsCC;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<String> getReceipentsCC() {
        return receipentsCC;
    }

    public void setReceipentsCC(ArrayList<String> receipentsCC) {
        // Keeps the caller's list, so later edits to it change the mail's CC.
        this.receipentsCC = receipentsCC;
    }
}
