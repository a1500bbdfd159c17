/*
 * Stand-in for the host platform: one entity property that references a base-data record.
 */
package kd.bos.basedataref;

public class BaseDataRefenceKey {

    private final String refEntityKey;

    private final String refPropKey;

    public BaseDataRefenceKey(String refEntityKey, String refPropKey) {
        this.refEntityKey = refEntityKey;
        this.refPropKey = refPropKey;
    }

    public String getRefEntityKey() {
        return refEntityKey;
    }

    public String getRefPropKey() {
        return refPropKey;
    }
}
