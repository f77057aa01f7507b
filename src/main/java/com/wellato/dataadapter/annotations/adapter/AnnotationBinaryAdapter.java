/*
 * Handles create, update, delete and read requests for binary fields by sending each one to a
 * controller method found through annotation metadata. Each public operation passes its
 * OperationType to executeOperation. That method resolves the entity's class and asks the
 * AnnotationAdapter's metadata store for the binary controller registered for that class. It then
 * creates a controller for the request and invokes the method matching the operation with resolver
 * inputs. Results and failures go back through the caller's AsyncHandler rather than being
 * returned.
 */
package com.wellato.dataadapter.annotations.adapter;

import com.wellato.adapter.BinaryAdapter;
import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.handler.AsyncHandler;
import com.wellato.adapter.metadata.model.EntityMetadata;
import com.wellato.adapter.model.BinaryContent;
import com.wellato.adapter.model.BinaryField;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.model.Policy;
import com.wellato.dataadapter.annotations.metadata.AbstractControllerMetadata;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.metadata.dynamic.DynamicEntityMetadata;
import com.wellato.dataadapter.annotations.metadata.fixed.StaticEntityMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.ResolverContentBuilder;
import com.wellato.dataadapter.annotations.utilities.MethodUtil;
import com.wellato.dataadapter.annotations.utilities.ReflectionUtil;
import com.wellato.mobilefabric.temenos.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class AnnotationBinaryAdapter implements BinaryAdapter {

    private static final Logger LOGGER = Logger.getLogger(AnnotationBinaryAdapter.class);

    /**
     * Supplies the annotation metadata store on every operation, both as a resolver input and to
     * look up binary controllers; the store is not kept in a field here.
     */
    private final AnnotationAdapter annotationAdapter;

    public AnnotationBinaryAdapter(AnnotationAdapter annotationAdapter) {
        this.annotationAdapter = annotationAdapter;
    }

    @Override
    public void create(BinaryField binaryField, Context context, List<Policy> policy,
            AsyncHandler<BinaryField> responseHandler) throws DataAdapterException {
        executeOperation(OperationType.CREATE, binaryField, context, responseHandler);
    }

    @Override
    public void update(BinaryField binaryField, Context context, List<Policy> policy,
            AsyncHandler<BinaryField> responseHandler) throws DataAdapterException {
        executeOperation(OperationType.UPDATE, binaryField, context, responseHandler);
    }

    @Override
    public void delete(BinaryField binaryField, Context context, AsyncHandler<BinaryField> responseHandler)
            throws DataAdapterException {
        executeOperation(OperationType.DELETE, binaryField, context, responseHandler);
    }

    @Override
    public void read(BinaryField binaryField, Context context, AsyncHandler<BinaryField> responseHandler)
            throws DataAdapterException {
        executeOperation(OperationType.READ, binaryField, context, responseHandler);
    }

    @Override
    public BinaryContent createBinaryContent(Object content, BinaryContent.BINARY_CONTENT_TYPE contentType)
            throws DataAdapterException {
        // The content type picks the cast: BASE_64 expects a String and STREAM an InputStream, so
        // a mismatched object throws ClassCastException, while any other type, including null,
        // falls through to the DataAdapterException below.
        if (BinaryContent.BINARY_CONTENT_TYPE.BASE_64 == contentType) {
            return new DefaultBinaryContent((String) content);
        } else if (BinaryContent.BINARY_CONTENT_TYPE.STREAM == contentType) {
            return new DefaultBinaryContent((InputStream) content);
        }
        throw new DataAdapterException("Invalid Binary Content Type");
    }

    private void executeOperation(OperationType operation, BinaryField binaryField, Context context,
            AsyncHandler<BinaryField> responseHandler) throws DataAdapterException {
        // The resolver map carries the binary field, the context and the metadata store as
        // candidate arguments for the controller method.
        Map<MethodArgumentResolverType, Object> resolvableInput = new ResolverContentBuilder().add(binaryField)
                .add(context).add(annotationAdapter.getAnnotationMetadataStore()).build();
        try {
            // Static and dynamic entity metadata lead to different classes here, and the binary
            // controller is keyed by that class.
            Class<?> forType = getEntityOrEntityTypeClass(binaryField.getEntityMetadata());
            AbstractControllerMetadata abstractController = annotationAdapter.getAnnotationMetadataStore()
                    .getBinaryControllerMetadata(forType);
            MethodMetadata operationMetadata = abstractController.getOperationOfType(operation);
            // A controller object is obtained for each request from the registered controller
            // class, not reused from a field.
            Object controller = ReflectionUtil.newInstance(abstractController
                    .getControllerClass());
            MethodUtil.executeOperation(controller, operationMetadata, resolvableInput);
            // Success reports the same BinaryField object that was handed to the controller, so
            // whatever the controller set on it is what the handler sees.
            responseHandler.onSuccess(binaryField, context);
        } catch (DataAdapterException ex) {
            LOGGER.E().errorLog(Logger.T, ex.getMessage(), ex);
            responseHandler.onError(ex, context);
        }
    }

    /**
     * Static metadata yields the entity class itself; anything else is cast to
     * DynamicEntityMetadata and yields its entity type class, so any other metadata kind throws
     * ClassCastException.
     */
    private static Class<?> getEntityOrEntityTypeClass(EntityMetadata entityMetadata) {
        return entityMetadata instanceof StaticEntityMetadata ? ((StaticEntityMetadata) entityMetadata)
                .getEntityClass()
                : ((DynamicEntityMetadata) entityMetadata).getEntityTypeMetadata().getEntityTypeClass();
    }

}
