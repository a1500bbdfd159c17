/*
 * Stand-in for the host platform: string checks.
 */
package kd.sit.sitbp.common.util;

public class SITStringUtils {

    private SITStringUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
