// Stand-in for firebase-common-ktx's Firebase (library not served here): only the members this app calls.
package com.google.firebase.ktx

/** Receiver for the Firebase Kotlin extensions, such as Firebase.remoteConfig. */
object Firebase
