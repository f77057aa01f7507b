/*
 * Predicate that decides whether a reflected field is selected.
 */
package com.wellato.dataadapter.annotations.utilities.filters;

import java.lang.reflect.Field;

public interface FieldFilter {

    boolean matches(Field field);
}
