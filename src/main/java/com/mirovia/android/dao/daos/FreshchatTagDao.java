/*
 * Gson holder for a chat user's tag data: identity and contact strings, a nested
 * CompaniesFreshChatDao under "companies", and a list of strings under "companyList". Lombok's
 * @Getter adds getters, although the fields are also public.
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

@Getter
public class FreshchatTagDao {
    @SerializedName("restoreId")
    public String restoreId;
    /**
     * Snake-case field names carry over to Lombok getters, giving getUser_id and, for created_at,
     * getCreated_at.
     */
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("lastLogin")
    public String lastLogin;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("companies")
    public CompaniesFreshChatDao companiesFreshChatDao;
    @SerializedName("companyList")
    public List<String> companyList;
}
