/*
 * Stand-in for the host platform: common texts of the social insurance apps.
 */
package kd.sit.sitbp.common.enums;

import kd.bos.dataentity.resource.ResManager;

public enum SInsuranceInfoEnum {

    COMMON_STOP_SIGN("SInsuranceInfoEnum_0", "、"),

    COMMON_QUOTES("SInsuranceInfoEnum_1", "“{0}”");

    private final String key;

    private final String text;

    SInsuranceInfoEnum(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getErrInfo(Object... args) {
        return ResManager.loadKDString(text, key, "sit-sitbp-common", args);
    }
}
