/*
 * Annotation lookups over classes, fields and methods. Package-wide scans go to a processor
 * created once from AnnotationsProcessorFactory and shared by all callers. Per-class lookups
 * filter ReflectionUtil's field and method lists. Results come back either as insertion-ordered
 * sets or as multimaps from annotation type to elements.
 */
package com.wellato.dataadapter.annotations.utilities;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.wellato.dataadapter.annotations.process.AnnotationsProcessor;
import com.wellato.dataadapter.annotations.process.AnnotationsProcessorFactory;
import com.wellato.dataadapter.annotations.utilities.filters.AnnotationFilter;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AnnotationUtil {

    /**
     * Set once in the static initializer, so every scan uses the same processor chosen by the
     * factory.
     */
    private static AnnotationsProcessor annotationsProcessor;

    static {
        annotationsProcessor = AnnotationsProcessorFactory.getAnnotationsProcessor();
    }

    private AnnotationUtil() {

    }

    public static Set<Class<?>> getAllClassesAnnotatedWith(final List<String> basePackageList,
            final Class<? extends Annotation> annotation, final ClassLoader classLoader) {
        return annotationsProcessor.getClassesAnnotatedWith(basePackageList, annotation, classLoader);
    }

    public static Set<Method> getAllMethodsAnnotatedWith(final List<String> basePackageList,
            final Class<? extends Annotation> annotation, final ClassLoader classLoader) {
        return annotationsProcessor.getMethodsAnnotatedWith(basePackageList, annotation, classLoader);
    }

    public static <T extends Annotation> T getAnnotation(final AnnotatedElement annotatedElement,
            final Class<T> annotation) {
        return annotatedElement.getAnnotation(annotation);
    }

    public static Annotation[] getAllAnnotations(final AnnotatedElement annotatedElement) {
        return annotatedElement.getAnnotations();
    }

    public static boolean isAnnotationPresent(final AnnotatedElement annotatedElement,
            final Class<? extends Annotation> annotation) {
        return annotatedElement.isAnnotationPresent(annotation);
    }

    /**
     * Checks the type argument of a single-argument generic type: for List<Foo> it tests Foo.
     * Types with zero or several arguments give false. The argument must be a plain class, since a
     * wildcard or type variable makes the cast throw ClassCastException.
     */
    public static boolean isAnnotationPresent(final ParameterizedType parameterizedType,
           final Class<? extends Annotation> annotation) {
        boolean annotationPresent = false;
        final Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        if (actualTypeArguments.length  == 1) {
            final Class<?> actualTypeArgumentClass = (Class<?>) actualTypeArguments[0];
            annotationPresent = isAnnotationPresent(actualTypeArgumentClass, annotation);
        }
        return annotationPresent;
    }

    public static Set<Field> getFieldsAnnotatedWith(final Class<?> classObject,
            final Class<? extends Annotation> annotation) {
        // LinkedHashSet keeps the order ReflectionUtil returns and drops repeated fields.
        final Set<Field> fields = new LinkedHashSet<>();
        final AnnotationFilter annotationFilter = new AnnotationFilter(annotation);
        for (final Field field : ReflectionUtil.getFields(classObject, true)) {
            if (annotationFilter.matches(field)) {
                fields.add(field);
            }
        }
        return fields;
    }

    public static Set<Method> getMethodsAnnotatedWith(final Class<?> classObject,
            final Class<? extends Annotation> annotation) {
        final Set<Method> methods = new LinkedHashSet<>();

        methods.addAll(ReflectionUtil.getMethods(classObject, true, new AnnotationFilter(annotation)));

        return methods;
    }

    /**
     * Returns the first match in ReflectionUtil's order, or null when no method carries the
     * annotation.
     */
    public static Method getMethodAnnotatedWith(final Class<?> classObject,
            final Class<? extends Annotation> annotation) {
        final Set<Method> methods = getMethodsAnnotatedWith(classObject, annotation);
        if (methods.size() > 0) {
            return methods.iterator().next();
        }
        return null;
    }

    /**
     * A field with two annotations is listed under both annotation types. A field keeps
     * ReflectionUtil's order within each key.
     */
    public static ListMultimap<Class<? extends Annotation>, Field> getAllAnnotatedFields(final Class<?> clazz) {
        final ListMultimap<Class<? extends Annotation>, Field> annotationsMap = ArrayListMultimap.create();

        final List<Field> fields = ReflectionUtil.getFields(clazz);

        for (final Field field : fields) {
            final Annotation[] annotations = getAllAnnotations(field);
            for (final Annotation annotation : annotations) {
                annotationsMap.put(annotation.annotationType(), field);
            }
        }

        return annotationsMap;
    }

    /**
     * Same grouping as getAllAnnotatedFields, applied to methods.
     */
    public static ListMultimap<Class<? extends Annotation>, Method> getAllAnnotatedMethods(final Class<?> clazz) {
        final ListMultimap<Class<? extends Annotation>, Method> annotationsMap = ArrayListMultimap.create();

        final List<Method> methods = ReflectionUtil.getMethods(clazz);

        for (final Method method : methods) {
            final Annotation[] annotations = getAllAnnotations(method);
            for (final Annotation annotation : annotations) {
                annotationsMap.put(annotation.annotationType(), method);
            }
        }

        return annotationsMap;
    }

    /**
     * Under each annotation type, fields come before methods because they are added first.
     */
    public static ListMultimap<Class<? extends Annotation>, AnnotatedElement> getAllAnnotatedMethodsAndFields(
            final Class<?> clazz) {
        final ListMultimap<Class<? extends Annotation>, AnnotatedElement> annotationsMap = ArrayListMultimap.create();
        annotationsMap.putAll(getAllAnnotatedFields(clazz));
        annotationsMap.putAll(getAllAnnotatedMethods(clazz));
        return annotationsMap;
    }
}
