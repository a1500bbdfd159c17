/*
 * Serializable value holder that pairs a schedule parameter name (tip) with an interval in days
 * kept as a string. The no-arg constructor leaves both fields null, and no value is validated.
 */
package kd.sit.sitbs.business.schedule.bean;

import java.io.Serializable;

public class SchConfigCkBean implements Serializable {
    /**
     * 序列化号
     */
    private static final long serialVersionUID = -7733037376135592361L;

    /**
     * 调度参数名称
     */
    private String tip;
    /**
     * 可调度间隔天数
     */
    private String days;

    public SchConfigCkBean() {
    }

    public SchConfigCkBean(String tip, String days) {
        this.tip = tip;
        this.days = days;
    }

    public String getTip() {
        return tip;
    }

    /**
     * 调度参数
     *
     * @param tip 调度参数名称
     */
    public void setTip(String tip) {
        this.tip = tip;
    }
    public String getDays() {
        return days;
    }

    /**
     * 可调度间隔天数
     *
     * @param days days
     */
    public void setDays(String days) {
        this.days = days;
    }
}
