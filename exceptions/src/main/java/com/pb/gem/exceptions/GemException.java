package com.pb.gem.exceptions;

/**
 * The base of the data engine's exceptions. It is unchecked, so callers of the engine need no
 * throws clause.
 */
public class GemException extends RuntimeException {

    public GemException(String msg) {
        super(msg);
    }

    public GemException(String msg, Throwable t) {
        super(msg, t);
    }

    /**
     * The message becomes the cause's toString(), or null when the cause is null.
     */
    public GemException(Throwable t) {
        super(t);
    }
}
