package com.pb.gem.exceptions;

public class GemInputException extends GemException {

    /**
     * Constructs an instance of <code>GemInputException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public GemInputException(String msg) {
        super(msg);
    }

    /**
     * Keeps the underlying throwable as the cause so its stack trace stays attached.
     */
    public GemInputException(String msg, Throwable t) {
        super(msg, t);
    }

    /**
     * The detail message comes from the GemException cause constructor, which is not shown here.
     */
    public GemInputException(Throwable t) {
        super(t);
    }
}
