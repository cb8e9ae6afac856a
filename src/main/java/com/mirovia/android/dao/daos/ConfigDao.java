/*
 * Gson holder for one package configuration: name, int price, user limit, a list of integers under
 * modules, a day count and a premium flag. Missing numeric keys leave 0, and a missing flag leaves
 * false.
 */
package com.mirovia.android.dao.daos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigDao {
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private int price;
    @SerializedName("maxUsers")
    private int maxUsers;
    @SerializedName("modules")
    private List<Integer> modules;
    @SerializedName("days")
    private int days;
    @SerializedName("isPremiumPackage")
    private boolean isPremiumPackage;
}
