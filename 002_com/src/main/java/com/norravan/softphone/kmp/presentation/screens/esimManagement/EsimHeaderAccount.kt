/*
 * Pairs a required account string with a balance that may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.esimManagement

data class EsimHeaderAccount(val balance: String?, val account: String)
