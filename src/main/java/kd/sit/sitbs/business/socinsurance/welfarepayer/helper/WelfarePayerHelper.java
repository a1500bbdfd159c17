/*
 * Reads one flag, isrellawentity, from a salary parameter fetched through a remote business
 * service call, and defines "dif" and "same" as the two values of the sinsurstdcontrol setting.
 */
package kd.sit.sitbs.business.socinsurance.welfarepayer.helper;

import java.util.Map;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;

/**
 * 参保单位助手
 */
public class WelfarePayerHelper {

    private static final Log LOG = LogFactory.getLog(WelfarePayerHelper.class);

    /**
     * 不同的法人实体下的信息独立
     */
    public static final String SIN_SUR_STD_CONTROL_DIF = "dif";

    /**
     * 不同的法人实体下的信息相同
     */
    public static final String SIN_SUR_STD_CONTROL_SAME = "same";

    /**
     * 查询法人实体参数「计算比例是否根据法人实体来」
     */
    public static boolean getIsRelLawentity(){
        // Defaults to true, which is returned when the service yields a null map.
        boolean isRelLawEntity = true;
        try {
            // Calls getSalaryParam on IHSBSSalaryParameterService in the swc cloud's hsbs app,
            // passing a single fixed parameter id.
            Map<String, Object> paramMap = (Map<String, Object>) HRMServiceHelper.invokeBizService("swc", "hsbs",
                    "IHSBSSalaryParameterService", "getSalaryParam", new Object[]{
                            1794869310942873600L
                    });
            if (paramMap != null) {
                isRelLawEntity = (boolean) paramMap.get("isrellawentity");
            }
        } catch (Exception exception) {
            LOG.error("invokeBizService error cause by：{}", exception.getMessage());
            // Any failure inside the try, whether the remote call or the cast of the returned
            // value, is logged and rethrown as KDBizException with the cause kept, so callers
            // never get the default on error.
            throw new KDBizException(exception, new ErrorCode("", exception.getMessage()));
        }
        return isRelLawEntity;
    }


}
