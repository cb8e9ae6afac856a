/*
 * Two image sizes: a thumbnail and a full image.
 */
package com.mirovia.android.data

enum class ImageSize {
    Thumbnail,
    Full
}
