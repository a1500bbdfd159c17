/*
 * Answers two questions about welfare payer (sitbs_welfarepayer) records: which entity types still
 * reference a given record, and which placeofwelfare each payer points to. The reference check
 * runs the platform BaseDataCheckRefrence over the entity's metadata with three entity types
 * excluded, then collects the distinct keys of the referencing entities. The mapping query reads
 * only id and placeofwelfare.id for the requested ids.
 */
package kd.sit.sitbs.business.socinsurance.welfarepayer.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.basedataref.BaseDataCheckRefrence;
import kd.bos.basedataref.BaseDataRefenceKey;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.util.SITStringUtils;
import kd.sit.sitbs.business.socinsurance.welfarepayer.constants.WelfarePayerConstants;

/**
 * <p>Title:WelfarePayerService</p>
 * <p>Description: 社会保险参保单位服务</p>
 */
public class WelfarePayerService {

    public static Set<String> getReferencedBillFromIdsByCompanyId(Object pkId){
        BasedataEntityType refMainType = (BasedataEntityType) EntityMetadataCache.getDataEntityType("sitbs_welfarepayer");
        // 创建配置对象
        BaseDataCheckRefrence checker = new BaseDataCheckRefrence();
        // References from these three entities are ignored, so a payer used only by them yields an
        // empty set.
        checker.getIgnoreRefEntityIds().add("hcsi_calperson");
        checker.getIgnoreRefEntityIds().add("hcsi_dclperson");
        checker.getIgnoreRefEntityIds().add("sitbs_coanddimref");
        //数据校验, 判断是否有被引用
        List<BaseDataRefenceKey> allRefsForCurrBaseData = checker.getAllRefs(refMainType, pkId);
        // A null result from getAllRefs is treated as no references.
        if (allRefsForCurrBaseData == null) {
            allRefsForCurrBaseData = Collections.emptyList();
        }

        // A set collapses several references from the same entity type into one key; references
        // with empty entity keys are skipped.
        Set<String> refBillFromIds = new HashSet<>(16);
        for (BaseDataRefenceKey refenceKey : allRefsForCurrBaseData) {
            if(SITStringUtils.isNotEmpty(refenceKey.getRefEntityKey())) {
                refBillFromIds.add(refenceKey.getRefEntityKey());
            }
        }
        return refBillFromIds;
    }

    /**
     * 获得社保参保单位与厂区的映射关系
     * key:参保单位id
     * value:厂区id
     */
    public static Map<Long, Long> getCompanyAndRefArea(Collection<Long> companyIds){
        //查询厂区id
        List<DynamicObject> welfarePayerColl = HRBaseServiceHelper.create("sitbs_welfarepayer")
                .queryOriginalCollection("id," + WelfarePayerConstants.PLACE_OF_WELFARE_ID,
                        new QFilter("id", "in", companyIds).toArray());
        // A null query result becomes an empty list, giving an empty map.
        if (welfarePayerColl == null) {
            welfarePayerColl = new ArrayList<>(0);
        }
        // When duplicate ids occur, the first value is kept rather than throwing.
        return welfarePayerColl.stream()
                .collect(Collectors.toMap(welfarePayer -> welfarePayer.getLong("id"),
                        welfarePayer -> welfarePayer.getLong(WelfarePayerConstants.PLACE_OF_WELFARE_ID),
                        (oldVal, newVal) -> oldVal));
    }
}
