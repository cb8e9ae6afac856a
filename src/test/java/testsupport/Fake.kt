package testsupport

import java.lang.reflect.Proxy

/**
 * A model interface backed by a map: getX/isX read the value named x (or its default), setX writes it.
 * Keeps the tests free of hand-written model classes with dozens of members.
 */
inline fun <reified T> fake(vararg values: Pair<String, Any?>, also: List<Class<*>> = emptyList()): T {
    val state = mutableMapOf(*values)
    return Proxy.newProxyInstance(T::class.java.classLoader, (listOf(T::class.java) + also).toTypedArray()) { _, method, args ->
        val name = method.name
        val key = name.removePrefix("get").removePrefix("is").removePrefix("set").replaceFirstChar { it.lowercase() }
        when {
            name.startsWith("set") && args?.size == 1 -> { state[key] = args[0]; null }
            state.containsKey(key) -> state[key]
            state.containsKey(name) -> state[name]
            method.returnType == Boolean::class.javaPrimitiveType -> false
            method.returnType == Double::class.javaPrimitiveType -> 0.0
            method.returnType == Float::class.javaPrimitiveType -> 0f
            method.returnType == Int::class.javaPrimitiveType -> 0
            method.returnType == Long::class.javaPrimitiveType -> 0L
            List::class.java.isAssignableFrom(method.returnType) -> emptyList<Any>()
            else -> null
        }
    } as T
}
