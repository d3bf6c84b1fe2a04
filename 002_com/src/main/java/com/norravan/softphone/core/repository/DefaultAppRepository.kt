/*
 * Keeps the chosen DefaultApp as a nullable Flow value, with select and clear suspending.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.app.DefaultApp
import kotlinx.coroutines.flow.Flow

interface DefaultAppRepository {
    val selected: Flow<DefaultApp?>
    suspend fun select(app: DefaultApp)
    suspend fun clear()
}
