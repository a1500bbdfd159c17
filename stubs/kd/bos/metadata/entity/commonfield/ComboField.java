/*
 * Stand-in for the host platform: a drop-down field with its items in order.
 */
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.List;

public class ComboField extends Field<Object> {

    private final List<ComboItem> items = new ArrayList<>(8);

    public List<ComboItem> getItems() {
        return items;
    }
}
