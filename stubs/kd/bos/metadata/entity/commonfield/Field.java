/*
 * Stand-in for the host platform: a field of an entity's metadata.
 */
package kd.bos.metadata.entity.commonfield;

public class Field<T> {
}
