/*
 * Prints a progress line, then returns the account list from the base API; the result may be null.
 */
package com.norravan.softphone.core_data.repository

internal suspend fun fetchAndSaveAllCommonDataContragentList(
    repository: CommonRepositoryImpl
): List<Map<String, Any?>>? {
    println("⏳ fetch contragentList")
    return repository.baseApi.getAccountList()
}
