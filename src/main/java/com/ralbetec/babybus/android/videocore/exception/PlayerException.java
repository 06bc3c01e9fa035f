package com.ralbetec.babybus.android.videocore.exception;

/**
 * A play failure with its code: 2001 source, 2002 renderer, 2009 other.
 */
public class PlayerException extends Exception {
    private int errorCode;

    public PlayerException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
