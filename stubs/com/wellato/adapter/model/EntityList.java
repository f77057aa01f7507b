// Stand-in for the host's SDK entity list (deliberately not Iterable).
package com.wellato.adapter.model;

import java.util.ArrayList;
import java.util.List;

public class EntityList {

    private final List<Entity> entities = new ArrayList<>();

    public EntityList() {
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /** The live list of entities. */
    public List<Entity> getEntities() {
        return entities;
    }

    public int size() {
        return entities.size();
    }
}
