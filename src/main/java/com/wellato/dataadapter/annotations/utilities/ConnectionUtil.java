package com.wellato.dataadapter.annotations.utilities;

import com.wellato.adapter.connection.ConnectionProperties;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.ConnectionInput;
import com.wellato.adapter.metadata.model.ConnectionInputGroupMetadata;
import com.wellato.adapter.metadata.model.ConnectionInputMetadata;
import com.wellato.adapter.metadata.model.ConnectionInputPropertyMetadata;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.util.FieldConversionUtils;
import com.wellato.dataadapter.annotations.metadata.AnnotationMetadataStore;
import com.wellato.dataadapter.connection.ConnectionManagerContainer;

import java.util.List;

/**
 * ConnectionUtil is utility class useful to create Singleton connection objects and login objects
 */
public final class ConnectionUtil {

    private ConnectionUtil() {
    }

    /**
     * Get the Singleton connection object using the fields from connectionInfoMetadata
     *
     * @param connectionClass
     * @param connectionProperties
     * @param metadataStore
     *
     * @return an Object of create class
     *
     * @throws DataAdapterException
     */
    public static Object prepareConnectionManagerObject(Class<?> connectionClass,
    		ConnectionProperties connectionProperties,
            AnnotationMetadataStore metadataStore) throws DataAdapterException {
        // The connection manager is filled from the connection info inputs, the login manager from
        // the login manager inputs.
        ConnectionInputMetadata connectionInputMetadata = metadataStore.getConnectionInfoMetadata()
                .getConnectionInputMetadata();
        return prepareManagerObject(connectionClass, connectionProperties,
                    connectionInputMetadata);
    }

    /**
     * Get the Singleton login object using the fields from connectionInfoMetadata
     *
     * @param loginManagerClass
     * @param connectionProperties
     * @param metadataStore
     *
     * @return an Object of create class
     *
     * @throws DataAdapterException
     */
    public static Object prepareLoginManagerObject(Class<?> loginManagerClass,
    		ConnectionProperties connectionProperties,
            AnnotationMetadataStore metadataStore) throws DataAdapterException {
        ConnectionInputMetadata connectionInputMetadata = metadataStore.getLoginManagerMetadata()
                .getConnectionInputMetadata();
        return prepareManagerObject(loginManagerClass, connectionProperties, connectionInputMetadata);
    }

    /**
     * Get the object of managerClass loaded with the function parameters 
     *
     * @param managerClass
     * @param connectionProperties
     * @param connectionInputMetadata
     * @return
     * @throws DataAdapterException
     */
    private static Object prepareManagerObject(Class<?> managerClass, ConnectionProperties connectionProperties,
            ConnectionInputMetadata connectionInputMetadata) throws DataAdapterException {
        List<ConnectionInput> connectionInputList = connectionInputMetadata.getConnectionInputList();
        return prepareManagerObject(managerClass, connectionProperties, connectionInputList);
    }

    /**
     * Get object of class manager class
     *
     * @param managerClass     An instance of ConnectionManager class
     * @param connectionProperties one of the parameter for creation object of managerClass
     * @param connectionInputList  one of the parameter for creation object of managerClass
     *
     * @return Object of manager class
     *
     * @throws DataAdapterException
     */
    public static Object prepareManagerObject(Class<?> managerClass, ConnectionProperties connectionProperties,
            List<ConnectionInput> connectionInputList) throws DataAdapterException {
        // A fresh instance is built on each call; any singleton behaviour comes from the caller
        // caching the result.
        Object managerObject = ReflectionUtil.newInstance(managerClass);
        // Inputs are applied in list order, so a later input with the same name overwrites an
        // earlier value.
        for (ConnectionInput connectionInput : connectionInputList) {
            handleConnectionInput(connectionInput, connectionProperties, managerObject);
        }
        return managerObject;
    }

    /**
     * Call respective handle* method depending if connectionInput is group or property
     *
     *
     * @param connectionInput     Input fields required for creating ConnectionManager
     * @param connectionProperties one of the parameter for creation object of managerClass
     * @param connectionObject     Object of ConnectionManager class
     *
     * @throws DataAdapterException
     */
    private static void handleConnectionInput(ConnectionInput connectionInput,
            ConnectionProperties connectionProperties, Object connectionObject) throws DataAdapterException {
        // Not else-if: an input that is both a group and a property would be handled both ways,
        // and an input of neither kind is ignored.
        if (connectionInput instanceof ConnectionInputGroupMetadata) {
            handleConnectionInputGroupMetadata((ConnectionInputGroupMetadata) connectionInput, connectionProperties,
                    connectionObject);
        }
        if (connectionInput instanceof ConnectionInputPropertyMetadata) {
            handleConnectionInputPropertyMetadata((ConnectionInputPropertyMetadata) connectionInput,
                    connectionProperties, connectionObject);
        }
    }

