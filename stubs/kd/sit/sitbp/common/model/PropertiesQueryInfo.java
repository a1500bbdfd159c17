/*
 * Stand-in for the host platform: which entity and properties a common query selects, with
 * properties of referenced records.
 */
package kd.sit.sitbp.common.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PropertiesQueryInfo {

    private final String entityNumber;

    private final List<String> properties;

    private PropertiesQueryInfo(String entityNumber, String[] properties) {
        this.entityNumber = entityNumber;
        this.properties = new ArrayList<>(Arrays.asList(properties));
    }

    public static PropertiesQueryInfo special(String entityNumber, String[] properties) {
        return new PropertiesQueryInfo(entityNumber, properties);
    }

    public PropertiesQueryInfo subProp(String property, String[] subProperties) {
        Arrays.stream(subProperties).forEach(subProperty -> properties.add(property + "." + subProperty));
        return this;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getSelectProperties() {
        return String.join(",", properties);
    }
}
