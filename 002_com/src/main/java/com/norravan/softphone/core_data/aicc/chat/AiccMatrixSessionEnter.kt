package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// Enters a room on the bridge and, while the run that started it is still
// current, joins the room unless the bridge reports the membership settled.
internal suspend fun AiccMatrixSession.roomEnter(roomId: String, started: Job) {
  try {
    val path = "/matrix-api/api/v1/rooms/${encodeUriComponent(roomId)}/enter"
    val entered = when (val result = transport.bridgePost(path)) {
      is AiccResult.Failure -> throw AiccBridgeException(result.failure)
      is AiccResult.Success -> result.value
    }
    // If another run replaced runJob during the bridge call, stop without joining or recording
    // entry.
    if (runJob !== started) return
    val membership = ((entered as? JsonObject)?.get("membership") as? JsonPrimitive)?.contentOrNull
    // A missing or null membership also triggers a join.
    if (membership != "joined" && membership != "already") {
      val joined = join(roomId)
      if (joined is AiccChatResult.Failure) throw AiccChatFailureException(joined.failure)
    }
    entered(roomId, started)
  } finally {
    // Only the job registered for this room clears its entry.
    if (entering[roomId] === currentCoroutineContext()[Job]) entering.remove(roomId)
  }
}
