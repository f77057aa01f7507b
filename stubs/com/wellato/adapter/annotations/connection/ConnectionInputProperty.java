// Stand-in for the host's SDK annotation.
package com.wellato.adapter.annotations.connection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConnectionInputProperty {
    String displayName();

    String description() default "";

    String group() default "";

    String example() default "";

    int order() default 0;

    String[] picklist() default {};

    Mapping[] possibleValues() default {};

    ConnectionInputPropertyParentDependency[] parent() default {};

    ConnectionInputPropertyChildDependency[] children() default {};

    String uiFieldType() default "";

    boolean isMasked() default false;
}
