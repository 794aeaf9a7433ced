/*
 * Base of the server reply beans, which inherit result and message. An unset result stays 0, so
 * success() is false then.
 */
package com.app.shanjiang.bean;

/**
 * Common answer of the shop server: result 1 is success, message says why otherwise.
 */
public class BaseResponce {
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean success() {
        return result == 1;
    }
}
