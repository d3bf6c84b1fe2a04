package com.norravan.softphone.kmp.desktop

/** Outcome of deciding which trust store to load. */
internal sealed interface TrustStoreChoice {
    /** Keep the explicitly configured CA. */
    data object KeepExplicit : TrustStoreChoice

    /** Use the JRE default trust store. */
    data class JreDefault(val droppedExplicit: Boolean) : TrustStoreChoice

    /** Combine the explicit CA and the JRE roots. */
    data class Merged(val droppedExplicit: Boolean) : TrustStoreChoice
}
