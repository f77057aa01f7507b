// Stand-in for the host's SDK event notifier interface.
package com.wellato.adapter.event;

public interface DataAdapterEventNotifier {

    void register(DataAdapterEventObserver observer);

    void unregister(DataAdapterEventObserver observer);

    void notify(DataAdapterEvent event);
}
