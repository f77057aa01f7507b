/*
 * Implements the annotation lookup with the Reflections library. Each call builds a fresh scanner
 * configuration from the package list and class loader, restricts it to the scanners that query
 * needs, and runs one scan. Nothing is cached between calls, so every lookup rescans the packages.
 */
package com.wellato.dataadapter.annotations.process;

import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.reflections.util.ConfigurationBuilder;

public final class GuavaProcessor implements AnnotationsProcessor {

    /**
     * Eagerly created singleton, handed out by getInstance; the class keeps no other state.
     */
    private static final GuavaProcessor GUAVA_PROCESSOR = new GuavaProcessor();

    private GuavaProcessor() {

    }

    @Override
    public Set<Method> getMethodsAnnotatedWith(List<String> packageNameList,
            Class<? extends Annotation> annotation, ClassLoader classloader) {

        ConfigurationBuilder configurationBuilder = ReflectionUtil.getConfigurationBuilder(
                packageNameList, classloader);
        // Only the method-annotation scanner is registered, which is enough for
        // getMethodsAnnotatedWith and keeps the scan smaller.
        configurationBuilder.setScanners(new MethodAnnotationsScanner());

        Reflections reflections = new Reflections(configurationBuilder);
        return reflections.getMethodsAnnotatedWith(annotation);
    }

    @Override
    public Set<Class<?>> getClassesAnnotatedWith(List<String> packageNameList,
            Class<? extends Annotation> annotation, ClassLoader classloader) {

        ConfigurationBuilder configurationBuilder = ReflectionUtil.getConfigurationBuilder(
                packageNameList, classloader);
        // Type lookups register the subtypes scanner as well as the type-annotation scanner; both
        // are set here on a configuration built fresh for this call.
        configurationBuilder.setScanners(new TypeAnnotationsScanner(), new SubTypesScanner());

        Reflections reflections = new Reflections(configurationBuilder);
        return reflections.getTypesAnnotatedWith(annotation);
    }

    public static GuavaProcessor getInstance() {
        return GUAVA_PROCESSOR;
    }
}
