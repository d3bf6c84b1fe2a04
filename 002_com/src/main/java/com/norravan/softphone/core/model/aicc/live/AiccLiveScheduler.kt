package com.norravan.softphone.core.model.aicc.live

import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Копит изменения ленты и запускает чтения пачкой: быстрый таймер с
 * дебаунсом и потолком ожидания, отдельные таймеры для начала очереди и
 * полной сверки с минимальным интервалом между запусками.
 *
 * Таймеры подменяются через [clock] и [pause].
 */
class AiccLiveScheduler(
    private val scope: CoroutineScope,
    private val run: AiccLiveRun,
    private val timing: AiccLiveTiming = AiccLiveTiming.WEB,
    private val clock: () -> Long,
    private val pause: suspend (Long) -> Unit = { delay(it) },
) {
    private val rooms = mutableSetOf<String>()

    private var first: Boolean = false

    private var card: Boolean = false

    private var full: Boolean = false

    private var quick: Job? = null

    private var quickSince: Long = 0

    private var firstTimer: Job? = null

    private var fullTimer: Job? = null

    private var lastFirst: Long? = null

    private var lastFull: Long? = null

    /**
     * Добавляет изменение в пачку. Срочное изменение сливается сразу,
     * остальные — после затишья.
     */
    fun push(change: AiccLiveChange) {
        rooms.addAll(change.rooms)
        if (change.first) first = true
        if (change.card) card = true
        if (change.full) full = true
        // A change carrying nothing, with nothing already pending, arms no timer.
        if (rooms.isEmpty() && !first && !card && !full) return
        if (change.now) flush(true) else arm()
    }

    /** Снимает все таймеры, не запуская их. */
    fun dispose() {
        quick?.cancel()
        firstTimer?.cancel()
        fullTimer?.cancel()
        quick = null
        firstTimer = null
        fullTimer = null
    }

    private fun arm() {
        val t = clock()
        // The burst start is kept while a quick timer is pending, so repeated pushes cannot
        // postpone the flush past maxWaitMs.
        if (quick == null) quickSince = t
        quick?.cancel()
        // Caps the wait at the burst's deadline; e.g. with debounceMs 300 and maxWaitMs 1000, a
        // push at 900 ms after the burst began waits 100 ms, not 300.
        val wait = max(0L, min(timing.debounceMs, quickSince + timing.maxWaitMs - t))
        val job = timer(wait) {
            quick = null
            flush(false)
        }
        quick = job
        job.start()
    }

    private fun flush(now: Boolean) {
        quick?.cancel()
        quick = null
        val named = rooms.toList()
        rooms.clear()
        // Слишком много комнат — вместо точечного чтения перечитываем очередь.
        val batch = named.size > timing.maxRooms
        if (batch) first = true else if (named.isNotEmpty()) run.rooms(named)
        if (card) {
            card = false
            run.card()
        }
        // A full check also clears first and resets its window, so no separate first read is
        // scheduled.
        if (full) {
            schedule(true, now)
            return
        }
        if (first) schedule(false, now)
    }

    /**
     * Ставит отложенный запуск полной сверки или начала очереди не чаще окна
     * из [timing]. Уже ждущий таймер не переставляется, кроме срочного запуска.
     */
    private fun schedule(next: Boolean, now: Boolean) {
        val last = if (next) lastFull else lastFirst
        val window = if (next) timing.fullMs else timing.firstMs
        val wait = if (now || last == null) 0L else max(0L, last + window - clock())
        val awaiting = if (next) fullTimer else firstTimer
        // A pending timer keeps its time; only an urgent flush cancels it and runs with zero wait.
        if (awaiting != null && !now) return
        awaiting?.cancel()

        val job = if (next) {
            timer(wait) {
                fullTimer = null
                full = false
                first = false
                val at = clock()
                lastFull = at
                lastFirst = at
                run.full()
            }
        } else {
            timer(wait) {
                firstTimer = null
                first = false
                lastFirst = clock()
                run.first()
            }
        }
        if (next) fullTimer = job else firstTimer = job
        job.start()
    }

    // LAZY start lets the caller store the job before the body runs, so the body's reset of that
    // field to null is not overwritten.
    private fun timer(wait: Long, body: () -> Unit): Job = scope.launch(start = CoroutineStart.LAZY) {
        pause(wait)
        body()
    }
}
