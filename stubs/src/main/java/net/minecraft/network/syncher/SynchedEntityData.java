// Stand-in for the host: Minecraft's SynchedEntityData (an entity's synced values with change tracking).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    // One counter for all classes keeps every key unique across an entity's whole class chain.
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // No cap here; the game numbers ids per class chain and throws past 254.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key);
        values.put(key, value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown synced data " + key + " on " + entity);
        return (T) values.get(key);
    }

    /** set: stores a changed value and tells the entity (onSyncedDataUpdated). */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(value, m_135370_(key))) {
            values.put(key, value);
            entity.m_7350_(key);
        }
    }

    /** Stand-in helper for client mirrors: takes every value of {@code from} (copied through its
     *  serializer) and returns the keys whose value changed. The caller fires m_7350_ for them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<EntityDataAccessor<?>> copyFrom(SynchedEntityData from) {
        List<EntityDataAccessor<?>> changed = new ArrayList<>();
        from.values.forEach((key, v) -> {
            if (!values.containsKey(key) || !Objects.equals(values.get(key), v)) {
                values.put(key, v == null ? null : ((EntityDataSerializer) key.m_135016_()).m_7020_(v));
                changed.add(key);
            }
        });
        return changed;
    }
}
