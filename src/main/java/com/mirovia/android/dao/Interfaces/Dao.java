package com.mirovia.android.dao.Interfaces;

/**
 * This interface does not have any specific field or any quality.
 */
public interface Dao {
}
