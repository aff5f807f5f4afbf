/*
 * Replaces each ASCII digit 0 to 9 with its Arabic-Indic digit and keeps every other character, so
 * "12.5" becomes "١٢.٥".
 */
package io.weldaria.sdk.utils

fun String.formatNumberToArabic(): String {
    return this.map {
        when (it) {
            '0' -> '٠'
            '1' -> '١'
            '2' -> '٢'
            '3' -> '٣'
            '4' -> '٤'
            '5' -> '٥'
            '6' -> '٦'
            '7' -> '٧'
            '8' -> '٨'
            '9' -> '٩'
            else -> it
        }
    }.joinToString("")
}
