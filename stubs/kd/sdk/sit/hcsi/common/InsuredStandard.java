/*
 * Stand-in for the host platform: the precision settings of an insurance item.
 */
package kd.sdk.sit.hcsi.common;

public class InsuredStandard {

    private int scale;

    private Integer dataRound;

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public Integer getDataRound() {
        return dataRound;
    }

    public void setDataRound(Integer dataRound) {
        this.dataRound = dataRound;
    }
}
