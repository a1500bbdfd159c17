/*
 * Property keys used when querying welfare payer records; PLACE_OF_WELFARE_ID is the dotted path
 * to the id of the referenced placeofwelfare base data, and interface fields are implicitly public
 * static final.
 */
package kd.sit.sitbs.business.socinsurance.welfarepayer.constants;

public interface WelfarePayerConstants {

    String PLACE_OF_WELFARE = "placeofwelfare";

    String PLACE_OF_WELFARE_ID = "placeofwelfare.id";

    /** 申报规则 */
    String SIN_SUR_DCL_RULE = "sinsurdclrule";

    /** 计算依据 */
    String BASE_CAL_RULE = "basecalrule";

    /**
     * 法人实体 字段
     */
    String LAW_ENTITY = "lawentity";

    /**
     * 多人力组织属性-社会保险-信息集
     */
    String MUL_SINSUR_STD = "mulsinsurstd";

    String SIN_SUR_STD_CONTROL = "sinsurstdcontrol";
}
