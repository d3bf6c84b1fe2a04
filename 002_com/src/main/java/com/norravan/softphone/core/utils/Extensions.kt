package com.norravan.softphone.core.utils

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.round

/**
 * This truncates toward zero, so 1.509 gives "1.50".
 */
fun Double.toDecimal(): String {
    // The binary error is rounded off before truncating, as 0.29 * 100 is 28.999...
    val roundedValue = (round(this * 1_000_000) / 10_000).toLong() / 100.0
    val integerPart = roundedValue.toInt()
    val decimalPart = abs(round((roundedValue - integerPart) * 100).toInt())
    // Between -1 and 0 the integer part is 0, which carries no sign of its own.
    return "${if (roundedValue < 0 && integerPart == 0) "-" else ""}$integerPart.${decimalPart.toString().padStart(2, '0')}"
}

/**
 * This rounds half up instead, so 1.509 gives "1.51".
 */
fun Double.toPriceString(): String {
    // Redondeo a 2 decimales manual sin BigDecimal (KMP safe)
    val rounded = floor(this * 100 + 0.5) / 100
    val integerPart = rounded.toInt()
    // abs keeps a negative fraction from printing a second minus sign; round keeps 0.29 from
    // printing as 0.28, as (0.29 - 0) * 100 is 28.999...
    val decimalPart = abs(round((rounded - integerPart) * 100).toInt())
    // Between -1 and 0 the integer part is 0, which carries no sign of its own.
    return "${if (rounded < 0 && integerPart == 0) "-" else ""}$integerPart.${decimalPart.toString().padStart(2, '0')}"
}
