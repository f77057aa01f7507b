package com.wellato.dataadapter.annotations.utilities;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;
import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverType;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * <p>{@link MethodUtil} is a utility class which helps in execution of operation method and fetching the method arguments using {@link MethodParameter}.
 * </p>
 */

public final class MethodUtil {

    private MethodUtil() {
    }

    /**
     * Using all the operation arguments in {@link MethodMetadata}  method parameters and based on their annotation this method fetches all data inputs and returns
     * all the method arguments.
     *
     * @param methodMetadata {@link MethodMetadata} data related to method  are stored in methodMetadata, used to fetch the annotated method arguments
     * @param resolvableInput  {@link MethodArgumentResolverType} contains the inputs(read data) which are used to resolve the data from metadata parameter to type of object expected in operation
     *
     * @return  data object containing list of operation metadata method arguments
     * @exception DataAdapterException
     * @see MethodMetadata, MethodParameter, ParameterResolver
     */
    public static Object[] getMethodArguments(MethodMetadata methodMetadata,
            Map<MethodArgumentResolverType, Object> resolvableInput) throws DataAdapterException {
        // One slot per declared parameter; parameters without a resolver stay null, so a primitive
        // parameter there fails at invoke.
        int argumentsCount = methodMetadata.getParameterCount();
        Object methodArguments[] = new Object[argumentsCount];
        for (int index = 0; index < argumentsCount; index++) {
            MethodParameter methodParameter = methodMetadata.getMethodParameter(index);
            if (methodParameter.getParameterResolver() != null) {
                methodArguments[index] = methodParameter.getParameterResolver().resolveArgument(methodParameter, 
                		resolvableInput);
            }
        }
        return methodArguments;
    }

    /**
     * <p> In this method, based on operation metadata, its resolves all the method arguments and using reflection invokes the method and delegates to respective return value resolver to
     * populate data into Context.</p>
     * <pre>1. Resolves all the arguments from inputs and related annotations
     * 2. Invokes the method using reflection and capture the return value.
     * </pre>
     *
     * @param object
     * @param operationMetadata {@link MethodMetadata} data related to method  are stored in methodMetadata, used to fetch the annotated method arguments
     * @param resolvableInput
     *
     * @return the value returned by the invoked method
     * @exception DataAdapterException
     * @see MethodArgumentResolverType, Context
     */
    public static Object executeOperation(Object object, MethodMetadata operationMetadata,
            Map<MethodArgumentResolverType, Object> resolvableInput) throws DataAdapterException {
        Object[] methodArguments = getMethodArguments(operationMetadata, resolvableInput);
        // The method is located by name and parameter types, so overloads are told apart by the
        // stored types.
        Object result = ReflectionUtil.invokeMethod(object, operationMetadata.getName(), methodArguments,
                operationMetadata.getParameterTypes());
        // The return value resolver runs after invocation and may write into resolvableInput; the
        // raw result is returned either way.
        if (operationMetadata.getMethodReturnValueResolver() != null) {
            operationMetadata.getMethodReturnValueResolver()
                    .handleReturnValue(result, operationMetadata.getMethodReturnParameter(), resolvableInput);
        }
        return result;
    }

    /**
     * Returns MethodReturnParameter where MethodReturnParameter contain list result,
     * <code>getGenericReturnTypeClass</code> returns result parameter type (ex: <br>
     * if method return type is "List<Object>" then <br> "methodReturnParameter: return Object.class" List.class is ignored</br> )
     *
     * @param method {@link Method} method whose return type is generic, such as a List
     *
     * @return the class of the first type argument of the generic return type
     */
    public static Class<?> getGenericReturnTypeClass(Method method){
        // The cast throws ClassCastException if the return type is not generic, such as a raw
        // List.
        ParameterizedType genericReturnType =  (ParameterizedType)method.getGenericReturnType();
        Type[] actualReturnTypeArgs  = genericReturnType.getActualTypeArguments();
        return (Class<?>) actualReturnTypeArgs[0];
    }
}
