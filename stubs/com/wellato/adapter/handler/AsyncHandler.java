// Stand-in for the host's SDK callback interface.
package com.wellato.adapter.handler;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;

public interface AsyncHandler<T> {

    void onSuccess(T result, Context context);

    void onError(DataAdapterException exception, Context context);
}
