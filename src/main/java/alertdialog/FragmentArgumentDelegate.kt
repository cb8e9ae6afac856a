/*
 * A property delegate that keeps a fragment property in its arguments bundle under the property's
 * name, creating the bundle on the first write. Reading a key that is absent or holds null throws
 * IllegalStateException.
 */
package alertdialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.common.putValue
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentArgumentDelegate<T : Any> : ReadWriteProperty<Fragment, T> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = thisRef.arguments?.get(property.name)?.takeIf { it != null } as? T
            ?: throw IllegalStateException("Property ${property.name} could not be read")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        arguments.putValue(property.name, value)
    }

}
