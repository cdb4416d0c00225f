/*
 * Request body for claiming a reward. Gson writes rewardId and quantity under those JSON names;
 * both are ints, so a field never set goes out as 0.
 */
package com.cybenex.rewards.new_models;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a request that claims a reward.
 */
public class ClaimRewardRequest {

    @SerializedName("rewardId")
    public int rewardId;

    @SerializedName("quantity")
    public int quantity;

    public ClaimRewardRequest() {
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