    /**
     * Parse all the fields from the connectionInputGroupMetadata and update in respective fields in connectionObject
     *
     * @param connectionInputGroupMetadata
     * @param connectionProperties
     * @param connectionObject
     * @throws DataAdapterException
     */
    private static void handleConnectionInputGroupMetadata(ConnectionInputGroupMetadata connectionInputGroupMetadata,
            ConnectionProperties connectionProperties, Object connectionObject) throws DataAdapterException {
        // Groups recurse through handleConnectionInput, so nested groups of any depth flatten into
        // fields of the same object.
        List<ConnectionInput> connectionInputs = connectionInputGroupMetadata.getConnectionInputList();
        for (ConnectionInput connectionInput : connectionInputs) {
            handleConnectionInput(connectionInput, connectionProperties, connectionObject);
        }
    }

    /**
     * Get the values of single field and update in respective source class object using reflection
     *
     * @param connectionInputPropertyMetadata
     * @param connectionProperties
     * @param connectionObject
     *
     * @throws DataAdapterException
     */
    @SuppressWarnings("unchecked")
    private static void handleConnectionInputPropertyMetadata(
            ConnectionInputPropertyMetadata connectionInputPropertyMetadata, ConnectionProperties connectionProperties,
            Object connectionObject) throws DataAdapterException {
        String name = connectionInputPropertyMetadata.getName();
        // The metadata name serves both as the property key and as the bean property set on the
        // object.
        Object value = connectionProperties.getProperty(name);
        FieldType type = connectionInputPropertyMetadata.getType();
        value = PropertyUtil.convertTypeFromMetadata(value, type);
        // Runs after conversion, so a value that converts to null for a primitive type still gets
        // a zero default.
        value = getDefaultIfValueIsNullAndTypeIsPrimitive(value, type);
        PropertyUtil.setSimpleProperty(connectionObject, name, value);
    }

    /**
     * Get ConnectionManager object for accessing the function in ConnectionManager class
     *
     * @param annotationMetadataStore
     * @param context
     *
     * @return Object of ConnectionManager class
     *
     * @throws DataAdapterException
     */
    public static Object getConnectionManager(AnnotationMetadataStore annotationMetadataStore, Context context)
            throws DataAdapterException {
        ConnectionManagerContainer connectionWrapper = getConnectionWrapper(annotationMetadataStore, context);
        // Returns null when no container is cached for the key, rather than throwing.
        return (connectionWrapper != null) ? connectionWrapper.getConnectionManager() : null;
    }

    /**
     * Get LoginManager Object for maintaining the session.
     *
     * @param annotationMetadataStore
     * @param context                 used to fetch the Singleton instance
     *
     * @return LoginManager object
     *
     * @throws DataAdapterException
     */
    public static Object getLoginManager(AnnotationMetadataStore annotationMetadataStore, Context context)
            throws DataAdapterException {
        ConnectionManagerContainer connectionWrapper = getConnectionWrapper(annotationMetadataStore, context);
        return (connectionWrapper != null) ? connectionWrapper.getLoginManager() : null;
    }

    /**
     * Return object of ConnectionManagerContainer
     *
     * @param annotationMetadataStore
     * @param context used to fetch the Singleton instance of ConnectionManagerContainer
     *
     * @return object of ConnectionManagerContainer
     *
     * @throws DataAdapterException
     */
    public static ConnectionManagerContainer getConnectionWrapper(AnnotationMetadataStore annotationMetadataStore,
            Context context) throws DataAdapterException {
        Object connectionInfoKeyObj = context.get("ConnectionInfoKey");
        // A missing key and a non-String key are both rejected with the same error.
        if (connectionInfoKeyObj == null || !(connectionInfoKeyObj instanceof String)) {
            throw new DataAdapterException("ConnectionInfoKey" + "not set");
        }
        String connectionInfoKey = (String) connectionInfoKeyObj;
        return annotationMetadataStore.getConnectionPoolCache().getConnectionManager(connectionInfoKey);
    }

    /**
     * If the input value is null, check for value is from primitive type and return the default value
     *
     * @param value
     * @param type the type of input value
     *
     * @return the value, or the default for a primitive type when the value is null
     */

    private static Object getDefaultIfValueIsNullAndTypeIsPrimitive(Object value, FieldType type) {
        if (value == null && type.getPrimitiveType() != null) {
            // Zero is built from the string "0", so a boolean type gets whatever the conversion
            // yields for "0".
            value = FieldConversionUtils.getJavaObjectFor("0", type);
        }
        return value;
    }
}
