/*
 * Describes one parameter of a reflected method for the resolver framework, or the method's return
 * value when the index is negative. The constructor derives the field type and asks
 * MethodArgumentResolverRegistry for a matching argument resolver, passing this object so the
 * registry can call its query methods. The generic type and the parameter annotations are looked
 * up on first use and then cached. Resolvers decide support through isAssignableTo and the
 * annotation checks, which look at the declared type, the declaring class, the method or the
 * parameter itself.
 */
package com.wellato.dataadapter.annotations.resolvers;

import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class MethodParameter {

    private final Method method;

    private final int parameterIndex;

    private final Class<?> parameterType;

    private final FieldType fieldType;

    /**
     * Filled lazily by getGenericParameterType; volatile so a value cached by one thread is
     * visible to others.
     */
    private volatile Type genericParameterType;

    private final MethodArgumentResolver parameterResolver;

    private volatile Annotation[] parameterAnnotations;

    private volatile Class<?> containingClass;

    public MethodParameter(Method method, Class<?> parameterType, int parameterIndex) {
        this.method = method;
        this.parameterType = parameterType;
        fieldType = PropertyUtil.convertClassToFieldType(parameterType);
        this.parameterIndex = parameterIndex;
        this.containingClass = this.method.getDeclaringClass();
        // Kept last so every field the registry's checks might read is already assigned when this
        // object is passed out.
        parameterResolver = MethodArgumentResolverRegistry.getSupportedMethodArgumentResolver(this);
    }

    public Method getMethod() {
        return method;
    }

    public FieldType getFieldType() {
        return this.fieldType;
    }

    public Class<?> getDeclaringClass() {
        return getMethod().getDeclaringClass();
    }

    public int getParameterIndex() {
        return parameterIndex;
    }

    public Class<?> getParameterType() {
        return parameterType;
    }

    public Type getGenericParameterType() {
        if (this.genericParameterType == null) {
            // A negative index stands for the return value, so the generic return type is used;
            // for example -1 on a method returning List<Foo> yields List<Foo>.
            if (this.parameterIndex < 0) {
                this.genericParameterType = (this.method != null ? this.method.getGenericReturnType() : null);
            } else {
                this.genericParameterType = this.method.getGenericParameterTypes()[this.parameterIndex];
            }
        }
        return this.genericParameterType;
    }

    public MethodArgumentResolver getParameterResolver() {
        return parameterResolver;
    }

    /**
     * True when the declared type is clazz or a subtype; for example, a parameter declared
     * ArrayList is assignable to Iterable.
     */
    public boolean isAssignableTo(Class<?> clazz) {
        return clazz.isAssignableFrom(this.parameterType);
    }

    /**
     * Checks the annotation on the parameter's declared class, not on the parameter itself;
     * hasParameterAnnotation covers the latter.
     */
    public boolean isAnnotationPresent(Class<? extends Annotation> annotationClass) {
        return AnnotationUtil.isAnnotationPresent(this.parameterType, annotationClass);
    }

    public boolean hasContainingClassAnnotation(Class<? extends Annotation> annotationClass) {
        return AnnotationUtil.isAnnotationPresent(this.containingClass, annotationClass);
    }

    public boolean hasContainingMethodAnnotation(Class<? extends Annotation> annotationClass) {
        return AnnotationUtil.isAnnotationPresent(this.method, annotationClass);
    }

    public boolean isIterableOfType(Class<? extends Annotation> annotationClass) {
        // Non-Iterable types return false before the generic type is read.
        if (isAssignableTo(Iterable.class)) {
            ParameterizedType parameterizedType = (ParameterizedType) getGenericParameterType();
            return AnnotationUtil.isAnnotationPresent(parameterizedType, annotationClass);
        }
        return false;
    }

    public Annotation[] getParameterAnnotations() {
        if (this.parameterAnnotations == null) {
            Annotation[][] annotationArray = this.method.getParameterAnnotations();
            // A negative index (return value) or an index past the method's parameter count yields
            // an empty array, so callers never get null.
            if (this.parameterIndex >= 0 && this.parameterIndex < annotationArray.length) {
                this.parameterAnnotations = annotationArray[this.parameterIndex];
            } else {
                this.parameterAnnotations = new Annotation[0];
            }
        }
        return this.parameterAnnotations;
    }

    @SuppressWarnings("unchecked")
    public <T extends Annotation> T getParameterAnnotation(Class<T> annotationType) {
        Annotation[] anns = getParameterAnnotations();
        for (Annotation ann : anns) {
            if (annotationType.isInstance(ann)) {
                return (T) ann;
            }
        }
        return null;
    }

    public boolean hasParameterAnnotations() {
        return (getParameterAnnotations().length != 0);
    }

    public <T extends Annotation> boolean hasParameterAnnotation(Class<T> annotationType) {
        return (getParameterAnnotation(annotationType) != null);
    }

    /**
     * Equality uses only the method and the index, matching hashCode's method hash times 31 plus
     * index; parameterType and the cached state take no part.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MethodParameter)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        MethodParameter otherParam = (MethodParameter) other;
        return (this.parameterIndex == otherParam.parameterIndex && getMethod().equals(otherParam.getMethod()));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        return (getMethod().hashCode() * prime) + this.parameterIndex;
    }
}
