package com.norravan.softphone.core_data.local.database

/** Decision reached by the app startup guard before Room is allowed to open the database. */
sealed interface StoredDatabaseDecision {
    data object Open : StoredDatabaseDecision
    /**
     * Carries the stored version that led the guard to set the file aside.
     */
    data class SetAside(val storedVersion: Int) : StoredDatabaseDecision
}
