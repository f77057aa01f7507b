// Stand-in for the host's SDK annotation.
package com.wellato.adapter.annotations.connection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ConnectionInputPropertyParentDependency {
    String parentName();

    String[] dependentAttributes();
}
