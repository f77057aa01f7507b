/*
 * Declares a lookup that scans the named packages through a given class loader and returns either
 * the methods or the classes carrying a given annotation.
 */
package com.wellato.dataadapter.annotations.process;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public interface AnnotationsProcessor {

    Set<Method> getMethodsAnnotatedWith(List<String> packageNameList,
            Class<? extends Annotation> annotation, ClassLoader classloader);

    Set<Class<?>> getClassesAnnotatedWith(List<String> packageNameList,
            Class<? extends Annotation> annotation, ClassLoader classloader);
}
