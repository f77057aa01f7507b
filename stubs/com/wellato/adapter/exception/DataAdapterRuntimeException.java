// Stand-in for the host's SDK unchecked exception.
package com.wellato.adapter.exception;

public class DataAdapterRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DataAdapterRuntimeException(String message) {
        super(message);
    }

    public DataAdapterRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
