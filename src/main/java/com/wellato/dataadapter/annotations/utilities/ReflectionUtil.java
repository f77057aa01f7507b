package com.wellato.dataadapter.annotations.utilities;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.annotations.metadata.formatter.gson.PropertyDescriptor;
import com.wellato.dataadapter.annotations.utilities.filters.MethodFilter;
import com.wellato.mobilefabric.temenos.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import javassist.Modifier;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang3.StringUtils;
import org.reflections.Reflections;
import org.reflections.scanners.ResourcesScanner;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;

/**
 * Reflection utilities
 */
public final class ReflectionUtil {

	private static final Logger LOGGER = Logger.getLogger(ReflectionUtil.class);

	private ReflectionUtil() {

	}

	/**
	 * Create object of type <code>T</code>
	 * 
	 * @param clazz
	 * @return
	 * @throws DataAdapterException
	 */
	public static <T> T newInstance(Class<T> clazz) throws DataAdapterException {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			// The failure is logged and then rethrown, so callers see both the log entry and the
			// exception.
			LOGGER.E().errorLog(Logger.T, "Failed to created instance of type: {}", clazz.getName());
			LOGGER.E().errorLog(Logger.T, "{}", e);
			throw new DataAdapterException("Failed to create instance of type: " + clazz.getName(), e);
		}
	}

	/**
	 * Invoke a method with given parameters on actual object
	 * 
	 * @param object
	 * @param methodName
	 * @param args
	 * @return
	 * @throws DataAdapterException
	 *             If invoking method failed or error occurred during invoke
	 */
	public static Object invokeMethod(Object object, String methodName, Object... args) throws DataAdapterException {
		try {
			args = args != null ? args : new Object[0];
			// invokeExactMethod needs parameter types that match exactly, taken here from the
			// runtime classes of args.
			return MethodUtils.invokeExactMethod(object, methodName, args);
		} catch (InvocationTargetException e) {
			// See if there is actual exception in target
			if (e.getTargetException() instanceof DataAdapterException) {
				throw (DataAdapterException) e.getTargetException();
			}
			throw new DataAdapterException(e.getTargetException().getMessage(), e);
		} catch (Exception e) {
			throw new DataAdapterException(e.getMessage(), e);
		}
	}

	/**
	 * Invoke a method with given parameters and parameter types on actual object
	 * 
	 * @param object
	 * @param methodName
	 * @param args
	 * @param parameterTypes
	 * @return
	 * @throws DataAdapterException
	 *             If invoking method failed or error occurred during invoke
	 */
	public static Object invokeMethod(Object object, String methodName, Object[] args, Class<?>[] parameterTypes) throws DataAdapterException {
		// With no explicit types this falls back to the overload that infers them from args.
		if (parameterTypes == null || parameterTypes.length == 0) {
			return invokeMethod(object, methodName, args);
		}
		try {
			args = args != null ? args : new Object[0];
			return MethodUtils.invokeExactMethod(object, methodName, args, parameterTypes);
		} catch (InvocationTargetException e) {
			// See if there is actual exception in target
			if (e.getTargetException() instanceof DataAdapterException) {
				throw (DataAdapterException) e.getTargetException();
			}
			throw new DataAdapterException(e.getTargetException().getMessage(), e);
		} catch (Exception e) {
			throw new DataAdapterException(e.getMessage(), e);
		}
	}

	/**
	 * Get all fields of an actual class
	 * 
	 * @param classObject
	 * @param returnAll
	 *            if returnAll parameter is true returns all declared fields else only public fields
	 * @return all fields of an actual class
	 */
	public static List<Field> getFields(Class<?> classObject, boolean returnAll) {
		List<Field> fields = new ArrayList<>();

		if (returnAll) {
			fields.addAll(Arrays.asList(classObject.getDeclaredFields()));
		} else {
			fields.addAll(Arrays.asList(classObject.getFields()));
		}
		Class<?> superclass = classObject.getSuperclass();
		// Recursion stops before Object, so Object's members are never included. Entries from the
		// subclass come before those of its superclasses.
		if (superclass != null && Object.class != superclass) {
			fields.addAll(getFields(superclass, returnAll));
		}
		return fields;
	}

	/**
	 * Get all declared fields of an actual class and its superclasses
	 * 
	 * @param classObject
	 * @return
	 */
	public static List<Field> getFields(Class<?> classObject) {

		return getFields(classObject, true);
	}

	/**
	 * Get methods from a class and its superclasses
	 * 
	 * @param classObject
	 * @param returnAll
	 *            if returnAll parameter is true returns all declared methods else only public methods
	 * @return
	 */
	public static List<Method> getMethods(Class<?> classObject, boolean returnAll) {

		List<Method> methods = new ArrayList<Method>();

		if (returnAll) {
			methods.addAll(Arrays.asList(classObject.getDeclaredMethods()));
		} else {
			// getMethods() already includes inherited public methods, so only declared methods
			// recurse into the superclass.
			methods.addAll(Arrays.asList(classObject.getMethods()));
		}

		Class<?> superclass = classObject.getSuperclass();
		if (returnAll && superclass != null && Object.class != superclass) {
			methods.addAll(getMethods(superclass, returnAll));
		}
		return methods;
	}

	/**
	 * Get all methods satisfies method filter
	 * 
	 * @param classObject
	 * @param returnAll
	 * @param methodFilter
	 * @return
	 */
	public static List<Method> getMethods(Class<?> classObject, boolean returnAll, MethodFilter methodFilter) {

		List<Method> filteredMethods = new ArrayList<Method>();

		// Get all declared methods
		List<Method> allMethods = getMethods(classObject, returnAll);

		// Iterate and filter the methods
		for (Method method : allMethods) {
			if (methodFilter.matches(method)) {
				filteredMethods.add(method);
			}
		}

		return filteredMethods;
	}

	/**
	 * Get all methods, fields for a class for all setters, getters based on their property name
	 * 
	 * @param clazz
	 * @return
	 */
	public static Map<String, List<AccessibleObject>> getAllMethodsAndFieldsAsProperties(Class<?> clazz) {
		// LinkedListMultimap keeps insertion order, so fields come before methods for each
		// property name.
		ListMultimap<String, AccessibleObject> multimap = LinkedListMultimap.create();
		List<Field> fields = ReflectionUtil.getFields(clazz);
		// Get all fields
		for (Field field : fields) {
			// Ignore static fields
			if (!Modifier.isStatic(field.getModifiers())) {
				String propertyName = PropertyUtil.fieldToPropertyName(field);
				multimap.put(propertyName, field);
			}
		}
		// Only public methods are scanned here, while all declared fields, including private ones,
		// were collected above.
		List<Method> methods = ReflectionUtil.getMethods(clazz);
		// Get all methods
		for (Method method : methods) {
			// Ignore static methods
			if (method.getDeclaringClass() == Object.class || Modifier.isStatic(method.getModifiers()) || !PropertyUtil.isBeanMethod(method)) {
				continue;
			}
			String propertyName = PropertyUtil.methodToPropertyName(method);
			multimap.put(propertyName, method);
		}
		return asMap(multimap);
	}

	/**
	 * Return view of multimap
	 * 
	 * @param multimap
	 * @return
	 */
	public static <K, V> Map<K, List<V>> asMap(ListMultimap<K, V> multimap) {
		// The returned map is a live view; changes to the multimap show through it.
		return Multimaps.asMap(multimap);
	}

	/**
	 * Gets PropertyDescriptors associated with class
	 * 
	 * @param clazz
	 * @return
	 */
	public static Map<String, PropertyDescriptor> getAllMethodsAndFieldsAsPropertyDescriptors(Class<?> clazz) {
		Map<String, PropertyDescriptor> propertyDescriptors = new LinkedHashMap<>();
		Map<String, List<AccessibleObject>> properties = ReflectionUtil.getAllMethodsAndFieldsAsProperties(clazz);
		for (Map.Entry<String, List<AccessibleObject>> entry : properties.entrySet()) {
			propertyDescriptors.put(entry.getKey(), new PropertyDescriptor(entry.getKey(), entry.getValue()));
		}
		return propertyDescriptors;
	}

	/**
	 * Returns all public methods from the class hierarchy
	 * 
	 * @param classObject
	 * @return
	 */
	public static List<Method> getMethods(Class<?> classObject) {

		return getMethods(classObject, false);
	}

	/**
	 * Returns resources with given pattern in the {@link ClassLoader}
	 * 
	 * @param basePackage
	 * @param pattern
	 * @param classLoader
	 * @return
	 */
	public static Set<String> getResourceWithPattern(String basePackage, String pattern, ClassLoader classLoader) {
		Reflections reflections = new Reflections(
				getConfigurationBuilder(Arrays.asList(basePackage), classLoader).setScanners(new ResourcesScanner()));
		return reflections.getResources(Pattern.compile(pattern));
	}

	/**
	 * Returns {@link ConfigurationBuilder}, packageList cannot be null
	 * 
	 * @param packageList
	 * @param classloader
	 * @return
	 */
	public static ConfigurationBuilder getConfigurationBuilder(List<String> packageList, ClassLoader classloader) {

		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		FilterBuilder filterBuilder = new FilterBuilder();

		configurationBuilder.addClassLoader(classloader);

		for (String packageName : packageList) {
			// Both the input filter and the scanned URLs are limited to the given packages; a null
			// list throws a NullPointerException.
			filterBuilder.include(FilterBuilder.prefix(packageName));
			// Add class URL
			configurationBuilder.addUrls(ClassUtil.forPackage(packageName, classloader));
		}

		configurationBuilder.filterInputsBy(filterBuilder);

		return configurationBuilder;
	}

	/**
	 * Get base package name from file
	 * 
	 * @param file
	 * @return
	 */
	public static String getBasePackage(File file) {
		return file.isDirectory() ? getBasePackageFromFolder(file) : getBasePackageFromJar(file);
	}

	/**
	 * Get base package from folder. Traverse to folder such that this folder don't have any files and only one directory
	 * 
	 * @param folder
	 * @return
	 */
	private static String getBasePackageFromFolder(File folder) {
		List<String> path = new ArrayList<>();
		traverseForBasePackage(folder, path);
		// Remove root folder
		path.remove(0);
		return StringUtils.join(path, ".");
	}

	/**
	 * Traverse to base package folder from root folder
	 * 
	 * @param folder
	 *            root folder
	 * @param path
	 *            path name of base folder
	 */

	private static void traverseForBasePackage(File folder, List<String> path) {
		int folderCount = 0;
		File subFolder = null;
		boolean childFilePresent = false;
		// The scan stops at the first plain file, so folders listed after it are not counted.
		// listFiles() returns null when the folder cannot be read.
		for (File file : folder.listFiles()) {
			if (!file.isDirectory()) { // if it has any file then it is base folder
				childFilePresent = true;
				break;
			}
			if (file.isDirectory() && !ignoreDirectory(file.getName())) {
				folderCount++;
				subFolder = file;
			}
		}
		path.add(folder.getName());
		// if it has only one sub-folder then traverse otherwise treat as base folder
		// if folder contain files then it will be considered as base folder
		if (folderCount == 1 && !childFilePresent) {
			traverseForBasePackage(subFolder, path);
		}
	}

	/**
	 * Get base package from JAR
	 * 
	 * @param jarFile
	 * @return
	 */
	private static String getBasePackageFromJar(File jarFile) {
		try (JarFile jarFileObject = new JarFile(jarFile)) {
			Enumeration<JarEntry> entries = jarFileObject.entries();
			Stack<JarEntry> stack = new Stack<>();
			boolean isPopped = false;
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				// Root files and META-INF entries are skipped so they cannot decide the base
				// package.
				if (!entry.getName().contains("/") || ignoreDirectory(entry.getName())) {
					continue;
				}
				if (!entry.isDirectory()) {
					// A package that holds a file is the base: pop back to it, push nothing deeper.
					while (!entry.getName().startsWith(peekName(stack))) {
						stack.pop();
					}
					isPopped = true;
					continue;
				}
				isPopped = verifyEntryFromJar(stack, isPopped, entry);
			}
			// A jar with no directory entries, or whose last entries popped them all, names no
			// package: null is returned, as on an I/O error.
			if (stack.isEmpty()) {
				LOGGER.E().errorLog(Logger.T, "No package folder found in JAR " + jarFile);
				return null;
			}
			// Directory entry names end with "/". For example, "com/acme/" becomes "com.acme." and
			// then "com.acme".
			String name = stack.peek().getName().replace("/", ".");
			return name.substring(0, name.length() - 1);
		} catch (IOException e) {
			// On an I/O error the failure is logged and null is returned instead of an exception.
			LOGGER.E().errorLog(Logger.T, "Failed to get package name from JAR", e);
		}
		return null;
	}

	/**
	 * Nested entries are pushed until the first unrelated entry pops back to a common prefix.
	 * After that, isPopped stays true and no deeper entries are pushed, so the stack keeps the
	 * deepest path that all entries share.
	 */
	private static boolean verifyEntryFromJar(Stack<JarEntry> stack, boolean isPopped, JarEntry entry) {
		if (stack.isEmpty()) {
			stack.push(entry);
		} else if (entry.getName().startsWith(peekName(stack))) {
			if (!isPopped) {
				stack.push(entry);
			}
		} else {
			// The loop always ends, because once the stack is empty peekName returns "" and every
			// name starts with "".
			while (!entry.getName().startsWith(peekName(stack))) {
				stack.pop();
				isPopped = true;
			}
		}
		return isPopped;
	}

	private static String peekName(Stack<JarEntry> stack) {
		return stack.isEmpty() ? "" : stack.peek().getName();
	}

	private static boolean ignoreDirectory(String name) {
		// ignoring META-INF directory when scanning for base package in JAR file
		return StringUtils.isNotBlank(name) && name.toUpperCase().contains("META-INF");
	}
}
