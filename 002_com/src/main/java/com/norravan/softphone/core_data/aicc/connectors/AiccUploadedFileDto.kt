package com.norravan.softphone.core_data.aicc.connectors

import kotlinx.serialization.Serializable

/** Reply to a widget icon upload: the stored file's id. */
@Serializable
internal data class AiccUploadedFileDto(val fileId: String)
