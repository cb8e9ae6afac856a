// Stand-in for Firebase's instance id (firebase-iid): the result FirebaseInstanceId.getInstanceId() completes with.
package com.google.firebase.iid;

/** What the app reads of an instance id: the push token. */
public interface InstanceIdResult {

    String getToken();
}
