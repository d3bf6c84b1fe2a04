package com.norravan.softphone.core_data.aicc.chat

/** Reference to [AiccMatrixSession.snapshotRecord] on [session]. */
internal fun snapshotRecordFunction(session: AiccMatrixSession): () -> String = session::snapshotRecord
