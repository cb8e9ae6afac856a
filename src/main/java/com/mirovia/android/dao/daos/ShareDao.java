/*
 * Holds file name, share intent and link; only the file name is readable.
 */
package com.mirovia.android.dao.daos;

public class ShareDao {

    private String fileName;
    private String shareIntent;
    private String shareLink;

    public String getFileName() {
        return fileName;
    }
}
