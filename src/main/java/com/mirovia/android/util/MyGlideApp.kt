package com.mirovia.android.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

//AppGlideModule สำหรับใส่ Config ต่าง ๆ ให้ระดับ App ดังนั้น Option ที่ใส่จะใช่ได้ทุกที่ใน app
@GlideModule(glideName = "GlideApp")
class MyGlideApp : AppGlideModule()
