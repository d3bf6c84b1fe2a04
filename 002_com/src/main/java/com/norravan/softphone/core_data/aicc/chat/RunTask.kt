/*
 * Returns the value loaded from the session's store, possibly null.
 */
package com.norravan.softphone.core_data.aicc.chat

class RunTask(private val session: AiccMatrixSession) {
    suspend fun run(): String? = session.store.load()
}
