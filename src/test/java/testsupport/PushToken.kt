package testsupport

import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

/** The push token a device has from Google Play services, which Robolectric has not: kept where Firebase caches it. */
fun givePushToken(token: String) {
    val iid = FirebaseInstanceId.getInstance()
    fun <T : java.lang.reflect.AccessibleObject> T.open() = apply { isAccessible = true }
    val store = FirebaseInstanceId::class.java.getDeclaredField("store").open().get(null)
    val subtype = FirebaseInstanceId::class.java.getDeclaredMethod("getSubtype").open().invoke(iid)
    val metadata = FirebaseInstanceId::class.java.getDeclaredField("metadata").open().get(iid)
    val version = metadata.javaClass.getDeclaredMethod("getAppVersionCode").open().invoke(metadata)
    val sender = metadata.javaClass.getDeclaredMethod("getDefaultSenderId", FirebaseApp::class.java).open().invoke(null, FirebaseApp.getInstance())
    val text = String::class.java
    store.javaClass.getDeclaredMethod("saveToken", text, text, text, text, text).open().invoke(store, subtype, sender, "*", token, version)
}
