package com.norravan.softphone.core_data.aicc.chat

/** Logs this session out on the server. */
internal suspend fun logoutCall(client: AiccMatrixHttp) {
    // Errors from the server call aren't caught here; they reach the caller.
    client.logout()
}
