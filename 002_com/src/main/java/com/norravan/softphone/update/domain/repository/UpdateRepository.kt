/*
 * Declares the suspending lookup of update status for one app version.
 */
package com.norravan.softphone.update.domain.repository

import com.norravan.softphone.update.domain.model.Status

interface UpdateRepository {
    suspend fun getStatus(applicationId: String, versionCode: Int): Status
}
