/*
 * Business service for payment base calculation rules. It builds the filter that offers insurance
 * items or calculation formulas for the rule's entries, leaving out those already added. It maps
 * formulas to referenced items, keeping one formula per item, and delegates version and validity
 * lookups to the formula and item helpers. The class holds no state; instances come only from
 * createInstance.
 */
package kd.sit.sitbs.business.socinsurance.basecalrule.service;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbs.business.socinsurance.formula.helper.SInsurBaseCalFormulaHelper;
import kd.sit.sitbs.business.socinsurance.formula.service.SInsurBaseCalFormulaService;
import kd.sit.sitbs.business.socinsurance.insuranceitem.helper.SInsurItemHelper;

/**
 * description: 缴费基数计算规则业务服务
 */
public class SInsurBaseCalRuleService {

    /**
     * 私有构造方法，避免外部new
     */
    private SInsurBaseCalRuleService() {
    }

    /**
     * Each call returns a new instance; with no fields, instances are interchangeable.
     */
    public static SInsurBaseCalRuleService createInstance() {
        return new SInsurBaseCalRuleService();
    }

    /**
     * 获取可选险种或计算公式的过滤条件，排除分录中已添加的数据
     *
     * @param dataEntity 主实体
     * @param entityNumber 实体编码
     * @return QFilter
     */
    public QFilter getCommonQFilter(DynamicObject dataEntity, String entityNumber) {
        // 设置缺省的过滤条件，缺省条件不匹配任何数据
        QFilter commonQF = new QFilter("1", "!=", 1);
        // A null entityNumber returns the match-nothing filter without reading dataEntity at all.
        if (null != entityNumber) {
            switch (entityNumber) {
                case "sitbs_insuranceitem":
                    long countryId = dataEntity.getLong("country.id");
                    // 按国家获取有效的缴费基数险种过滤条件
                    commonQF = SInsurItemHelper.getValidPayBaseQFilter(countryId);
                    break;
                case "sitbs_sinsurformula":
                    // 获取可引用的计算公式过滤条件
                    commonQF = SInsurBaseCalFormulaService.createInstance().getQFilterForBaseRule(
                            dataEntity.getLong("country.id"), entityNumber, 
                            dataEntity.getLong("createorg.id"), dataEntity.getDate("bsed"));
                    break;
                default:
                    // An unknown entity number adds one more never-true condition, so the result
                    // still matches nothing.
                    commonQF.and("1", "!=", 1);
                    break;
            }
            // 过滤掉已经添加过分录的险种或计算公式
            String fieldKey = getFieldKey(entityNumber);
            List<Long> insuranceIds = dataEntity.getDynamicObjectCollection("entryentity").stream()
                    .map(dyObj -> dyObj.getLong(fieldKey)).collect(Collectors.toList());
            // The "not in" clause is added only when there are ids, so an empty entry collection
            // adds no condition.
            if (!insuranceIds.isEmpty()) {
                commonQF.and("id", "not in", insuranceIds);
            }
        }
        return commonQF;
    }

    /**
     * 获得分录内部的数据关联主实体的属性标识
     * 
     * @param entityNumber 实体编码
     * @return 属性标识
     */
    public String getFieldKey(String entityNumber) {
        // 险种取insuritem字段，其他情况取calformula字段
        return "sitbs_insuranceitem".equals(entityNumber) ? "insuritem.id" : "calformula.id";
    }

    /**
     * 获取公式与相关联的险种id的映射
     * 
     * @param formulaIds 公式id
     * @return 公式与相关联的险种id的映射
     */
    public Map<Long, Long> getFormulaAndRefItemMap(Collection<Long> formulaIds) {
        Map<Long, Long> formulaAndRefItemMap = SInsurBaseCalFormulaHelper.getFormulaAndRefItemMap(formulaIds);
        // 公式最新版本对应了多个相同险种时，只引用1个
        Map<Long, Long> resultMap = new LinkedHashMap<>(formulaAndRefItemMap.size());
        // Entries with a null item id are dropped, and when two formulas reference the same item
        // the later one replaces the earlier, e.g. {10→5, 11→5, 12→6} gives {11→5, 12→6}; each
        // item therefore appears at most once.
        for (Map.Entry<Long, Long> entry : formulaAndRefItemMap.entrySet()) {
            if (entry.getValue() != null) {
                if (resultMap.containsValue(entry.getValue())) {
                    // Because the map never holds a value twice, removing one matching entry is
                    // enough to clear the old formula for this item.
                    resultMap.values().remove(entry.getValue());
                }
                resultMap.put(entry.getKey(), entry.getValue());
            }
        }
        return resultMap;
    }

    /**
     * 根据公式id和险种id获取当前版本的计算公式信息
     * 
     * @param validCalFormulaIds 公式id
     * @param insuranceItemIds 险种id
     * @return 结果
     */
    public Map<Long, DynamicObject> getCurrentCalFormulaVersionInfo(Collection<Long> validCalFormulaIds, Collection<Long> insuranceItemIds) {
        return SInsurBaseCalFormulaService.createInstance().getCalFormulaByIdAndInsuranceItem(validCalFormulaIds, insuranceItemIds);
    }

    /**
     * 获取有效的缴费基数险种，按险种id映射
     * 
     * @param insuranceItemIds 险种id
     * @return 结果
     */
    public Map<Long, DynamicObject> getValidPayBaseInsuranceItem(Collection<Long> insuranceItemIds) {
        List<DynamicObject> validPayBaseInsuranceItemDys = SInsurItemHelper.getValidPayBaseInsuranceItem(insuranceItemIds);
        Map<Long, DynamicObject> insuranceItemIdAndRefCountryMap = new HashMap<>(validPayBaseInsuranceItemDys.size());
        for (DynamicObject validPayBaseInsuranceItemDy : validPayBaseInsuranceItemDys) {
            // Keys are the item ids and values are the full item objects; a duplicate id in the
            // helper's list would overwrite the earlier entry.
            insuranceItemIdAndRefCountryMap.put(validPayBaseInsuranceItemDy.getLong("id"), validPayBaseInsuranceItemDy);
        }
        return insuranceItemIdAndRefCountryMap;
    }

}
