package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Lombok generates a getter for each field.
 */
@Getter
public class CompaniesFreshChatDao {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("plan")
    private String plan;
    @SerializedName("price_group")
    private String priceGroup;
    @SerializedName("paid_subscriber")
    private String paidSubscriber;
    /**
     * Unlike CompaniesDao, the spend values are doubles here. A missing key gives 0.0.
     */
    @SerializedName("yearly_spend")
    private double yearlySpend;
    @SerializedName("monthly_spend")
    private double monthlySpend;
    @SerializedName("expired_at")
    private String expiredAt;
    @SerializedName("upgraded_at")
    private String upgradedAt;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
}
