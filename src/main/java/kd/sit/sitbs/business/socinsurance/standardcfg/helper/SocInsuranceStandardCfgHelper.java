/*
 * Static query helpers over the standard configuration entity sitbs_sinsurstdcfg and the insurance
 * item entity sitbs_insuranceitem, run through HRBaseServiceHelper. Each configuration query
 * starts from the audit-and-enable filter of SInsuranceCommonService. Every configuration query
 * except getValidSelectedIds also passes through BaseDataHisHelper.addHisCurrFilter, so only rows
 * that filter accepts are matched. Null input or a null query result comes back as an empty array,
 * list or map rather than null, so callers can loop without checks.
 * queryRepetitiveExtendedDataEntity supplies the stored rows for the service's duplicate check.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.helper;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.kingscript.util.Tuple;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

public class SocInsuranceStandardCfgHelper {
    private static final Log logger = LogFactory.getLog(SocInsuranceStandardCfgHelper.class);

    /**
     * The private constructor leaves only the static methods in use.
     */
    private SocInsuranceStandardCfgHelper() {
    }

    /**
     * 获取按过滤条件过滤后的有效选中id
     *
     * @param billFormId  单据标识
     * @param filter      过滤条件
     * @return            过滤后结果
     */
    public static Object[] getValidSelectedIds(String billFormId, QFilter filter) {
        // An empty form id or a null filter skips the query entirely.
        if (HRStringUtils.isEmpty(billFormId) || filter == null) {
            return new Object[0];
        }
        // Only the id field is fetched, since the caller needs nothing else.
        DynamicObjectCollection dynamicObjects = HRBaseServiceHelper.create(billFormId)
                .queryOriginalCollection("id", filter.toArray());

        if (dynamicObjects == null) {
            return new Object[0];
        }
        // Each id is read with getLong, so the array holds Long values in query order.
        return dynamicObjects.stream().map(dyObj -> dyObj.getLong("id")).toArray();
    }

    /**
     * 查询保险项目及其险种属性
     * @param filter 过滤条件
     * @return 查询结果
     */
    private static List<DynamicObject> getInsuranceItemDys(QFilter filter) {
        // A null filter returns an empty list, so queryInsuranceItemAttr simply loops zero times.
        if (filter == null) {
            return Collections.emptyList();
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_insuranceitem");
        // The attribute fields are reached through the insurancetypeattr reference;
        // queryInsuranceItemAttr reads datasrc and isuseroundtype from them.
        DynamicObjectCollection insuranceItemDys = helper.queryOriginalCollection(
                "id,insurancetypeattr.number,insurancetypeattr.id," +
                        "insurancetypeattr.datasrc,insurancetypeattr.isuseroundtype", filter.toArray());
        return insuranceItemDys == null ? Collections.emptyList() : insuranceItemDys;
    }

    /**
     * 根据保险项目id查询是否使用舍入方式和数据来源
     */
    public static Map<Long, Tuple<String, String>> queryInsuranceItemAttr(Set<Long> insuranceItemIds) {
        if (CollectionUtils.isEmpty(insuranceItemIds)) {
            return Collections.emptyMap();
        }
        QFilter filter = new QFilter("id", "in", insuranceItemIds);
        List<DynamicObject> insuranceItemDys = getInsuranceItemDys(filter);
        Map<Long, Tuple<String, String>> itemAndRefAttrMap =
                new HashMap<>(insuranceItemIds.size());
        for (DynamicObject insuranceItemDy : insuranceItemDys) {
            // The flag is turned into the string "1" or "0". An item whose attribute uses rounding
            // and has data source X therefore maps to the tuple ("1", X).
            String roundType = insuranceItemDy.getBoolean("insurancetypeattr.isuseroundtype") ? "1" : "0";
            Tuple<String, String> attrInfo = new Tuple(roundType,
                    insuranceItemDy.getString("insurancetypeattr.datasrc"));
            // Ids with no matching row are absent from the map. A repeated id keeps the tuple from
            // its last row.
            itemAndRefAttrMap.put(insuranceItemDy.getLong("id"), attrInfo);
        }
        return itemAndRefAttrMap;
    }

    /**
     * 获取此险种下是否已有在用的标准配置
     * @param insurTypeId 险种id
     * @param countryId   国家ID
     * @param insurCfgBoId 需排除的标准配置BOID
     * @return 有则返回已存在的标准配置名称，否则返回null
     */
    public static String queryInsurTypeCfgInfo(Long insurTypeId, Long countryId, Long insurCfgBoId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
        // The match is on insurance type and country together, narrowed to current audited and
        // enabled configurations.
        QFilter filter = new QFilter("insurtype", "=", insurTypeId);
        filter.and("country", "=", countryId);
        filter.and(SInsuranceCommonService.getAuditAndEnableQFilter());
        BaseDataHisHelper.addHisCurrFilter(filter);
        // A null or zero boid adds no exclusion, so every matching configuration counts. Any other
        // boid is left out, so a configuration does not match itself.
        if (insurCfgBoId != null && insurCfgBoId != 0L) {
            filter.and("boid", "not in", insurCfgBoId);
        }
        DynamicObject dynamicObject = helper.queryOne("name", filter.toArray());
        // A null result means no other configuration uses this pair.
        return dynamicObject != null ? dynamicObject.getString("name") : null;
    }

    /**
     * 获取所有已审核且可用的标准配置
     * @return Map<国家id,险种id, 标准配置> 同一键只保留第一条
     */
    public static Map<String, DynamicObject> queryAuditAndEnableInsurTypeCfgs() {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        BaseDataHisHelper.addHisCurrFilter(filter);
        DynamicObjectCollection cfgDys = helper.queryOriginalCollection(
                "name,id,boid,country.id,insurtype.id,insurtype.name", filter.toArray());
        if (cfgDys == null || cfgDys.isEmpty()) {
            // The empty result is a mutable HashMap, so callers may add to it.
            return new HashMap<>(16);
        }
        // The key joins country id and insurance type id with a comma; for example, country 7 with
        // type 5 gives "7,5". On a repeated key, the merge function keeps the first row.
        return cfgDys.stream().collect(Collectors.toMap(
                cfgDy -> cfgDy.getString("country.id") + "," + cfgDy.getString("insurtype.id"),
                cfgDy -> cfgDy, (oldVal, newVal) -> oldVal));
    }

    /**
     * 查询与给定国家、险种相同的已审核且可用的标准配置
     * @param countryInsurTypeAndExEntityMap 国家id、险种id与标准配置名称
     * @return List<DynamicObject> 已存在的标准配置
     */
    public static List<DynamicObject> queryRepetitiveExtendedDataEntity(
            HashBasedTable<Long, Long, String> countryInsurTypeAndExEntityMap) {
        // A null or empty table skips the query and returns a mutable empty list.
        if (countryInsurTypeAndExEntityMap == null || countryInsurTypeAndExEntityMap.isEmpty()) {
            return new ArrayList<>(0);
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
        QFilter allFilter = SInsuranceCommonService.getAuditAndEnableQFilter();
        BaseDataHisHelper.addHisCurrFilter(allFilter);

        // Row keys are country ids and column keys are insurance type ids.
        Set<Long> countryIdSet = countryInsurTypeAndExEntityMap.rowMap().keySet();
        Set<Long> insurTypeIdSet = countryInsurTypeAndExEntityMap.columnMap().keySet();
        // With one country, or one insurance type, every wanted pair shares that value, so two IN
        // filters match exactly those pairs. With pairs (A,1) and (B,2), however, IN filters would
        // also match (A,2) and (B,1). That case goes to the else branch.
        if (countryIdSet.size() == 1 || insurTypeIdSet.size() == 1) {
            allFilter.and("country", "in", countryIdSet);
            allFilter.and("insurtype", "in", insurTypeIdSet);
        } else {
            QFilter subFilter = null;
            // One exact country-and-type filter is built per cell and OR-ed into subFilter.
            for (Table.Cell<Long, Long, String> entityCell : countryInsurTypeAndExEntityMap.cellSet()) {
                Long countryId = entityCell.getRowKey();
                Long insurTypeId = entityCell.getColumnKey();
                if (subFilter == null) {
                    subFilter = new QFilter("insurtype", "=", insurTypeId);
                    subFilter.and("country", "=", countryId);
                } else {
                    QFilter currFilter = new QFilter("insurtype", "=", insurTypeId);
                    currFilter.and("country", "=", countryId);
                    subFilter.or(currFilter);
                }
            }
            // The table is non-empty here, so subFilter is always set; the check only guards the
            // and call.
            if (subFilter != null) {
                allFilter.and(subFilter);
            }
        }
        // The service reads the country.id, insurtype.id and name fields from each returned row.
        return helper.queryOriginalCollection("country.id, insurtype.id, name",
                allFilter.toArray());
    }

    /**
     * 根据险种id获取标准配置，如国家id为空，则使用默认国家1000001
     * @param insurTypeIds 险种id
     * @param countryId 国家id
     * @return 标准配置
     */
    public static DynamicObject[] queryStdCfgInfo(Collection<Long> insurTypeIds, Long countryId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstdcfg");

        QFilter filter = new QFilter("insurtype", "in", insurTypeIds);
        filter.and(SInsuranceCommonService.getAuditAndEnableQFilter());
        // Unlike the other queries, this one also requires datastatus "1". It loads full objects
        // rather than selected fields.
        filter.and(new QFilter("datastatus", "=", "1"));
        BaseDataHisHelper.addHisCurrFilter(filter);
        // A null country is replaced by the id of China before filtering.
        countryId = countryId == null ? SInsuranceConstants.COUNTRY_ID_CHINA : countryId;
        filter.and(new QFilter("country", "=", countryId));
        DynamicObject[] cfgDyArr = helper.loadDynamicObjectArray(filter.toArray());
        // A null load result becomes an empty array.
        if (cfgDyArr == null) {
            cfgDyArr = new DynamicObject[0];
        }
        return cfgDyArr;
    }
}
