package com.wellato.dataadapter.annotations.metadata;

import com.wellato.dataadapter.annotations.resolvers.MethodArgumentResolverRegistry;
import com.wellato.dataadapter.annotations.resolvers.MethodParameter;
import com.wellato.dataadapter.annotations.resolvers.MethodReturnValueResolver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents Method Metadata
 */
public class MethodMetadata {

    private final Method method;

    private final List<MethodParameter> methodParameters = new ArrayList<>();

    private final MethodParameter methodReturnParameter;

    private final MethodReturnValueResolver methodReturnValueResolver;

    /**
     * Custom constructor
     *
     * @param method Method Instance
     */
    public MethodMetadata(final Method method) {
        this.method = method;
        // Index -1 marks this parameter as the return value rather than a real argument.
        this.methodReturnParameter = new MethodParameter(getMethod(), getMethod()
                .getReturnType(), -1);
        // The return resolver is chosen once, at construction, from the return type.
        this.methodReturnValueResolver = MethodArgumentResolverRegistry
                .getSupportedMethodReturnValueResolver(methodReturnParameter);
        // Runs after method is set, because it reads the parameter types through getMethod.
        fillMethodArgumentResolvers();
    }

    /**
     * Returns Method
     *
     * @return Method
     */
    public Method getMethod() {
        return method;
    }

    /**
     * Get method name
     *
     * @return - Method name
     */
    public String getName() {
        return method.getName();
    }

    /**
     * Returns method declared class
     *
     * @return - Method declared class
     */
    public Class<?> getDeclaringClass() {
        return method.getDeclaringClass();
    }

    /**
     * Returns count of method parameters
     *
     * @return - Count of method parameters
     */
    public int getParameterCount() {
        return method.getParameterTypes().length;
    }

    /**
     * Returns method parameter at given index
     *
     * @param index - Parameter index in method signature
     * @return - Method parameter at given index
     */
    public MethodParameter getMethodParameter(final int index) {
        // Index must lie in 0..getParameterCount()-1; anything else throws
        // IndexOutOfBoundsException.
        return methodParameters.get(index);
    }

    /**
     * Returns method return parameter resolver
     *
     * @return - Method return parameter resolver
     */
    public MethodReturnValueResolver getMethodReturnValueResolver() {
        return methodReturnValueResolver;
    }

    /**
     * Returns MethodParameter instance designated for return type
     *
     * @return MethodParameter instance designated for return type
     */
    public MethodParameter getMethodReturnParameter() {
        return methodReturnParameter;
    }

    /**
     * Returns Parameter Types
     *
     * @return Parameter Types
     */
    public Class<?>[] getParameterTypes() {

        return getMethod().getParameterTypes();
    }

    private void fillMethodArgumentResolvers() {
        final Class<?>[] parameters = getParameterTypes();
        // Parameters are added in declaration order, so list position equals argument index.
        for (int index = 0; index < parameters.length; index++) {
            final MethodParameter methodParameter = new MethodParameter(getMethod(), parameters[index],
                    index);
            methodParameters.add(methodParameter);
        }
    }
}
