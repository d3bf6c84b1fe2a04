/*
 * Runs fetchUserInfo through loadOptionalHomePart under the label "user-info", yielding an
 * OptionalHomePart.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.json.JsonElement

internal suspend fun LkRepositoryImpl.loadUserInfoPart(): LkRepositoryImpl.OptionalHomePart<JsonElement> =
    loadOptionalHomePart("user-info") { fetchUserInfo() }
