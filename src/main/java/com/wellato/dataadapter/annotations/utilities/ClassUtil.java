package com.wellato.dataadapter.annotations.utilities;

import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.exception.DataAdapterRuntimeException;
import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.mobilefabric.temenos.Logger;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * {@link ClassUtil} is a utility class useful for class reflection operations
 * like fetching a class object from its full name, fetching resource, package URLs etc..,
 */
public final class ClassUtil {

    /**
     * All failures logged here are rethrown as checked or runtime data adapter exceptions after
     * logging.
     */
    private static final Logger LOGGER = Logger.getLogger(ClassUtil.class);

    /**
     * Identity maps suffice because each Class object is unique per loader; lookups compare
     * references, not names.
     */
    private static final Map<Class<?>, FieldType> PRIMITIVE_WRAPPERS = new IdentityHashMap<Class<?>, FieldType>();

    private static final Map<Class<?>, FieldType> PRIMITIVES = new IdentityHashMap<Class<?>, FieldType>();

    /**
     * Keyed by primitive names such as "int", which a class loader cannot load, so forName must
     * check this map first.
     */
    private static final Map<String, Class<?>> PRIMITIVE_TYPE_NAME_MAP = new HashMap<String, Class<?>>();

    /**
     * Holds wrapper and a few common classes by binary name, so frequent lookups skip the class
     * loader.
     */
    private static final Map<String, Class<?>> COMMON_CLASS_CACHE = new HashMap<String, Class<?>>();

    private static final String RESOURCE_SEPARATOR = "/";

    private static final String PACKAGE_SEPARATOR = ".";

    static {
        PRIMITIVE_WRAPPERS.put(Boolean.class, FieldType.BOOLEAN);
        PRIMITIVE_WRAPPERS.put(Byte.class, FieldType.BYTE);
        PRIMITIVE_WRAPPERS.put(Character.class, FieldType.STRING);
        PRIMITIVE_WRAPPERS.put(Double.class, FieldType.DOUBLE);
        PRIMITIVE_WRAPPERS.put(Float.class, FieldType.DOUBLE);
        PRIMITIVE_WRAPPERS.put(Integer.class, FieldType.INT);
        PRIMITIVE_WRAPPERS.put(Long.class, FieldType.LONG);
        PRIMITIVE_WRAPPERS.put(Short.class, FieldType.INT);
        // The key sets are copied into the name maps at class initialisation; later changes to the
        // type maps would not reach them.
        addClassesToMap(PRIMITIVE_WRAPPERS.keySet(), COMMON_CLASS_CACHE);

        PRIMITIVES.put(boolean.class, FieldType.BOOLEAN);
        PRIMITIVES.put(byte.class, FieldType.BYTE);
        PRIMITIVES.put(char.class, FieldType.STRING);
        PRIMITIVES.put(double.class, FieldType.DOUBLE);
        PRIMITIVES.put(float.class, FieldType.DOUBLE);
        PRIMITIVES.put(int.class, FieldType.INT);
        PRIMITIVES.put(long.class, FieldType.LONG);
        PRIMITIVES.put(short.class, FieldType.INT);
        addClassesToMap(PRIMITIVES.keySet(), PRIMITIVE_TYPE_NAME_MAP);

        //Adding other commonly used classes to cache
        List<Class<?>> otherClasses = Arrays.asList(Number.class, Number[].class, Object.class, Object[].class,
                Class.class, Class[].class);
        // Array classes are stored by their binary names, so "[Ljava.lang.Object;" resolves here
        // without the loader.
        addClassesToMap(new HashSet<Class<?>>(otherClasses), COMMON_CLASS_CACHE);
    }

    private static void addClassesToMap(Set<Class<?>> classes, Map<String, Class<?>> map) {
        for (Class<?> clazz : classes) {
            map.put(clazz.getName(), clazz);
        }
    }

    /**
     * Loads and returns the class object for the given qualified class name using the given class loader.
     * First resolves primitive class objects from <code>PRIMITIVE_TYPE_NAME_MAP</code> map.
     * Followed by resolving class objects from <code>COMMON_CLASS_CACHE</code> map.
     * If the class object is not found then this public method resolves class object by calling <code>classLoader.loadClass(name)</code>
     *
     * @param name
     *         The name of the class to load
     * @param classLoader
     *         The ClassLoader to use
     *
     * @return class object, never null
     *
     * @throws DataAdapterException
     *         in case of any failure to find the class
     *
     */
    public static Class<?> forName(String name, ClassLoader classLoader) throws DataAdapterException {
        // Primitive names are checked before the cache; both are null safe, so a null name reaches
        // the class loader.
        Class<?> clazz = resolvePrimitiveClassName(name);
        if (clazz == null) {
            clazz = COMMON_CLASS_CACHE.get(name);
        }
        if (clazz != null) {
            return clazz;
        }
        try {
            // Classes from the cache ignore the given loader, so these common classes always come
            // from the loader that loaded ClassUtil.
            return classLoader.loadClass(name);
        } catch (ClassNotFoundException e) {
            String error = "Failed to load class: " + name + "using class loader: " + classLoader
                    .toString();
            LOGGER.E().errorLog(Logger.T, error, e);
            throw new DataAdapterException(error, e);
        }
    }

    /**
     * Resolve the given class name as primitive class, or as possibly qualified class name.
     *
     * @param className
     *            the name of the potentially primitive class
     * @param classLoader
     *            the class loader to use for the resolution
     *
     * @return the resolved class, never null
     *
     * @throws DataAdapterException
     *            if the class cannot be found
     *
     */
    public static Class<?> resolveClassName(String className, ClassLoader classLoader) throws DataAdapterException {
        return forName(className, classLoader);
    }

