/*
 * Shared data access of the payment base calculation formulas (sitbs_sinsurformula).
 */
package kd.sit.sitbs.business.socinsurance.formula.constants;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 计算公式常量
 */
public class SInsurBaseCalFormulaConstants {

    public static final HRBaseServiceHelper SINSUR_FORMULA_HELPER = HRBaseServiceHelper.create("sitbs_sinsurformula");

    private SInsurBaseCalFormulaConstants() {
    }
}
