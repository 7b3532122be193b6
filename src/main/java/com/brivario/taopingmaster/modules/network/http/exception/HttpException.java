/*
 * Unchecked exception for failed HTTP calls that carries an integer error code alongside either a
 * cause or a message. Callers read the code directly or test it through isSessionExpired (-3) and
 * isAuthFailed (-10).
 */
package com.brivario.taopingmaster.modules.network.http.exception;

public class HttpException extends RuntimeException {
    private int errorCode;

    public HttpException(Throwable detailCause) {
        super(detailCause);
    }

    public HttpException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // A non-null detail message always wins. The cause constructor lets Throwable build one
        // from the cause's toString, so the code-based fallbacks mostly apply when the message
        // constructor receives null.
        String message = super.getMessage();
        if (message != null) {
            return message;
        }
        if (errorCode == -1) {
            return "服务器解析异常";
        } else if (errorCode == -3) {
            return "session expire";
        } else if (errorCode == 100) {
            return "请求失败";
        } else {
            return "未知错误";
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSessionExpired() {
        return errorCode == -3;
    }

    public boolean isAuthFailed() {
        return errorCode == -10;
    }
}
