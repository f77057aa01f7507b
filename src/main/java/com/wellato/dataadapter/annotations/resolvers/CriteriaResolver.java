/*
 * Fills any parameter assignable to Criteria with the criteria from the content map. When none was
 * supplied it passes a new empty Criteria.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.criteria.Criteria;
import com.wellato.adapter.exception.DataAdapterException;

import java.util.Map;

public class CriteriaResolver implements MethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.isAssignableTo(Criteria.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter,
            Map<MethodArgumentResolverType, Object> content) throws DataAdapterException {

        Object criteria = content.get(MethodArgumentResolverType.CRITERIA);
        // The fallback means the target method receives an empty Criteria instead of null when no
        // criteria were given.
        return criteria == null ? new Criteria() : criteria;
    }

}
