/*
 * Wraps a connection manager class and, while being built, scans its methods and fields for
 * annotations. It sets the shared connection input metadata to allow a connection test only when
 * something in the class carries ValidateConnection.
 */
package com.wellato.dataadapter.annotations.metadata;

import com.wellato.adapter.annotations.connection.ValidateConnection;
import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.List;
import java.util.Map;

/**
 * Connection Manager Metadata
 */
public class ConnectionManagerMetadata extends AbstractManagerMetadata {

    /**
     * Custom Constructor
     *
     * @param connectionInputMetadata Connection Input Metadata instance
     * @param connectionManagerClass  Connection manager class instance
     */
    public ConnectionManagerMetadata(final ConnectionInputMetadata connectionInputMetadata,
                                     final Class<?> connectionManagerClass) {
        super(connectionInputMetadata, connectionManagerClass);
        // Groups every annotated method and field of the class by annotation type; only whether a
        // key is present is used below, never the elements themselves.
        Map<Class<? extends Annotation>, List<AnnotatedElement>> annotatedElements = ReflectionUtil
                .asMap(AnnotationUtil
                        .getAllAnnotatedMethodsAndFields(connectionManagerClass));
        // Writes into the caller's ConnectionInputMetadata in place, so the flag is set again each
        // time a manager is built over the same instance.
        connectionInputMetadata.setTestAllowed(annotatedElements.containsKey(ValidateConnection.class));
    }

    /**
     * Returns Connecion Manager Class
     *
     * @return Connection Manager Class
     */
    public Class<?> getConnectionManagerClass() {
        // Delegates to the class stored by the superclass constructor.
        return getManagerClass();
    }

}
