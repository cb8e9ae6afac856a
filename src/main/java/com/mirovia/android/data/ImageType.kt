/*
 * Three image format constants, with OTHER as a catch-all.
 */
package com.mirovia.android.data

enum class ImageType {
    JPG,
    PNG,
    OTHER
}
