// Stand-in for the host's zip exception.
package com.wellato.mobilefabric.exception;

public class FabricZipException extends Exception {

    private static final long serialVersionUID = 1L;

    public FabricZipException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
