// Stand-in for the host's SDK annotation.
package com.wellato.adapter.annotations;

import com.wellato.adapter.criteria.BatchContext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Adapter {
    String name() default "";

    String displayName() default "";

    String description() default "";

    String author() default "";

    String version() default "";

    String minMobileFabricSupportedVersion() default "";

    SupportedFeatureType[] supportedFeatures() default {};

    CriteriaParamType[] supportedCriteriaParams() default {};

    BatchContext.BATCHTYPE preferredBatchingType() default BatchContext.BATCHTYPE.NONE;

    enum SupportedFeatureType {
        CRUD, SERVICES, BINARY, METADATA_EXPLORER, LOGIN, RUNTIME_RECONFIGURATION
    }

    enum CriteriaParamType {
        SELECT, FILTER, ORDER_BY, TOP, SKIP, EXPAND
    }
}
