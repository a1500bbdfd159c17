/*
 * Checks and lookup filters for the standard configuration form. getCommonQFilter narrows lookup
 * lists by the form's country and insurance type. getErrorInfoList flags result entries that lack
 * a calculation rule. getRepetitiveExtendedDataEntity merges the entities being saved with stored
 * configurations, via the helper, to flag duplicates for the same country and insurance type.
 * getStdDimIdRefSiDimFieldId keeps one standard dimension per relation field. The class holds no
 * state; createInstance returns a fresh instance on every call.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.service;

import com.google.common.collect.HashBasedTable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;
import kd.sit.sitbs.business.socinsurance.standardcfg.helper.SocInsuranceStandardCfgHelper;
import kd.sit.sitbs.business.socinsurance.standarddim.helper.SocInsuranceStandardDimHelper;

public class SocInsuranceStandardCfgService {

    private static final Log log = LogFactory.getLog(SocInsuranceStandardCfgService.class);

    private SocInsuranceStandardCfgService() {
    }

    public static SocInsuranceStandardCfgService createInstance() {
        return new SocInsuranceStandardCfgService();
    }

    /**
     * 根据自定义标识获取数据过滤条件
     */
    public QFilter getCommonQFilter(DynamicObject dataEntity, String customKey) {
        // Every key starts from the audit-and-enable filter. An unknown key, or
        // sitbs_sinsurstddim, returns only that filter.
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        if ("sitbs_welfaretype".equals(customKey)) {
            HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_sinsurstdcfg");
            // No country is set on cfgFilter, so a type used by a configuration in any country is
            // excluded.
            QFilter cfgFilter = SInsuranceCommonService.getAuditAndEnableQFilter();
            BaseDataHisHelper.addHisCurrFilter(cfgFilter);
            List<DynamicObject> cfgDys = helper.queryOriginalCollection("insurtype.id", cfgFilter.toArray());
            Set<Long> insurTypeIds = cfgDys != null ? cfgDys.stream()
                    .map(cfgDy -> cfgDy.getLong("insurtype.id")).collect(Collectors.toSet()) : Collections.emptySet();
            if (!insurTypeIds.isEmpty()) {
                filter.and("id", "not in", insurTypeIds);
            }
            filter.and("country", "=", dataEntity.getLong("country.id"));
        } else if ("sitbs_insuranceitem".equals(customKey)) {
            // An IN with a single id behaves like equality on the group field.
            filter.and("group", "in", dataEntity.getLong("insurtype.id"));
            filter.and("country", "=", dataEntity.getLong("country.id"));
        } else if ("sitbs_sinsurstddim".equals(customKey)) {
        }
        return filter;
    }

    /**
     * 获取计算后的错误信息
     * @param resultEntryEntity 结果参数分录
     * @return 错误信息
     */
    public List<String> getErrorInfoList(DynamicObjectCollection resultEntryEntity) {
        // A null or empty collection yields an empty list.
        if (CollectionUtils.isEmpty(resultEntryEntity)) {
            return new ArrayList<>(0);
        }
        List<String> errInfoList = new ArrayList<>(10);
        for (DynamicObject resultEntry : resultEntryEntity) {
            // C为自定义公式，需填写计算规则
            if ("C".equals(resultEntry.getString("datasrc")) && HRStringUtils.isEmpty(resultEntry.getString(
                    "calrule"))) {
                // seq is passed to MessageFormat as the first argument, so each error names the
                // row that lacks a rule.
                Integer seq = resultEntry.getInt("seq");
                String errorInfo = MessageFormat.format(SocInsuranceErrInfoEnum.STANDARD_CFG_CAL_RULE.getErrInfo(),
                        seq);
                errInfoList.add(errorInfo);
            }
        }
        return errInfoList;
    }

    /**
     * 获取重复配置的社保标准配置
     * @param dataEntities 需要保存的数据
     * @return 重复社保标准配置的扩展数据及错误信息
     */
    public Map<ExtendedDataEntity, String> getRepetitiveExtendedDataEntity(ExtendedDataEntity[] dataEntities) {
        // The table maps country id and insurance type id to a configuration name.
        HashBasedTable<Long, Long, String> countryInsurTypeAndExEntityMap = HashBasedTable.create();
        // 收集本次已审核数据的国家、险种和名称
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject cfgInfoDy = dataEntity.getDataEntity();
            // Only entities with status "C" are collected. The later check still covers every
            // entity whose pair is in the table.
            if (!"C".equals(cfgInfoDy.getString("status"))) {
                continue;
            }
            long countryId = cfgInfoDy.getLong("country.id");
            long insurTypeId = cfgInfoDy.getLong("insurtype.id");
            // The first collected name for a pair is kept. A second entity with the same pair but
            // a different name is flagged later.
            if (countryInsurTypeAndExEntityMap.get(countryId, insurTypeId) == null) {
                countryInsurTypeAndExEntityMap.put(countryId, insurTypeId, cfgInfoDy.getString("name"));
            }
        }
        // 查询同国家同险种的已存在标准配置
        if (!countryInsurTypeAndExEntityMap.isEmpty()) {
            List<DynamicObject> insurCfgDys = SocInsuranceStandardCfgHelper.queryRepetitiveExtendedDataEntity(
                    countryInsurTypeAndExEntityMap);
            for (DynamicObject insurCfgDy : insurCfgDys) {
                long countryId = insurCfgDy.getLong("country.id");
                long insurTypeId = insurCfgDy.getLong("insurtype.id");
                // 记录已存在标准配置的名称，错误提示时使用
                countryInsurTypeAndExEntityMap.put(countryId, insurTypeId, insurCfgDy.getString("name"));
            }
        }

        // 检查是否存在同国家同险种的其他标准配置
        Map<ExtendedDataEntity, String> errExtendedDataEntityMap = new LinkedHashMap<>(dataEntities.length);
        if (!countryInsurTypeAndExEntityMap.isEmpty()) {
            for (ExtendedDataEntity dataEntity : dataEntities) {
                DynamicObject insurCfgDy = dataEntity.getDataEntity();
                String currInsurCfgName = insurCfgDy.getString("name");
                long countryId = insurCfgDy.getLong("country.id");
                long insurTypeId = insurCfgDy.getLong("insurtype.id");
                String storeInsurCfgName = countryInsurTypeAndExEntityMap.get(countryId, insurTypeId);
                // An entity whose name equals the table name passes. This lets a configuration
                // that matches its own stored row pass.
                if (storeInsurCfgName != null && !HRStringUtils.equals(currInsurCfgName, storeInsurCfgName)) {
                    String errInfo = SocInsuranceErrInfoEnum.ENABLE_INSUR_CFG_REPETITIVE.getErrInfo(
                            insurCfgDy.getString("insurtype.name"), storeInsurCfgName);
                    errExtendedDataEntityMap.put(dataEntity, errInfo);
                }
            }
        }
        return errExtendedDataEntityMap;
    }

    /**
     * 获取标准维度对应的关系字段id
     * @param stdDimIds 标准维度id 列表
     * @return Map<标准维度id, 关系字段id> 同一关系字段只保留第一个标准维度
     */
    public Map<Long, Long> getStdDimIdRefSiDimFieldId(Collection<Long> stdDimIds) {
        List<DynamicObject> stdDimDys = SocInsuranceStandardDimHelper.queryAllStdDimDys(false);
        // The map covers every standard dimension returned by queryAllStdDimDys. On a repeated id,
        // the first field mapping is kept.
        Map<Long, Long> stdDimRefSiDimFieldIdMap = stdDimDys.stream().collect(
                Collectors.toMap(stdDimDy -> stdDimDy.getLong("id"),
                        stdDimDy -> stdDimDy.getLong("sidimfield.id"),
                        (oldVal, newVal) -> oldVal));
        // The inverse map keeps, for each relation field, the first standard dimension in input
        // order. Input ids with no known field are dropped.
        Map<Long, Long> siDimFieldIdRefStdDimIdMap = new LinkedHashMap<>(stdDimIds.size());
        for (Long stdDimId : stdDimIds) {
            Long siDimFieldId = stdDimRefSiDimFieldIdMap.get(stdDimId);
            if (siDimFieldId != null) {
                Long preStdDimId = siDimFieldIdRefStdDimIdMap.get(siDimFieldId);
                if (preStdDimId == null) {
                    siDimFieldIdRefStdDimIdMap.put(siDimFieldId, stdDimId);
                }
            }
        }
        Map<Long, Long> stdDimIdRefSiDimFieldIdMap = new LinkedHashMap<>(stdDimIds.size());
        // The inverse is flipped back, keeping its order. For input [10, 11, 12], where 10 and 12
        // share field 7 and 11 has field 8, the result is {10:7, 11:8} and 12 is dropped.
        siDimFieldIdRefStdDimIdMap.forEach((siDimFieldId, stdDimId) -> {
            if (siDimFieldId != null && stdDimId != null) {
                stdDimIdRefSiDimFieldIdMap.put(stdDimId, siDimFieldId);
            }
        });
        return stdDimIdRefSiDimFieldIdMap;
    }
}
