/*
 * Stand-in for the host platform: the properties of a data entity type, by name in the order
 * they were registered.
 */
package kd.bos.dataentity.metadata.clr;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityPropertyCollection {

    private final Map<String, IDataEntityProperty> properties = new LinkedHashMap<>(16);

    public boolean containsKey(String name) {
        return properties.containsKey(name);
    }

    public IDataEntityProperty get(String name) {
        return properties.get(name);
    }

    public void add(String name, String alias) {
        properties.put(name, new IDataEntityProperty() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getAlias() {
                return alias;
            }
        });
    }

    public void forEach(Consumer<IDataEntityProperty> action) {
        properties.values().forEach(action);
    }
}
