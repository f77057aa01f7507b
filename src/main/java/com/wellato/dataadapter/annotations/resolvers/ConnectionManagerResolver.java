/*
 * Supplies the connection manager to any parameter annotated with ConnectionManager. The actual
 * lookup is left to ConnectionUtil, which receives the metadata store and the context. Both are
 * read from the shared per-call content map, so the caller must have stored them under CONTEXT and
 * METADATA_STORE beforehand.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.connection.ConnectionManager;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.utilities.ConnectionUtil;

import java.util.Map;

public class ConnectionManagerResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.isAnnotationPresent(ConnectionManager.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        Context context = (Context) content.get(MethodArgumentResolverType.CONTEXT);
        AnnotationMetadataStore metadataStore = (AnnotationMetadataStore) content.get(MethodArgumentResolverType.METADATA_STORE);

        // A missing entry reaches ConnectionUtil as null, because the casts above accept null
        // without failing.
        return ConnectionUtil.getConnectionManager(metadataStore, context);
    }
}
