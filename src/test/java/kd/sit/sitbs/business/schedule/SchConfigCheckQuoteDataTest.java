/*
 * Exercises SchConfigCheckQuoteData.checkQuoteDataById. Each test saves schedule-plan configs and
 * business rows that point at one of them, calls the check on a PlainFormView, and then reads back
 * the messages and confirm callbacks the view recorded. The check returns true when nothing refers
 * to the config, and false when it asks for confirmation or finds the config broken.
 */
package kd.sit.sitbs.business.schedule;

import static kd.sit.sitbs.business.HostData.row;
import static kd.sit.sitbs.business.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.form.PlainFormView;

class SchConfigCheckQuoteDataTest {

    private static final String BIZ = "hsas_calpayrolltask";

    @BeforeEach
    void reset() {
        DB.reset();
    }

    /**
     * The nested use-object row names the entity and the field through which business rows find
     * this config; schedule is "S" plus the id.
     */
    private static void config(long id, String entity, String fieldKey) {
        save("sitbs_schplancfg", "id", id, "schedule", "S" + id,
                "useobj", row("sitbs_schuseobj", "entity", entity, "fieldkey", fieldKey));
    }

    /**
     * The config id goes into schplan, so these rows are reached through a config whose field key
     * is "schplan".
     */
    private static void biz(String entity, String number, String dataStatus, long cfgId) {
        save(entity, "number", number, "datastatus", dataStatus, "schplan", cfgId);
    }

    private static PlainFormView view() {
        return new PlainFormView(null, "page", "sitapp");
    }

    @Test
    void configInUseAsksToConfirmWithTheDistinctNumbers() {
        // Config 1 is referenced by A twice, by B and by C; D points at config 3, which is never
        // saved; config 2 has no references.
        config(1L, BIZ, "schplan");
        config(2L, BIZ, "schplan");
        biz(BIZ, "A", "1", 1L);
        biz(BIZ, "B", "0", 1L);
        biz(BIZ, "A", "2", 1L);
        biz(BIZ, "C", "-1", 1L);
        biz(BIZ, "D", "1", 3L);
        PlainFormView view = view();

        // Nothing refers to config 2, so the check passes without a message.
        assertTrue(SchConfigCheckQuoteData.checkQuoteDataById(view, "disable", 2L, "plugin"));
        assertTrue(view.shown.isEmpty());
        assertFalse(SchConfigCheckQuoteData.checkQuoteDataById(view, "disable", 1L, "plugin"));

        assertEquals(1, view.shown.size());
        assertTrue(view.shown.get(0).startsWith("confirm: "));
        // A appears once although it was saved twice, and C, whose status is -1, is left out.
        assertTrue(view.shown.get(0).endsWith(" | 核算任务：A、B。"));
        // The callback id is the operation name plus "_schConfig".
        assertEquals("disable_schConfig", view.confirmCallBacks.get(0).getCallBackId());
        assertEquals("plugin", view.confirmCallBacks.get(0).getPluginName());
    }

    @Test
    void unauditAndAnyOtherOperationChooseTheirTextAndCallback() {
        config(1L, BIZ, "schplan");
        biz(BIZ, "A", "1", 1L);
        PlainFormView view = view();

        SchConfigCheckQuoteData.checkQuoteDataById(view, "unaudit", 1L, "plugin");
        // Any operation other than unaudit takes the disable text and callback.
        SchConfigCheckQuoteData.checkQuoteDataById(view, "delete", 1L, "plugin");

        assertTrue(view.shown.get(0).contains("反审核后将无法及时调度"));
        assertTrue(view.shown.get(1).contains("禁用后将无法及时调度"));
        assertEquals("unaudit_schConfig", view.confirmCallBacks.get(0).getCallBackId());
        assertEquals("disable_schConfig", view.confirmCallBacks.get(1).getCallBackId());
    }

    @Test
    void brokenConfigsAreReportedAndStopTheOperation() {
        // Id 1 is never saved, 2 has no entity, and 3 names a field that the entity lacks.
        config(2L, "", "schplan");
        config(3L, BIZ, "nosuchfield");
        config(4L, "hsas_nopage", "schplan");
        config(5L, "hsas_nocaption", "schplan");
        biz(BIZ, "A", "1", 3L);
        biz("hsas_nopage", "A", "1", 4L);
        biz("hsas_nocaption", "A", "1", 5L);
        PlainFormView view = view();

        for (long id = 1L; id <= 5L; id++) {
            assertFalse(SchConfigCheckQuoteData.checkQuoteDataById(view, "disable", id, "plugin"));
        }

        // There is one message per id, in call order; only the field-key problem of id 3 is an
        // error.
        assertEquals(Arrays.asList("tip: 当前调度计划配置数据已被删除，请重新选择。",
                "tip: 当前调度计划配置的适用对象实体为空，请重新选择。",
                "error: 当前调度计划配置的适用对象实体字段标识维护错误，请联系管理员名称。",
                "tip: 当前调度计划配置的适用对象实体对应页面不存在。",
                "tip: 当前调度计划配置的适用对象实体对应页面没有显示名称。"), view.shown);
        assertEquals(Collections.emptyList(), view.confirmCallBacks);
    }
}
