package com.wellato.dataadapter;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.handler.AsyncHandler;
import com.wellato.adapter.model.Context;

/**
 * A host's callback that keeps what the adapter handed it.
 */
public final class Recorder<T> implements AsyncHandler<T> {

    public T result;
    public DataAdapterException error;
    public Context context;
    /**
     * Both callbacks count, so a test can check that the adapter called back exactly once.
     */
    public int calls;

    @Override
    public void onSuccess(T result, Context context) {
        this.result = result;
        this.context = context;
        calls++;
    }

    @Override
    public void onError(DataAdapterException exception, Context context) {
        this.error = exception;
        this.context = context;
        calls++;
    }

    /** The result, failing with the error the adapter reported, if any. */
    public T get() {
        if (error != null) {
            throw new AssertionError("the adapter reported an error", error);
        }
        return result;
    }
}
