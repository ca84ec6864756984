/*
 * Subclass of GemException whose single constructor passes the detail message straight to the
 * parent.
 */
package com.pb.gem.exceptions;

public class GemExpiredDataSetException extends GemException {

    public GemExpiredDataSetException(String message) {
        super(message);
    }
}
