/*
 * Static shared instance holding a flag list, a ShareDao and a LoadingDialog, with a getter only
 * for the DAO.
 */
package com.mirovia.android.data;

import com.mirovia.android.dao.daos.ShareDao;

import java.util.ArrayList;
import java.util.List;

import alertdialog.LoadingDialog;

public class DataPusherShare {
    private List<Boolean> list = new ArrayList<>();
    // Enable singular call DataPusherShare.getInstance()
    private static DataPusherShare DataPusherShare;
    private ShareDao shareDao;
    private LoadingDialog progressDialog;

    public DataPusherShare() {
    }

    // Enable singular call DataPusherShare.getInstance()
    public static DataPusherShare getInstance(){
        // Builds the instance on the first call and reuses it afterwards; the public constructor
        // can still create separate instances.
        if(DataPusherShare == null){
            DataPusherShare = new DataPusherShare();
        }
        return DataPusherShare;
    }

    public ShareDao getShareDao() {
        return shareDao;
    }


}
