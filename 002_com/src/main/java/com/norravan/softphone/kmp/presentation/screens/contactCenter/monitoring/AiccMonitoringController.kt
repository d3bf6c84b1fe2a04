package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.live.AiccLiveEnvelope
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.live.AiccLiveStatus
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringDeltaOutcome
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringFetch
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringLib
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringSnapshot
import com.norravan.softphone.core.repository.AiccMonitoringRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * Khung xuất hiện, snapshot ban đầu, trạng thái realtime, timer/reset và REST fallback.
 *
 * [onHidden] hủy job theo dõi cùng toàn bộ phiên worker bên trong.
 */
public class AiccMonitoringController(
    private val scope: CoroutineScope,
    private val repository: AiccMonitoringRepository,
    private val accountIds: suspend () -> Flow<String?>,
    private val live: AiccLiveFeed?,
    private val clock: () -> Long,
    private val timezone: () -> String?,
    private val pause: suspend (Long) -> Unit = { delay(it) },
) : AiccMonitoringActions {
    internal val _state = MutableStateFlow(AiccMonitoringState())
    public val state: StateFlow<AiccMonitoringState> = _state.asStateFlow()

    private var watchJob: Job? = null

    /** Scope phiên hiện tại (gồm worker lẫn REST). Chỉ đọc khi còn watch. */
    internal var session: CoroutineScope? = null

    /** REST đang chạy hiện tại. */
    private var fetchJob: Job? = null

    // ETag và mốc lag gắn theo account, không dùng chéo hai account.
    internal var account: String? = null
    private var etag: String? = null

    // Server đã từ chối tham số tz (HTTP 400); đặt lại khi đổi account.
    private var tzRejected: Boolean = false

    // Cần fetch lại sau lần fetch hiện tại (buffer tràn hoặc delta đòi resync).
    private var resyncAfterFetch: Boolean = false

    // Version server cao hơn snapshot cục bộ ở lần kiểm trước; null nếu không lag.
    private var lagSince: Long? = null

    /** Sự kiện live nhận trong lúc fetch, tối đa [BUFFER_LIMIT]. */
    private val buffer: ArrayList<AiccLiveEnvelope> = ArrayList()

    private val fetching: Boolean get() = fetchJob?.isActive == true

    override fun onShown() {
        // Calling this while already watching does nothing.
        if (watchJob != null) return
        watchJob =
            scope.launch {
                // Đổi account không đi qua [onHidden]; chỉ khi id đổi mới tạo phiên mới.
                accountIds().distinctUntilChanged().collectLatest { accountId ->
                    // No account (signed out): the previous watch is cancelled and none starts.
                    if (accountId != null) watch(accountId)
                }
            }
    }

    override fun onHidden() {
        watchJob?.cancel()
        watchJob = null
        // Clearing the session turns later refetch calls into no-ops.
        session = null
        fetchJob = null
        buffer.clear()
        resyncAfterFetch = false
        // Any running fetch was cancelled together with the session, so loading must not stay
        // true.
        _state.update { it.copy(loading = false) }
    }

    override fun retry() {
        refetch(cancel = false)
    }

    /** Phiên worker cho một account; khi account đổi, trạng thái cũ bị xóa. */
    internal suspend fun watch(accountId: String) =
        coroutineScope {
            // Reappearing on the same account keeps the etag and snapshot. A new account clears
            // them, so a 304 is never matched against another account's data.
            if (account != accountId) {
                account = accountId
                etag = null
                lagSince = null
                tzRejected = false
                buffer.clear()
                _state.value = AiccMonitoringState()
            }
            // Set before launching the workers and the first refetch, which need the session to
            // start fetches.
            session = this
            launch { watchLive(accountId) }
            launch { watchTimer() }
            launch { watchDayEnd() }
            refetch(cancel = true)
        }

    /** Theo dõi trạng thái kết nối và sự kiện live của kênh account. */
    internal suspend fun watchLive(accountId: String) {
        val feed = live ?: return
        val channel = AiccMonitoringLib.channel(accountId)
        coroutineScope {
            // A channel the feed has no status for counts as offline.
            feed.channels
                .map { it[channel] ?: AiccLiveStatus.OFFLINE }
                .map(::realtimeOf)
                .distinctUntilChanged()
                .onEach { status ->
                    _state.update { it.copy(realtime = status) }
                    // On falling back to polling, fetch at once instead of waiting a full POLL_MS.
                    if (status == AiccMonitoringRealtime.POLLING && fetchJob?.isActive != true) {
                        refetch(cancel = true)
                    }
                }.launchIn(this)
            feed.events(channel).collect { onEvent(it) }
        }
    }

    /** Poll mỗi [POLL_MS]; khi live và đã có snapshot thì chỉ kiểm version mỗi [VERSION_CHECK_MS]. */
    internal suspend fun watchTimer() =
        _state
            .map { it.realtime == AiccMonitoringRealtime.LIVE && it.snapshot != null }
            .distinctUntilChanged()
            .collectLatest { probeMode ->
                while (true) {
                    // collectLatest restarts this loop when the mode flips, so the wait begins
                    // again from zero.
                    pause(if (probeMode) AiccMonitoringController.VERSION_CHECK_MS else AiccMonitoringController.POLL_MS)
                    tick()
                }
            }

    /** Fetch lại khi ngày của snapshot kết thúc, cộng thêm [DAY_CHANGE_GRACE_MS]. */
    internal suspend fun watchDayEnd() =
        _state
            .map { it.snapshot?.day?.end }
            .distinctUntilChanged()
            .collectLatest { dayEnd ->
                val end = AiccMonitoringLib.epochMillis(dayEnd) ?: return@collectLatest
                // A day end 5,000 ms from now gives a wait of 6,000 ms. A day end already past
                // gives 1,000 ms.
                pause(max(0, end - clock()) + AiccMonitoringController.DAY_CHANGE_GRACE_MS)
                refetch(cancel = false)
            }

    /** Khi live và ngày chưa kết thúc chỉ kiểm version; ngược lại fetch lại. */
    private suspend fun tick() {
        if (fetching) return
        val current = _state.value
        val snapshot = current.snapshot
        val dayEnd =
            snapshot
                ?.let {
                    AiccMonitoringLib.epochMillis(it.day.end)
                }
        // A version probe cannot detect a day rollover, so an ended day forces a full fetch.
        if (current.realtime != AiccMonitoringRealtime.LIVE ||
            snapshot == null ||
            (dayEnd != null && dayEnd <= clock())
        ) {
            refetch(cancel = false)
            return
        }
        val local = snapshot.version
        when (val probed = repository.version()) {
            is AiccResult.Success -> {
                // Chỉ fetch lại khi version server đã cao hơn snapshot từ lần kiểm trước.
                val lag = lagSince
                // Uses the lagSince from the previous probe, read before it is replaced.
                val versionLag = lag != null && local < lag
                // The version check needs two probes. With local version 5, a probe of 7 only
                // records lagSince = 7. If the next probe still finds local 5 < 7, a refetch
                // starts. If live deltas have raised local to 7 in between, no refetch happens.
                lagSince = if (probed.value > local) probed.value else null
                if (versionLag) refetch(cancel = false)
            }
            is AiccResult.Failure -> Unit
        }
    }

    /**
     * Trong lúc fetch, sự kiện vào buffer (tràn thì đánh dấu resync);
     * ngược lại áp delta lên snapshot hiện tại.
     */
    internal fun onEvent(envelope: AiccLiveEnvelope) {
        if (fetching) {
            // Events past the limit are dropped. The resync flag makes the fetch loop run again,
            // so the dropped events are still covered.
            if (buffer.size < BUFFER_LIMIT) buffer.add(envelope) else resyncAfterFetch = true
            return
        }
        // With no snapshot and no fetch running, the event is ignored.
        val snapshot = _state.value.snapshot ?: return
        when (val outcome = AiccMonitoringLib.applyDelta(snapshot, envelope.type, envelope.data)) {
            AiccMonitoringDeltaOutcome.Skip -> Unit
            is AiccMonitoringDeltaOutcome.Apply -> _state.update { it.copy(snapshot = outcome.snapshot) }
            is AiccMonitoringDeltaOutcome.Resync -> refetch(cancel = false)
        }
    }

    /**
     * Mỗi lúc chỉ một fetch; [cancel] thay fetch đang chạy.
     * Lặp lại khi [fetchOnce] yêu cầu resync.
     */
    internal fun refetch(cancel: Boolean) {
        // Without a session (before onShown or after onHidden) this is a no-op.
        val owner = session ?: return
        // A non-cancelling request is dropped while a fetch runs, since that fetch will bring
        // fresh data.
        if (fetching && !cancel) return
        fetchJob?.cancel()
        fetchJob =
            owner.launch {
                while (fetchOnce()) Unit
            }
    }

    /** Fetch một lần rồi áp các sự kiện đã buffer; trả về true nếu cần fetch lại. */
    private suspend fun fetchOnce(): Boolean {
        // The loading indicator shows only when there is nothing to display yet.
        _state.update { it.copy(loading = it.snapshot == null) }
        val loaded = load()
        // If this job was replaced by a cancelling refetch, stop here so the stale result never
        // overwrites etag or state.
        currentCoroutineContext().ensureActive()
        val fresh =
            when (loaded) {
                is AiccResult.Failure -> null
                is AiccResult.Success ->
                    when (val result = loaded.value) {
                        is AiccMonitoringFetch.Fresh -> result.snapshot.also { etag = result.etag }
                        // A 304 keeps the current snapshot and the stored etag.
                        AiccMonitoringFetch.NotModified -> _state.value.snapshot
                    }
            }
        // 304 mà không còn snapshot cũng coi là lỗi.
        if (fresh == null) {
            // A failed fetch ends the loop. Another fetch needs the timer, the day end, a status
            // change or retry.
            resyncAfterFetch = false
            _state.update {
                it.copy(
                    loading = false,
                    failure =
                        (loaded as? AiccResult.Failure)?.failure
                            ?: AiccFailure.Unexpected(AiccMonitoringController.NOT_MODIFIED, null),
                )
            }
            return false
        }
        // Copy and clear first, so a repeated fetch never replays these events.
        val pending = buffer.toList()
        buffer.clear()
        var merged: AiccMonitoringSnapshot = fresh
        for (envelope in pending) {
            when (val outcome = AiccMonitoringLib.applyDelta(merged, envelope.type, envelope.data)) {
                is AiccMonitoringDeltaOutcome.Apply -> merged = outcome.snapshot
                AiccMonitoringDeltaOutcome.Skip -> Unit
                is AiccMonitoringDeltaOutcome.Resync -> {
                    // Stop merging at the first Resync. The remaining buffered events were already
                    // cleared and are covered by the next fetch.
                    resyncAfterFetch = true
                    break
                }
            }
        }
        _state.update { it.copy(snapshot = merged, loading = false, failure = null) }
        // Also true when onEvent overflowed the buffer during this fetch.
        val again = resyncAfterFetch
        resyncAfterFetch = false
        return again
    }

    /**
     * Lần đầu gửi `tz` (nếu chưa bị từ chối); HTTP 400 khi có `tz` thì ghi nhớ và thử lại ngay không `tz`,
     * lỗi khác thì chờ [RETRY_PAUSE_MS] rồi thử lại đúng một lần.
     */
    private suspend fun load(): AiccResult<AiccMonitoringFetch> {
        // ETag chỉ gửi khi đã có snapshot để dùng lại với 304.
        val taggedEtag: String? = etag.takeIf { _state.value.snapshot != null }
        val tried = if (tzRejected) null else timezone()
        when (val first = repository.snapshot(tried, taggedEtag)) {
            is AiccResult.Success -> return first
            is AiccResult.Failure -> {
                // Any failure other than a 400 sent with tz gets one paused retry with the same tz
                // choice.
                if (tried == null || first.failure.httpCode != AiccMonitoringController.BAD_REQUEST) {
                    pause(AiccMonitoringController.RETRY_PAUSE_MS)
                    val fallbackTz = tzRejected.let { if (it) null else tried }
                    return repository.snapshot(fallbackTz, taggedEtag)
                }
            }
        }
        // Reached only when a 400 came back for a request that carried tz. The retry without tz is
        // immediate.
        tzRejected = true
        return repository.snapshot(null, taggedEtag)
    }

    internal fun realtimeOf(status: AiccLiveStatus): AiccMonitoringRealtime =
        when (status) {
            AiccLiveStatus.LIVE -> AiccMonitoringRealtime.LIVE
            AiccLiveStatus.CONNECTING -> AiccMonitoringRealtime.CONNECTING
            // POLLING makes watchLive start a fetch and the timer use POLL_MS.
            AiccLiveStatus.OFFLINE -> AiccMonitoringRealtime.POLLING
        }

    public companion object {
        public const val POLL_MS: Long = 12_000L

        public const val VERSION_CHECK_MS: Long = 60_000L

        public const val BUFFER_LIMIT: Int = 500

        public const val DAY_CHANGE_GRACE_MS: Long = 1_000L

        public const val RETRY_PAUSE_MS: Long = 1_000L
        private const val BAD_REQUEST: Int = 400
        private const val NOT_MODIFIED: Int = 304
    }
}
