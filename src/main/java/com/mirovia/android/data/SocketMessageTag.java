/*
 * Message tags with ids 0 to 6 and 21; the id has no getter.
 */
package com.mirovia.android.data;

/**
 * Tag of socket message
 */
public enum SocketMessageTag {
    Company(0),
    User(1),
    Document(2),
    Contact(3),
    Product(4),
    Journal(5),
    Maintenance(6),
     AutoKeyProcessingStatus(21);
    private int id;

    SocketMessageTag(int id){
        this.id = id;
    }

}
