/*
 * Fragment-argument helpers: a property-delegate factory and a typed put into a Bundle, which pick
 * the Bundle setter from the value's runtime type.
 */
package app.common

import alertdialog.FragmentArgumentDelegate
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty

/**
 * Gives a Fragment property that is backed by FragmentArgumentDelegate; callers declare it as `val
 * x: T by argument()`.
 */
fun <T : Any> argument(): ReadWriteProperty<Fragment, T> = FragmentArgumentDelegate<T>()

/**
 * Throws IllegalStateException for a null value or an unsupported type, because null matches no
 * branch of the when.
 */
fun <T> Bundle.putValue(key: String, o: T) {
    // Order matters: String is checked before CharSequence, and Parcelable before Serializable, so
    // an object that implements both goes in as a Parcelable. A Double matches no primitive branch
    // and falls through to putSerializable.
    when (o) {
        is Boolean -> putBoolean(key, o)
        is String -> putString(key, o)
        is Int -> putInt(key, o)
        is Short -> putShort(key, o)
        is Long -> putLong(key, o)
        is Byte -> putByte(key, o)
        is ByteArray -> putByteArray(key, o)
        is Char -> putChar(key, o)
        is CharArray -> putCharArray(key, o)
        is CharSequence -> putCharSequence(key, o)
        is Float -> putFloat(key, o)
        is Parcelable -> putParcelable(key, o)
        is Serializable -> putSerializable(key, o)
        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}
