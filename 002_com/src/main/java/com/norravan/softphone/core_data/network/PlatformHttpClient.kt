package com.norravan.softphone.core_data.network

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp

/**
 * The desktop HTTP client: the OkHttp engine (it trusts what the JVM's default trust store holds)
 * configured by [block].
 */
fun platformHttpClient(block: HttpClientConfig<*>.() -> Unit = {}): HttpClient = HttpClient(OkHttp) {
    block()
}
