/*
 * The messages of the social insurance code. Each constant holds a resource key and its default
 * Chinese text, loaded through ResManager in the sit-sitbs-business project; getErrInfo fills the
 * {0}, {1}... placeholders with its arguments and, called without arguments, returns the pattern
 * as it is, for callers that format it themselves.
 */
package kd.sit.sitbs.business.socinsurance.errinfo;

import kd.bos.dataentity.resource.ResManager;

/**
 * 社保错误信息枚举
 */
public enum SocInsuranceErrInfoEnum {

    /**
     * 自定义公式未填写计算规则，{0} 行号
     */
    STANDARD_CFG_CAL_RULE("SocInsuranceErrInfoEnum_0", "第{0}行：数据来源为自定义公式时，计算规则必填。"),

    /**
     * 同国家同险种已有标准配置，{0} 险种，{1} 已存在的标准配置名称
     */
    ENABLE_INSUR_CFG_REPETITIVE("SocInsuranceErrInfoEnum_1", "险种“{0}”已存在可用的标准配置“{1}”，同一国家的同一险种只能有一个标准配置。"),

    /**
     * 舍入方式动态列名后缀
     */
    DYNAMIC_ROUND_TYPE("SocInsuranceErrInfoEnum_2", "(舍入方式)"),

    /**
     * 导入提示：请输入编码
     */
    STD_IMPORT_INPUT_NUMBER("SocInsuranceErrInfoEnum_3", "请输入编码"),

    /**
     * 导入提示：请输入名称
     */
    STD_IMPORT_INPUT_NAME("SocInsuranceErrInfoEnum_4", "请输入名称"),

    /**
     * 社保标准表为空
     */
    INSUR_STD_TABLE_IS_NULL("SocInsuranceErrInfoEnum_5", "社保标准不能为空，请添加险种。"),

    /**
     * 险种标准数据为空，{0} 险种
     */
    EXISTS_STD_DIM_IS_NULL("SocInsuranceErrInfoEnum_6", "险种“{0}”的标准数据未维护或标准维度不正确，请检查。"),

    /**
     * 未启用标准维度时只能维护一行，{0} 险种
     */
    STD_DIM_MUST_BE_ONE_LINE("SocInsuranceErrInfoEnum_7", "险种“{0}”未启用标准维度，只能维护一行数据。"),

    /**
     * 险种下的行错误，{0} 险种，{1} 行错误信息
     */
    STD_DIM_COMMON_ERROR("SocInsuranceErrInfoEnum_8", "险种“{0}”：{1}"),

    /**
     * 标准维度值重复，{0} 当前行，{1} 之前的行
     */
    STD_DIM_VALUE_EXISTED("SocInsuranceErrInfoEnum_9", "第{0}行的标准维度值与第{1}行重复。"),

    /**
     * 存在未填写的字段，{0} 带引号的字段名称
     */
    INSURANCE_ATTR_IS_NULL("SocInsuranceErrInfoEnum_10", "请填写{0}。"),

    /**
     * 个人缴纳比例不在0到100之间
     */
    STD_IMPORT_EMPLOYEE_RATIO_INVALID("SocInsuranceErrInfoEnum_11", "个人缴纳比例须在0到100之间。"),

    /**
     * 单位缴纳比例不在0到100之间
     */
    STD_IMPORT_COMPANY_RATIO_INVALID("SocInsuranceErrInfoEnum_12", "单位缴纳比例须在0到100之间。"),

    /**
     * 个人缴纳基数上限小于下限
     */
    SOC_INSURANCE_STD_IMPORT_PAY_BASE_TOP_OF_EMPLOYEE_MUST_GREATER_THAN_DOWN("SocInsuranceErrInfoEnum_13",
            "个人缴纳基数上限不能小于下限。"),

    /**
     * 单位缴纳基数上限小于下限
     */
    SOC_INSURANCE_STD_IMPORT_PAY_BASE_TOP_OF_COMPANY_MUST_GREATER_THAN_DOWN("SocInsuranceErrInfoEnum_14",
            "单位缴纳基数上限不能小于下限。");

    private final String resKey;

    private final String defaultText;

    SocInsuranceErrInfoEnum(String resKey, String defaultText) {
        this.resKey = resKey;
        this.defaultText = defaultText;
    }

    /**
     * 获取错误信息
     *
     * @param args 占位符参数
     * @return 错误信息
     */
    public String getErrInfo(Object... args) {
        return ResManager.loadKDString(defaultText, resKey, "sit-sitbs-business", args);
    }
}
