/*
 * Gson holder for one company's account fields, read under "companies" by FreshchatTagDao.
 * Lombok's @Getter adds a getter for every field, so the private upgradedAt can still be read
 * through getUpgradedAt.
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class CompaniesFreshChatDao {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("plan")
    public String plan;
    @SerializedName("price_group")
    public String priceGroup;
    @SerializedName("paid_subscriber")
    public String paidSubscriber;
    /**
     * Unlike the String spend fields of CompaniesDao, these two are numbers; a missing key leaves
     * 0.0.
     */
    @SerializedName("yearly_spend")
    public double yearlySpend;
    @SerializedName("monthly_spend")
    public double monthlySpend;
    @SerializedName("expired_at")
    public String expiredAt;
    @SerializedName("upgraded_at")
    private String upgradedAt;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
}
