/*
 * Gson holder for one company record, with identity, plan and subscription fields and a set of
 * timestamps. Every field is a String, including the spend amounts and the timestamps, so any
 * parsing into numbers or dates is left to the reader.
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

public class CompaniesDao {

    /**
     * A key missing from the JSON leaves its field null. id and company_id, like type and
     * company_type, are read into separate fields.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("company_id")
    private String companyId;

    @SerializedName("company_type")
    private String companyType;

    @SerializedName("plan")
    private String plan;

    @SerializedName("paid_subscriber")
    private String paidSubscriber;

    @SerializedName("yearly_spend")
    private String yearlySpend;

    @SerializedName("monthly_spend")
    private String monthlySpend;

    @SerializedName("expired_at")
    private String expiredAt;

    @SerializedName("upgraded_at")
    private String upgradedAt;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("remote_created_at")
    private String remoteCreatedAt;

    @SerializedName("last_request_at")
    private String lastRequestAt;
}
