/*
 * Pairs an item of any type with an int position, set only by the constructor.
 */
package com.mirovia.android.data;

public class DataUpdateItem<Item> {
    private Item dao;
    private int positionDocument;

    public DataUpdateItem(Item dao, int positionDocument)
    {
        this.dao = dao;
        this.positionDocument = positionDocument;
    }

    public Item getDao() {
        return dao;
    }

    public int getPositionDocument() {
        return positionDocument;
    }
}
