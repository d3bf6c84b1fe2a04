package com.norravan.softphone.core.model.aicc.connectors

/**
 * Email settings form rules: [formOf] turns stored settings into raw form strings (humans one per
 * line), [patchOf] diffs a form against the stored settings; null when nothing changed.
 */
object AiccEmailSettingsRules {

    fun formOf(settings: AiccEmailSettings): AiccEmailSettingsForm = AiccEmailSettingsForm(
        publicAddress = settings.publicAddress.orEmpty(),
        displayName = settings.displayName.orEmpty(),
        filter = settings.robots.filter,
        humans = settings.robots.humans.joinToString("\n"),
        floodPerHour = settings.floodPerHour.toString(),
        signature = settings.signature.orEmpty(),
    )

    fun patchOf(base: AiccEmailSettings, form: AiccEmailSettingsForm): AiccEmailSettingsPatch? {
        val publicAddress = form.publicAddress.trim()
        val displayName = form.displayName.trim()
        val humans = form.humans.split('\n', ',', ';').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
        val robots = AiccEmailRobots(filter = form.filter, humans = humans)
        // A flood value that is not a number keeps the stored one.
        val flood = form.floodPerHour.trim().toIntOrNull()
        val signature = form.signature.trim()
        val patch = AiccEmailSettingsPatch(
            publicAddress = publicAddress.takeIf { it != base.publicAddress.orEmpty() },
            displayName = displayName.takeIf { it != base.displayName.orEmpty() },
            robots = robots.takeIf { it != base.robots },
            floodPerHour = flood?.takeIf { it != base.floodPerHour },
            signature = signature.takeIf { it != base.signature.orEmpty() },
        )
        return patch.takeIf { it != AiccEmailSettingsPatch() }
    }

    /** Used and total mailbox size as readable sizes; null without a quota. */
    fun quotaParts(quota: AiccMailboxQuota?): Pair<String, String>? =
        quota?.let { sizeText(it.used) to sizeText(it.total) }

    private fun sizeText(bytes: Long): String {
        val units = listOf("B", "KB", "MB", "GB", "TB")
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$bytes B" else String.format(java.util.Locale.ROOT, "%.1f %s", value, units[unit])
    }
}
