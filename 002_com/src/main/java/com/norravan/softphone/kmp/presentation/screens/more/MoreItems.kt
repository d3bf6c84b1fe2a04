/*
 * Decides which entries the "More" screen offers and what each one opens. MoreItems holds every
 * entry's title, icon and optional destination. getAvailableItems fills in the build-dependent
 * arguments and delegates to availableMoreItems. That function builds an exclusion set from
 * platform, verification status, roles, flags and the enabled feature set. The result keeps the
 * enum's declaration order, so reordering the constants reorders the screen. requiredFeature and
 * RESTRICTED_VERIFICATION_STATUSES are private inputs to that filter.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.extensions.hasOwnerOrAdmin
import com.norravan.softphone.core.extensions.hasTelephonyAccess
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import com.norravan.softphone.kmp.navigation.isOfferedBy
import com.norravan.softphone.kmp.navigation.moreGraph.AboutRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AiAgentsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AudioSettingsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.DefaultStartAppRoute
import com.norravan.softphone.kmp.navigation.moreGraph.EsimManagementRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ExperimentalRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ManualSipAccountsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.NotificationSettingsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PermissionsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PersonalizationRoute
import com.norravan.softphone.kmp.navigation.moreGraph.RedirectionRoute
import com.norravan.softphone.kmp.navigation.moreGraph.RoamingCalcRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseAllRoute
import com.norravan.softphone.kmp.navigation.moreGraph.SimEsimSettingsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TelecomModeSettingsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TelephonyRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TicketsRoute
import com.norravan.softphone.kmp.platform.isDesktop
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_active_call_headset
import torbeto.composeapp.generated.resources.ic_esim
import torbeto.composeapp.generated.resources.ic_more_screen_about
import torbeto.composeapp.generated.resources.ic_more_screen_experimental
import torbeto.composeapp.generated.resources.ic_more_screen_item_my_mcn
import torbeto.composeapp.generated.resources.ic_more_screen_logout
import torbeto.composeapp.generated.resources.ic_more_screen_permissions
import torbeto.composeapp.generated.resources.ic_more_screen_personalization
import torbeto.composeapp.generated.resources.ic_more_screen_quit
import torbeto.composeapp.generated.resources.ic_more_screen_redirection
import torbeto.composeapp.generated.resources.ic_more_screen_roaming_calc
import torbeto.composeapp.generated.resources.ic_more_screen_showcase
import torbeto.composeapp.generated.resources.ic_more_screen_sim_esim_settings
import torbeto.composeapp.generated.resources.ic_more_screen_telecom_mode_settings
import torbeto.composeapp.generated.resources.ic_more_screen_telephony
import torbeto.composeapp.generated.resources.ic_more_screen_tickets
import torbeto.composeapp.generated.resources.ic_more_screen_voice_assistent
import torbeto.composeapp.generated.resources.ic_outline_smart_toy
import torbeto.composeapp.generated.resources.more_experimental_section_title
import torbeto.composeapp.generated.resources.more_screen_item_about
import torbeto.composeapp.generated.resources.more_screen_item_ai_agent
import torbeto.composeapp.generated.resources.more_screen_item_audio_settings
import torbeto.composeapp.generated.resources.more_screen_item_contact_center
import torbeto.composeapp.generated.resources.more_screen_item_default_start_app
import torbeto.composeapp.generated.resources.more_screen_item_esim_managment
import torbeto.composeapp.generated.resources.more_screen_item_logout
import torbeto.composeapp.generated.resources.more_screen_item_manual_sip
import torbeto.composeapp.generated.resources.more_screen_item_my_mcn
import torbeto.composeapp.generated.resources.more_screen_item_notification_settings
import torbeto.composeapp.generated.resources.more_screen_item_permissions
import torbeto.composeapp.generated.resources.more_screen_item_personalization
import torbeto.composeapp.generated.resources.more_screen_item_quit
import torbeto.composeapp.generated.resources.more_screen_item_redirection
import torbeto.composeapp.generated.resources.more_screen_item_roaming_calc
import torbeto.composeapp.generated.resources.more_screen_item_showcase
import torbeto.composeapp.generated.resources.more_screen_item_sim_esim_settings
import torbeto.composeapp.generated.resources.more_screen_item_telecom_mode_settings
import torbeto.composeapp.generated.resources.more_screen_item_telephony
import torbeto.composeapp.generated.resources.more_screen_item_tickets

/**
 * Each constant supplies title and icon resources. route comes from defaultRoute unless the
 * constant overrides it, so route may be null, an object, an instance or a class reference, and
 * callers must handle each kind. needsPlatformAction is true only for MY_MCN.
 */
