/*
 * Checked exception for the HTTP layer that can carry a status code. Constructors without a code
 * leave getStatusCode at -1, as with the transport failures HttpBaseClient wraps, while failures
 * from a status check carry the real status.
 */
package com.garlebex.yuezibaojian.http;

public class HttpException extends Exception {

    private int statusCode = -1;

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public HttpException(Exception cause) {
        super(cause);
    }

    public HttpException(String msg, Exception cause) {
        super(msg, cause);
    }

    public HttpException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
