/*
 * Each constant ties one app-to-country relation entity to a cache key and answers lookups against
 * it: by app (country and currency), by country (the app to use), and per country over many or all
 * countries. SI answers the country-based lookups with empty maps. SIT queries its entity and,
 * where a country has several rows, prefers the one flagged isrelatedsalaryfile. App info and
 * country currency are cached in the sitbs HRAppCache region: the app-id-to-info map under the
 * entity name, and the country-number-to-currency-id map under mapCountryKey. Reads check the
 * cache first, then take a distributed lock and check again before querying the database;
 * clearCache and updateAppCountryMap invalidate those entries.
 */
package kd.sit.sitbs.business.multiview;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.sit.sitbp.business.appnum.AppHelper;

/**
 * <p>
 * 薪酬福利应用、国家关联关系实体ENUM
 * </p>
 * 
 */
public enum AppAndCountryRefEnum {

    /**
     * <p>
     * 社保福利业务应用与国家关系表
     * </p>
     */
    SI("sitbs_sappcountryrel", "si_currency_map_country") {
        // For SI, always an empty map, never null, whatever the country.
        @Override
        public Map<String, Object> getAppInfoBy(Long countryId) {
            return new HashMap<>(0);
        }

        // Like the other SI lookups, yields an empty map whatever the input.
        @Override
        public Map<Long, DynamicObject> getAppInfoOfRegion(Collection<Long> regionIds) {
            return new HashMap<>(0);
        }

        @Override
        public Map<Long, DynamicObject> getAppInfoOfAllRegions(){
            return Maps.newHashMap();
        }
    },
    /**
     * <p>
     * 薪酬福利业务应用与国家关系表
     * </p>
     */
    SIT("sitbs_appcountryrel", "currency_map_country") {
        // Returns null when the country has no audited, enabled row; otherwise a map with the
        // single key taxAppNumber. The first row's app number is the default, and every row
        // flagged isrelatedsalaryfile overwrites it, so the last flagged row wins. Example: rows
        // X(false), Y(true), Z(true) give Z's number.
        @Override
        public Map<String, Object> getAppInfoBy(Long countryId) {
            String sql = "id,app.id,app.number,isrelatedsalaryfile";
            DynamicObjectCollection appAndCountryRefDys = getAppAndCountryRefInfoBy(countryId, sql);
            if (appAndCountryRefDys != null && !appAndCountryRefDys.isEmpty()) {
                Map<String, Object> cond = new HashMap<>(2);
                // 获取第一个记录的应用号，则用这个应用号进行查询数据
                cond.put("taxAppNumber", appAndCountryRefDys.get(0).getString("app.number"));
                // 如果关联了工资薪金，则使用该记录的应用号
                for (DynamicObject dynamicObject : appAndCountryRefDys) {
                    if (dynamicObject.getBoolean("isrelatedsalaryfile")) {
                        cond.put("taxAppNumber", dynamicObject.getString("app.number"));
                    }
                }
                return cond;
            }
            return null;
        }

        // Queries enabled, audited rows for the given countries and keeps one per country.id;
        // returns an empty map when none match.
        @Override
        public Map<Long, DynamicObject> getAppInfoOfRegion(Collection<Long> regionIds) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_appcountryrel");
            QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
            QFilter auditFilter = new QFilter("status", QCP.equals, "C");
            QFilter countryIdFilter = new QFilter("country.id", QCP.in, regionIds);
            DynamicObject[] dynamicObjects = helper.query("id,country.id,app.id,app.number,isrelatedsalaryfile", new QFilter[]{enableFilter , auditFilter ,
                    countryIdFilter});
            if (ArrayUtils.isEmpty(dynamicObjects)) {
                return Maps.newHashMapWithExpectedSize(0);
            }

            Map<Long, DynamicObject> result = Maps.newHashMapWithExpectedSize(dynamicObjects.length);

            for (DynamicObject dynamicObject : dynamicObjects) {
                long key = dynamicObject.getLong("country.id");
                // putIfAbsent returns null for a country's first row, so that row is kept
                // unconditionally; later rows replace it only when flagged. Rows A(false),
                // B(true), C(false) for one country keep B; A(true), B(true) also keep B.
                DynamicObject object = result.putIfAbsent(key, dynamicObject);

                // 同一国家已有记录时，关联了工资薪金的记录优先
                if (object != null) {
                    if (dynamicObject.getBoolean("isrelatedsalaryfile")) {
                        result.put(key,dynamicObject);
                    }
                }
            }

            return result;

        }

