package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup

/**
 * 이 고객(계정)이 가입한 서비스 목록.
 */
private suspend fun AiccContextController.fetchServices(
    clientKey: String,
    accountId: Long,
): AiccResult<AiccServicesLookup> = context.accountServices(clientKey, accountId)
