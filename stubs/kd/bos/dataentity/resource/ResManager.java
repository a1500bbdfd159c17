/*
 * Stand-in for the host platform: localized texts. This stand-in has one language, so the text
 * given is the text used; arguments fill its {0}, {1}... placeholders.
 */
package kd.bos.dataentity.resource;

import java.text.MessageFormat;

public class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String text, String resourceId, String projectName, Object... args) {
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
