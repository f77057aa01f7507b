package com.wellato.dataadapter.annotations.metadata;

import com.google.common.collect.ListMultimap;
import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Login Manager Metadata
 */
public class LoginManagerMetadata extends AbstractManagerMetadata {

    /**
     * Keyed by login annotation type; each key holds at most one method.
     */
    private final Map<Class<? extends Annotation>, MethodMetadata> loginOperations = new HashMap<>();

    /**
     * Custom Constructor
     *
     * @param connectionInputMetadata Connection Input Metadata instance
     * @param loginManagerClass       Login manager Class Instance
     */
    public LoginManagerMetadata(final ConnectionInputMetadata connectionInputMetadata,
                                final Class<?> loginManagerClass) {
        super(connectionInputMetadata, loginManagerClass);
        fillLoginOperations();
        // A login manager always turns connection testing off, even if an earlier step set it on.
        connectionInputMetadata.setTestAllowed(false);
    }

    private void fillLoginOperations() {
        final ListMultimap<Class<? extends Annotation>, Method> operations = AnnotationUtil
                .getAllAnnotatedMethods(getLoginManagerClass());

        // When several methods carry the same annotation, only the first one in the multimap's
        // list is kept; the rest are ignored.
        for (final Class<? extends Annotation> annotation : operations.keySet()) {
            loginOperations.put(annotation, new MethodMetadata(operations.get(annotation).get(0)));
        }
    }

    /**
     * Returns Login Operation
     *
     * @param type Annoatation Type
     * @return Login Operation (Method)
     */
    public MethodMetadata getLoginOperationOfType(final Class<? extends Annotation> type) {
        // Returns null when no method carries the given annotation type.
        return loginOperations.get(type);
    }

    /**
     * Returns Login Manger Class
     *
     * @return Login Manager Class
     */
    public Class<?> getLoginManagerClass() {
        return getManagerClass();
    }
}
