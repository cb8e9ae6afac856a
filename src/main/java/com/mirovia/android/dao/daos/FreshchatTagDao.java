package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

/**
 * Lombok getters keep the snake_case names, such as getUser_id and getCreated_at.
 */
@Getter
public class FreshchatTagDao {
    @SerializedName("restoreId")
    private String restoreId;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("lastLogin")
    private String lastLogin;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    /**
     * The "companies" key holds a single object, not an array.
     */
    @SerializedName("companies")
    private CompaniesFreshChatDao companiesFreshChatDao;
    @SerializedName("companyList")
    private List<String> companyList;
}
