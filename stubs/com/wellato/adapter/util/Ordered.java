// Stand-in for the host's SDK ordering interface.
package com.wellato.adapter.util;

public interface Ordered {

    int getOrder();
}
