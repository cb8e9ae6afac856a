/*
 * Three status constants with ids 0, 1 and 5, never exposed.
 */
package com.mirovia.android.data;

public enum ETaxStatus {
    None(0),
    Sent(1),
    Cancel(5);

    private int id = 0;
    ETaxStatus(int id){
        this.id = id;
    }
}
