package com.mirovia.android.dao.daos;

import ma.c_2;

public class ResultDao {

    @c_2("link")
    private String link;

    /**
     * Returns null until link is assigned. Nothing in this class assigns it.
     */
    public String getLink() {
        return link;
    }
}
