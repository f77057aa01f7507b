/*
 * Fixed service metadata tied to a method, holding its name, group and input and output metadata,
 * all set once in the constructor. The display name always equals the name. The qualified name is
 * derived from the group on each call, with slashes turned into dots.
 */
package com.wellato.dataadapter.annotations.metadata.service;

import com.wellato.adapter.service.meta.ServiceInputMetadata;
import com.wellato.adapter.service.meta.ServiceMetadata;
import com.wellato.adapter.service.meta.ServiceOutputMetadata;
import com.wellato.dataadapter.annotations.metadata.MethodMetadata;

import org.apache.commons.lang3.StringUtils;

public class StaticServiceMetadata extends DefaultMetadata implements ServiceMetadata {

    private final String             groupName;
    private final ServiceInputMetadata serviceInputMetadata;
    private final ServiceOutputMetadata serviceOutputMetadata;
    private final MethodMetadata     methodMetadata;

    public StaticServiceMetadata(MethodMetadata methodMetadata, String name, String groupName,
            ServiceInputMetadata serviceInputMetadata, ServiceOutputMetadata serviceOutputMetadata) {
        super(name);
        super.setDisplayName(name);
        this.groupName = groupName;
        this.methodMetadata = methodMetadata;
        this.serviceInputMetadata = serviceInputMetadata;
        this.serviceOutputMetadata = serviceOutputMetadata;
    }

    public MethodMetadata getMethodMetadata() {
        return methodMetadata;
    }

    @Override
    public ServiceInputMetadata getInputParamMetadata() {
        return serviceInputMetadata;
    }

    @Override
    public ServiceOutputMetadata getOutputParamMetadata() {
        return serviceOutputMetadata;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public String getQualifiedName() {
        // Example: group "orders/v1" and name "list" give "orders.v1.list"; a null, empty or
        // whitespace-only group gives just "list". Only "/" is replaced.
        return StringUtils.isNotBlank(groupName) ? (groupName.replace("/", ".") + "." + getName())
                : getName();
    }
}
