/*
 * Holds the application id and version code for a status query.
 */
package com.norravan.softphone.update.domain.model

data class GetStatusParam(
    val applicationId: String,
    val versionCode: Int
)
