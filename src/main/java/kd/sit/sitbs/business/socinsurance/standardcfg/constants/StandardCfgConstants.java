/*
 * Shared constants for the social insurance standard configuration. Two pairs of sets name the
 * insurance-type attributes that need a rounding type and those that need a data source. One set
 * in each pair holds attribute number strings, and the other holds ids read from
 * InsurTypeAttrEnum. In both forms, every data-source entry also appears in the rounding-type set.
 * The remaining constants are form field and entry keys, parameter-type codes and parameter-source
 * codes. The service and helper code use the entry field names such as datasrc and calrule
 * directly rather than through these constants.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.constants;

import java.util.Set;

import kd.hr.hbp.common.util.guava.ImmutableSetUtil;
import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;

/**
 * @description: 常量类
 */
public class StandardCfgConstants {
    /**
     * 需要设置舍入方式的险种属性编码列表
     */
    public static final Set<String> insurTypeAttrNumberForRoundTypeSet = ImmutableSetUtil.of("1001_S",
            "1002_S", "1009_S", "1010_S", "1011_S", "1012_S");

    /**
     * 需要设置舍入方式的默认险种属性id
     */
    public static final Set<Long> DEFAULT_INSUR_TYPE_ATTR_ID_ROUND_TYPE_SET = ImmutableSetUtil.of(
            InsurTypeAttrEnum.PAY_BASE_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.PAY_BASE_OF_COMPANY.getId(),
            InsurTypeAttrEnum.PAY_AMOUNT_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.PAY_AMOUNT_OF_COMPANY.getId(),
            InsurTypeAttrEnum.COMP_AMOUNT_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.COMP_AMOUNT_OF_COMPANY.getId());

    /**
     * 需要设置数据来源的险种属性编码列表
     */
    public static final Set<String> insurTypeAttrNumberForDataSrcSet = ImmutableSetUtil.of(
            "1009_S", "1010_S", "1011_S", "1012_S");

    /**
     * 需要设置数据来源的默认险种属性id
     */
    public static final Set<Long> DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET = ImmutableSetUtil.of(
            InsurTypeAttrEnum.PAY_AMOUNT_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.PAY_AMOUNT_OF_COMPANY.getId(),
            InsurTypeAttrEnum.COMP_AMOUNT_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.COMP_AMOUNT_OF_COMPANY.getId());

    /**
     * 结果参数分录标识
     */
    public static final String RESULT_PARAM_ENTRY_ENTITY = "rentryentity";

    /**
     * 分录中的数据来源字段
     */
    public static final String RESULT_PARAM_ENTRY_ENTITY_DATA_SRC = "dentryentity.datasrc";

    /**
     * 分录中的计算规则字段
     */
    public static final String RESULT_PARAM_ENTRY_ENTITY_CALRULE = "dentryentity.calrule";

    /**
     * 是否详情查看
     */
    public static final String IS_DETAIL_VIEW = "is_detail_view";

    /**
     * 标准维度分录标识
     */
    public static final String DIM_ENTRY_ENTITY = "dentryentity";

    /**
     * 参数类型的参数名
     */
    public static final String PARAM_TYPE = "paramtype";

    /**
     * 参数类型 - 基本
     */
    public static final String PARAM_TYPE_ENUM_BASE = "B";

    /**
     * 参数类型 - 数值
     */
    public static final String PARAM_TYPE_ENUM_NUMBER = "N";

    /**
     * 参数类型 - 金额
     */
    public static final String PARAM_TYPE_ENUM_AMOUNT = "A";

    /**
     * 参数类型 - 日期
     */
    public static final String PARAM_TYPE_ENUM_DATE = "D";

    /**
     * 参数名称
     */
    public static final String PARAM_NAME = "paramname";

    /**
     * 数据精度
     */
    public static final String DATA_PRECISION = "dataprecision";

    /**
     * 参数来源字段
     */
    public static final String STD_DIM_PARAM_SRC = "paramsrc";

    /**
     * 参数来源 - 类型
     */
    public static final String STD_DIM_PARAM_SRC_TYPE = "0";

    /**
     * 参数来源 - 属性
     */
    public static final String STD_DIM_PARAM_SRC_ATTR = "1";

    /**
     * 是否多地缴纳
     */
    public static final String IS_PAY_IN_MULTIPLE_AREA = "ispayinmultiplearea";

    /**
     * The private constructor blocks instances, so every member is read through the class. The
     * four sets are built once, when the class is first loaded.
     */
    private StandardCfgConstants() {
    }
}
