/*
 * Converts byte arrays to and from hex text, two characters per byte, high nibble first.
 */
package io.weldaria.sdk_internal.utils

private val HEX_ARRAY = "0123456789abcdef".toCharArray()

fun String?.hexStringToByteArray(): ByteArray {
    val data = this ?: ""
    val len = data.length
    val result = ByteArray(len / 2)
    for (i in 0 until len step 2) {
        // For "a5": 10 shl 4 is 160, plus 5 gives 165, stored as byte -91.
        result[i / 2] = ((Character.digit(data[i], 16) shl 4).toByte() + Character.digit(data[i + 1], 16).toByte()).toByte()
    }
    return result
}

fun ByteArray.toHexString(): String? {
    val hexChars = CharArray(this.size * 2)
    var j = 0
    for (b in this) {
        // Masking turns -91 back into 165, which splits into 10 and 5, giving "a5".
        val v: Int = b.toInt() and 0xFF
        hexChars[j * 2] = HEX_ARRAY.get(v / 16)
        hexChars[j * 2 + 1] = HEX_ARRAY.get(v % 16)
        j++
    }
    return String(hexChars)
}
