package com.norravan.softphone.kmp.presentation.screens.more

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.extensions.hasOwnerOrAdmin
import com.norravan.softphone.core.extensions.hasTelephonyAccess
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import com.norravan.softphone.kmp.navigation.isOfferedBy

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
    val roles = userCoreRoles ?: emptyList()
    // A null status is not in the restricted set, so it counts as unrestricted.
    val isRestrictedVerificationStatus = verificationStatus in RESTRICTED_VERIFICATION_STATUSES

    // AI_AGENT всегда скрыт
    val excluded = mutableSetOf(MoreItems.AI_AGENT)

    if (isDesktop) {
        excluded.add(MoreItems.TELECOM_MODE_SETTINGS)
    }

    // This includes AUDIO_SETTINGS, so a Kompaas build hides audio settings even on desktop.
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
        // Under a restricted status both items are already excluded above, so this check only
        // matters otherwise.
        excluded.addAll(
            listOf(
                MoreItems.REDIRECTION,
                MoreItems.SIM_ESIM_SETTINGS
            )
        )
    }

    // Калькулятор роуминга показывается только при включённом флаге
    if (!isRoamingCalcEnabled) {
        excluded.add(MoreItems.ROAMING_CALC)
    }

    // Ручные SIP-аккаунты всегда скрыты
    excluded.add(MoreItems.MANUAL_SIP_ACCOUNTS)

    // Пункты, зависящие от флага ручного ввода
    if (!isManualSipEnabled) {
        excluded.addAll(
            listOf(
                MoreItems.EXPERIMENTAL,
                MoreItems.DEFAULT_START_APP
            )
        )
    }

    // Выбор дефолтного приложения запуска доступен только в SuperApp
    if (!isSuperAppEnabled) {
        // DEFAULT_START_APP therefore needs both the manual SIP flag and the SuperApp flag.
        excluded.add(MoreItems.DEFAULT_START_APP)
    }

    // Настройки звука доступны только на десктопе
    if (!isDesktop) {
        excluded.add(MoreItems.AUDIO_SETTINGS)
    }

    // Исключаем пункты, чья фича не предлагается набором features
    excluded.addAll(MoreItems.entries.filterNot { it.requiredFeature().isOfferedBy(features) })

    // Exclusions only accumulate, so the order of the rules above does not matter. The result
    // keeps the enum declaration order.
    return MoreItems.entries.filterNot { it in excluded }
}

/**
 * Items that map to null have no feature requirement here. A new feature-gated item needs its own
 * branch.
 */
private fun MoreItems.requiredFeature(): AppFeature? = when (this) {
    MoreItems.CONTACT_CENTER -> AppFeature.CONTACT_CENTER
    MoreItems.AI_AGENT -> AppFeature.AI_AGENTS
    MoreItems.SHOWCASE -> AppFeature.SHOP
    MoreItems.TELECOM_MODE_SETTINGS -> AppFeature.TELECOM_MODE
    else -> null
}

/**
 * Statuses in this set hide showcase, telephony, SIM/eSIM, redirection and MY_MCN, and skip the
 * role checks.
 */
private val RESTRICTED_VERIFICATION_STATUSES = setOf(
    VerificationStatuses.DRAFT,
    VerificationStatuses.BLOCKED,
    VerificationStatuses.UNKNOWN,
    VerificationStatuses.CREATED
)
