/*
 * Converts a value to a requested class by delegating to the Commons BeanUtils ConvertUtils
 * registry and substituting a fixed default when the value's text is blank. Class loading runs
 * initialize once, which first registers converters in ConvertUtils and then builds the default
 * map that getDefaultValue reads. A null value passes through as null, while a blank value never
 * reaches ConvertUtils.
 */
package com.wellato.dataadapter.annotations.utilities;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.BooleanConverter;
import org.apache.commons.beanutils.converters.ByteConverter;
import org.apache.commons.beanutils.converters.CharacterConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;
import org.apache.commons.lang3.StringUtils;

public final class FieldConverter {

    /**
     * Assigning this at class load means the converters are registered before any convert call can
     * run.
     */
    private static Map<Class<?>, Object> defaultValues = initialize();
 
    private FieldConverter() {
    }

    public static Object convert(Object value, Class<?> clazz) {
        if (value == null) {
            return null;
        }
        // The test uses toString, so any object whose text is only whitespace takes the default
        // path; for example, convert("  ", Integer.class) returns 0 without parsing.
        if (StringUtils.isBlank(value.toString())) {
            return getDefaultValue(clazz);
        }
        // Non-blank values go to whichever converter is registered for clazz in the registry that
        // registerTypes filled.
        return ConvertUtils.convert(value, clazz);
    }

    public static Object getDefaultValue(Class<?> clazz) {
        Object defVal = defaultValues.get(clazz);
        // Keys are only the wrapper classes and String, so a blank value converted to int.class or
        // Character.class ends up here and throws.
        if (defVal == null) {
            throw new IllegalArgumentException("Class type " + clazz + " not supported");
        }
        return defVal;
    }

    private static Map<Class<?>, Object> initialize() {
        registerTypes();
        return prepareDefaultValues();
    }

    private static Map<Class<?>, Object> prepareDefaultValues() {
        Map<Class<?>, Object> defValMap = new HashMap<Class<?>, Object>();
        defValMap.put(Boolean.class, Boolean.parseBoolean("false"));
        defValMap.put(Byte.class, Byte.parseByte("0"));
        defValMap.put(Short.class, Short.parseShort("0"));
        defValMap.put(Integer.class, Integer.parseInt("0"));
        defValMap.put(Long.class, Long.parseLong("0"));
        defValMap.put(Float.class, Float.parseFloat("0"));
        defValMap.put(Double.class, Double.parseDouble("0"));
        defValMap.put(String.class, new String(""));
        return defValMap;
    }

    /**
     * Each converter instance is registered for both the primitive TYPE and its wrapper class, so
     * int and Integer share conversion. These registrations live in the process-wide ConvertUtils
     * registry and are not local to this class.
     */
    private static void registerTypes() {
        Converter integerConverter = new IntegerConverter();
        Converter byteConverter = new ByteConverter();
        Converter doubleConverter = new DoubleConverter();
        Converter longConverter = new LongConverter();
        Converter shortConverter = new ShortConverter();
        Converter booleanConverter = new BooleanConverter();
        Converter floatConverter = new FloatConverter();
        Converter characterConverter = new CharacterConverter();
        ConvertUtils.register(integerConverter, Integer.TYPE);
        ConvertUtils.register(integerConverter, Integer.class);
        ConvertUtils.register(byteConverter, Byte.TYPE);
        ConvertUtils.register(byteConverter, Byte.class);
        ConvertUtils.register(doubleConverter, Double.TYPE);
        ConvertUtils.register(doubleConverter, Double.class);
        ConvertUtils.register(longConverter, Long.TYPE);
        ConvertUtils.register(longConverter, Long.class);
        ConvertUtils.register(shortConverter, Short.TYPE);
        ConvertUtils.register(shortConverter, Short.class);
        ConvertUtils.register(booleanConverter, Boolean.TYPE);
        ConvertUtils.register(booleanConverter, Boolean.class);
        ConvertUtils.register(floatConverter, Float.TYPE);
        ConvertUtils.register(floatConverter, Float.class);
        ConvertUtils.register(characterConverter, Character.TYPE);
        ConvertUtils.register(characterConverter, Character.class);
    }
}
