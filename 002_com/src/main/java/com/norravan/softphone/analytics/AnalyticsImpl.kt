/*
 * Sends analytics events as JSON over HTTP in fire-and-forget coroutines on the IO dispatcher.
 * init must run first: it reads the key from a system property, falling back to an environment
 * variable, and setEvent and setUser both return early while that key is null or empty. Each event
 * is posted with the key, the event type name and its parameters as one JSON object. Failures are
 * only printed, and setUser only logs.
 */
package com.norravan.softphone.analytics

import com.norravan.softphone.core.service.analytics.Analytics
import com.norravan.softphone.core.service.analytics.Event

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Desktop implementation of Analytics service using Ktor HTTP client
 */
class AnalyticsImpl : Analytics {

    /**
     * Tag that prefixes every console line this class prints.
     */
    companion object {
        private const val TAG = "[ANALYTICS]"
        private const val MY_TRACKER_API_URL = "https://tracker-api.my.com/v1/events"
    }

    /**
     * One HTTP client on the OkHttp engine is shared by all sends. ignoreUnknownKeys only affects
     * decoding, and no response body is read here.
     */
    private val client = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                prettyPrint = true
            })
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Stays null until init runs. setEvent and setUser check it on each call, and a send coroutine
     * reads it again when it builds the body.
     */
    private var sdkKey: String? = null

    override fun init() {
        println("$TAG Desktop: MyTracker initialized")

        // Try to get SDK key from system properties or environment
        sdkKey = System.getProperty("mytracker.sdk.key") ?: System.getenv("MY_TRACKER_SDK_KEY")

        // A missing key only produces a warning; init still completes, and later calls are skipped
        // rather than failing.
        if (sdkKey.isNullOrEmpty()) {
            println("$TAG Desktop: Warning - SDK key not found")
        }
    }

    override fun setEvent(event: Event) {
        if (sdkKey.isNullOrEmpty()) {
            println("$TAG Desktop: Event not sent - SDK key missing")
            return
        }

        // The caller returns at once, and the post and its logging happen later on the IO pool.
        scope.launch {
            try {
                // Send event to My Tracker
                client.post(MY_TRACKER_API_URL) {
                    contentType(ContentType.Application.Json)
                    // A null parameter map is sent as an empty JSON object.
                    // A JSON object, since a map of mixed value types has no serializer.
                    setBody(buildJsonObject {
                        put("sdk_key", sdkKey)
                        put("event_name", event.eventType.name)
                        // Parameter keys are copied unchanged, and each value is wrapped as a
                        // single JSON primitive.
                        put("parameters", JsonObject((event.params ?: emptyMap()).mapValues { JsonPrimitive(it.value) }))
                    })
                }

                // This is printed once post returns without throwing; the response status is not
                // inspected.
                println("$TAG Desktop: Event tracked - ${event.eventType.name}")
            } catch (e: Exception) {
                // Any failure, such as a network error, is printed, and the event is dropped with
                // no retry.
                println("$TAG Desktop: Failed to track event: ${e.message}")
            }
        }
    }

    override fun setUser(userId: String) {
        if (sdkKey.isNullOrEmpty()) {
            println("$TAG Desktop: User ID not set - SDK key missing")
            return
        }

        // Nothing here contacts the server, so userId is not included in later event bodies.
        scope.launch {
            try {
                // Only logs the user ID; nothing is sent
                println("$TAG Desktop: User ID set - $userId")
            } catch (e: Exception) {
                println("$TAG Desktop: Failed to set user ID: ${e.message}")
            }
        }
    }
}
