/*
 * Plain holder pairing an error code string with its message text.
 */
package com.ralbetec.babybus.core.network;

public class ApiError {

    public String code;
    public String message;

    public ApiError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
