/*
 * Holds the full state of the contact-developers screen as one immutable value. It covers loading
 * state, log options, an optional toast, the email app chooser and its choices, attachment paths,
 * an info snapshot and a saved zip path. Every field has a default, so the no-argument constructor
 * gives the starting state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactDevelopers

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.kmp.platform.EmailAppOption
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * Compose treats instances as unchanging, so each update must produce a new instance, for example
 * with copy().
 */
@Immutable
data class ContactDevelopersVMState(
    val initState: InitStates = InitStates.DEFAULT,
    val isNewYear: Boolean = false,
    val isSipLogRecordingEnabled: Boolean = true,
    val canIncludeAppLogcat: Boolean = false,
    val isAppLogcatIncluded: Boolean = false,
    val toastNotification: ToastNotificationTypes? = null,
    val selectedEmailAppForChooser: EmailAppOption? = null,
    val isEmailChooserOpen: Boolean = false,
    val availableEmailApps: List<EmailAppOption>? = null,
    val emailAttachmentPaths: List<String>? = null,
    val snapshot: CommonInfoSnapshot = CommonInfoSnapshot(),
    val savedZipPath: String? = null,
)
