/*
 * Bundles the about screen's eight user-action callbacks into one object; each is a no-argument
 * lambda that the creator supplies.
 */
package com.norravan.softphone.kmp.presentation.screens.about

internal class AboutActions(
    val onBack: () -> Unit,
    val onVersionClick: () -> Unit,
    val onWriteToDevelopers: () -> Unit,
    val onOpenKnowledgeBase: () -> Unit,
    val onOpenPushDiagnostics: () -> Unit,
    val onCheckForUpdate: () -> Unit,
    val onDownloadUpdate: () -> Unit,
    val onInstallUpdate: () -> Unit
)