enum class MoreItems(
    override val titleResId: StringResource,
    override val iconResId: DrawableResource,
    private val defaultRoute: Any? = null,
    val needsPlatformAction: Boolean = false
) : MoreItemsBase {
    /**
     * Has no route and no platform action. It is removed when isKompaas is set or when its feature
     * is not offered by the features set.
     */
    CONTACT_CENTER(
        titleResId = Res.string.more_screen_item_contact_center,
        iconResId = Res.drawable.ic_active_call_headset
    ),

    AI_AGENT(
        titleResId = Res.string.more_screen_item_ai_agent,
        iconResId = Res.drawable.ic_outline_smart_toy,
        defaultRoute = AiAgentsRoute
    ),

    /**
     * defaultRoute stays null here. The constant body below overrides route instead, so
     * defaultRoute is not what callers see.
     */
    SHOWCASE(
        titleResId = Res.string.more_screen_item_showcase,
        iconResId = Res.drawable.ic_more_screen_showcase
    ) {
        // A getter, so each read returns ShowcaseAllRoute. The item is hidden for restricted
        // statuses, without an owner or admin role, or when the shop feature is not offered.
        override val route: Any get() = ShowcaseAllRoute
    },

    ESIM_MANAGMENT(
        titleResId = Res.string.more_screen_item_esim_managment,
        iconResId = Res.drawable.ic_esim,
        defaultRoute = EsimManagementRoute
    ),

    // Route is the destination class.
    TELEPHONY(
        titleResId = Res.string.more_screen_item_telephony,
        iconResId = Res.drawable.ic_more_screen_telephony,
        defaultRoute = TelephonyRoute::class
    ),

    REDIRECTION(
        titleResId = Res.string.more_screen_item_redirection,
        iconResId = Res.drawable.ic_more_screen_redirection,
        defaultRoute = RedirectionRoute
    ),

    SIM_ESIM_SETTINGS(
        titleResId = Res.string.more_screen_item_sim_esim_settings,
        iconResId = Res.drawable.ic_more_screen_sim_esim_settings,
        defaultRoute = SimEsimSettingsRoute
    ),

    /**
     * Unlike the object routes, this passes an instance built once with its constructor defaults
     * when the enum is initialized, and every read of route returns that same instance.
     */
    ROAMING_CALC(
        titleResId = Res.string.more_screen_item_roaming_calc,
        iconResId = Res.drawable.ic_more_screen_roaming_calc,
        defaultRoute = RoamingCalcRoute()
    ),

    TELECOM_MODE_SETTINGS(
        titleResId = Res.string.more_screen_item_telecom_mode_settings,
        iconResId = Res.drawable.ic_more_screen_telecom_mode_settings,
        defaultRoute = TelecomModeSettingsRoute
    ),

    /**
     * Shares its icon with PERSONALIZATION; only the title tells them apart.
     */
    NOTIFICATION_SETTINGS(
        titleResId = Res.string.more_screen_item_notification_settings,
        iconResId = Res.drawable.ic_more_screen_personalization,
        defaultRoute = NotificationSettingsRoute
    ),

    PERSONALIZATION(
        titleResId = Res.string.more_screen_item_personalization,
        iconResId = Res.drawable.ic_more_screen_personalization,
        defaultRoute = PersonalizationRoute
    ),

    AUDIO_SETTINGS(
        titleResId = Res.string.more_screen_item_audio_settings,
        iconResId = Res.drawable.ic_more_screen_voice_assistent,
        defaultRoute = AudioSettingsRoute
    ),

    /**
     * Has no route; needsPlatformAction marks it for platform-side handling. Any restricted
     * status, a missing owner or admin role, or isKompaas hides it.
     */
    MY_MCN(
        titleResId = Res.string.more_screen_item_my_mcn,
        iconResId = Res.drawable.ic_more_screen_item_my_mcn,
        needsPlatformAction = true
    ),

    PERMISSIONS(
        titleResId = Res.string.more_screen_item_permissions,
        iconResId = Res.drawable.ic_more_screen_permissions,
        defaultRoute = PermissionsRoute
    ),

    TICKETS(
        titleResId = Res.string.more_screen_item_tickets,
        iconResId = Res.drawable.ic_more_screen_tickets,
        defaultRoute = TicketsRoute
    ),

    ABOUT(
        titleResId = Res.string.more_screen_item_about,
        iconResId = Res.drawable.ic_more_screen_about,
        defaultRoute = AboutRoute
    ),

    /**
     * Reuses the telephony icon and appears only when isManualSipEnabled is true.
     */
    MANUAL_SIP_ACCOUNTS(
        titleResId = Res.string.more_screen_item_manual_sip,
        iconResId = Res.drawable.ic_more_screen_telephony,
        defaultRoute = ManualSipAccountsRoute
    ),

    EXPERIMENTAL(
        titleResId = Res.string.more_experimental_section_title,
        iconResId = Res.drawable.ic_more_screen_experimental,
        defaultRoute = ExperimentalRoute
    ),

    /**
     * Needs both isManualSipEnabled and isSuperAppEnabled; if either flag is false, it is hidden.
     */
    DEFAULT_START_APP(
        titleResId = Res.string.more_screen_item_default_start_app,
        iconResId = Res.drawable.ic_more_screen_experimental,
        defaultRoute = DefaultStartAppRoute
    ),

    /**
     * LOGOUT and QUIT carry no route. No rule in availableMoreItems names either of them; only the
     * feature check at its end can drop them.
     */
    LOGOUT(
        titleResId = Res.string.more_screen_item_logout,
        iconResId = Res.drawable.ic_more_screen_logout
    ),

    QUIT(
        titleResId = Res.string.more_screen_item_quit,
        iconResId = Res.drawable.ic_more_screen_quit
    );

    /**
     * Shared fallback for every constant except SHOWCASE, which overrides it.
     */
    override val route: Any? get() = defaultRoute

    /**
     * Delegates to the interface default, which returns false, so every constant answers false
     * here. needsPlatformAction is the flag that actually marks MY_MCN.
     */
    override fun handleIntentAction(): Boolean = super.handleIntentAction()

    companion object {
        // Convenience entry that always passes isKompaas as false, takes isDesktop from the
        // running platform, and leaves features at AppFeatures.enabled. With the remaining
        // parameters at their defaults, the manual SIP, experimental and default-start-app items
        // are hidden while the roaming calculator is kept.
        fun getAvailableItems(
            userCoreRoles: List<ContractUserRoles>?,
            verificationStatus: VerificationStatuses?,
            isRoamingCalcEnabled: Boolean = true,
            isManualSipEnabled: Boolean = false,
            isSuperAppEnabled: Boolean = false,
            // Accepted from callers but not consulted yet.
            @Suppress("UNUSED_PARAMETER") isConferenceEnabled: Boolean = false,
            // Accepted from callers but not consulted yet.
            @Suppress("UNUSED_PARAMETER") currentAccountId: String? = null
        ): List<MoreItems> = availableMoreItems(
            userCoreRoles = userCoreRoles,
            verificationStatus = verificationStatus,
            isRoamingCalcEnabled = isRoamingCalcEnabled,
            isManualSipEnabled = isManualSipEnabled,
            isSuperAppEnabled = isSuperAppEnabled,
            false,
            isDesktop = isDesktop()
        )
    }
}

