/*
 * Stand-in for the host platform: the type of a data row. It knows the entity name and the
 * properties set on rows of that type; a property is registered when a value is first set under
 * its name.
 */
package kd.bos.dataentity.entity;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType {

    private final String name;

    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    /**
     * Registers a property; entries and multi-base-data collections have no column alias.
     */
    public void addProperty(String propName, boolean isCollection) {
        if (!properties.containsKey(propName)) {
            properties.add(propName, isCollection ? "" : propName);
        }
    }

    public DynamicObjectType copy() {
        DynamicObjectType copy = new DynamicObjectType(name);
        properties.forEach(prop -> copy.properties.add(prop.getName(), prop.getAlias()));
        return copy;
    }
}
