package com.norravan.softphone.sip

/**
 * Secuencia de marcado posterior con formato "destino,pasos".
 * Los pasos empiezan en la primera "," y solo admiten dígitos, "*", "#" y ",".
 */
data class PostDialSequence(
    val destination: String,
    val steps: String
) {
    companion object {
        fun parse(number: String): PostDialSequence? {
            val separator = number.indexOf(',')
            // A number without a comma returns null, while a malformed sequence throws
            // IllegalArgumentException.
            if (separator < 0) return null
            val destination = number.substring(0, separator)
            // Steps keep the leading comma, so "555,12#" gives destination "555" and steps ",12#";
            // the 64-character limit counts that comma.
            val steps = number.substring(separator)
            require(destination.isNotBlank()) { "La pausa necesita un destino antes de la coma" }
            require(steps.all { it in "0123456789*#," }) { "Secuencia de pausas no válida" }
            require(steps.length <= 64) { "Secuencia de pausas demasiado larga" }
            return PostDialSequence(destination, steps)
        }
    }
}
