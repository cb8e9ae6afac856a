package com.mirovia.android.dao.Interfaces;

/**
 * Implemented by DAOs that carry a collection of items.
 *
 * This interface does not have any specific field or any quality.
 */
public interface CollectionDao {
}
