package com.mirovia.android.util

import android.content.Context
import app.network.BackendRedirect
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

//AppGlideModule สำหรับใส่ Config ต่าง ๆ ให้ระดับ App ดังนั้น Option ที่ใส่จะใช่ได้ทุกที่ใน app
@GlideModule(glideName = "GlideApp")
class MyGlideApp : AppGlideModule() {

    /**
     * Images load from the hosts the app's other calls reach: each address goes through the same
     * redirect (BackendRedirect) before Glide fetches it.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(GlideUrl::class.java, InputStream::class.java, object : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(factories: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> = object : ModelLoader<GlideUrl, InputStream> {
                private val http = HttpGlideUrlLoader()

                override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) =
                    http.buildLoadData(GlideUrl(BackendRedirect.rewrite(model.toStringUrl()), Headers { model.headers }), width, height, options)

                override fun handles(model: GlideUrl) = true
            }

            override fun teardown() {}
        })
    }
}
