package com.wellato.dataadapter.annotations.utilities;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.AdapterAnnotationType;
import com.wellato.dataadapter.annotations.handlers.AnnotationHandler;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;

import java.lang.annotation.ElementType;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

/**
 * <p>{@link MetadataStoreUtil} is a utility class which populates {@link AnnotationMetadataStore} class with Metadata information
 * fetched from annotated custom classes.
 * </p>
 */
public final class MetadataStoreUtil {

    private MetadataStoreUtil() {
    }

    /**
     * Fetches the annotated custom classes (classes that are initially marked with ElementType.TYPE) that are configured and populates them into input {@link AnnotationMetadataStore}.
     * <p>
     * If any class is annotated with any configured annotation then class level metadata like dependencies, base paths or marker annotation should be populated.
     * </p>
     *
     * @param annotationMetadataStore {@link AnnotationMetadataStore} accepts all metadata information and adds to metadata store
     * @param classloader {@link ClassLoader}
     *
     * @exception DataAdapterException
     * @see ElementType
     */
    public static void addAnnotatedClassesToStore(AnnotationMetadataStore annotationMetadataStore, ClassLoader classloader)
            throws DataAdapterException {
        // Only annotations declared for types are scanned here; method annotations are handled by
        // addAnnotatedMethodsToStore.
        List<AdapterAnnotationType> annotationTypes = AdapterAnnotationType
                .getOfMatchingType(ElementType.TYPE);
        // The base package list must be set on the store before this runs, or the scan has nowhere
        // to look.
        for (AdapterAnnotationType annotationType : annotationTypes) {
            addAnnotatedClassesOfTypeToStore(annotationType, annotationMetadataStore,classloader);
        }
    }

    /**
     * This method will fetch all annotated classes (classes that are initially marked with ElementType.TYPE) with specified annotation and initialize the {@link AnnotationHandler} class based on the specified handler
     * in {@link AdapterAnnotationType} and call {@link AnnotationHandler#handleAtClass(Class, AnnotationMetadataStore)} to populate metadata about the Class annotated into {@link AnnotationMetadataStore}
     *
     * @param annotationType        {@link AdapterAnnotationType} enum for particular annotation
     * @param annotationMetadataStore {@link AnnotationMetadataStore} accepts all metadata information and adds to metadata store
     * @param classloader {@link ClassLoader}
     * 
     * @exception DataAdapterException
     * @see AnnotationHandler,AdapterAnnotationType
     */

    public static void addAnnotatedClassesOfTypeToStore(AdapterAnnotationType annotationType,
            AnnotationMetadataStore annotationMetadataStore, ClassLoader classloader) throws DataAdapterException {
        // One handler instance serves every class found for this annotation type, so it must not
        // keep per-class state between calls.
        AnnotationHandler annotationHandler = ReflectionUtil
                .newInstance(annotationType.getHandler());
        Set<Class<?>> annotatedClasses = AnnotationUtil
                .getAllClassesAnnotatedWith(annotationMetadataStore.getBasePackageList(),
                        annotationType.getAnnotation(), classloader);
        for (Class<?> clazz : annotatedClasses) {
            // Set iteration order is not guaranteed, so handlers must not depend on the order
            // classes are visited.
            annotationHandler.handleAtClass(clazz, annotationMetadataStore);
        }
    }

    /**
     * Fetches the {@link Method} objects from configured annotations and sends them to {@link AnnotationHandler}'s {@link AnnotationHandler#handleAtMethod(Method, AnnotationMetadataStore)}  to store metadata about the method
     *
     * @param annotationMetadataStore {@link AnnotationMetadataStore} accepts all metadata information and adds to metadata store
     * @param classloader {@link ClassLoader}
     * 
     * @exception DataAdapterException
     * @see Method,AnnotationHandler
     */

    public static void addAnnotatedMethodsToStore(AnnotationMetadataStore annotationMetadataStore,
            ClassLoader classloader) throws DataAdapterException {
        List<AdapterAnnotationType> annotationTypes = AdapterAnnotationType
                .getOfMatchingType(ElementType.METHOD);
        for (AdapterAnnotationType annotationType : annotationTypes) {
            // A new handler is built for each annotation type, and each type runs its own
            // classpath scan.
            AnnotationHandler annotationHandler = ReflectionUtil
                    .newInstance(annotationType.getHandler());
            Set<Method> annotatedMethods = AnnotationUtil
                    .getAllMethodsAnnotatedWith(annotationMetadataStore.getBasePackageList(),
                            annotationType.getAnnotation(), classloader);
            // Every annotated method in the base packages is passed to the handler, whichever
            // class declares it.
            for (Method method : annotatedMethods) {
                annotationHandler.handleAtMethod(method, annotationMetadataStore);
            }
        }
    }

}
