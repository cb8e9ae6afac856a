/*
 * Declares the AutoKey gallery operations in two styles. The callback functions report later
 * through ResultCallback. The direct ones return their result to the caller: a nullable list, or a
 * Boolean for the upload. Two callback functions also return a coroutine Job, which gives the
 * caller a handle on that work.
 */
package com.mirovia.android.repository

import com.mirovia.android.models.UploadPreSignedUrlResponse
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.autokey.CreateAutoKeyRequestList
import com.mirovia.android.models.autokey.OCRModel
import com.mirovia.android.repository.base.service.ResultCallback
import kotlinx.coroutines.Job

/**
 * The AutoKey gallery on the server: its images, their upload through pre-signed URLs and their
 * OCR results. Each call takes the user's token.
 */
interface AutoKeyRepository2 {
    fun getGalleryPage(token: String, currentPage: Int, pageSize: Int, callback: ResultCallback<List<AutoKeyImageModel>>)
    fun getGalleryItem(token: String, id: Int, callback: ResultCallback<AutoKeyImageModel>)
    /**
     * Returns straight to the caller instead of through a callback, and may yield null instead of
     * a list.
     */
    fun createAutoKeyImages(token: String, list: CreateAutoKeyRequestList): List<AutoKeyImageModel>?
    fun uploadPresignedImage(url: String, env: String, contentType: String, content: ByteArray, callback: ResultCallback<Boolean>)
    /**
     * Each gallery image is paired with its OCR result, which may be null. The returned Job lets
     * the caller cancel the whole fetch.
     */
    fun getAutoKeyListWithOCR(token: String, page: Int, pageSize: Int, callback: ResultCallback<List<Pair<AutoKeyImageModel, OCRModel?>>>): Job
    fun getPresignedUrl(token: String, keyName: String, callback: ResultCallback<UploadPreSignedUrlResponse>)
    fun addToGallery(token: String, keyName: String, description: String, callback: ResultCallback<AutoKeyImageModel>)
    /**
     * Both upload variants take the pre-signed url, env and content type instead of the user's
     * token.
     */
    fun uploadToPreSignedUrl(url: String, env: String, contentType: String, content: ByteArray): Boolean
    fun getPreSignedUrls(token: String, list: List<String>): List<UploadPreSignedUrlResponse>?
    fun getOcrResult(token: String, name: String, callback: ResultCallback<OCRModel>)
    /**
     * Also returns a Job, unlike the other callback-only calls.
     */
    fun deleteAutoKey(token: String, model: AutoKeyImageModel, callback: ResultCallback<Boolean>): Job
}
