/*
 * Stand-in for the host platform: the runtime type of a main entity, with its display name.
 */
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

public class MainEntityType {

    private final String name;

    private final LocaleString displayName;

    public MainEntityType(String name, LocaleString displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }
}
