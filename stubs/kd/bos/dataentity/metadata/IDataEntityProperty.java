/*
 * Stand-in for the host platform: a property of a data entity type.
 */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();

    /**
     * The column name; empty for entries and multi-base-data collections.
     */
    String getAlias();
}
