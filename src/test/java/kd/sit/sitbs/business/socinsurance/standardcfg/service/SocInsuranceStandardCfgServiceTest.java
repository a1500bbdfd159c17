/*
 * Exercises the social-insurance standard configuration service and its helper against rows that
 * each test saves after DB.reset clears the store. Each test stores configurations, welfare types,
 * items or dimensions, then calls the service's picker filters, row validation, duplicate check
 * and lookups, and compares the results with expected ids, names or messages. The duplicate check
 * receives ExtendedDataEntity wrappers built by saving(), and its expected messages come from
 * duplicate(), so both helpers must keep the service's exact wording and field layout.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.service;

import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.common.collect.HashBasedTable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.kingscript.util.Tuple;
import kd.sit.sitbs.business.socinsurance.standardcfg.helper.SocInsuranceStandardCfgHelper;

class SocInsuranceStandardCfgServiceTest {

    /**
     * JUnit 5 builds a new test instance for every test method by default, so each test gets its
     * own service from createInstance.
     */
    private final SocInsuranceStandardCfgService service = SocInsuranceStandardCfgService.createInstance();

    @BeforeEach
    void reset() {
        // Clears stored rows so that the ids, keys and messages each test asserts depend only on
        // the rows that test saves.
        DB.reset();
    }

    /** A stored, audited, enabled, current configuration. */
    private static void cfg(long id, String name, long country, long type) {
        // boid is set to the same value as id, so excluding id 7 in queryInsurTypeCfgInfo below
        // excludes the same record whichever of the two fields is compared.
        save("sitbs_sinsurstdcfg", "id", id, "boid", id, "name", name, "country", country, "insurtype", type,
                "status", "C", "enable", "1", "iscurrentversion", "1", "datastatus", "1");
    }

    /** A configuration handed to the save operation. */
    private static ExtendedDataEntity saving(String name, long country, long type, String status) {
        // The row is built but never saved, and insurtype is a nested welfare-type row named 险种
        // plus the type id. That is the name duplicate() quotes, e.g. type 1 gives 险种1.
        return new ExtendedDataEntity(row("sitbs_sinsurstdcfg", "name", name, "country", country,
                "insurtype", row("sitbs_welfaretype", "id", type, "name", "险种" + type), "status", status));
    }

    /**
     * Builds the message expected for a rejected save, quoting the insurance type's name and the
     * name of the configuration already holding that country and type, e.g. duplicate(1, "养老标准").
     */
    private static String duplicate(long type, String stored) {
        return "险种“险种" + type + "”已存在可用的标准配置“" + stored + "”，同一国家的同一险种只能有一个标准配置。";
    }

    /**
     * Runs the filter against the entity and keeps the ids in the order the query returns them, so
     * assertions compare ordered lists.
     */
    private static List<Long> ids(String entity, QFilter filter) {
        return Arrays.stream(HRBaseServiceHelper.create(entity).query("id", filter.toArray()))
                .map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    @Test
    void configPickersAndRowsMissingACalculationRule() {
        cfg(7L, "工伤标准", 1L, 2L); // type 2 is configured (in another country)
        for (long id = 1; id <= 4; id++) {
            save("sitbs_welfaretype", "id", id, "country", id == 3 ? 1L : 86L, "status", id == 4 ? "B" : "C", "enable", "1");
        }
        save("sitbs_insuranceitem", "id", 21L, "group", 1L, "country", 86L, "status", "C", "enable", "1");
        save("sitbs_insuranceitem", "id", 22L, "group", 2L, "country", 86L, "status", "C", "enable", "1");
        save("sitbs_insuranceitem", "id", 23L, "group", 1L, "country", 1L, "status", "C", "enable", "1");
        // Row 1 has data source C and no calculation rule, row 2 has C with rule 9, and row 3 has
        // source T, so only row 1 should be reported.
        DynamicObject form = row("sitbs_sinsurstdcfg", "country", 86L, "insurtype", 1L, "rentryentity", new DynamicObject[]{
            row("r", "seq", 1, "datasrc", "C"), row("r", "seq", 2, "datasrc", "C", "calrule", 9L), row("r", "seq", 3, "datasrc", "T")});

        // Of welfare types 1 to 4, 3 belongs to country 1, 4 has status B and 2 already has
        // configuration 7, so the filter for a country-86 form keeps only 1.
        assertEquals(singletonList(1L), ids("sitbs_welfaretype", service.getCommonQFilter(form, "sitbs_welfaretype")));
        // Items are expected to match the form's country and its insurance type through group: 22
        // has group 2 and 23 has country 1, which leaves 21.
        assertEquals(singletonList(21L), ids("sitbs_insuranceitem", service.getCommonQFilter(form, "sitbs_insuranceitem")));
        // The message names the row by its seq. Row 1's missing rule yields exactly one message,
        // and rows 2 and 3 add nothing.
        assertEquals(singletonList("第1行：数据来源为自定义公式时，计算规则必填。"),
                service.getErrorInfoList(form.getDynamicObjectCollection("rentryentity")));
    }

    @Test
    void aSecondConfigForTheSameCountryAndTypeIsRejectedOnSave() {
        cfg(7L, "养老标准", 86L, 1L);
        cfg(8L, "默认养老", 1000001L, 1L);
        ExtendedDataEntity other = saving("新养老", 86L, 1L, "C");

        Map<ExtendedDataEntity, String> expected = new LinkedHashMap<>();
        // The new 86/1 configuration clashes with the stored 养老标准, while 默认养老 shares the type but
        // not the country and is not quoted.
        expected.put(other, duplicate(1L, "养老标准"));
        assertEquals(expected, service.getRepetitiveExtendedDataEntity(new ExtendedDataEntity[]{other}));
        assertEquals("养老标准", SocInsuranceStandardCfgHelper.queryInsurTypeCfgInfo(1L, 86L, null));
        assertNull(SocInsuranceStandardCfgHelper.queryInsurTypeCfgInfo(1L, 86L, 7L));
        // Keys join country and type with a comma, e.g. country 86 with type 1 gives "86,1".
        assertEquals(new HashSet<>(asList("86,1", "1000001,1")),
                SocInsuranceStandardCfgHelper.queryAuditAndEnableInsurTypeCfgs().keySet());
        // For type 1 and a null second argument, only configuration 8 of country 1000001 is
        // expected, not 7 of country 86.
        assertEquals(singletonList(8L), Arrays.stream(SocInsuranceStandardCfgHelper.queryStdCfgInfo(singleton(1L), null))
                .map(dy -> dy.getLong("id")).collect(Collectors.toList()));
    }

    @Test
    void duplicateCheckPassesAConfigMatchingItsOwnRowAndComparesExactCountryTypePairs() {
        cfg(7L, "X", 86L, 1L);
        cfg(8L, "Y", 1L, 2L);
        cfg(9L, "Z", 86L, 2L);
        ExtendedDataEntity own = saving("X", 86L, 1L, "C");
        ExtendedDataEntity twin = saving("W", 86L, 1L, "C");
        ExtendedDataEntity first = saving("P", 5L, 5L, "C");
        ExtendedDataEntity second = saving("Q", 5L, 5L, "C");

        // own passes because it matches stored X by name as well as by country and type, and twin
        // is rejected against X. Within the batch, second clashes with first, which has no stored
        // rival, so its message quotes P. Map equality ignores order, so LinkedHashMap only fixes
        // how a failure prints.
        Map<ExtendedDataEntity, String> expected = new LinkedHashMap<>();
        expected.put(twin, duplicate(1L, "X"));
        expected.put(second, duplicate(5L, "P"));
        assertEquals(expected, service.getRepetitiveExtendedDataEntity(new ExtendedDataEntity[]{own, twin, first, second}));

        // pairs (86,1) and (1,2) must not match the stored (86,2)
        HashBasedTable<Long, Long, String> pairs = HashBasedTable.create();
        pairs.put(86L, 1L, "X");
        pairs.put(1L, 2L, "Y");
        // Names are compared as a set, so the order in which the helper returns rows does not
        // matter.
        assertEquals(new HashSet<>(asList("X", "Y")), SocInsuranceStandardCfgHelper.queryRepetitiveExtendedDataEntity(pairs)
                .stream().map(dy -> dy.getString("name")).collect(Collectors.toSet()));
    }

    @Test
    void oneStandardDimensionPerRelationFieldItemAttributesAndValidSelectedIds() {
        save("sitbs_sinsurstddim", "id", 10L, "number", "D1", "sidimfield", 7L);
        save("sitbs_sinsurstddim", "id", 11L, "number", "D2", "sidimfield", 8L);
        save("sitbs_sinsurstddim", "id", 12L, "number", "D3", "sidimfield", 7L);
        save("sitbs_insuranceitem", "id", 21L, "status", "C", "insurancetypeattr",
                row("sitbs_insuranceprop", "id", 1009L, "number", "1009_S", "datasrc", "T", "isuseroundtype", "1"));
        save("sitbs_insuranceitem", "id", 22L, "status", "B", "insurancetypeattr",
                row("sitbs_insuranceprop", "id", 1003L, "number", "1003_S", "datasrc", "F", "isuseroundtype", "0"));

        // Dimensions 12 and 10 share field 7, and 12, which comes first in the argument, is kept.
        // 99 has no row and is dropped. Comparing toString also pins the order, 12 before 11.
        assertEquals("{12=7, 11=8}", service.getStdDimIdRefSiDimFieldId(asList(12L, 11L, 10L, 99L)).toString());
        Map<Long, Tuple<String, String>> attrs = SocInsuranceStandardCfgHelper.queryInsuranceItemAttr(
                new HashSet<>(asList(21L, 22L, 23L)));
        // Each item maps to a tuple of its attribute's isuseroundtype, then datasrc, so 21 gives 1
        // and T. 22 is kept despite status B, and 23 is absent because it has no row.
        assertEquals(new HashSet<>(asList("21:1T", "22:0F")), attrs.entrySet().stream()
                .map(e -> e.getKey() + ":" + e.getValue().getItem1() + e.getValue().getItem2()).collect(Collectors.toSet()));
        QFilter audited = new QFilter("status", "=", "C");
        // Only item 21 has status C, so it is the only id that passes the audited filter.
        assertArrayEquals(new Object[]{21L}, SocInsuranceStandardCfgHelper.getValidSelectedIds("sitbs_insuranceitem", audited));
        // An empty entity name is expected to give an empty array instead of a failed query.
        assertArrayEquals(new Object[0], SocInsuranceStandardCfgHelper.getValidSelectedIds("", audited));
    }
}
