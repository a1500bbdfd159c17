/*
 * Stand-in for the host platform: the runtime type of a base-data entity.
 */
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

public class BasedataEntityType extends MainEntityType {

    public BasedataEntityType(String name, LocaleString displayName) {
        super(name, displayName);
    }
}
