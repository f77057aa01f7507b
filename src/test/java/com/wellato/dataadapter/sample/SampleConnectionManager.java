/*
 * Connection manager of the sample adapter. Its annotated fields declare the connection inputs and
 * receive the resources the adapter injects. Its init, validate and close methods run at
 * initialize, connection test and destroy, and each appends an entry to the static LOG that tests
 * compare against.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.connection.ConnectionInputProperty;
import com.wellato.adapter.annotations.connection.ConnectionInputPropertyChildDependency;
import com.wellato.adapter.annotations.connection.ConnectionInputPropertyParentDependency;
import com.wellato.adapter.annotations.connection.ConnectionManager;
import com.wellato.adapter.annotations.connection.Destroy;
import com.wellato.adapter.annotations.connection.Initialize;
import com.wellato.adapter.annotations.connection.Mapping;
import com.wellato.adapter.annotations.connection.Resource;
import com.wellato.adapter.annotations.connection.ValidateConnection;
import com.wellato.adapter.annotations.param.Mandatory;
import com.wellato.adapter.event.DataAdapterEvent;
import com.wellato.adapter.event.DataAdapterEventNotifier;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The sample adapter's connection manager; LOG records lifecycle calls ("init:host", "validate:host", "destroy:host"). */
@ConnectionManager
public class SampleConnectionManager {
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    @Mandatory
    @ConnectionInputProperty(displayName = "Host", order = 2)
    private String host;

    /**
     * Port's order of 1 places its "net/tls" group path ahead of host in the input list.
     */
    @ConnectionInputProperty(displayName = "Port", group = "net/tls", order = 1)
    private int port;

    /**
     * Choosing "oauth" sets the scope input's picklist to "read", through this child mapping
     * paired with scope's parent declaration below.
     */
    @ConnectionInputProperty(displayName = "Mode", order = 4, picklist = {"basic", "oauth"},
            children = @ConnectionInputPropertyChildDependency(childName = "scope", childAttributeName = "picklist",
                    parentChildDependencies = @Mapping(key = "oauth", value = "read")))
    private String mode;

    @ConnectionInputProperty(displayName = "Scope", order = 3,
            parent = @ConnectionInputPropertyParentDependency(parentName = "mode", dependentAttributes = "picklist"))
    private String scope;

    @Resource(resourceType = Resource.ResourceType.CLASS_LOADER)
    private ClassLoader classLoader;

    @Resource(resourceType = Resource.ResourceType.EVENT_NOTIFIER)
    private DataAdapterEventNotifier notifier;

    @Initialize
    public void init(Map<String, Object> properties) {
        // Records the host field next to the raw "host" property, so an entry like "init:h4:h4"
        // shows the field was filled before this call.
        LOG.add("init:" + host + ":" + properties.get("host"));
        // The notifier is present only when the adapter injected it; the tests show it is the
        // adapter itself, so this event reaches the adapter's registered observers.
        if (notifier != null) {
            notifier.notify(new DataAdapterEvent("connected:" + host));
        }
    }

    @ValidateConnection
    public void validate() {
        LOG.add("validate:" + host);
        // A host of "down" makes the connection test fail with this exception's message.
        if ("down".equals(host)) {
            throw new IllegalStateException("host down");
        }
    }

    @Destroy
    public void close() {
        LOG.add("destroy:" + host);
    }

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
    public ClassLoader getClassLoader() { return classLoader; }
    public void setClassLoader(ClassLoader classLoader) { this.classLoader = classLoader; }
    public DataAdapterEventNotifier getNotifier() { return notifier; }
    public void setNotifier(DataAdapterEventNotifier notifier) { this.notifier = notifier; }
}
