package com.cpcphone.abtestcenter.exception;

/**
 * Stand-in for the A/B client's request error (not served).
 */
public class AbTestException extends Exception {
    public AbTestException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
