/*
 * Socket message actions with numeric ids, where fromId maps a received id back to a constant.
 */
package com.mirovia.android.data;

/**
 * Types of socket message
 */
public enum SocketMessageMode {
    None(9999),
    Insert(0),
    Update(1),
    Delete(2),
    KickUser(5);

    private int id;

    SocketMessageMode(int id){
        this.id = id;
    }


    /**
     * An unmatched id, for example 3 or 9999, returns None; None's own id is never checked but
     * still ends there.
     */
    public static SocketMessageMode fromId(int id){
        if(id == Insert.getId()){
            return Insert;
        }
        else if(id == Update.getId()){
            return Update;
        }
        else if(id== Delete.getId()){
            return Delete;
        }
        else if(id== KickUser.getId()){
            return KickUser;
        }
        return None;
    }

    public int getId(){
        return  id;
    }
}
