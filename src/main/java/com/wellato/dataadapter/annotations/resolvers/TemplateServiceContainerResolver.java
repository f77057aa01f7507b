/*
 * Hands any parameter declared as TemplateServiceContainer or a subtype the container stored under
 * TEMPLATE_SERVICE, or null when none was added.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.template.TemplateServiceContainer;

import java.util.Map;

public class TemplateServiceContainerResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        // Matching is by type only; no annotation is needed.
        return methodParameter.isAssignableTo(TemplateServiceContainer.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter, Map<MethodArgumentResolverType, Object> content)
            throws DataAdapterException {
        return content.get(MethodArgumentResolverType.TEMPLATE_SERVICE);
    }

}
