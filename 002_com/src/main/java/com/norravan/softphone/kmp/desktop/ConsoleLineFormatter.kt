package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.utils.PrivateDataRedactor

/**
 * Redacta y sella cada línea con marca de tiempo. Puro (salvo la fuente del sello): colapsa trazas
 * repetidas, que de otro modo inundan la salida y desplazan las líneas de diagnóstico reales.
 *
 * Para una clase de excepción dada se muestra y se redacta la primera ocurrencia, y las repeticiones
 * (misma primera línea de traza) se sustituyen por un solo marcador; una traza de clase distinta
 * siempre se muestra.
 */
class ConsoleLineFormatter(
    private val redactor: PrivateDataRedactor,
    private val timestamp: () -> String,
) {
    // Firmas recientes (clase + primera línea de traza); acotado a 256, sale primero la más antigua.
    private val seenTraces = LinkedHashSet<String>()

    /** Última línea no-traza (p. ej. el mensaje de cabecera); de ella se toma la clase de excepción. */
    private var lastLine: String? = null

    /** Verdadero mientras se atraviesa un bloque de traza; una línea no-traza limpia el estado. */
    private var inTrace = false

    /** Verdadero mientras se omite el cuerpo de una traza repetida. */
    private var suppressing = false

    /** Devuelve la línea formateada, o null cuando debe omitirse (cuerpo de traza repetido). */
    fun format(line: String): String? {
        if (!isTraceLine(line)) {
            // Any non-trace line closes the block, so the next trace gets a fresh signature check.
            inTrace = false
            suppressing = false
            lastLine = line
            return stamp(redactor.redact(line))
        }
        if (!inTrace) {
            inTrace = true
            // Only the block's first line forms the signature, e.g. "java.io.IOException|at
            // a.B.c(B.kt:3)"; a trace with no prior header yields an empty class.
            suppressing = !rememberTrace("${exceptionClass(lastLine)}|${line.trim()}")
            // The marker appears once per repeated block; its remaining lines return null.
            if (suppressing) return stamp("\t... traza repetida omitida")
        }
        return if (suppressing) null else stamp(redactor.redact(line))
    }

    private fun stamp(text: String): String = "${timestamp()} $text"

    /**
     * Registra la firma de una traza y devuelve `true` si se ve por primera vez.
     * Una repetida se renueva (se mueve al final) para que dure en el buffer de firmas.
     */
    private fun rememberTrace(signature: String): Boolean {
        // Remove then re-add moves a repeat to the end, so insertion order tracks recency.
        if (seenTraces.remove(signature)) {
            seenTraces.add(signature)
            return false
        }
        seenTraces.add(signature)
        // first() is the oldest entry, evicted when the 257th distinct signature arrives.
        if (seenTraces.size > 256) seenTraces.remove(seenTraces.first())
        return true
    }

    private fun exceptionClass(header: String?): String = (header ?: "").substringBefore(':').trim()

    /** Líneas que pertenecen a una traza. */
    private fun isTraceLine(line: String): Boolean =
        line.startsWith("\tat ") || line.startsWith("\t... ") || line.startsWith("\t\tat ") ||
            line.startsWith("Caused by: ") || line.startsWith("\tCaused by: ") || line.startsWith("\tSuppressed: ")
}
