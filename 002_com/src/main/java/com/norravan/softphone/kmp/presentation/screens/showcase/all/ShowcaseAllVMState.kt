/*
 * Snapshot of the showcase screen; userContragent stays null until data arrives.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.all

import com.norravan.softphone.core.model.userContragent.UserContragent

data class ShowcaseAllVMState(
    val userContragent: UserContragent? = null
)
