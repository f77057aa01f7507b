/*
 * Derives entity metadata from a class carrying the Entity annotation. The constructor settles the
 * name, display name and group, then scans the class's fields and then its methods annotated as
 * entity attributes, making each into attribute metadata, binary when its type is an InputStream,
 * and copying primary keys into a second list. getQualifiedName joins the group path with the
 * name, and getServiceMetadataList has ServiceMetadataHelper build service metadata from this
 * object and its controllers. Permissions, relationships, timestamps and audit fields return null.
 */
package com.wellato.dataadapter.annotations.metadata.fixed;

import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.adapter.annotations.entity.EntityAttribute;
import com.wellato.adapter.annotations.param.PrimaryKey;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.metadata.model.EntityPermissions;
import com.wellato.adapter.metadata.model.FieldMetadata;
import com.wellato.adapter.metadata.model.LastModifiedTimestampFieldMetadata;
import com.wellato.adapter.metadata.model.RelationshipMetadata;
import com.wellato.adapter.metadata.model.SoftDeleteMetadata;
import com.wellato.adapter.metadata.model.UniqueKeyMetaData;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.dataadapter.annotations.metadata.service.ServiceMetadataHelper;
import com.wellato.dataadapter.annotations.utilities.AnnotationUtil;
import com.wellato.dataadapter.annotations.utilities.PropertyUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;

