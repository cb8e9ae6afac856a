/*
 * Four document modes, each tagged with an odd int id.
 */
package com.mirovia.android.data;

public enum DocumentMode {
    Create(1),
    Update(3),
    Upgrade(5),
    View(7);

    int id;
    DocumentMode(int id){
        this.id = id;
    }
}
