// Stand-in for the host's SDK runtime service data.
package com.wellato.adapter.service.runtime;

/** Data a service hands back to the host. */
public interface ServiceOutput extends ServiceData {
}
