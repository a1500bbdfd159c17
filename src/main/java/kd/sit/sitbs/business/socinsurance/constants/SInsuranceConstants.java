/*
 * Holds the shared keys of the social-insurance code: property names and dotted property paths
 * read from entity data, the stored codes of several enum fields, and a few fixed record ids.
 * Derived paths are built by appending ".id", ".name", ".number" or ".scale" to a base key, so
 * they follow the base key if it changes. Every String here is a compile-time constant, which Java
 * copies into each class that uses it, so a changed value reaches callers only after they are
 * recompiled.
 */
package kd.sit.sitbs.business.socinsurance.constants;

import java.util.Arrays;
import java.util.List;

/**
 * The type Sinsurance constants.
 */
public class SInsuranceConstants {
	/**
	 * Private so the class is never instantiated and is used only through its static members.
	 */
	private SInsuranceConstants(){}
	/**
	 * The constant COUNTRY.
	 */
	public static final String COUNTRY = "country";
	/**
	 * The constant COUNTRY_ID.
	 */
	public static final String COUNTRY_ID = COUNTRY + ".id";
	/**
	 * The constant COUNTRY_ID_CHINA.
	 */
	public static final Long COUNTRY_ID_CHINA = 1000001L;

	/**
	 * The constant COUNTRY_NAME.
	 */
	public static final String COUNTRY_NAME = COUNTRY + ".name";


	/**
	 * The constant CREATE_ORG.
	 */
	public static final String CREATE_ORG = "createorg";
	/**
	 * The constant CREATE_ORG_ID.
	 */
	public static final String CREATE_ORG_ID = CREATE_ORG + ".id";

	/**
	 * The constant INSUR_TYPE.
	 */
	public static final String INSUR_TYPE = "insurtype";
	/**
	 * The constant INSUR_TYPE_ID.
	 */
	public static final String INSUR_TYPE_ID = INSUR_TYPE + ".id";
	/**
	 * The constant INSUR_TYPE_NAME.
	 */
	public static final String INSUR_TYPE_NAME = INSUR_TYPE + ".name";

	/**
	 * The constant INSUR_TYPE_ATTR.
	 */
	public static final String INSUR_TYPE_ATTR = "insurancetypeattr";
	/**
	 * The constant INSUR_TYPE_ATTR_ID.
	 */
	public static final String INSUR_TYPE_ATTR_ID = INSUR_TYPE_ATTR + ".id";
	/**
	 * The constant INSUR_TYPE_ATTR_NAME.
	 */
	public static final String INSUR_TYPE_ATTR_NAME = INSUR_TYPE_ATTR + ".name";
	/**
	 * The constant INSUR_TYPE_ATTR_NUMBER.
	 */
	public static final String INSUR_TYPE_ATTR_NUMBER = INSUR_TYPE_ATTR + ".number";
	/**
	 * 数据类型
	 */
	public static final String DATA_TYPE = "datatype";
	/**
	 * Resolves to "datatype.id"; the other *_ID, *_NAME and *_NUMBER paths in this class follow
	 * the same base-plus-suffix pattern.
	 */
	public static final String DATA_TYPE_ID = DATA_TYPE + ".id";
	/**
	 * 数据精度
	 */
	public static final String DATA_PRECISION = "dataprecision";
	/**
	 * Resolves to "dataprecision.scale", a property reached through the DATA_PRECISION key.
	 */
	public static final String DATA_PRECISION_SCALE = DATA_PRECISION + ".scale";
	/**
	 * Written as a literal rather than built from CURRENCY, so it does not change if CURRENCY is
	 * edited.
	 */
	public static final String CURRENCY_AMT_PRECISION = "currency.amtprecision";

	/**
	 * 社保项目
	 */
	public static final String INSUR_ITEM = "insuritem";
	/**
	 * 社保项目ID
	 */
	public static final String INSUR_ITEM_ID = INSUR_ITEM + ".id";
	/**
	 * 计算公式ID
	 */
	public static final String CALFORMULA_ID = "calformula.id";
	/**
	 * 计算公式
	 */
	public static final String CALFORMULA = "calformula";

	/**
	 * 项目值
	 */
	public static final String INSUR_ITEM_VALUE = "itemvalue";

	/**
	 * 社保险种属性修改后的值
	 */
	public static final String INSUR_TYPE_CHANGED = "insurance_type_changed";
	/**
	 * 货币
	 */
	public static final String CURRENCY = "currency";
	/**
	 * Same text as CURRENCY + ".id" but written as a literal, so it must be kept in step with
	 * CURRENCY by hand.
	 */
	public static final String CURRENCY_ID = "currency.id";
	/**
	 * 是否启用取整方式
	 */
	public static final String IS_USE_ROUND_TYPE = "isuseroundtype";

	/**
	 * The enabled code is the string "1", not a number, so stored values must be compared as
	 * strings with equals.
	 */
	public static final String IS_USE_ROUND_TYPE_ENUM_YES = "1";

	/**
	 * Disabled code; a value other than "1" or "0" matches neither constant.
	 */
	public static final String IS_USE_ROUND_TYPE_ENUM_NO = "0";

	/**
	 * Same text as ITEM_VAL_TYPE_ROUND_TYPE, so a value equal to one also equals the other.
	 */
	public static final String ROUND_TYPE_VALUE = "roundtype";
	/**
	 * 数据来源
	 */
	public static final String DATA_SOURCE = "datasrc";
	/**
	 * 数据来源：计算
	 */
	public static final String DATA_SOURCE_ENUM_CALCULATE = "C";
	/**
	 * 数据来源：采集
	 */
	public static final String DATA_SOURCE_ENUM_FETCH = "F";
	/**
	 * 计算规则
	 */
	public static final String CALCULATE = "calrule";
	/**
	 * 参保地
	 */
	public static final String INSUR_AREA = "insurarea";
	/**
	 * 参保地ID
	 */
	public static final String INSUR_AREA_ID = INSUR_AREA + ".id";
	/**
	 *是否标准维度
	 */
	public static final String IS_STD_DIM = "isstddim";
	/**
	 * 标准维度
	 */
	public static final String STD_DIM = "stddim";
    /**
     * 关联标准维度读取结果
     */
    public static final String MUL_STD_DIM_RS = "mulstddimrs";
    /**
     * 多标准维度
     */
    public static final String MUL_STD_DIM = "mulstddim";

