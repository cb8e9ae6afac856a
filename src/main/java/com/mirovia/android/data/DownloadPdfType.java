package com.mirovia.android.data;

/**
 * mode for interact with Pdf.
 */
public enum DownloadPdfType {

    /**
     * The ids step by three: 0, 3, 6.
     */
    SendEMail(0),
    PreView(3),
    Download(6);

    private int id;

    DownloadPdfType(int id){
        this.id = id;
    }
}
