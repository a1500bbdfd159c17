/*
 * Stand-in for the host platform: the rows of an entry or a multi-base-data property, or a plain
 * list of query results.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    private final DynamicObjectType itemType;

    public DynamicObjectCollection() {
        this(new DynamicObjectType(""));
    }

    public DynamicObjectCollection(DynamicObjectType itemType) {
        this.itemType = itemType;
    }

    /**
     * Appends a new empty row and returns it.
     */
    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(itemType);
        add(row);
        return row;
    }

    /**
     * A deep copy whose rows are copies of these rows.
     */
    public DynamicObjectCollection copy() {
        DynamicObjectCollection copy = new DynamicObjectCollection(itemType.copy());
        forEach(row -> copy.add(row.copy(null)));
        return copy;
    }
}
