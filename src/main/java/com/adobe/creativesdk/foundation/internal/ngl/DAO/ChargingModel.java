/*
 * Gson model of how an item is charged: a cap and a rollover as longs, a charging Model enum, and
 * overage and unit as raw strings.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.google.gson.annotations.SerializedName;

public class ChargingModel {

    /**
     * Primitive longs read as 0 when the key is missing, so an absent cap cannot be told apart
     * from a cap of 0.
     */
    @SerializedName("cap")
    private long cap;

    @SerializedName("model")
    private Model model;

    @SerializedName("overage")
    private String overage;

    @SerializedName("rollover")
    private long rollover;

    @SerializedName("unit")
    private String unit;

    public long getCap() {
        return cap;
    }

    public Model getModel() {
        return model;
    }

    public String getOverage() {
        return overage;
    }

    public long getRollover() {
        return rollover;
    }

    public String getUnit() {
        return unit;
    }

    public enum Model {
        RECURRING,
        ON_DEMAND,
        RECURRING_NO_CAP,
        RECURRING_CAP
    }

    public enum Overage {
        NA, NONE, PER_UNIT, TIERED
    }
}
