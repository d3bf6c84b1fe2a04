/*
 * Serializable holder whose one field, subdialog, defaults to null when its key is absent.
 */
package com.norravan.softphone.core_data.socketio

import kotlinx.serialization.Serializable

@Serializable
data class PhoneRingingDataDto(
    val subdialog: SubdialogDto? = null
)
