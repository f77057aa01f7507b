// Stand-in for the host's SDK event observer interface.
package com.wellato.adapter.event;

public interface DataAdapterEventObserver {

    void onEvent(DataAdapterEvent event);
}
