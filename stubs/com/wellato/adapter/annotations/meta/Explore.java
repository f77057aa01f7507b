// Stand-in for the host's SDK annotation.
package com.wellato.adapter.annotations.meta;

import com.wellato.adapter.annotations.param.Default;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Explore {
    Class<?> onGroupType() default Default.class;

    Class<?> forChild() default Default.class;
}