import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class StaticEntityMetadata implements EntityMetadata {

    private final Class<?> entityClass;

    private final String name;
    private final String displayName;
    private final String description;
    private EntityControllerMetadata entityControllerMetadata;
    private BinaryControllerMetadata binaryControllerMetadata;
    private final String groupName;

    private final List<FieldMetadata> entityFieldMetaData = new ArrayList<>();
    private final List<FieldMetadata> primaryKeyMetadata = new ArrayList<FieldMetadata>();
    private final List<UniqueKeyMetaData> uniqueKeyMetaData = new ArrayList<UniqueKeyMetaData>();

    private StaticEntityMetadata(final Class<?> entityClass, final Entity entityInfo,EntityControllerMetadata entityControllerMetadata,BinaryControllerMetadata binaryControllerMetadata) {

        this.entityClass = entityClass;
        
        // For a class Account whose annotation leaves name and displayName empty, name,
        // displayName and description all become "Account"; the description is always the resolved
        // name.
        name            = StringUtils.defaultIfEmpty(entityInfo.name(), entityClass.getSimpleName());
        displayName     = StringUtils.defaultIfEmpty(entityInfo.displayName(), this.name);
        description     = this.name;

        this.groupName = entityInfo.group();
        
        this.entityControllerMetadata = entityControllerMetadata;
        this.binaryControllerMetadata = binaryControllerMetadata;

        // Runs after every other field is set; fields are scanned before methods, so field-based
        // attributes come first in the list.
        fillFieldsAttributes();
        fillMethodsAttributes();
    }

    /**
     * The class must carry Entity, since the constructor reads the annotation's members without a
     * null check.
     */
    public static StaticEntityMetadata createEntityMetadata(final Class<?> entityClass,EntityControllerMetadata entityControllerMetadata,BinaryControllerMetadata binaryControllerMeta) {
        final Entity entityInfo  = AnnotationUtil.getAnnotation(entityClass, Entity.class);
        return new StaticEntityMetadata(entityClass, entityInfo,entityControllerMetadata,binaryControllerMeta);
    }

    /**
     * Works only for metadata built by this class; any other EntityMetadata fails the cast with
     * ClassCastException.
     */
    public static Object createEntityInstance(final EntityMetadata entityMetadata) throws DataAdapterException {
        final StaticEntityMetadata staticEntityMetadata = (StaticEntityMetadata)entityMetadata;
        return ReflectionUtil.newInstance(staticEntityMetadata.entityClass);
    }

    /**
     * Maps each attribute's exposed name to its actual name; every field metadata must be a
     * StaticEntityAttributeMetadata, and a repeated name keeps the last one seen.
     */
    public static Map<String, String> getFieldNames(final EntityMetadata entityMetadata) {

        final Map<String, String> fieldNames = new HashMap<>();

        for (final FieldMetadata fieldMetadata : entityMetadata.getFieldMetaData()) {
            final StaticEntityAttributeMetadata staticEntityAttributeMetadata = (StaticEntityAttributeMetadata)fieldMetadata;
            fieldNames.put(staticEntityAttributeMetadata.getName(), staticEntityAttributeMetadata.getActualName());
        }

        return fieldNames;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public EntityPermissions getPermission() {
        return null;
    }

    @Override
    public boolean isExplored() {
        return false;
    }

    @Override
    public List<FieldMetadata> getPrimaryKeyMetaData() {
        return primaryKeyMetadata;
    }

    @Override
    public List<UniqueKeyMetaData> getUniqueKeyMetaData() {
        return uniqueKeyMetaData;
    }

    @Override
    public List<FieldMetadata> getFieldMetaData() {
        return entityFieldMetaData;
    }

    /**
     * Returns null rather than an empty list, so callers must check before iterating.
     */
    @Override
    public List<RelationshipMetadata> getRelationships() {
        return null;
    }

    @Override
    public LastModifiedTimestampFieldMetadata getLastModifiedTimestampFieldMetadata() {
        return null;
    }

    @Override
    public SoftDeleteMetadata getSoftDeleteFieldMetadata() {
        return null;
    }

    @Override
    public FieldMetadata getCreatedUserField() {
        return null;
    }

    @Override
    public FieldMetadata getLastModifiedUserField() {
        return null;
    }

    @Override
    public FieldMetadata getCreatedTimeStampField() {
        return null;
    }

    private void fillFieldsAttributes() {

        final Set<Field> fields = AnnotationUtil.getFieldsAnnotatedWith(entityClass, EntityAttribute.class);

        for (final Field field : fields) {

            FieldMetadata fieldMeta=null;
            // Matches InputStream and any subtype of it, such as FileInputStream.
            if(InputStream.class.isAssignableFrom(field.getType())) {
                fieldMeta=new StaticEntityBinaryAttributeMetadata(field);
            }else {
                fieldMeta=new StaticEntityAttributeMetadata(field);
            }

            // A key field goes into both lists, so it also appears among the ordinary fields.
            if (isPrimaryKey(field)) primaryKeyMetadata.add(fieldMeta);
            entityFieldMetaData.add(fieldMeta);
        }
    }

    private void fillMethodsAttributes() {
        Set<Method> methods = AnnotationUtil.getMethodsAnnotatedWith(entityClass, EntityAttribute.class);
        for (Method method : methods) {

            FieldMetadata fieldMeta=null;
            
            // Decides binary treatment from the property type PropertyUtil derives from the
            // method.
            if(InputStream.class.isAssignableFrom(PropertyUtil.methodToPropertyType(method))) {
                fieldMeta=new StaticEntityBinaryAttributeMetadata(method);
            }else {
                fieldMeta=new StaticEntityAttributeMetadata(method);
            }

            
            if (isPrimaryKey(method))
                primaryKeyMetadata.add(fieldMeta);

            entityFieldMetaData.add(fieldMeta);
        }
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getQualifiedName() {
        // With group "bank/retail" and name "Account" this gives "bank.retail.Account"; a null,
        // empty or whitespace-only group gives just "Account".
        return StringUtils.isNotBlank(this.groupName) ? this.groupName.replace("/", ".")+"."+name : name;
    }
    @Override
    public List<ServiceMetadata> getServiceMetadataList(){
        // Builds a new helper, and so a new list, on every call.
        ServiceMetadataHelper serviceMetadataHelper = ServiceMetadataHelper.builder()
        .forEntityMetadata(this)
        .withEntityControllerMetadata(entityControllerMetadata)
        .withBinaryControllerMetadata(binaryControllerMetadata)
        .build();
        
        return serviceMetadataHelper.generate();
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * True only when PrimaryKey sits directly on the given field or method.
     */
    public boolean isPrimaryKey(final AccessibleObject object) {
        boolean isPrimaryKey = false;
        if (object.isAnnotationPresent(PrimaryKey.class)) {
            isPrimaryKey = true;
        }
        return isPrimaryKey;
    }

}
