package com.norravan.softphone.core.safety

import kotlin.time.Instant

/**
 * Línea de informe del control remoto de seguridad: estado de la consulta, fecha de
 * publicación, último chequeo correcto y valores de los controles. Devuelve null si no
 * hay nada que informar.
 */
fun safetyRemoteReport(
    record: SafetySignedRemoteRecord,
    status: SafetyRemoteStatus?,
): String? {
    // A status alone, with no publication, still produces a line.
    if (status == null && record.publishedAt == null) return null
    // Order follows SafetySwitch.entries, not the map; switches without a value are left out,
    // giving e.g. "a:on,b:off".
    val values = SafetySwitch.entries.mapNotNull { switch ->
        record.values[switch]?.let { "${switch.key}:${if (it) "on" else "off"}" }
    }
    return buildString {
        append("safety_remote: configured=")
            .append(if (status?.configured == true) "yes" else "no")
        append(" last=").append(status?.lastOutcome?.label ?: "-")
            .append(if (status?.checking == true) " [checking]" else "")
        append(" published_at=").append(record.publishedAt ?: "-")
        append(" last_ok=")
            .append(record.checkedAtEpochMs?.let { Instant.fromEpochMilliseconds(it).toString() } ?: "-")
        append(" values=").append(values.joinToString(",").ifEmpty { "-" })
    }
}
