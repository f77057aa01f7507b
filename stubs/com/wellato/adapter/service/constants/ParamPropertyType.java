// Stand-in for the host's SDK service constants.
package com.wellato.adapter.service.constants;

/** How the text of a service param is to be read. */
public enum ParamPropertyType {
    TEMPLATE,
    JSON,
    XML
}