/**
 * Функция для определения доступных элементов (фичей) экрана "Ещё".
 *
 * @param userCoreRoles Роли пользователя
 * @param verificationStatus Статус верификации (для исключения пунктов при недоступных статусах)
 * @param isRoamingCalcEnabled Включён ли калькулятор роуминга
 * @param isManualSipEnabled Включён ли ручной ввод логина/пароля
 * @param isSuperAppEnabled Включён ли суперапп вариант
 * @param isKompaas Является ли сборка Компаас (скрывает eSIM, Роуминг и др.)
 * @param isDesktop Является ли клиент десктопным (скрывает настройки телеком-режима)
 * @param features Набор доступных фич приложения
 * @return Список доступных элементов меню "Ещё"
 */
fun availableMoreItems(
    userCoreRoles: List<ContractUserRoles>?,
    verificationStatus: VerificationStatuses?,
    isRoamingCalcEnabled: Boolean,
    isManualSipEnabled: Boolean,
    isSuperAppEnabled: Boolean,
    isKompaas: Boolean,
    isDesktop: Boolean,
    features: Set<AppFeature> = AppFeatures.enabled,
): List<MoreItems> {
    // A null role list is treated like an empty one, so the role checks below still run.
    val roles = userCoreRoles ?: emptyList()
    // A null verificationStatus is not in the set, so it counts as unrestricted, the same as any
    // status outside the four listed.
    val isRestrictedVerificationStatus = verificationStatus in RESTRICTED_VERIFICATION_STATUSES

    // AI_AGENT всегда скрыт
    val excluded = mutableSetOf(MoreItems.AI_AGENT)

    // Desktop clients lose telecom-mode settings but, further down, keep audio settings; mobile
    // clients get the reverse.
    if (isDesktop) {
        excluded.add(MoreItems.TELECOM_MODE_SETTINGS)
    }

    // isKompaas removes seven items regardless of roles or status. It is false whenever the list
    // comes from getAvailableItems.
    if (isKompaas) {
        excluded.addAll(
            listOf(
                MoreItems.ESIM_MANAGMENT,
                MoreItems.REDIRECTION,
                MoreItems.SIM_ESIM_SETTINGS,
                MoreItems.ROAMING_CALC,
                MoreItems.AUDIO_SETTINGS,
                MoreItems.MY_MCN,
                MoreItems.CONTACT_CENTER
            )
        )
    }

    // Ограничения для недоступных статусов верификации
    if (isRestrictedVerificationStatus) {
        // Restricted statuses skip the role check entirely, so even an owner or admin loses these
        // six items.
        excluded.addAll(
            listOf(
                MoreItems.SHOWCASE,
                MoreItems.TELEPHONY,
                MoreItems.SIM_ESIM_SETTINGS,
                MoreItems.ESIM_MANAGMENT,
                MoreItems.REDIRECTION,
                MoreItems.MY_MCN
            )
        )
    } else {
        // Без роли владельца или администратора эти пункты недоступны
        if (!roles.hasOwnerOrAdmin()) {
            // Reached only for unrestricted statuses. Without an owner or admin role these three
            // items are dropped, even if telephony access exists.
            excluded.addAll(
                listOf(
                    MoreItems.MY_MCN,
                    MoreItems.SHOWCASE,
                    MoreItems.ESIM_MANAGMENT
                )
            )
        }
    }

    // Redirection и SIM_ESIM_SETTINGS доступны только при доступе к телефонии
    if (!roles.hasTelephonyAccess() && !isRestrictedVerificationStatus) {
        // Skipped for restricted statuses because the block above already excluded both items.
        // Adding them twice would be harmless, since excluded is a set.
        excluded.addAll(
            listOf(
                MoreItems.REDIRECTION,
                MoreItems.SIM_ESIM_SETTINGS
            )
        )
    }

    // Калькулятор роуминга показывается только при включённом флаге
    if (!isRoamingCalcEnabled) {
        // getAvailableItems defaults this flag to true, so the calculator stays unless a caller
        // turns it off or isKompaas removes it.
        excluded.add(MoreItems.ROAMING_CALC)
    }

    // Пункты, зависящие от флага ручного ввода (ручные SIP-аккаунты — только с ним)
    if (!isManualSipEnabled) {
        // The existing comment mentions only manual SIP accounts, but EXPERIMENTAL and
        // DEFAULT_START_APP are hidden by the same flag.
        excluded.addAll(
            listOf(
                MoreItems.MANUAL_SIP_ACCOUNTS,
                MoreItems.EXPERIMENTAL,
                MoreItems.DEFAULT_START_APP
            )
        )
    }

    // Выбор дефолтного приложения запуска доступен только в SuperApp
    if (!isSuperAppEnabled) {
        excluded.add(MoreItems.DEFAULT_START_APP)
    }

    // Настройки звука доступны только на десктопе
    if (!isDesktop) {
        excluded.add(MoreItems.AUDIO_SETTINGS)
    }

    // Исключаем пункты, чья фича не предлагается набором features
    excluded.addAll(MoreItems.entries.filterNot { it.requiredFeature().isOfferedBy(features) })

    // Filtering MoreItems.entries rather than iterating excluded keeps declaration order. Example:
    // desktop, isKompaas false, a status outside the restricted set, roles passing hasOwnerOrAdmin
    // and hasTelephonyAccess, and getAvailableItems defaults. Then excluded holds AI_AGENT,
    // TELECOM_MODE_SETTINGS, MANUAL_SIP_ACCOUNTS, EXPERIMENTAL and DEFAULT_START_APP, plus any
    // feature-based removals. The remaining entries, at most sixteen of the twenty-one, return in
    // enum order.
    return MoreItems.entries.filterNot { it in excluded }
}

/**
 * Maps the four feature-gated items to their AppFeature; every other item yields null. The result
 * is handed to isOfferedBy in availableMoreItems, so a new feature-gated item needs a branch here.
 */
private fun MoreItems.requiredFeature(): AppFeature? = when (this) {
    MoreItems.CONTACT_CENTER -> AppFeature.CONTACT_CENTER
    MoreItems.AI_AGENT -> AppFeature.AI_AGENTS
    MoreItems.SHOWCASE -> AppFeature.SHOP
    MoreItems.TELECOM_MODE_SETTINGS -> AppFeature.TELECOM_MODE
    else -> null
}

/**
 * Membership here switches availableMoreItems to the restricted rules, which replace the
 * owner/admin check and skip the telephony check.
 */
private val RESTRICTED_VERIFICATION_STATUSES = setOf(
    VerificationStatuses.DRAFT,
    VerificationStatuses.BLOCKED,
    VerificationStatuses.UNKNOWN,
    VerificationStatuses.CREATED
)
