package com.norravan.softphone.core_data.aicc.live

/** Error object carried by a Centrifugo reply. */
data class AiccCentrifugoError(val code: Int?, val message: String?)
