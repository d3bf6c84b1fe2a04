package com.norravan.softphone.core.model.aicc.monitoring

/**
 * An opened monitoring section as a saveable path string "kind/id"; an empty path is the
 * dashboard.
 */
object AiccMonitoringPaths {
    private const val SEPARATOR = '/'

    fun sectionPath(ref: AiccSectionRef): String = "${ref.kind}$SEPARATOR${ref.id}"

    /** The section a path names, or null for the dashboard or a malformed path. */
    fun sectionRefOfPath(path: String?): AiccSectionRef? {
        val at = path?.indexOf(SEPARATOR) ?: return null
        if (at <= 0 || at == path.length - 1) return null
        return AiccSectionRef(path.substring(0, at), path.substring(at + 1))
    }
}
