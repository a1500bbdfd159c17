/*
 * Stand-in for the host platform: the runtime entity types, read from the metadata source of
 * MetadataDao; an entity without metadata throws.
 */
package kd.bos.entity;

import kd.bos.servicehelper.MetadataServiceHelper;

public class EntityMetadataCache {

    private EntityMetadataCache() {
    }

    public static MainEntityType getDataEntityType(String number) {
        MainEntityType type = MetadataServiceHelper.getDataEntityType(number);
        if (type == null) {
            throw new IllegalArgumentException("no metadata for entity " + number);
        }
        return type;
    }
}
