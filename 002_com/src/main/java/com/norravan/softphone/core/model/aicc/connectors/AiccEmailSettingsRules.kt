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
}