    /**
     * Resolve the given class name as primitive class, if appropriate.
     *
     * @param name
     *            the name of the potentially primitive class
     *
     * @return the resolved primitive class, or <code>null</code> if not a primitive
     *
     */
    public static Class<?> resolvePrimitiveClassName(String name) {
        Class<?> result = null;
        if (name != null) {
            result = PRIMITIVE_TYPE_NAME_MAP.get(name);
        }
        return result;
    }

    /**
     * Check if the given class represents a primitive wrapper, i.e. Boolean, Byte,
     * Character, Short, Integer, Long, Float, or Double.
     *
     * @param type
     *            the class to check
     *
     * @return whether the given class is a primitive wrapper class
     *
     */
    public static boolean isPrimitiveWrapper(Class<?> type) {
        // Only the eight wrappers count; a null type returns false here.
        return PRIMITIVE_WRAPPERS.containsKey(type);
    }

    /**
     * Check if the given class represents a primitive (i.e. boolean, byte,
     * char, short, int, long, float, or double) or a primitive wrapper
     * (i.e. Boolean, Byte, Character, Short, Integer, Long, Float, or Double).
     *
     * @param type
     *            the class to check
     *
     * @return whether the given class is a primitive or primitive wrapper class
     *
     */
    public static boolean isPrimitiveOrWrapper(Class<?> type) {
        // A null type throws NullPointerException at isPrimitive before the wrapper check runs.
        return (type.isPrimitive() || isPrimitiveWrapper(type));
    }

    /**
     * Returns list of URLs for the given resourceName(path), this resourceName(path) is relative to
     * the directory or jar in the class path specified by the URLs of the
     * specified class loaders. If nothing is found and the name does not end with a separator,
     * the lookup is repeated with a trailing separator.
     *
     * @param resourceName
     *            resourceName(relative path) of the class
     * @param classLoaders
     *            class loaders used to look up the resource
     *
     * @return list of URLs never null
     * @see ClassLoader#getResources(String)
     *
     */
    public static List<URL> forResource(final String resourceName, final ClassLoader... classLoaders) {
        final List<URL> result = new ArrayList<URL>();
        // Empty or null names return an empty list at once, which also ends the trailing-separator
        // retry.
        if (StringUtils.isEmpty(resourceName)) {
           return result;
        }
        
        Enumeration<URL> urls;
        for (ClassLoader classLoader : classLoaders) {
            try {
                urls = classLoader.getResources(resourceName);
                while (urls.hasMoreElements()) {
                    final URL url = urls.nextElement();
                    // Cuts the match off the URL to get the classpath root; for
                    // "file:/app/classes/com/x" and name "com/x" the root is "file:/app/classes/".
                    int index = url.toExternalForm().lastIndexOf(resourceName);
                    if (index != -1) {
                        result.add(new URL(url.toExternalForm().substring(0, index))); //Extract the root of the resource
                    } else {
                        // If the name does not appear in the external form, as with escaped
                        // characters, the full URL is kept as is.
                        result.add(url);
                    }
                }
            }
            catch (IOException ex) {
                String error = "Failed to fetch resource: " + resourceName + "using class loaders: " + Arrays.toString(
                        classLoaders);
                LOGGER.E().errorLog(Logger.T, error, ex);
                // One failing loader aborts the whole lookup, and results from earlier loaders are
                // dropped.
                throw new DataAdapterRuntimeException(error, ex);
            }
        }
        // Retries once with a trailing "/" because some loaders list directory entries only in
        // that form; the added "/" stops further recursion.
        if (result.isEmpty() && resourceName.charAt(resourceName.length()-1) != RESOURCE_SEPARATOR.charAt(0)) {
            result.addAll(forResource(resourceName + RESOURCE_SEPARATOR, classLoaders));
        }
        return result;
    }

    /**
     * Returns list of URLs for the given package name, The package name is relative to
     * the directory or jar in the class path specified by the URLs of the
     * specified class loaders.
     *
     * @param packageName
     *            package name for the file
     * @param classLoaders
     *            class loaders used to look up the package
     *
     * @return list of URLs never null
     * @see ClassUtil#forResource(String, ClassLoader...)
     *
     */
    public static List<URL> forPackage(final String packageName, final ClassLoader... classLoaders) {
        // A null or empty package gives a null resource name, which forResource turns into an
        // empty list.
        return forResource(resourceName(packageName), classLoaders);
    }

    /**
     * Converts a package or path name to a resource name using <code>/</code> separators,
     * without a leading separator.
     *
     * @param name possibly with separator
     *
     * @return the resource name, or <code>null</code> if the name is empty
     */
    public static String resourceName(String name) {
        String resourceName = null;
        if (!StringUtils.isEmpty(name)) {
            // Dots become slashes, so a file name such as "a.properties" also loses its extension
            // dot.
            resourceName = name.replace(PACKAGE_SEPARATOR, RESOURCE_SEPARATOR);
            resourceName = resourceName.replace("\\", RESOURCE_SEPARATOR);
            if (resourceName.startsWith(RESOURCE_SEPARATOR)) {
                // Only one leading separator is removed; "//x" becomes "/x".
                resourceName = resourceName.substring(1);
            }
        }
        return resourceName;
    }
    
    public static boolean isCustomClass(Class<?> inputClass, Class<? extends Annotation> annotation) {
        return inputClass.isAnnotationPresent(annotation);
    }

   
    public static boolean isCollection(Object ob) {
        // A null object is not a collection; maps are not collections either.
        return ob != null && isClassCollection(ob.getClass());
    }

    public static boolean isClassCollection(Class<?> c) {
        return Collection.class.isAssignableFrom(c);
    }

    private ClassUtil() {
    }

}
