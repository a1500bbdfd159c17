/*
 * Holds the default, immutable set of insurance-type attribute ids that may be chosen as a data
 * source: the employee and company payment-base attributes.
 */
package kd.sit.sitbs.business.socinsurance.basecalrule.constants;

import java.util.Set;

import kd.hr.hbp.common.util.guava.ImmutableSetUtil;
import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;

public class SInsurBaseCalRuleConstants {

    // 缺省允许选择的险种属性
    public static final Set<Long> DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET = ImmutableSetUtil
            .of(InsurTypeAttrEnum.PAY_BASE_OF_EMPLOYEE.getId(), InsurTypeAttrEnum.PAY_BASE_OF_COMPANY.getId());

    private SInsurBaseCalRuleConstants() {

    }
}
