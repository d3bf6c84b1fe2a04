/*
 * Persists four kinds of widget data as JSON strings in a java.util.prefs user node, one key per
 * kind taken from WidgetDataKeys. Each save encodes its value, stores it under its key and
 * flushes. Each get reads that key back and decodes it, returning null when the key is absent or
 * the text does not decode. Saves and gets share only the lazily opened node.
 */
package com.norravan.softphone.core_data.widget

import com.norravan.softphone.core.model.widget.WidgetAccountData
import com.norravan.softphone.core.model.widget.WidgetCallLogData
import com.norravan.softphone.core.model.widget.WidgetEsimData
import com.norravan.softphone.core.model.widget.WidgetSipStatusData
import com.norravan.softphone.core.service.widget.WidgetDataRepository
import java.util.prefs.Preferences
import kotlinx.serialization.json.Json

/**
 * WidgetDataRepository 实现。
 * 使用 JSON 序列化 + java.util.prefs.Preferences 存储。
 */
class WidgetDataRepositoryImpl : WidgetDataRepository {

    /**
     * ignoreUnknownKeys lets stored JSON with fields the current model lacks still decode instead
     * of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The node is opened on first use, so constructing the repository does not touch the
     * preferences store.
     */
    private val prefs: Preferences by lazy {
        Preferences.userRoot().node("mcn_softphone_widgets")
    }

    override suspend fun saveAccountData(data: WidgetAccountData) {
        prefs.put(WidgetDataKeys.KEY_ACCOUNT, json.encodeToString(data))
        // flush writes the change to the backing store now rather than at a later sync, and a
        // BackingStoreException from it reaches the caller.
        prefs.flush()
    }

    override suspend fun saveEsimData(data: WidgetEsimData) {
        prefs.put(WidgetDataKeys.KEY_ESIM, json.encodeToString(data))
        prefs.flush()
    }

    override suspend fun saveSipStatusData(data: WidgetSipStatusData) {
        prefs.put(WidgetDataKeys.KEY_SIP_STATUS, json.encodeToString(data))
        prefs.flush()
    }

    override suspend fun saveCallLogData(data: WidgetCallLogData) {
        prefs.put(WidgetDataKeys.KEY_CALL_LOG, json.encodeToString(data))
        prefs.flush()
    }

    override suspend fun getAccountData(): WidgetAccountData? {
        val raw = prefs.get(WidgetDataKeys.KEY_ACCOUNT, null) ?: return null
        // A decoding failure, such as text stored by an incompatible model, gives null, the same
        // result as a missing key.
        return try { json.decodeFromString<WidgetAccountData>(raw) } catch (e: Exception) { null }
    }

    override suspend fun getEsimData(): WidgetEsimData? {
        val raw = prefs.get(WidgetDataKeys.KEY_ESIM, null) ?: return null
        return try { json.decodeFromString<WidgetEsimData>(raw) } catch (e: Exception) { null }
    }

    override suspend fun getSipStatusData(): WidgetSipStatusData? {
        val raw = prefs.get(WidgetDataKeys.KEY_SIP_STATUS, null) ?: return null
        return try { json.decodeFromString<WidgetSipStatusData>(raw) } catch (e: Exception) { null }
    }

    override suspend fun getCallLogData(): WidgetCallLogData? {
        val raw = prefs.get(WidgetDataKeys.KEY_CALL_LOG, null) ?: return null
        return try { json.decodeFromString<WidgetCallLogData>(raw) } catch (e: Exception) { null }
    }

    override suspend fun notifyWidgetsUpdated() {
        // 空实现，不触发 Widget 刷新
    }
}