        /**
         * 查找全部生效的应用国家关系表数据
         * @return 国家ID与应用国家关系数据的映射
         */
        @Override
        public Map<Long, DynamicObject> getAppInfoOfAllRegions(){
            // Same selection as getAppInfoOfRegion but without the country filter: one row per
            // country, with flagged rows replacing earlier ones.
            HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_appcountryrel");
            QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
            QFilter auditFilter = new QFilter("status", QCP.equals, "C");
            DynamicObject[] dynamicObjects = helper.query("id,country.id,app.id,app.number,isrelatedsalaryfile", new QFilter[]{enableFilter , auditFilter });
            if (ArrayUtils.isEmpty(dynamicObjects)) {
                return Maps.newHashMapWithExpectedSize(0);
            }

            Map<Long, DynamicObject> result = Maps.newHashMapWithExpectedSize(dynamicObjects.length);

            for (DynamicObject dynamicObject : dynamicObjects) {
                long key = dynamicObject.getLong("country.id");
                DynamicObject object = result.putIfAbsent(key, dynamicObject);

                // 同一国家已有记录时，关联了工资薪金的记录优先
                if (object != null) {
                    if (dynamicObject.getBoolean("isrelatedsalaryfile")) {
                        result.put(key,dynamicObject);
                    }
                }
            }
            return result;
        }
    };

    private static final Log logger = LogFactory.getLog(AppAndCountryRefEnum.class);

    /**
     * Entity queried by every database lookup; it also names the cache entry holding the
     * app-to-info map and prefixes the lock keys.
     */
    private String appCountryRelEntityName;

    /**
     * 应用国家关系表缓存Map名称
     */
    private String mapCountryKey;

    AppAndCountryRefEnum(String appCountryRelEntityName, String mapCountryKey) {
        this.appCountryRelEntityName = appCountryRelEntityName;
        this.mapCountryKey = mapCountryKey;
    }

    /**
     * Linear search over the constants by entity name. Returns null when nothing matches,
     * including for a null argument, since equals is called on the constant's field.
     */
    public static AppAndCountryRefEnum getAppCountry(String appCountryRelEntityName) {
        AppAndCountryRefEnum appCountry = null;
        for (AppAndCountryRefEnum appAndCountryRefEnum : AppAndCountryRefEnum.values()) {
            if (appAndCountryRefEnum.appCountryRelEntityName.equals(appCountryRelEntityName)) {
                appCountry = appAndCountryRefEnum;
                break;
            }
        }
        return appCountry;
    }

    /**
     * Reads the first audited, enabled row for the app and copies its fields as strings under the
     * keys id, countryid, country.name, currencyid and currencynum; returns null when there is no
     * row.
     */
    public Map<String, String> getAppInfoFromDB(String appId) {
        String selectInfo = "id,country.id,country.name,currency.id,currency.number";
        DynamicObject dyObj = getCountryRefInfo(selectInfo, appId);
        if (dyObj != null) {
            Map<String, String> appInfo = Maps.newHashMapWithExpectedSize(8);
            appInfo.put("id", dyObj.getString("id"));
            appInfo.put("countryid", dyObj.getString("country.id"));
            appInfo.put("country.name", dyObj.getString("country.name"));
            appInfo.put("currencyid", dyObj.getString("currency.id"));
            appInfo.put("currencynum", dyObj.getString("currency.number"));
            return appInfo;
        }
        return null;
    }

    /**
     * 获取应用对应的国家表单标识
     * 
     * @return 应用国家配置表单的标识
     */
    public String getAppCountryRelEntityName() {
        return appCountryRelEntityName;
    }

    /**
     * 获取国家币别映射Map缓存Key名称
     * 
     * @return 国家币别映射Map缓存Key
     */
    public String getMapCountryKey() {
        return mapCountryKey;
    }

    /**
     * 构造数据已审核状态和启用状态过滤条件
     * 
     * @return QFilter 数据已审核和启用状态的QFilter
     */
    protected QFilter getAuditAndEnableFilter() {
        // Builds a fresh filter on each call, because callers in this enum append further
        // conditions to the returned filter.
        QFilter filter = new QFilter("status", QCP.equals, "C");
        filter.and("enable", QCP.equals, "1");
        return filter;
    }

    /**
     * 构造数据过滤条件后，查询应用对应的国家信息
     * 
     * @param selectInfo 查询列表字段串
     * @param appNumberOrAppId 应用编号或应用ID
     * @return DynamicObject 应用对应的国家信息行数据
     */
    protected DynamicObject getCountryRefInfo(String selectInfo, String appNumberOrAppId) {
        // The argument is passed through AppHelper.getAppIdByNumber, and that result filters
        // app.id together with the audited and enabled conditions.
        String realAppId = AppHelper.getAppIdByNumber(appNumberOrAppId);
        HRBaseServiceHelper helper = new HRBaseServiceHelper(getAppCountryRelEntityName());
        QFilter filter = getAuditAndEnableFilter();
        filter.and("app.id", QCP.equals, realAppId);
        return helper.queryOriginalOne(selectInfo, filter.toArray());
    }

    /**
     * 根据国家ID到应用国家关系表中，获取应用国家关系数据
     *
     * @param countryId 国家ID
     * @param sql 查询列表字段串
     * @return DynamicObjectCollection 应用国家关系表数据
     */
    protected DynamicObjectCollection getAppAndCountryRefInfoBy(Long countryId, String sql) {
        // Returns all audited, enabled rows for the country; getAppInfoBy then scans them.
        HRBaseServiceHelper helper = new HRBaseServiceHelper(getAppCountryRelEntityName());
        QFilter filter = getAuditAndEnableFilter();
        filter.and("country.id", QCP.equals, countryId);
        return helper.queryOriginalCollection(sql, filter.toArray());
    }

    /**
     * 通过应用id获取应用设置信息
     * 
     * @param appId 应用id
     * @return Map<String, String> 应用的信息Map
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getAppInfo(String appId) {

        // Fast path without a lock: a missing cache entry is treated as an empty map, so a miss
        // for this app falls through to the locked load.
        Map<String, Map<String, String>> appCountryMap =
                (Map<String, Map<String, String>>)HRAppCache.get("sitbs").get(getAppCountryRelEntityName(), Map.class);

        if (appCountryMap == null) {
            appCountryMap = new HashMap<>(16);
        }

        Map<String, String> appInfo = null;

        if (appCountryMap.get(appId) == null) {
            String key = getAppCountryRelEntityName() + "_" + appId;
            // The lock is per entity and app id, so loads for different apps don't block each
            // other.
            DLock dLock = DLock.create(key);
            try {
                // 申请锁
                dLock.lock();
                logger.info("应用id：(" + appId + ")获得锁");

                // 双重校验
                appCountryMap =
                        (Map<String, Map<String, String>>)HRAppCache.get("sitbs").get(getAppCountryRelEntityName(), Map.class);
                if (appCountryMap == null) {
                    appCountryMap = new HashMap<>(16);
                }
                // Loads only if no other caller filled the entry while this one waited. A null
                // database result isn't cached, so the next call for that app queries again.
                if (appCountryMap.get(appId) == null) {
                    appInfo = getAppInfoFromDB(appId);
                    if (appInfo != null) {
                        appCountryMap.put(appId, appInfo);
                    }
                }

                // The whole map is written back to the cache, since the map read above may be a
                // new one that was never stored.
                HRAppCache.get("sitbs").put(getAppCountryRelEntityName(), appCountryMap);

                return appCountryMap.get(appId);
            } finally {
                logger.info("应用id：(" + appId + ")释放锁");
                // Unlock and close run even when the load throws, so this call never leaves the
                // lock held.
                dLock.unlock();
                dLock.close();
            }
        } else {
            return appCountryMap.get(appId);
        }
    }

    /**
     * 获取国家对应的币别
     * 
     * @param countryNum 国家编号
     * @return String 国家编号对应的币别id
     */
    @SuppressWarnings("unchecked")
    public String getCurrency(String countryNum) {
        // Same cache-then-lock pattern as getAppInfo, but over the country-number-to-currency-id
        // map under mapCountryKey; the lock key still uses the entity name as its prefix.
        String currencyId = null;

        Map<String, String> appCurrencyMap =
                (Map<String, String>)HRAppCache.get("sitbs").get(getMapCountryKey(), Map.class);

        if (appCurrencyMap == null) {
            appCurrencyMap = new HashMap<>(16);
        }

        if (appCurrencyMap.get(countryNum) == null) {
            String key = getAppCountryRelEntityName() + "_" + countryNum;
            DLock dLock = DLock.create(key);
            try {
                // 申请锁
                dLock.lock();
                logger.info("应用id：(" + countryNum + ")获得锁");

                // 双重校验
                appCurrencyMap =
                        (Map<String, String>)HRAppCache.get("sitbs").get(getMapCountryKey(), Map.class);
                if (appCurrencyMap == null) {
                    appCurrencyMap = new HashMap<>(16);
                }

                if (appCurrencyMap.get(countryNum) == null) {
                    currencyId = getCurrencyFromDB(countryNum);
                    appCurrencyMap.put(countryNum, currencyId);
                }

                HRAppCache.get("sitbs").put(getMapCountryKey(), appCurrencyMap);

                return appCurrencyMap.get(countryNum);
            } finally {
                logger.info("应用id：(" + countryNum + ")释放锁");
                dLock.unlock();
                dLock.close();
            }
        } else {
            return appCurrencyMap.get(countryNum);
        }
    }

    /**
     * 从数据库中获取国家对应的币别
     * 
     * @param countryNum 国家编号
     * @return String 国家对应的币别id
     */
    protected String getCurrencyFromDB(String countryNum) {
        // Returns null without querying when countryNum is null. Otherwise it takes the currency
        // of one row matching the country number, with no status or enable condition.
        String currencyId = null;
        if (countryNum != null) {
            HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(getAppCountryRelEntityName());
            QFilter qFilter = new QFilter("country.number", QCP.equals, countryNum);
            DynamicObject dynamicObject = serviceHelper.queryOriginalOne("currency.id", qFilter.toArray());
            if (dynamicObject != null) {
                currencyId = dynamicObject.getString("currency.id");
            }
        }
        return currencyId;
    }

    /**
     * Implemented per constant: SI returns an empty map, SIT a taxAppNumber map or null.
     */
    public abstract Map<String, Object> getAppInfoBy(Long countryId);

    /**
     * 从缓存中移除应用国家关系缓存
     */
    public void clearCache() {
        // Drops both cached maps, so the next getAppInfo or getCurrency call reloads from the
        // database under lock.
        HRAppCache.get("sitbs").remove(getAppCountryRelEntityName());
        HRAppCache.get("sitbs").remove(getMapCountryKey());
    }

    /**
     * 更新应用和国家关系缓存
     * 
     * @param appIds 应用id集合
     */
    @SuppressWarnings("unchecked")
    public void updateAppCountryMap(List<String> appIds) {
        // Evicts only the listed app ids and writes the map back; does nothing when no map is
        // cached.
        Map<String, Map<String, String>> appCountryMap =
                (Map<String, Map<String, String>>)HRAppCache.get("sitbs").get(getAppCountryRelEntityName(), Map.class);
        if (appCountryMap != null) {
            for (String appId : appIds) {
                appCountryMap.remove(appId);
            }
            HRAppCache.get("sitbs").put(getAppCountryRelEntityName(), appCountryMap);
        }
    }

    /**
     * Per constant: SI returns an empty map; SIT returns one relation row per country, keyed by
     * country id.
     */
    public abstract Map<Long, DynamicObject> getAppInfoOfRegion(Collection<Long> regionIds);

    public abstract Map<Long, DynamicObject> getAppInfoOfAllRegions();
}
