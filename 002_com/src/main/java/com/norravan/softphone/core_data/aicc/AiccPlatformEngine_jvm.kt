package com.norravan.softphone.core_data.aicc

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

/**
 * JVM engine for the AiccService client: an OkHttp engine with default configuration.
 */
internal fun createAiccPlatformEngine(): HttpClientEngine = OkHttp.create()
