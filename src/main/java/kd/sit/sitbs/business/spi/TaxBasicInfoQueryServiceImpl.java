/*
 * Implements the SPI TaxBasicInfoQueryService with two read-only queries. queryTaxItems loads tax
 * items by id and converts each row with TaxItemEntity.fromDyObj into a map keyed by id.
 * queryTaxPeriods returns, as a DynamicObjectCollection, the tax periods of one period program
 * whose status is C and whose date range overlaps the requested range.
 */
package kd.sit.sitbs.business.spi;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.sdk.sit.sitbs.business.internal.spi.TaxBasicInfoQueryService;
import kd.sdk.sit.sitbs.common.TaxItemEntity;
import kd.sit.sitbp.business.servicehelper.SitDataServiceHelper;
import kd.sit.sitbp.common.model.PropertiesQueryInfo;

/**
 * @description: 税务基础接口实现，允许接口通过SPI对外提供
 *
 */
public class TaxBasicInfoQueryServiceImpl implements TaxBasicInfoQueryService {

    @Override
    public Map<Long, TaxItemEntity> queryTaxItems(List<Long> itemIds) {

        // Besides the item's own fields, selects scale from the referenced dataprecision and
        // amtprecision from the referenced currency.
        PropertiesQueryInfo info = PropertiesQueryInfo.special("sitbs_taxitem",
                new String[]{"id", "number", "name", "dataround", "datatype", "datalength", "caltaxtype"})
                .subProp("dataprecision", new String[]{"scale"})
                .subProp("currency", new String[]{"amtprecision"});

        DynamicObject[] query = SitDataServiceHelper.commonQuery(info, new QFilter[]{
                new QFilter("id", "in", itemIds)
        });

        // LinkedHashMap keeps the order in which rows come back; ids with no matching item are
        // simply absent from the result.
        Map<Long, TaxItemEntity> result = new LinkedHashMap<>(query.length);
        for (DynamicObject obj : query) {
            result.put(obj.getLong("id"), TaxItemEntity.fromDyObj(obj));
        }

        return result;
    }

    @Override
    public DynamicObjectCollection queryTaxPeriods(Long periodType, Date startDate, Date endDate) {

        DynamicObjectCollection dynamicObjects = new DynamicObjectCollection();
        // Any null argument returns an empty collection without querying.
        if (null == periodType || null == startDate || null == endDate) {
            return dynamicObjects;
        }
        PropertiesQueryInfo info = PropertiesQueryInfo.special("sitbs_taxperiod",
                new String[]{"id", "taxperiodprg", "startdate", "enddate", "declarestartdate",
                        "declareenddate", "perioddate", "name", "number" });
        // 期间类型选期间定义中的期间类型
        QFilter filter = new QFilter("taxperiodprg.id", "=", periodType);
        // 期间与查询时间段有交集
        QFilter dateFilter = new QFilter("startdate", "<=", endDate);
        dateFilter.and("enddate", ">=", startDate);
        // Only periods with status C are returned.
        QFilter statusFilter = new QFilter("status", "=", "C");
        DynamicObject[] dys = SitDataServiceHelper.commonQuery(info, new QFilter[]{filter, dateFilter, statusFilter});
        Arrays.stream(dys).forEach(dynamicObjects::add);

        return dynamicObjects;
    }
}
