/*
 * IOException for a failed HTTP request that keeps the status code and appends it to the message,
 * so the one-argument constructor with 404 produces "Http request failed, status code: 404".
 */
package image.option;

import java.io.IOException;

/**
 * 错误请求异常
 */
public final class HttpException extends IOException {
    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }

}
