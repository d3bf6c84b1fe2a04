/*
 * Runs loadThreadNow for the given room and thread root and adds nothing else.
 */
package com.norravan.softphone.core_data.aicc.chat

private suspend fun AiccMatrixSession.loadThreadRun(roomId: String, root: String) {
    loadThreadNow(roomId, root)
}
