package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.compose.runtime.DisposableEffectResult

/** Закрывает [vm], когда экран «Пользователи» уходит из композиции. */
internal class BackofficeUsersDisposable(
    private val vm: BackofficeUsersVM,
) : DisposableEffectResult {
    /**
     * Called when the screen leaves composition, so the VM's close runs exactly once per disposal.
     */
    override fun dispose() = vm.close()
}
