/*
 * Tests SocInsuranceStandardService on a social-insurance standard that is held per page as a
 * StandardDimCollDTO. Stored sitbs_stddimrs results are opened into the DTO, kept in a cache keyed
 * by page id, and edited through the StandardDimCollService the DTO creates. The DTO is then
 * checked before save and written back as standard entries plus result records; further tests
 * cover Excel import columns and picker filters. Seeding stores one configuration for type 1 with
 * dimensions 11 and 12 and items 21 to 25, plus results 301 and 302; rs, dimVals and itemVals read
 * values back out of a DTO.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static kd.sit.sitbs.business.HostData.mul;
import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.exception.KDBizException;
import kd.bos.form.PlainFormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimCollDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimValDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardInsurDimDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardItemValDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardResultDTO;

class SocInsuranceStandardServiceTest {

    /**
     * Country of the seeded types, configuration and places; the picker and column tests also save
     * rows in other countries to show that they are left out.
     */
    private static final long CHINA = 1000001L;

    private final SocInsuranceStandardService service = SocInsuranceStandardService.createInstance();

    /**
     * Host data: source fields 71/72, types 1 and 2, the configuration of type 1 (dimensions 11 and 12,
     * a rounding item listed before three items valued by the standard) and results 301 and 302.
     */
    @BeforeEach
    void seed() {
        DB.reset();
        // Field 71 carries the width, display type and view-detail flag that the opened value of
        // dimension 11 is expected to report.
        save("sitbs_sidimfield", "id", 71L, "number", "insurarea", "width", 120, "displaytype", "1", "isviewdetail", "1");
        save("sitbs_sidimfield", "id", 72L, "number", "hrpi_person.gender");
        save("sitbs_welfaretype", "id", 1L, "name", "养老保险", "country", CHINA, "status", "C", "enable", "1");
        save("sitbs_welfaretype", "id", 2L, "name", "医疗保险", "country", CHINA, "status", "C", "enable", "1");
        // Item 21 has precision scale 2, which the opened item value exposes through getScale.
        save("sitbs_insuranceitem", "id", 21L, "dataprecision", row("bd_precision", "scale", 2), "dataround", 1);
        // In the config item rows, 23 is collected with rounding, 21, 22 and 24 take their value
        // from the standard, and 25 is collected without rounding. A new standard therefore shows
        // 21, 22, 24 and then 23, with no 25.
        save("sitbs_sinsurstdcfg", "insurtype", 1L, "country", CHINA, "status", "C", "enable", "1", "datastatus", "1",
                "iscurrentversion", "1", "dentryentity", new DynamicObject[]{row("d", "sinsurstddim", dim(11)),
                    row("d", "sinsurstddim", dim(12))},
                "rentryentity", new DynamicObject[]{cfgItem(23, "F", "1"), cfgItem(21, "T", "0"), cfgItem(22, "T", "0"),
                    cfgItem(24, "T", "0"), cfgItem(25, "F", "0")});
        // Both results use only dimension 11, with values 501 and 502.
        result(301L, 11L, 501L);
        result(302L, 11L, 502L);
    }

    /**
     * Id 11 gives a base-data dimension on sitbs_placeofwelfare through field 71, and any other id
     * gives an enum dimension on hrpi_person through field 72. The number is "D" plus the id, for
     * example D12.
     */
    private static DynamicObject dim(long id) {
        boolean base = id == 11L;
        return row("sitbs_sinsurstddim", "id", id, "number", "D" + id, "name", base ? "参保地" : "性别", "status", "C",
                "enable", "1", "fieldtype", base ? "basedata" : "enum", "srcfieldentity", base ? "sitbs_placeofwelfare" : "hrpi_person",
                "sidimfield", row("sitbs_sidimfield", "id", base ? 71L : 72L, "number", base ? "insurarea" : "hrpi_person.gender"));
    }

    /** Items 21 (employee ratio), 22 (base top), 24 (base bottom), 23 (amount, rounded), 25 (collected). */
    private static DynamicObject item(long id) {
        // Items 23 and 25 share property 1009; the property number is the id plus "_S", for
        // example 1007_S for item 21.
        long prop = id == 21 ? 1007L : id == 22 ? 1003L : id == 24 ? 1004L : 1009L;
        String name = id == 21 ? "个人比例" : id == 22 ? "基数上限" : id == 24 ? "基数下限" : "个人金额";
        return row("sitbs_insuranceitem", "id", id, "name", "养老" + name,
                "insurancetypeattr", row("sitbs_insuranceprop", "id", prop, "name", name, "number", prop + "_S"));
    }

    private static DynamicObject cfgItem(long id, String dataSrc, String roundType) {
        return row("r", "insuritem", item(id), "datasrc", dataSrc, "isuseroundtype", roundType);
    }

    /**
     * The value is stored under the field named by type, so itemRow(23, "roundtype", "1") sets
     * itemvaltype "roundtype" and roundtype "1".
     */
    private static DynamicObject itemRow(long id, String type, String val) {
        return row("i", "insuritem", item(id), "itemvaltype", type, type, val);
    }

    /** A stored result with valid items and the given dimension id / value pairs. */
    private static void result(long id, Object... dimVals) {
        // Arguments alternate a dimension id and its value, so (11L, 501L, 12L, "2") gives two
        // dimension rows and an empty call gives none.
        DynamicObject[] dims = new DynamicObject[dimVals.length / 2];
        for (int i = 0; i < dims.length; i++) {
            DynamicObject dim = dim((Long) dimVals[2 * i]);
            // The value goes into the field named by the dimension's fieldtype: basedata for 11
            // and enum for 12.
            dims[i] = row("d", "sinsurstddim", dim, dim.getString("fieldtype"), dimVals[2 * i + 1]);
        }
        // Every result gets the same four item rows: 21 at 8, 22 at 30000, 24 at 3000, and 23 with
        // rounding type "1".
        save("sitbs_stddimrs", "id", id, "dimentryentity", dims, "itementryentity", new DynamicObject[]{
            itemRow(21, "itemvalue", "8"), itemRow(22, "itemvalue", "30000"), itemRow(24, "itemvalue", "3000"),
            itemRow(23, "roundtype", "1")});
    }

    /**
     * mulstddimrs lists the result ids to open, in the order given, and may include ids with no
     * stored record.
     */
    private static DynamicObject entry(long type, boolean stdDim, Object... rsIds) {
        return row("e", "insurtype", row("sitbs_welfaretype", "id", type, "name", type == 1 ? "养老保险" : "医疗保险"),
                "isstddim", stdDim, "mulstddimrs", mul(rsIds));
    }

    /**
     * Wraps the entries in a standard row so they form its stdentryentity collection; copy asks
     * for new result ids.
     */
    private StandardDimCollDTO open(boolean copy, DynamicObject... entries) {
        return service.getStandardDimCollDTOFromResult(
                row("sitbs_sinsurstd", "stdentryentity", entries).getDynamicObjectCollection("stdentryentity"), copy);
    }

    private static StandardResultDTO rs(StandardDimCollDTO dto, long type, long rsId) {
        return dto.getStandardInsurDimDTOMap().get(type).getStdDimRsIdAndResultMap().get(rsId);
    }

    private static List<Object> dimVals(StandardResultDTO result) {
        return result.getStandardDimValDTOMap().values().stream().map(StandardDimValDTO::obtainVal).collect(Collectors.toList());
    }

    private static List<Object> itemVals(StandardResultDTO result) {
        return result.getStandardItemValDTOSMap().values().stream().map(StandardItemValDTO::obtainVal).collect(Collectors.toList());
    }

    private static List<Long> longs(Collection<DynamicObject> rows, String prop) {
        return rows.stream().map(dy -> dy.getLong(prop)).collect(Collectors.toList());
    }

    private static List<Long> ids(String entity, QFilter filter) {
        return longs(Arrays.asList(HRBaseServiceHelper.create(entity).query("id", filter.toArray())), "id");
    }

    /**
     * The values of items 21, 22 and 24 come back as BigDecimal in that order, followed by the
     * rounding type of 23, which stays the text "1".
     */
    private static final List<Object> VALID_ITEMS = asList(new BigDecimal("8"), new BigDecimal("30000"), new BigDecimal("3000"), "1");

    @Test
    void storedStandardOpensIntoThePageCache() {
        // Stores the opened DTO under page id p16, which the read below uses.
        SocInsuranceStandardService.updateStandardDimCollDTOCache("p16", open(false, entry(1L, true, 301L, 302L)));

        StandardInsurDimDTO pension = SocInsuranceStandardService.getStandardDimCollDTOFromCache("p16")
                .getStandardInsurDimDTOMap().get(1L);
        assertEquals("养老保险", pension.getInsurTypeName());
        assertTrue(pension.getEnableStdDim());
        // Results keep the order given in mulstddimrs.
        assertEquals(asList(301L, 302L), new ArrayList<>(pension.getStdDimRsIdAndResultMap().keySet()));
        StandardResultDTO first = pension.getStdDimRsIdAndResultMap().get(301L);
        assertEquals(singletonList(501L), dimVals(first));
        assertEquals(VALID_ITEMS, itemVals(first));
        StandardDimValDTO area = first.getStandardDimValDTOMap().get(11L);
        // The name comes from the dimension, and the source field and display settings come from
        // field 71, with the "1" view-detail flag read as true.
        assertEquals("参保地 insurarea 120 1 true", area.getStdDimName() + " " + area.getStdDimSrcField() + " "
                + area.getWidth() + " " + area.getDisplayStyle() + " " + area.getNeedViewBaseDataDetail());
        assertEquals(2, first.getStandardItemValDTOSMap().get(21L).getScale());
        // the column template is the first result without id and dimension values
        assertNull(pension.getDyColumnStdDimInfo().getStdDimRsId());
        assertEquals(singletonList(null), dimVals(pension.getDyColumnStdDimInfo()));
    }

    @Test
    void openingAsACopyGivesNewResultIdsAndRewritesTheEntry() {
        // 999 has no stored record and is dropped, which leaves two results.
        DynamicObject entry = entry(1L, true, 301L, 999L, 302L);
        Map<Long, StandardResultDTO> results = open(true, entry).getStandardInsurDimDTOMap().get(1L).getStdDimRsIdAndResultMap();

        List<Long> newIds = new ArrayList<>(results.keySet());
        assertEquals(2, newIds.size());
        assertFalse(newIds.contains(301L) || newIds.contains(302L));
        // The entry's mulstddimrs is rewritten to the new ids, in the same order as the DTO keys.
        assertEquals(newIds, longs(entry.getDynamicObjectCollection("mulstddimrs"), "fbasedataid_id"));
        assertEquals(newIds, results.values().stream().map(StandardResultDTO::getStdDimRsId).collect(Collectors.toList()));
        // The second new id carries 302's dimension value 502.
        assertEquals(singletonList(502L), dimVals(results.get(newIds.get(1))));
        // The filter "1" = 1 matches every row, and the stored records are unchanged by the copy.
        assertEquals(asList(301L, 302L), ids("sitbs_stddimrs", new QFilter("1", "=", 1)));
    }

    @Test
    void pageEditsAddTypesChooseDimensionsEditRowsAlignRoundingAndReorder() {
        StandardDimCollDTO dto = open(false, entry(1L, true, 301L, 302L));
        // Adds type 2 beside type 1. With false, type 1 keeps its rows (301 reaches the cache
        // below), while true in a later test empties them.
        SocInsuranceStandardService.updateInsurTypeInfoCache(asList(1L, 2L), dto, false);
        Map<Long, Collection<Long>> chosen = new HashMap<>();
        // Type 1 is given dimensions 12 then 11, and the values of each row follow that order.
        chosen.put(1L, asList(12L, 11L));
        SocInsuranceStandardService.updateDataByStdDimIds(chosen, dto);
        // Row edits address a cell by key: "bt" plus a dimension id for a dimension value, "rt"
        // plus an item id for a rounding type, and "it" plus an item id for an item value.
        StandardDimCollService edit = dto.createServiceInstance();
        edit.updateStdDimRsVal(1L, 301L, "bt12", "2");
        edit.updateStdDimRsVal(1L, 301L, "rt23", "3");
        // The rounding type just set on 301 is carried to the other rows, so 302's item 23 goes
        // from "1" to "3".
        edit.updateRoundType();
        // 302 had no value for the newly chosen dimension 12, so that value reads null before 502.
        assertEquals(asList(null, 502L), dimVals(rs(dto, 1L, 302L)));
        assertEquals("3", rs(dto, 1L, 302L).getStandardItemValDTOSMap().get(23L).getRoundType());
        // Removes row 302 of type 1, so only 301 reaches the cache.
        edit.removeStandardItemValDTOBy(1L, 302L);
        assertFalse(edit.isOnlyContainRegisterTypeOrCategory());
        // Reorders the types to 2 then 1 and caches the DTO under p17.
        SocInsuranceStandardService.updateStandardDimCollDTO(asList(2L, 1L), dto, "p17");

        StandardDimCollDTO cached = SocInsuranceStandardService.getStandardDimCollDTOFromCache("p17");
        assertEquals(asList(2L, 1L), new ArrayList<>(cached.getStandardInsurDimDTOMap().keySet()));
        assertEquals("医疗保险", cached.getStandardInsurDimDTOMap().get(2L).getInsurTypeName());
        assertEquals(singletonList(301L), new ArrayList<>(cached.getStandardInsurDimDTOMap().get(1L).getStdDimRsIdAndResultMap().keySet()));
        // Row 301 now reads "2" for dimension 12, set through bt12, then its original 501.
        assertEquals(asList("2", 501L), dimVals(rs(cached, 1L, 301L)));
        assertEquals(asList(new BigDecimal("8"), new BigDecimal("30000"), new BigDecimal("3000"), "3"), itemVals(rs(cached, 1L, 301L)));
    }

    @Test
    void choosingDimensionsNarrowsColumnsKeepsRowValuesAndClonesMissingOnes() {
        StandardDimCollDTO dto = open(false, entry(1L, true, 301L, 302L));
        // Loads the configuration of type 1 into the DTO before dimensions are chosen.
        SocInsuranceStandardService.updateCfgInfoOfStandardDimCollDTO(singletonList(1L), dto);
        Map<Long, Collection<Long>> chosen = new HashMap<>();
        chosen.put(1L, asList(11L, 12L, 99L)); // 99 is not configured
        SocInsuranceStandardService.updateDataByStdDimIds(chosen, dto);
        // Row 301 keeps 501 for dimension 11 and gets null for the added 12; 99 does not appear at
        // all.
        assertEquals(asList(501L, null), dimVals(rs(dto, 1L, 301L)));
        // Row 302 also receives both dimension keys, in the chosen order.
        assertEquals(asList(11L, 12L), new ArrayList<>(rs(dto, 1L, 302L).getStandardDimValDTOMap().keySet()));

        // A linked map makes type 7 come first, which shows that an unknown type does not stop the
        // types after it.
        Map<Long, Collection<Long>> unknownFirst = new LinkedHashMap<>();
        unknownFirst.put(7L, singletonList(11L)); // 7 is not in the page and is skipped
        unknownFirst.put(1L, singletonList(12L));
        SocInsuranceStandardService.updateDataByStdDimIds(unknownFirst, dto);
        // Narrowing to dimension 12 alone drops 302's value 502 for dimension 11.
        assertEquals(singletonList(null), dimVals(rs(dto, 1L, 302L)));
        // A null choice removes every dimension from every row.
        chosen.put(1L, null);
        SocInsuranceStandardService.updateDataByStdDimIds(chosen, dto);
        assertTrue(rs(dto, 1L, 301L).getStandardDimValDTOMap().isEmpty());
        assertTrue(dto.createServiceInstance().isOnlyContainRegisterTypeOrCategory());

        // a new standard takes the configured items, rounding items behind the others, and no rows
        SocInsuranceStandardService.updateInsurTypeInfoCache(singletonList(1L), dto, true);
        StandardInsurDimDTO pension = dto.getStandardInsurDimDTOMap().get(1L);
        assertTrue(pension.getStdDimRsIdAndResultMap().isEmpty());
        // The column template lists the standard-valued items 21, 22 and 24, then the rounding
        // item 23, and leaves out the collected item 25.
        assertEquals(asList(21L, 22L, 24L, 23L), new ArrayList<>(pension.getDyColumnStdDimInfo().getStandardItemValDTOSMap().keySet()));
    }

    @Test
    void aValidStandardPassesTheCheckBeforeSave() {
        // A valid DTO yields an empty list of messages.
        assertEquals(new ArrayList<>(), service.checkCacheDataBeforeSave(open(false, entry(1L, true, 301L, 302L)), 0L));
    }

    @Test
    void checkBeforeSaveReportsEachMistake() {
        // A null DTO yields a single message.
        assertEquals(singletonList("社保标准不能为空，请添加险种。"), service.checkCacheDataBeforeSave(null, 0L));
        // Results 305 and 306 carry no dimension values.
        result(305L);
        result(306L);
        // Two rows under a type with standard dimensions switched off give the one-row message.
        assertEquals(singletonList("险种“养老保险”未启用标准维度，只能维护一行数据。"),
                service.checkCacheDataBeforeSave(open(false, entry(1L, false, 305L, 306L)), 0L));

        StandardDimCollDTO dto = open(false, entry(1L, true, 301L, 302L));
        StandardDimCollService edit = dto.createServiceInstance();
        // Four mistakes follow: ratio 100.01 is above 100, top 2999 is below the bottom of 3000,
        // row 302 repeats row 301's dimension value 501, and 302 lacks both a bottom and a
        // rounding type.
        edit.updateStdDimRsVal(1L, 301L, "it21", new BigDecimal("100.01"));
        edit.updateStdDimRsVal(1L, 301L, "it22", new BigDecimal("2999"));
        edit.updateStdDimRsVal(1L, 302L, "bt11", 501L);
        edit.updateStdDimRsVal(1L, 302L, "it24", null);
        edit.updateStdDimRsVal(1L, 302L, "rt23", null);
        // Type 2 is added with no rows, which gives the last message.
        SocInsuranceStandardService.updateInsurTypeInfoCache(asList(1L, 2L), dto, false);
        // Messages come per type in entry order, and the two empty fields of row 302 are joined
        // into one message.
        assertEquals(asList("险种“养老保险”：个人缴纳比例须在0到100之间。", "险种“养老保险”：个人缴纳基数上限不能小于下限。",
                "险种“养老保险”：第2行的标准维度值与第1行重复。", "险种“养老保险”：请填写“基数下限、个人金额”。",
                "险种“医疗保险”的标准数据未维护或标准维度不正确，请检查。"), service.checkCacheDataBeforeSave(dto, 0L));
    }

    @Test
    void savingWritesTheCacheIntoTheStandardAndReturnsTheResultRecords() {
        // The standard already holds an entry for type 2 with result 303; after the save only type
        // 1's entry is left.
        DynamicObject std = row("sitbs_sinsurstd", "stdentryentity", new DynamicObject[]{entry(2L, true, 303L)});
        // Receives the ids the save marks as deleted; here these are the rewritten results, 301
        // and 302.
        Set<Long> deleted = new HashSet<>();
        List<DynamicObject> records = service.insertCacheDataIntoResultEntityWhenSave(
                open(false, entry(1L, true, 301L, 302L)), std, deleted);

        assertEquals(1, std.getDynamicObjectCollection("stdentryentity").size());
        DynamicObject saved = std.getDynamicObjectCollection("stdentryentity").get(0);
        // seq starts at 1; mulstddim lists the dimension ids used by the rows, and mulstddimrs
        // lists the result ids.
        assertEquals("1 1 true [11] [301, 302]", saved.get("seq") + " " + saved.get("insurtype") + " " + saved.get("isstddim")
                + " " + longs(saved.getDynamicObjectCollection("mulstddim"), "fbasedataid_id")
                + " " + longs(saved.getDynamicObjectCollection("mulstddimrs"), "fbasedataid_id"));
        assertEquals(new HashSet<>(asList(301L, 302L)), deleted);
        // Without copy, the records keep ids 301 and 302.
        assertEquals(asList(301L, 302L), longs(records, "id"));
        DynamicObject dimRow = records.get(1).getDynamicObjectCollection("dimentryentity").get(0);
        // This is row 302's only dimension row: dimension 11, value 502 under basedata, seq 1.
        assertEquals("11 502 1", dimRow.get("sinsurstddim") + " " + dimRow.get("basedata") + " " + dimRow.get("seq"));
        // Item rows are numbered from 1 in the column order 21, 22, 24, 23, each with its value
        // under the field named by its itemvaltype.
        assertEquals(asList("1 21 itemvalue 8", "2 22 itemvalue 30000", "3 24 itemvalue 3000", "4 23 roundtype 1"),
                records.get(0).getDynamicObjectCollection("itementryentity").stream().map(dy -> dy.get("seq") + " "
                        + dy.get("insuritem") + " " + dy.get("itemvaltype") + " " + dy.get(dy.getString("itemvaltype")))
                        .collect(Collectors.toList()));
    }

    @Test
    void savedEntriesAreNumberedWithoutGapsListDimensionsInFirstSeenOrderAndRecomputeTheFlag() {
        // 303 uses only dimension 12, 304 uses both, and 305 uses none; type 2 points only at the
        // missing 999.
        result(303L, 12L, "1");
        result(304L, 11L, 501L, 12L, "2");
        result(305L);
        DynamicObject std = row("sitbs_sinsurstd");
        service.insertCacheDataIntoResultEntityWhenSave(
                open(false, entry(1L, true, 303L, 304L), entry(2L, true, 999L), entry(3L, true, 305L)), std, new HashSet<>());

        // Type 2 has no result and gets no entry, so type 3 takes seq 2. Type 1 lists 12 before 11
        // because 303 is met first. Type 3 has no dimensions, so its flag is saved as false
        // although it was opened as true.
        assertEquals(asList("1 1 true [12, 11]", "2 3 false []"), std.getDynamicObjectCollection("stdentryentity").stream()
                .map(dy -> dy.get("seq") + " " + dy.get("insurtype") + " " + dy.get("isstddim") + " "
                        + longs(dy.getDynamicObjectCollection("mulstddim"), "fbasedataid_id")).collect(Collectors.toList()));
        // An empty DTO returns no records and leaves the standard's two entries in place.
        assertTrue(service.insertCacheDataIntoResultEntityWhenSave(new StandardDimCollDTO(), std, new HashSet<>()).isEmpty());
        assertEquals(2, std.getDynamicObjectCollection("stdentryentity").size());
    }

    /**
     * Saves an audited, enabled insurance property whose number is the id plus "_S", with its data
     * source and rounding flag.
     */
    private static void prop(long id, String name, String dataSrc, String roundType) {
        save("sitbs_insuranceprop", "id", id, "number", id + "_S", "name", name, "datasrc", dataSrc, "isuseroundtype", roundType,
                "status", "C", "enable", "1");
    }

    /**
     * Fills field keys and their column settings through createExcelDynamicColumn, then renders
     * each field as its key, display name, input type, dropdown values and input prompt.
     */
    private static List<String> columns(List<DynamicObject> sources) {
        List<String> fields = new ArrayList<>();
        Map<String, Map<String, Object>> props = new HashMap<>();
        SocInsuranceStandardService.createInstance().createExcelDynamicColumn(sources, fields, props);
        return fields.stream().map(f -> f + " " + props.get(f).get("DisplayName") + " " + props.get(f).get("InputType") + " "
                + props.get(f).get("DropdownValues") + " " + props.get(f).get("InputDesc")).collect(Collectors.toList());
    }

    @Test
    void excelImportColumnsForDimensionsAndInsuranceProperties() {
        // A copy of dimension 12 is saved as 13, with number D00 and disabled.
        DynamicObject off = dim(12);
        off.set("id", 13L);
        off.set("number", "D00");
        off.set("enable", "0");
        new HRBaseServiceHelper("sitbs_sinsurstddim").save(new DynamicObject[]{dim(12), dim(11), off});
        prop(1009L, "个人缴纳金额", "F", "1");
        prop(1008L, "单位缴纳比例", "T", "0");
        prop(1007L, "个人缴纳比例", "T", "0");
        prop(1003L, "个人缴纳基数上限", "T", "0");
        prop(1001L, "个人缴纳基数", "F", "0");
        save("sitbs_placeofwelfare", "id", 601L, "name", "深圳", "number", "02", "country", CHINA, "status", "C", "enable", "1");
        save("sitbs_placeofwelfare", "id", 602L, "name", "北京", "number", "01", "country", CHINA, "status", "C", "enable", "1");
        save("sitbs_placeofwelfare", "id", 603L, "name", "东京", "number", "00", "country", 81L, "status", "C", "enable", "1");

        // Only enabled dimensions appear, D11 before D12. Place names come only from country
        // CHINA, ordered by number: 01 before 02. Properties follow number order; 1001 (collected,
        // no rounding) has no column, the ratios 1007 and 1008 get "(%)", and 1009, which has
        // rounding, becomes a rounding dropdown.
        assertEquals(asList("D11_insurarea 参保地 dropdownList [北京, 深圳] 请输入名称",
                "D12_hrpi_person.gender 性别 dropdownList [男, 女] null",
                "1003_S 个人缴纳基数上限 varchar null null",
                "1007_S 个人缴纳比例(%) varchar null null",
                "1008_S 单位缴纳比例(%) varchar null null",
                "1009_S 个人缴纳金额(舍入方式) dropdownList [四舍五入, 向上取整, 向下取整, 见角进元, 见分进角] null"),
                columns(service.getColumnDataSrc(true)));
        // The same combo is read in both directions, value to name and name to value.
        assertEquals("向上取整", SocInsuranceStandardService.getDropDownValAndName("sitbs_stddimrs", "roundtype").get("2"));
        assertEquals("2", SocInsuranceStandardService.getDropDownNameAndVal("hrpi_person", "gender").get("女"));
        // Each base-data entity has a key field, number for hbjm_jobhr and name for hbss_category,
        // and it matches the prompt given in the columns.
        assertEquals(singletonList("number"), SocInsuranceStandardService.getSelectFields("hbjm_jobhr"));
        assertEquals(singletonList("name"), SocInsuranceStandardService.getSelectFields("hbss_category"));
    }

    @Test
    void baseDataDropdownsFollowTheEntityRulesAndAMissingComboFails() {
        save("hbss_empgroup", "id", 41L, "name", "组A", "number", "1");
        save("hbss_empgroup", "id", 42L, "name", "组B", "number", "2");
        // Group 42 is granted to app hcsi and group 41 to hsas.
        save("perm_empgroup", "app", "hcsi", "empgroup", 42L);
        save("perm_empgroup", "app", "hsas", "empgroup", 41L);
        List<DynamicObject> dims = new ArrayList<>();
        for (String entity : asList("hbss_empgroup", "hbjm_jobhr", "bos_org")) {
            dims.add(row("sitbs_sinsurstddim", "number", entity, "name", "N", "fieldtype", "basedata",
                    "srcfieldentity", entity, "sidimfield", row("f", "number", "f")));
        }

        // The group dropdown offers only 42, the hcsi group; hbjm_jobhr and bos_org get text
        // columns instead of dropdowns.
        assertEquals(asList("hbss_empgroup_f N dropdownList [组B] 请输入名称", "hbjm_jobhr_f N varchar null 请输入编码",
                "bos_org_f N varchar null 请输入名称"), columns(dims));
        // A field without combo values and an unknown entity both raise KDBizException.
        assertThrows(KDBizException.class, () -> SocInsuranceStandardService.getDropDownNameAndVal("hrpi_person", "nation"));
        assertThrows(KDBizException.class, () -> SocInsuranceStandardService.getDropDownNameAndVal("hrpi_none", "x"));
    }

    @Test
    void standardFormPickerFilters() {
        // Type 3 is in country 86, not CHINA.
        save("sitbs_welfaretype", "id", 3L, "name", "失业保险", "country", 86L, "status", "C", "enable", "1");
        save("sitbs_insuranceitem", "id", 31L, "group", 1L, "country", CHINA, "status", "C", "enable", "1");
        save("sitbs_insuranceitem", "id", 32L, "group", 2L, "country", CHINA, "status", "C", "enable", "1");
        // For both entities, id 2 is not current and id 3 belongs to org 200.
        for (long id = 1; id <= 3; id++) {
            save("hbss_laborreltype", "id", id, "status", "C", "enable", "1", "iscurrentversion", id != 2, "ctrlstrategy", "5");
            save("bd_userange", "entity", "hbss_laborreltype", "dataid", id, "useorg", id == 3 ? 200L : 100L);
            save("hbjm_jobhr", "id", id, "status", "C", "enable", "1", "iscurrentdata", id != 2, "org", id == 3 ? 200L : 100L);
        }
        SocInsuranceStandardService.updateStandardDimCollDTOCache("p21", open(false, entry(1L, true, 301L)));
        // The form row is for type 1 in CHINA on page p21, whose cached DTO already holds type 1.
        PlainFormView view = new PlainFormView(row("sitbs_sinsurstd", "insurtype", 1L, "country", CHINA), "p21", "sitbs");

        // Type 1 is already in the cache and type 3 is in another country, which leaves 2.
        assertEquals(singletonList(2L), ids("sitbs_welfaretype", service.getCommonQFilter(view, "sitbs_welfaretype")));
        // Only item 31 matches; its group is 1, the same as the form's insurance type.
        assertEquals(singletonList(31L), ids("sitbs_insuranceitem", service.getCommonQFilter(view, "sitbs_insuranceitem")));
        // With org 100, only the current row of org 100 remains.
        assertEquals(singletonList(1L), ids("hbss_laborreltype", service.getBaseDataQFilterWithOrg("hbss_laborreltype", 100L)));
        assertEquals(singletonList(1L), ids("hbjm_jobhr", service.getBaseDataQFilterWithOrg("hbjm_jobhr", 100L)));
        // Without an org, all three rows match, whether current or not.
        assertEquals(asList(1L, 2L, 3L), ids("hbss_laborreltype", service.getBaseDataFilter("hbss_laborreltype")));
        // No filter is built for bos_org.
        assertNull(service.getBaseDataFilter("bos_org"));
    }
}
