package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/**
 * SIP 등록 상태
 *
 * @property registered SIP 등록 여부
 * @property number SIP 번호
 */
@Serializable
data class AiccMonitoringSip(
    val registered: Boolean,
    val number: String,
)
