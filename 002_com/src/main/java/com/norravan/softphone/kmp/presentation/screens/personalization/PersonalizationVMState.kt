/*
 * Immutable snapshot of the personalization screen's settings; because every property is a
 * read-only val, updates produce a new instance, typically through the generated copy.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.model.contact.ContactSourceMode

/**
 * With no arguments, call waiting is on, contact source is DEVICE, other flags are false and
 * nullable fields are null.
 */
data class PersonalizationVMState(
    val isLaunchWithSystem: Boolean = false,
    val isLoginWithBiometric: Boolean = false,
    val isBiometricAvailable: Boolean = false,
    val currentLanguage: Languages? = null,
    val themeMode: ThemeModes? = null,
    val rbt: String? = null,
    val ringtone: String? = null,
    val contactSourceMode: ContactSourceMode = ContactSourceMode.DEVICE,
    val isCallWaitingEnabled: Boolean = true,
    val isUpdatedDesignEnabled: Boolean = false
)
