/*
 * Runs a QR-code sign-in attempt by merging injected signals with periodic ticks and passing each
 * input to the current QrCodeLoginPhase's transition. Each new phase is published through phase,
 * and collection stops once a phase stops listening. If the entry into SigningIn came from an
 * Approved signal, its token goes to signIn, and the mapped outcome becomes the final phase.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

import com.norravan.softphone.core.model.auth.QrCodeLoginSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.takeWhile

/**
 * QR 登录轮询控制器。
 *
 * 信号流、登录调用、时钟与等待作为依赖注入；阶段转移由 [QrCodeLoginPhase] 的纯函数完成。
 */
class QrCodeLoginController(
    private val signals: () -> Flow<QrCodeLoginSignal>,
    private val signIn: suspend (String) -> Result<Boolean>,
    private val clock: () -> Long,
    private val pause: suspend (Long) -> Unit,
) {

    /**
     * Seeded from clock() at construction, so phase holds a value before any attempt.
     */
    private val _phase = MutableStateFlow<QrCodeLoginPhase>(QrCodeLoginPhase.Requesting(clock()))

    /** 当前阶段。 */
    val phase: StateFlow<QrCodeLoginPhase> = _phase.asStateFlow()

    /**
     * 开始一轮 QR 登录尝试：合并信号与 Tick 推进阶段，直到不再监听；
     * 若进入登录阶段时拿到了 accessToken，则用它登录并记录结果。
     */
    public suspend fun attempt() {
        _phase.value = QrCodeLoginPhase.Requesting(clock())

        // Stays null unless an Approved signal caused the step into SigningIn; if it is null,
        // attempt ends without signing in.
        var exchangeToken: String? = null

        // If the signal flow fails, catch emits Unreachable and the flow then completes normally,
        // so ConnectionLost follows.
        merge(channelInputs(), ticks())
            .takeWhile { input ->
                val current = _phase.value
                val next = when (input) {
                    is Input.Signal -> current.on(input.signal, clock())
                    Input.Tick -> current.onTick(clock())
                }
                // Records the token only on the first entry into SigningIn.
                if (next is QrCodeLoginPhase.SigningIn && current !is QrCodeLoginPhase.SigningIn) {
                    exchangeToken = ((input as? Input.Signal)?.signal as? QrCodeLoginSignal.Approved)?.accessToken
                }
                _phase.value = next
                // Returning false cancels both merged flows, including the endless tick loop.
                next.isListening
            }
            .collect()

        val token = exchangeToken ?: return
        _phase.value = signInOutcome(signIn(token))
    }

    /** 信号流映射为输入；出错时发出 Unreachable，正常结束时发出 ConnectionLost。 */
    private fun channelInputs(): Flow<Input> =
        signals()
            .map { Input.Signal(it) }
            .catch { emit(Input.Signal(QrCodeLoginSignal.Unreachable)) }
            .onCompletion { if (it == null) emit(Input.Signal(QrCodeLoginSignal.ConnectionLost)) }

    /** 每 250 ms 产生一次 Tick 输入（仅在 collect 时运行）。 */
    private fun ticks(): Flow<Input> = flow {
        while (true) {
            // Pauses before emitting, so the first tick arrives one interval after collection
            // starts.
            pause(250L)
            emit(Input.Tick)
        }
    }

    private sealed interface Input {
        class Signal(val signal: QrCodeLoginSignal) : Input
        data object Tick : Input
    }
}
