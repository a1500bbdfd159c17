/*
 * Plays the host platform for this plug-in: puts the host's rows into the stand-in store, finds
 * the SPI the way the host does (java.util.ServiceLoader), runs the three scheduled tasks as the
 * scheduler would, and prints what came back and what changed in the store.
 */

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.ServiceLoader;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.executor.AbstractTask;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.sitbs.business.internal.spi.TaxBasicInfoQueryService;
import kd.sit.sitbs.business.task.AccReAccPloyUpdateTask;
import kd.sit.sitbs.business.task.PresetCtrlOrgUseRangDataUpdateTask;
import kd.sit.sitbs.business.task.SITBSBaseDataOriStatusUpgradeTask;

/**
 * Runs as a plain main program, and every row is written and read through HRBaseServiceHelper, the
 * same API the tasks use.
 */
public class HostExample {

    /**
     * The order matters: rows are seeded before the SPI queries and tasks that read them, and
     * printed only after all three tasks have run, so the output shows their changes.
     */
    public static void main(String[] args) {
        seed();

        // Takes the first provider ServiceLoader finds; if none is registered, next() throws
        // NoSuchElementException.
        TaxBasicInfoQueryService service = ServiceLoader.load(TaxBasicInfoQueryService.class).iterator().next();
        System.out.println("SPI implementation: " + service.getClass().getName());
        System.out.println("queryTaxItems([11, 12, 99]):");
        // Ids 11 and 12 were seeded and 99 was not, so the output shows how the service answers an
        // unknown id.
        service.queryTaxItems(Arrays.asList(11L, 12L, 99L)).forEach((id, item) -> System.out.println("  " + id + " -> " + item));
        System.out.println("queryTaxPeriods(program 1, 2026-02-15 .. 2026-03-15):");
        // Program 1 has periods P1-1 to P1-4, each running from day 1 to day 28 of its month, so
        // P1-2 and P1-3 overlap 15 February to 15 March; P1-3 alone has status A.
        service.queryTaxPeriods(1L, date(2026, 2, 15), date(2026, 3, 15)).forEach(period ->
                System.out.println("  " + period.getString("number") + " " + period.getDate("startdate") + " .. " + period.getDate("enddate")));

        // Each task id matches a seeded sch_task row, which links it to the job and schedule rows
        // whose status is printed at the end.
        run(new AccReAccPloyUpdateTask(), "task-acc");
        run(new PresetCtrlOrgUseRangDataUpdateTask(), "task-userange");
        run(new SITBSBaseDataOriStatusUpgradeTask(), "task-upgrade");

        // Each field list serves both as the query's select list and as the column names printed
        // per row.
        print("sitbs_accumulator", "number,issyspreset,reaccploy");
        print("bd_userange", "entity,dataid,useorg");
        print("hbp_oriupgraderecord", "config,entity,count");
        print("sch_job", "id,status");
        print("sch_schedule", "id,status");
    }

    private static void seed() {
        for (long id = 11; id <= 12; id++) {
            // Id 11 is preset and 12 is not; the scale (int) id - 9 gives precision scale 2 for
            // item 11 and 3 for item 12, and both items reference currency 1 with amount precision
            // 2.
            save("sitbs_taxitem", "id", id, "number", "TI-" + id, "name", "税项" + id, "dataround", "4", "datatype", 1L,
                    "datalength", 13, "caltaxtype", "1", "issyspreset", id == 11 ? "1" : "0", "createorg", 100000L,
                    "dataprecision", row("bd_precision", "id", id, "scale", (int) id - 9),
                    "currency", row("bd_currency", "id", 1L, "amtprecision", 2));
        }
        // Seeds four months for each of programs 1 and 2; every period has status C except P1-3,
        // which has A.
        for (int month = 1; month <= 4; month++) {
            save("sitbs_taxperiod", "number", "P1-" + month, "taxperiodprg", 1L, "status", month == 3 ? "A" : "C",
                    "startdate", date(2026, month, 1), "enddate", date(2026, month, 28));
            save("sitbs_taxperiod", "number", "P2-" + month, "taxperiodprg", 2L, "status", "C",
                    "startdate", date(2026, month, 1), "enddate", date(2026, month, 28));
        }
        // One preset and one custom accumulator share reaccploy 1, so the printed rows show which
        // of them the accumulator task changed.
        save("sitbs_accumulator", "number", "ACC-preset", "issyspreset", "1", "reaccploy", 1L);
        save("sitbs_accumulator", "number", "ACC-custom", "issyspreset", "0", "reaccploy", 1L);
        // Each entity gets a preset row owned by org 100000 and a custom row owned by org 200000.
        for (String entity : new String[]{"sitbs_datagrade", "sitbs_taxcalresult", "sitbs_calrule"}) {
            save(entity, "issyspreset", "1", "createorg", 100000L);
            save(entity, "issyspreset", "0", "createorg", 200000L);
        }
        // Each triple holds a task id, its job id and its schedule id, in that order.
        String[][] tasks = {{"task-acc", "job-acc", "sch-acc"}, {"task-userange", "job-userange", "sch-userange"},
                {"task-upgrade", "job-upgrade", "3HVBMEL3KW9S"}};
        for (String[] task : tasks) {
            save("sch_task", "id", task[0], "job", task[1], "schedule", task[2]);
            // Jobs and schedules start with status "1", so any change made by a task shows in the
            // final print.
            save("sch_job", "id", task[1], "status", "1");
            save("sch_schedule", "id", task[2], "status", "1");
        }
        // The two upgrade config rows name sitbs_insuranceitem and sitbs_placeofwelfare, and one
        // row of each entity is seeded below.
        save("hbp_oriupgradecfg", "id", 1757355080073484288L, "number", "hbss_oriupcompdata_insuranceitem_initdata",
                "entity", "sitbs_insuranceitem");
        save("hbp_oriupgradecfg", "id", 1757355352678116352L, "number", "hbss_oriupcompdata_placeofwelfare_initdata",
                "entity", "sitbs_placeofwelfare");
        save("sitbs_insuranceitem", "number", "养老保险个人缴费");
        save("sitbs_placeofwelfare", "number", "深圳");
    }

    private static void run(AbstractTask task, String taskId) {
        // The id is set before execute, so the task can find its own sch_task row.
        task.setTaskId(taskId);
        task.execute(new RequestContext(), new HashMap<>());
        System.out.println("ran " + task.getClass().getSimpleName());
    }

    private static void print(String entity, String fields) {
        System.out.println(entity + ":");
        // An empty filter array selects every row of the entity.
        for (DynamicObject row : new HRBaseServiceHelper(entity).query(fields, new QFilter[0])) {
            StringBuilder line = new StringBuilder(" ");
            Arrays.stream(fields.split(",")).forEach(field -> line.append(' ').append(field).append('=').append(row.get(field)));
            System.out.println(line);
        }
    }

    /**
     * Pairs alternate name and value; an odd count throws ArrayIndexOutOfBoundsException at
     * pairs[i + 1]. The row is returned without being saved, so it can be nested as a reference
     * value.
     */
    private static DynamicObject row(String entity, Object... pairs) {
        DynamicObject row = new HRBaseServiceHelper(entity).generateEmptyDynamicObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.set((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static void save(String entity, Object... pairs) {
        new HRBaseServiceHelper(entity).save(new DynamicObject[]{row(entity, pairs)});
    }

    /**
     * GregorianCalendar months are zero-based, so date(2026, 2, 15) passes 1 and gives 15 February
     * at local midnight.
     */
    private static Date date(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).getTime();
    }
}
