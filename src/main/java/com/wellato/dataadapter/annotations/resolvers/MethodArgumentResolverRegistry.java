/*
 * Holds the fixed, ordered resolver lists that decide how each parameter and each return value of
 * an annotated method is handled. A lookup walks its list in registration order and returns the
 * first resolver that claims the parameter, or null when none does. Because the first match wins,
 * position in the lists is part of the behaviour: broad tests must come after the narrow ones they
 * overlap. Both lists are built once during class initialisation and then shared by every caller,
 * so each registered resolver instance is reused across all calls.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.dataadapter.annotations.resolvers.binary.BinaryContentResolver;
import com.wellato.dataadapter.annotations.resolvers.binary.BinaryDataResolver;
import com.wellato.dataadapter.annotations.resolvers.binary.BinaryFieldAttributesResolver;
import com.wellato.dataadapter.annotations.resolvers.binary.ByteRangeResolver;
import com.wellato.dataadapter.annotations.resolvers.binary.DynamicBinaryFieldMetadataResolver;
import com.wellato.dataadapter.annotations.resolvers.binary.EntityAttributeResolver;
import com.wellato.dataadapter.annotations.resolvers.service.BinaryServiceConnectionManagerResolver;
import com.wellato.dataadapter.annotations.resolvers.service.DynamicServiceInputDataAsMapResolver;
import com.wellato.dataadapter.annotations.resolvers.service.DynamicServiceMetadataListResolver;
import com.wellato.dataadapter.annotations.resolvers.service.DynamicServiceMetadataResolver;
import com.wellato.dataadapter.annotations.resolvers.service.DynamicServiceOutputDataAsMapResolver;
import com.wellato.dataadapter.annotations.resolvers.service.StaticServiceElementResolver;

import java.util.ArrayList;
import java.util.List;

public final class MethodArgumentResolverRegistry {

    /**
     * Built when the class is initialised and never changed afterwards. The list is never exposed,
     * so callers cannot reorder it.
     */
    private static final List<MethodArgumentResolver>       METHOD_ARGUMENT_RESOLVERS     = initArgResolvers();
    private static final List<MethodReturnValueResolver>   METHOD_RETURN_VALUE_RESOLVERS = initReturnValueResolvers();

    private MethodArgumentResolverRegistry() {

    }

    /**
     * Linear scan in registration order. The first resolver whose test passes is returned, even if
     * later ones would also match.
     */
    public static MethodArgumentResolver getSupportedMethodArgumentResolver(MethodParameter methodParameter) {

        for (MethodArgumentResolver resolver : METHOD_ARGUMENT_RESOLVERS) {
            if (resolver.supportsParameter(methodParameter)) {
                return resolver;
            }
        }

        // No match yields null, so callers must check before resolving.
        return null;
    }

    /**
     * Same first-match scan, but over the return-value resolvers and their return-type test.
     */
    public static MethodReturnValueResolver getSupportedMethodReturnValueResolver(MethodParameter methodParameter) {

        for (MethodReturnValueResolver resolver : METHOD_RETURN_VALUE_RESOLVERS) {
            if (resolver.supportsReturnType(methodParameter)) {
                return resolver;
            }
        }

        return null;
    }

    /**
     * Order matters wherever tests overlap, because the lookup stops at the first match.
     */
    private static List<MethodArgumentResolver> initArgResolvers() {

        List<MethodArgumentResolver> resolvers = new ArrayList<>();
        resolvers.add(new StaticEntityResolver());
        resolvers.add(new ConnectionManagerResolver());
        // Kept ahead of MapArgumentResolver. A Map parameter on an Initialize method gets the
        // connection properties, while on other methods it falls through to the custom map, unless
        // a resolver in between claims it.
        resolvers.add(new DynamicConnectionPropertiesResolver());
        resolvers.add(new LoginManagerResolver());
        resolvers.add(new CriteriaResolver());
        resolvers.add(new ContextResolver());
        // The annotation-based resolvers come before DynamicEntityResolver's type-based check.
        resolvers.add(new DynamicEntityMetadataResolver());
        resolvers.add(new DynamicEntityGroupMetadataResolver());
        resolvers.add(new DynamicEntityResolver());
        resolvers.add(new DynamicServiceMetadataResolver());
        resolvers.add(new DynamicServiceInputDataAsMapResolver());
        resolvers.add(new StaticServiceElementResolver());
        resolvers.add(new BinaryContentResolver());
        resolvers.add(new EntityAttributeResolver());
        resolvers.add(new BinaryFieldAttributesResolver());
        resolvers.add(new ByteRangeResolver());
        resolvers.add(new DynamicBinaryFieldMetadataResolver());
        resolvers.add(new SecurityAttributeResolver());
        resolvers.add(new BinaryDataResolver());
        resolvers.add(new TemplateServiceContainerResolver());
        resolvers.add(new BinaryServiceConnectionManagerResolver());
        resolvers.add(new RecreateMetadataResolver());
        // Registered last because its test accepts any Map parameter.
        resolvers.add(new MapArgumentResolver());

        return resolvers;
    }

    /**
     * Return values get their own shorter list. Some resolver classes appear in both lists as
     * separate instances.
     */
    private static List<MethodReturnValueResolver> initReturnValueResolvers() {

        List<MethodReturnValueResolver> resolvers = new ArrayList<>();
        // StaticEntityResolver is consulted first for return types as well.
        resolvers.add(new StaticEntityResolver());
        resolvers.add(new StaticEntityListResolver());
        resolvers.add(new DynamicEntityGroupMetadataListResolver());
        resolvers.add(new DynamicEntityMetadataListResolver());
        // Tested before the list resolvers that follow; DynamicEntityListResolver itself checks
        // assignability to EntityList.
        resolvers.add(new DynamicEntityResolver());
        resolvers.add(new DynamicEntityListResolver());
        resolvers.add(new DynamicServiceMetadataListResolver());
        resolvers.add(new DynamicServiceOutputDataAsMapResolver());
        resolvers.add(new StaticServiceElementResolver());
        resolvers.add(new BinaryContentResolver());
        resolvers.add(new BinaryDataResolver());

        return resolvers;
    }
}
