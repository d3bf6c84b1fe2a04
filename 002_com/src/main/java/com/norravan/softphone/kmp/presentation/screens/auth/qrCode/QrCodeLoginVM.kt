package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.repository.QrCodeLoginRepository
import com.norravan.softphone.core.useCase.FetchAllCommonDataUseCase
import com.norravan.softphone.core.useCase.contract.GetCurrentContractUseCase
import com.norravan.softphone.core.utils.currentTimeMillis
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * VM mỏng cho màn hình đăng nhập bằng mã QR; logic nằm trong [QrCodeLoginController].
 */
class QrCodeLoginVM(
    repository: QrCodeLoginRepository,
    fetchAllCommonDataUseCase: FetchAllCommonDataUseCase,
    getCurrentContractUseCase: GetCurrentContractUseCase,
) : ViewModel() {

    private val controller = QrCodeLoginController(
        signals = repository::signals,
        // Cài token QR qua repository, tải common data, rồi kiểm tra hợp đồng hiện tại có vai trò operator softphone.
        signIn = { accessToken ->
            installQrCodeSession(
                accessToken = accessToken,
                installSession = repository::installSession,
                fetchCommonData = fetchAllCommonDataUseCase::invoke,
                readOperatorRole = { getCurrentContractUseCase().first()?.userRoles?.any { it.hasOperatorSoftphoneRole() } == true },
            )
        },
        clock = ::currentTimeMillis,
        pause = { millis: Long -> delay(millis) },
    )

    val phase: StateFlow<QrCodeLoginPhase> = controller.phase

    /**
     * Holds the latest launched attempt only so the next start can cancel it.
     */
    private var attempt: Job? = null

    /**
     * The first attempt starts as soon as the VM is created, with no refresh call needed.
     */
    init {
        start()
    }

    fun refresh() {
        // Calls made while the current phase reports canRefresh as false do nothing.
        if (controller.phase.value.canRefresh) start()
    }

    /** Mỗi lần cấp một coroutine riêng để tải lại có thể huỷ lần đang chạy trước. */
    private fun start() {
        // Cancelling first keeps at most one attempt running at a time. A job that has already
        // finished ignores cancel, and the null before the first launch is skipped.
        attempt?.cancel()
        attempt = viewModelScope.launch { controller.attempt() }
    }
}
