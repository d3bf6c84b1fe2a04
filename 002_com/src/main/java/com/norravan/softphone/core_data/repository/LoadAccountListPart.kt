/*
 * Runs fetchAccountList through loadOptionalHomePart under the label "account-list", yielding an
 * OptionalHomePart.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.json.JsonElement

internal suspend fun LkRepositoryImpl.loadAccountListPart(): LkRepositoryImpl.OptionalHomePart<JsonElement> =
    loadOptionalHomePart("account-list") { fetchAccountList() }
