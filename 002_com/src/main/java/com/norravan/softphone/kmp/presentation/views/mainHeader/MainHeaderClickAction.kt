package com.norravan.softphone.kmp.presentation.views.mainHeader

/**
 * Click handler of the main header: calls [onChangeDefaultSipAccount] only when there are several SIP accounts.
 */
class MainHeaderClickAction(
    private val hasManySipAccounts: Boolean,
    private val onChangeDefaultSipAccount: () -> Unit,
) : () -> Unit {

    /**
     * Implements () -> Unit so an instance can be passed wherever a plain click lambda is
     * expected.
     */
    override fun invoke() {
        if (hasManySipAccounts) {
            onChangeDefaultSipAccount()
        }
    }
}
