/*
 * Holds the static helpers used by the binary services. extractInputFromTemplate scans template
 * text for placeholders and drops the names supplied from elsewhere (context authorization, client
 * fields and connection properties). The rest become input params. replaceValues renders a
 * template with Velocity, using the inputs, the session tokens under "context" and
 * TemplateFunctions. The other two methods add the PUID and the dynamic connection properties to
 * the input map before rendering.
 */
package com.wellato.dataadapter.binary;

import com.wellato.adapter.commons.utils.TemplateFunctions;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.metadata.model.ConnectionPropertyDescriptor;
import com.wellato.adapter.model.Context;
import com.wellato.dataadapter.annotations.adapter.ConnectionPropertyContainer;
import com.wellato.dataadapter.annotations.utilities.AnnotationAdapterConstants;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.EnumUtils;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public final class BinaryUtils {

    /**
     * Group 2 takes the shortest text that starts with a word character and ends before the first
     * "}". For example, "${user.id}" yields "user.id", and a leading "${${" is absorbed by group
     * 1.
     */
    private static final Pattern PATTERN = Pattern.compile("(\\$\\{)+(\\w.*?)(\\})");

    /**
     * Extracts input field names from ${...} placeholders in the template, skipping
     * context.Authorization, client fields and connection properties.
     */
    public static List<Object> extractInputFromTemplate(final String templateData,
            final ConnectionPropertyContainer connectionPropertyContainer) {

        // A placeholder used more than once gives one param.
        List<Object> inputTypes = new ArrayList<>();
        Set<String> inputNames = new HashSet<>();
        Matcher matcher = PATTERN.matcher(templateData);
        while (matcher.find()) {
            String input = matcher.group(2);
            // The authorization and connection-property checks ignore case, but the client-field
            // check needs an exact enum name. Set.add returns false on a repeat, so "${id}
            // ${fileContent} ${id}" yields one param, "id", in first-seen order.
            if (!(AnnotationAdapterConstants.CONTEXT_AUTHORIZATION.equalsIgnoreCase(input)
                    || EnumUtils.isValidEnum(BinaryConstants.ClientFields.class, input)
                    || isConnectionProperty(connectionPropertyContainer, input)) && inputNames.add(input)) {
                PrimitiveParam param = new PrimitiveParam();
                param.setName(input);
                inputTypes.add(param);
            }
        }
        return inputTypes;
    }

    /**
     * Replaces template variables in the given data with their corresponding values
     * using velocity template engine
     */

    public static String replaceValues(String data, Map<String, Object> fileInfoMap, Map<String, Object> contextMap)
            throws DataAdapterException {
        VelocityContext evalContext = new VelocityContext();
        // Each input becomes a top-level Velocity variable, so ${name} in the template resolves to
        // inputMap.get("name").
        for (Map.Entry<String, Object> entry : fileInfoMap.entrySet()) {
            evalContext.put(entry.getKey(), entry.getValue());
        }
        // Put after the inputs, so "context" always refers to the session tokens, even when an
        // input has that name.
        evalContext.put("context", contextMap);
        evalContext.put("TemplateFunctions", TemplateFunctions.getInstance());
        Velocity.init();

        StringWriter writer = new StringWriter();
        StringReader reader = new StringReader(data);

        Velocity.evaluate(evalContext, writer, "replacing values ", reader);
        // Unresolved references stay in the output as Velocity writes them; nothing here checks
        // for them.
        return writer.getBuffer().toString();
    }

    public static void injectDynamicConnectionProperties(final Map<String, Object> dynamicConnectionProperties,
            final Map<String, Object> inputMap) {
        // A null map of dynamic properties leaves the inputs unchanged.
        if (dynamicConnectionProperties != null) {
            inputMap.putAll(dynamicConnectionProperties);
        }
    }

    public static Map<String, Object> getPuidFromContextAndAddInInputMap(final Context context,
            Map<String, Object> inputMap) {

        if (inputMap == null) {
            inputMap = new HashMap<>();
        }
        // The key is set to an empty string first, so templates always find it. The context value
        // replaces it only when it is non-null.
        inputMap.put("KONY_SERVER_FILE_SERVICE_PUID", "");
        Object puid = context.get("KONY_SERVER_FILE_SERVICE_PUID");
        if (puid != null) {
            inputMap.put("KONY_SERVER_FILE_SERVICE_PUID", puid);
        }
        return inputMap;
    }

    private BinaryUtils() {

    }

    private static boolean isConnectionProperty(final ConnectionPropertyContainer connectionPropertyContainer,
            final String input) {
        boolean connectionProperty = false;
        // Without a container, no placeholder counts as a connection property, so all of them stay
        // inputs unless another check drops them.
        if (connectionPropertyContainer == null) {
            return connectionProperty;
        }

        for (ConnectionPropertyDescriptor connectionPropertyDescriptor : connectionPropertyContainer
                .getConnectionProperties()) {
            // The first descriptor whose name equals the placeholder (ignoring case) ends the
            // search.
            if (connectionPropertyDescriptor.getName().equalsIgnoreCase(input)) {
                connectionProperty = true;
                break;
            }
        }
        return connectionProperty;
    }

}