	/**
	 *基数类型
	 */
	public static final String BASE_TYPE = "basetype";

	/**
	 * 登记类型
	 */
	public static final String KEY_REGISTER_TYPE = "registertype";
	public static final String KEY_REGISTER_TYPE_ID = KEY_REGISTER_TYPE + ".id";
	/**
	 * Fixed id kept as a boxed Long outside the range Long.valueOf caches, so it must be compared
	 * with equals, since == on two separately boxed copies is false.
	 */
	public static final Long DIM_REGISTER_TYPE_ID = 10000000000L;

	/**
	 * 险种类别
	 */
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_CATEGORY_ID = KEY_CATEGORY + ".id";
	/**
	 * Boxed Long like DIM_REGISTER_TYPE_ID, so it too must be compared with equals.
	 */
	public static final Long DIM_CATEGORY_ID = 10000000010L;

	/**
	 * Arrays.asList gives a fixed-size list backed by an array: add and remove throw
	 * UnsupportedOperationException, and because the list is a shared static, a set call would
	 * change it for every user. contains uses equals, so it matches any Long holding either value.
	 */
	public static final List<Long> DIM_REGISTER_TYPE_ID_AND_DIM_CATEGORY_ID = Arrays.asList(DIM_REGISTER_TYPE_ID, DIM_CATEGORY_ID);


	/**
	 * 基数类型：原始基数
	 */
	public static final String BASE_TYPE_ENUM_TYPE = "0";
	/**
	 * 基数类型：处理后基数
	 */
	public static final String BASE_TYPE_ENUM_PRO = "1";
	/**
	 * 基数类型
	 */
	public static final String BASE_TYPE_VALUE = BASE_TYPE + ".value";
	/**
	 * Resolves to "basetype.enum.value", one level deeper than BASE_TYPE_VALUE.
	 */
	public static final String BASE_TYPE_ENUM_VALUE = BASE_TYPE + ".enum.value";
	/**
	 * 单据中的分录信息
	 */
	public static final String SUB_ENTRY_ENTITY = "subentryentity";
	/**
	 * 计算频率
	 */
	public static final String CAL_FREQUENCY = "calfrequency";
	public static final String CAL_FREQUENCY_ID = CAL_FREQUENCY + ".id";

	/**
	 * 导入方式
	 */
	public static final String IMPORT_TYPE = "importtype";

	/**
	 * Stored codes of the import-type field; matching is case-sensitive, so each must be used
	 * exactly as written.
	 */
	public static final String IMPORT_TYPE_NEW = "new";

	public static final String IMPORT_TYPE_OVERRIDE = "override";

	/**
	 * Unlike its neighbours, this code is mixed case: "KeyFields".
	 */
	public static final String IMPORT_TYPE_KEY_FIELDS = "KeyFields";

	public static final String IMPORT_TYPE_OVERRIDENEW = "overridenew";
	/**
	 * 系统预制导入文件中的配置值
	 */
	public static final String IMPORT_PROP = "importprop";
	/**
	 * 配置值配置
	 */
	public static final String CFG_FIELD = "cfgfield";

	/**
	 * Fixed config ids held as Long; compare them with equals, because Long.valueOf does not cache
	 * boxed values this large.
	 */
	public static final Long CFG_FIELD_STD_ID = 1020L;

	public static final Long CFG_FIELD_STD_CFG_ID = 1030L;

    public static final String SRC_ENTITY = "srcentity";

	public static final String SRC_FIELD = "srcfield";
	/**
	 * 标准维度成本分摊配置id
	 */
	public static final String SI_DIM_FIELD_CFG_ID_FIELD = "sidimfieldcfgid";

	/**
	 * Has the same value as DIM_REGISTER_TYPE_ID, so an equals test against one of them also
	 * succeeds for the other.
	 */
	public static final Long SI_DIM_FIELD_CFG_DETAIL_ID = 10000000000L;

    /**
     * 标准维度关联字段
     */
    public static final String SI_DIM_FIELD = "sidimfield";

    /**
     * 标准维度字段名称
     */
    public static final String SRC_FIELD_NAME = "srcfieldname";

    /**
     * 标准维度字段类型
     */
    public static final String FIELD_TYPE = "fieldtype";
    /**
     * 标准维度字段类型 枚举
     */
    public static final String FIELD_TYPE_ENUM = "enum";
    /**
     * 标准维度字段类型 基础资料
     */
    public static final String FIELD_TYPE_BASE_DATA = "basedata";
    /**
     * 配置值取值类型
     */
    public static final String ITEM_VAL_TYPE = "itemvaltype";
    /**
     * 配置值取值类型：项目值
     */
    public static final String ITEM_VAL_TYPE_ITEM_VALUE = "itemvalue";
    /**
     * 配置值取值类型：取整方式
     */
    public static final String ITEM_VAL_TYPE_ROUND_TYPE = "roundtype";

    /**
     * 标准维度字段所属实体
     */
    public static final String SRC_FIELD_ENTITY = "srcfieldentity";

    /**
     * 社保标准维度字段标识
     */
    public static final String FIELD_KEY_SINSUR_STD_DIM = "sinsurstddim";
}
