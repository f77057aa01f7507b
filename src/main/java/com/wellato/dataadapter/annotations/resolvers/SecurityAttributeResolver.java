/*
 * Supplies a parameter carrying @SecurityAttribute with the session token that the Context holds
 * under the annotation's name. Unlike the type-level checks, support depends on the annotation on
 * the parameter itself, and resolution needs a CONTEXT entry in the content map.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.annotations.security.SecurityAttribute;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;

import java.util.Map;

public class SecurityAttributeResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.hasParameterAnnotation(SecurityAttribute.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
            throws DataAdapterException {
        Context context = (Context) content.get(MethodArgumentResolverType.CONTEXT);
        SecurityAttribute securityAttribute = methodParameter.getParameterAnnotation(SecurityAttribute.class);
        return context.getSessionToken(securityAttribute.name());
    }

}
