/*
 * Streams QrCodeLoginSignal values and installs a session from an access token, reporting through
 * Result.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.auth.QrCodeLoginSignal
import kotlinx.coroutines.flow.Flow

interface QrCodeLoginRepository {
    fun signals(): Flow<QrCodeLoginSignal>
    suspend fun installSession(accessToken: String): Result<Unit>
}
