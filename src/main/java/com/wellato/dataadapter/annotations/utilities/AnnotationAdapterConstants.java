/*
 * Shared string constants for the adapter annotation code. They cover metadata map keys, adapter
 * base package names, stream keys, and names for temp folders, files and parameters. The class has
 * no instances and no behaviour.
 */
package com.wellato.dataadapter.annotations.utilities;

public final class AnnotationAdapterConstants {

    private AnnotationAdapterConstants() {

    }

    /**
     * Keys for entity, service and group metadata attributes, used as map keys where metadata is
     * described.
     */
    public static final String NAME = "name";
    public static final String ENTITY_NAME = "entityName";
    public static final String SERVICE_NAME = "serviceName";
    public static final String DISPLAY_NAME = "displayName";
    public static final String DESCRIPTION = "description";
    public static final String QUALIFIED_NAME = "qualifiedName";
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_QUALIFIED_NAME = "groupQualifiedName";
    public static final String PLURAL_NAME = "pluralName";
    public static final String PLURAL_QUALIFIED_NAME = "pluralQualifiedName";
    public static final String DESCENDANT_TYPES = "descendantTypes";
    public static final String ENTITY_TYPE = "entityType";
    public static final String PARENT_METADATA = "parentMetadata";
    public static final String CHILD_METADATA = "childMetadata";
    public static final String ENTITY_ATTRIBUTE_TYPE_LIST = "entityAttributeTypeList";
    public static final String PARAM_TYPE = "paramType";
    public static final String DATASET_TYPE = "datasetType";
    public static final String RECORD_TYPE = "recordType";
    public static final String SERVICE_INPUT = "serviceInput";
    public static final String SERVICE_OUTPUT = "serviceOutput";
    public static final String SERVICE_ELEMENT_TYPE_LIST = "serviceElementTypeList";
    public static final String PARAM_CLASS = "paramClass";
    public static final String FIELD_TYPE = "fieldType";
    /**
     * The slash and dot forms separate group name segments, for example "a/b" versus "a.b".
     */
    public static final String GROUP_SLASH_SEPERATOR = "/";
    public static final String GROUP_DOT_SEPERATOR = ".";
    public static final String GROUP_TYPE = "groupType";
    public static final String EMPTY_STRING = "";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String RELATIONSHIP_TYPE_LIST = "relationshipTypeList";
    public static final String RELATIONSSHIP_ATTRIBUTE_TYPE_LIST = "relationshipAttributeTypeList";
    public static final String TARGET_ENTITY_TYPE = "targetEntityType";
    public static final String SOURCE_ENTITY_ATTRIBUTE_TYPE = "sourceEntityAttributeType";
    public static final String TARGET_ENTITY_ATTRIBUTE_TYPE = "targetEntityAttributeType";

    // Adapter Specific Constants
    public static final String INTEGRATION_ADAPTER_JSON = "integration_adapter.json";
    /**
     * Package prefix that marks integration adapters.
     */
    public static final String INTEGRATION_ADAPTER_BASE_PACKAGE = "com.wellato.integration";

    public static final String DATA_ADAPTER_BASE_PACKAGE = "DataAdapterBasePackage";

    // RDBMS Adapter Base package and properties.
    public static final String RDBMS_BASE_PACKAGE = "com.wellato.rdbms";
    /**
     * Property keys for RDBMS connection pool settings.
     */
    public static final String RDBMS_MAX_POOL_SIZE = "maxPoolSize";
    public static final String RDBMS_CONNECTION_TIMEOUT = "connectionTimeout";

    // Microservice Adapter Base package and properties
    public static final String RAML_BASE_PACKAGE = "com.wellato.adapter.raml";
    public static final String SWAGGER_BASE_PACKAGE = "com.wellato.adapter.swagger";
    /**
     * AdapterUtil compares base packages against this value with an exact equals, not a prefix
     * match.
     */
    public static final String OPEN_API_V3_ADAPTER_BASE_PACKAGE = "com.wellato.adapter.microservices.temenos.openapi.v3";
    public static final String OPEN_API_V3_META_BASE_PACKAGE = "com.wellato.adapter.openapi.v3.meta";
    public static final String BINARY_ADAPTER_BASE_PACKAGE = "com.wellato.dataadapter.binary";

    public static final String RAML_STREAM = "ramlStream";
    /**
     * SWAGGER_STREAM and MF_APP_STREAM share the value "zipName", so as keys they address the same
     * entry.
     */
    public static final String SWAGGER_STREAM = "zipName";
    public static final String MF_APP_STREAM = "zipName";

    /**
     * A JVM system property name, not a path; AdapterUtil reads the temp directory through it.
     */
    public static final String DEFAULT_TEMP_DIRECTORY = "java.io.tmpdir";
    /**
     * Subfolder under the temp directory where adapter zips are unpacked.
     */
    public static final String DEFAULT_EXTRACT_ZIPPATH = "adapterZip";
    /**
     * Compared against the whole file name in the unpacked zip, so the match is case-sensitive and
     * exact.
     */
    public static final String DEFAULT_SOURCE_JSON = "properties.json";

    /**
     * Prefix for unnamed parameters, joined with the parameter index to give names like "arg0".
     */
    public static final String ARG = "arg";
    /**
     * Default output parameter name used when no ServiceReturnElement name is given.
     */
    public static final String RESULT = "result";
    /**
     * Matched as a substring of file names to spot jar files.
     */
    public static final String DOT_JAR_EXTENSION = ".jar";
    public static final String CONTEXT_AUTHORIZATION = "context.Authorization";
    public static final String HEADERS = "Headers";
    public static final String DEFAULT_VALUE = "defaultValue";
}
