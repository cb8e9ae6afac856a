package com.mirovia.android.models.autokey

/**
 * The images to create in one request, sent as a JSON array of CreateAutoKeyRequestBody.
 */
class CreateAutoKeyRequestList(bodies: List<CreateAutoKeyRequestBody>) : ArrayList<CreateAutoKeyRequestBody>(bodies)
