/*
 * Supplies the login manager to any parameter annotated with LoginManager. The work is delegated
 * to ConnectionUtil with the context and metadata store taken from the content map, just as the
 * connection-manager resolver does.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.login.LoginManager;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.annotations.utilities.ConnectionUtil;

import java.util.Map;

public class LoginManagerResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.isAnnotationPresent(LoginManager.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        Context context = (Context) content.get(MethodArgumentResolverType.CONTEXT);
        AnnotationMetadataStore metadataStore = (AnnotationMetadataStore) content.get(MethodArgumentResolverType.METADATA_STORE);

        // Whatever ConnectionUtil returns is passed on as is, and its DataAdapterException reaches
        // the caller unchanged.
        return ConnectionUtil.getLoginManager(metadataStore, context);
    }

}
