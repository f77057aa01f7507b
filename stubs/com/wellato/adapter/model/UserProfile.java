// Stand-in for the host's SDK user profile.
package com.wellato.adapter.model;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {

    private String userId;
    private final Map<String, Object> attributes = new HashMap<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
