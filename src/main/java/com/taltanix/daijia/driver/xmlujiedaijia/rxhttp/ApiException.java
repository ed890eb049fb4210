/*
 * Unchecked exception that carries the server's non-zero result code, read back with getCode,
 * along with the server message.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.rxhttp;

/**
 * 服务器拒绝（code 不为 0）时抛出，带着服务器的 code 和 message。
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
