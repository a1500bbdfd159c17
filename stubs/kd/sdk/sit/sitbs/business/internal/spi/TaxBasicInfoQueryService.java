/*
 * Stand-in for the host platform: the SPI through which other apps read tax base data; the host
 * finds its implementation with java.util.ServiceLoader.
 */
package kd.sdk.sit.sitbs.business.internal.spi;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sdk.sit.sitbs.common.TaxItemEntity;

public interface TaxBasicInfoQueryService {

    Map<Long, TaxItemEntity> queryTaxItems(List<Long> itemIds);

    DynamicObjectCollection queryTaxPeriods(Long periodType, Date startDate, Date endDate);
}
