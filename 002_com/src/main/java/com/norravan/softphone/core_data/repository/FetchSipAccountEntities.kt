package com.norravan.softphone.core_data.repository

import kotlinx.coroutines.flow.first

/**
 * Fetches cached SIP account entities from the local database for the given account
 */
internal suspend fun fetchSipAccountEntities(
    repository: SipRepositoryImpl,
    accountId: String
) = repository.sipAccountDao.getSipAccountsByAccountId(accountId.toInt()).first()
