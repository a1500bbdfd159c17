/*
 * Stand-in for the host platform: the runtime metadata of an entity, built from its metadata
 * source lines; the fields it knows are the combo fields with their items.
 */
package kd.bos.metadata.entity;

import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.Field;

public class EntityMetadata {

    private final List<String[]> source;

    public EntityMetadata(List<String[]> source) {
        this.source = source;
    }

    /**
     * The field with the key, or null when the metadata names none.
     */
    public Field<?> getFieldByKey(String key) {
        ComboField comboField = new ComboField();
        for (String[] line : source) {
            if (line[0].startsWith(key + ".")) {
                comboField.getItems().add(new ComboItem(line[0].substring(key.length() + 1), new LocaleString(line[1])));
            }
        }
        return comboField.getItems().isEmpty() ? null : comboField;
    }
}
