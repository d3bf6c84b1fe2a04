package com.norravan.softphone.core.model.aicc.connectors

/** The four durations carried as value+unit. */
enum class AiccDurationField { WAIT_CLIENT, OPERATOR_IDLE, CLIENT_LEFT_GRACE, WARN_BEFORE }
