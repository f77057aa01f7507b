/*
 * Predicate that decides whether a reflected method is selected.
 */
package com.wellato.dataadapter.annotations.utilities.filters;

import java.lang.reflect.Method;

public interface MethodFilter {

    boolean matches(Method method);
}
