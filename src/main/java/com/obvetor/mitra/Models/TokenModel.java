package com.obvetor.mitra.Models;

/**
 * Reply of the token (login) call: access_token on success, error and error_description otherwise.
 */
public class TokenModel {
    public String access_token;
    public String error;
    public String error_description;
}
