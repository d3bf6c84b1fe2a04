package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.service.sip.SipManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCallLogsUseCase(
    private val sipManager: SipManager
) {
    suspend operator fun invoke(callLogId: String): Unit = withContext(Dispatchers.IO) {
        sipManager.deleteCallLog(callLogId)
    }

    suspend operator fun invoke(callLogIds: List<String>) {
        if (callLogIds.isEmpty()) return
        withContext(Dispatchers.IO) {
            sipManager.deleteCallLogs(callLogIds)
        }
    }
}
