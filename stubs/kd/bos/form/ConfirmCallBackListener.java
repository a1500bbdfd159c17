/*
 * Stand-in for the host platform: names the plug-in and callback id that a confirm box answers.
 */
package kd.bos.form;

public class ConfirmCallBackListener {

    private final String callBackId;

    private final String pluginName;

    public ConfirmCallBackListener(String callBackId, String pluginName) {
        this.callBackId = callBackId;
        this.pluginName = pluginName;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public String getPluginName() {
        return pluginName;
    }
}
