/*
 * Stand-in for the host platform: an entity that references a base-data record.
 */
package kd.bos.basedataref;

public class BaseDataRefenceKey {

    private final String refEntityKey;

    public BaseDataRefenceKey(String refEntityKey) {
        this.refEntityKey = refEntityKey;
    }

    public String getRefEntityKey() {
        return refEntityKey;
    }
}
