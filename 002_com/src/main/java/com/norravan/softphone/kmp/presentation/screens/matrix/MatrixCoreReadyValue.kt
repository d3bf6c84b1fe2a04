package com.norravan.softphone.kmp.presentation.screens.matrix

/** Passes the readiness value through unchanged. */
private class MatrixCoreReadyValue {
    /**
     * Both true and false pass through, so this filters nothing.
     */
    suspend operator fun invoke(value: Boolean): Boolean = value
}
