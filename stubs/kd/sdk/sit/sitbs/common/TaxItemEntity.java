/*
 * Stand-in for the host platform: the SDK view of a tax item, read from a queried row.
 */
package kd.sdk.sit.sitbs.common;

import kd.bos.dataentity.entity.DynamicObject;

public class TaxItemEntity {

    private long id;

    private String number;

    private String name;

    private String dataRound;

    private long dataTypeId;

    private int dataLength;

    private String calTaxType;

    private int scale;

    private int amtPrecision;

    public static TaxItemEntity fromDyObj(DynamicObject obj) {
        TaxItemEntity entity = new TaxItemEntity();
        entity.id = obj.getLong("id");
        entity.number = obj.getString("number");
        entity.name = obj.getString("name");
        entity.dataRound = obj.getString("dataround");
        entity.dataTypeId = obj.getLong("datatype");
        entity.dataLength = obj.getInt("datalength");
        entity.calTaxType = obj.getString("caltaxtype");
        entity.scale = obj.getInt("dataprecision.scale");
        entity.amtPrecision = obj.getInt("currency.amtprecision");
        return entity;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public int getScale() {
        return scale;
    }

    public int getAmtPrecision() {
        return amtPrecision;
    }

    @Override
    public String toString() {
        return "TaxItemEntity{id=" + id + ", number=" + number + ", name=" + name + ", dataRound=" + dataRound
                + ", dataTypeId=" + dataTypeId + ", dataLength=" + dataLength + ", calTaxType=" + calTaxType
                + ", scale=" + scale + ", amtPrecision=" + amtPrecision + '}';
    }
}
