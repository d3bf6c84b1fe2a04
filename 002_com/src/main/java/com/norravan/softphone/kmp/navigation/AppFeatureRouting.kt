package com.norravan.softphone.kmp.navigation

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule

private const val DEEP_LINK_SCHEME = "softphoneapp://"

/**
 * Feature que ofrece la sección de shell, si la requiere. `null` significa
 * que la sección siempre está disponible (Perfil, Ajustes).
 */
fun ShellSection.requiredFeature(): AppFeature? = when (this) {
    ShellSection.HOME -> AppFeature.LK
    ShellSection.SOFTPHONE -> AppFeature.SOFTPHONE
    ShellSection.ROOMS -> AppFeature.ROOMS
    ShellSection.CONFERENCES -> AppFeature.CONFERENCES
    ShellSection.CONTACT_CENTER -> AppFeature.CONTACT_CENTER
    ShellSection.AI_AGENTS -> AppFeature.AI_AGENTS
    ShellSection.SHOP -> AppFeature.SHOP
    // Returning null lets these sections pass every feature check.
    ShellSection.PROFILE, ShellSection.SETTINGS -> null
}

/**
 * Feature que ofrece el módulo de la lanzadora. Inicio y Servicios
 * dependen de LK.
 */
fun SuperAppModule.requiredFeature(): AppFeature? = when (this) {
    SuperAppModule.HOME, SuperAppModule.SERVICES -> AppFeature.LK
    SuperAppModule.SOFTPHONE -> AppFeature.SOFTPHONE
    SuperAppModule.ROOMS -> AppFeature.ROOMS
    SuperAppModule.CONFERENCES -> AppFeature.CONFERENCES
    SuperAppModule.CONTACT_CENTER -> AppFeature.CONTACT_CENTER
    SuperAppModule.AI_AGENTS -> AppFeature.AI_AGENTS
    SuperAppModule.SHOP -> AppFeature.SHOP
}

/**
 * Feature que ofrece el destino de lanzadora, si requiere alguna. `null`
 * significa que el destino siempre está disponible.
 */
fun SuperAppDestination.requiredFeature(): AppFeature? = when (this) {
    SuperAppDestination.CONFERENCE -> AppFeature.CONFERENCES
    SuperAppDestination.PROFILE,
    SuperAppDestination.PAYMENT,
    SuperAppDestination.ABOUT,
    SuperAppDestination.ROAMING,
    SuperAppDestination.ESIM_MANAGEMENT,
        -> null
}

/**
 * Feature que ofrece el deep link (`softphoneapp://<tipo>[...]`), si lo requiere.
 * Devuelve `null` para links con otro esquema o de tipo no reconocido.
 */
fun deepLinkRequiredFeature(link: String): AppFeature? {
    // Other schemes return null, and isOfferedBy treats null as always allowed, so such links are
    // never blocked here.
    if (!link.startsWith(DEEP_LINK_SCHEME)) return null
    val key = link.removePrefix(DEEP_LINK_SCHEME).substringBefore('?').substringBefore('/')
    return when {
        key == "matrix_room" -> AppFeature.ROOMS
        key == "contact_center" -> AppFeature.CONTACT_CENTER
        // Any key starting with showcase_ maps to SHOP, so a new showcase type needs no new
        // branch.
        key.startsWith("showcase_") -> AppFeature.SHOP
        key == "telecom_settings" -> AppFeature.TELECOM_MODE
        else -> null
    }
}

/**
 * Comprueba si la feature requerida está en `features`. Sin feature
 * requerida (`null`), siempre se puede acceder.
 */
fun AppFeature?.isOfferedBy(features: Set<AppFeature>): Boolean =
    this == null || this in features
