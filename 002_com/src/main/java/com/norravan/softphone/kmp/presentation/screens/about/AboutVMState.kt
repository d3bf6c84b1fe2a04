/*
 * Holds one immutable snapshot of values for the about screen: account details, a knowledge base
 * link, a toast, a version click counter, and the status of an update check and download.
 */
package com.norravan.softphone.kmp.presentation.screens.about

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.update.DesktopUpdateFailureReason

/**
 * Every property has a default, so AboutVMState() with no arguments gives a starting state with no
 * values loaded, every flag false and the click count and progress at zero. As a data class it
 * provides copy, which changes chosen fields and keeps the rest.
 */
data class AboutVMState(
    val currentAccount: Account? = null,
    val userContragent: UserContragent? = null,
    val knowledgeBaseUrl: String? = null,
    val shouldOpenKnowledgeBase: Boolean = false,
    val toastNotification: ToastNotificationTypes? = null,
    val versionClickCount: Int = 0,
    val shouldNavigateToDev: Boolean = false,
    val isCheckingUpdate: Boolean = false,
    val isUpdateAvailable: Boolean = false,
    val isNoUpdateAvailable: Boolean = false,
    val isPublishedUpdateOlder: Boolean = false,
    val publishedArtifactDate: String? = null,
    val isDownloadingUpdate: Boolean = false,
    val downloadProgress: Float = 0f,
    val isUpdateDownloaded: Boolean = false,
    val updateError: Boolean = false,
    val updateFailureReason: DesktopUpdateFailureReason? = null,
    val isCallInProgress: Boolean = false,
)
