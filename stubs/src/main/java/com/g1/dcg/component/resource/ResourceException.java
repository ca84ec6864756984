// Stand-in for the host server's class of this name: only what the component calls.
package com.g1.dcg.component.resource;

public class ResourceException extends Exception {

    public ResourceException(String msg) {
        super(msg);
    }

    public ResourceException(String msg, Throwable t) {
        super(msg, t);
    }
}
