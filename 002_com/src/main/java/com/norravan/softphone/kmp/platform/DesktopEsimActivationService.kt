/*
 * Reports eSIM as unsupported on desktop; the only working operation copies the activation token
 * to the system clipboard, returning false if that throws.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable

import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

object DesktopEsimActivationService : EsimActivationService {
  override suspend fun isEsimSupported(): Boolean = false
  override fun isEsimApiAvailable(): Boolean = false

  override suspend fun copyActivationToken(token: String): Boolean {
    return try {
      // Use AWT for standard clipboard access on Desktop JVM
      Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(token), null)
      true
    } catch (e: Exception) { false }
  }

  /**
   * Does nothing and never calls onResult, so a caller waiting on the callback gets no result.
   */
  override suspend fun activateEsim(activationToken: String, onResult: (EsimActivationResult) -> Unit) {}

  @Composable
  fun ActivationHandler(activationToken: String, onResult: (EsimActivationResult) -> Unit) {
    // Sends the error to onResult each time this composes.
    onResult(EsimActivationResult.Error("eSIM not supported on desktop"))
  }
}
