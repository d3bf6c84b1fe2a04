/*
 * Immutable screen state whose contragent starts null until the flow supplies one.
 */
package com.norravan.softphone.kmp.presentation.views.verification

import com.norravan.softphone.core.model.contragent.Contragent

data class VerificationVMState(
    val contragent: Contragent? = null
)
