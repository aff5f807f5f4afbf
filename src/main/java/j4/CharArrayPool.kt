/*
 * Shared pool of char arrays; its size cap comes from a system property, or else 1024 × 1024
 * characters.
 */
package j4

internal object CharArrayPool {
    internal val arrays = ArrayDeque<CharArray>()
    internal val maxCharsInPool = runCatching {
        System.getProperty("kotlinx.serialization.json.pool.size").toIntOrNull()
    }.getOrNull() ?: (1024 * 1024)
    internal var charsTotal = 0
}
