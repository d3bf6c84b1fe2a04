package com.norravan.softphone.core.model.matrix

/** Результат попытки входа в комнату. */
sealed interface BackofficeRoomEnterResult {
 data object Entered : BackofficeRoomEnterResult
 /** Доступ не выдан. */
 data class NoAccess(val statusCode: Int) : BackofficeRoomEnterResult
 /**
  * The message is nullable, so callers need fallback text when it is null.
  */
 data class Failed(val message: String?) : BackofficeRoomEnterResult
}
