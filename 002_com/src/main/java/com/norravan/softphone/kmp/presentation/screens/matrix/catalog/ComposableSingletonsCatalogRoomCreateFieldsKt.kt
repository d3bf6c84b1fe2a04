/*
 * Stores two fixed composable lambdas as fields of one object, so each caller gets the same lambda
 * instance rather than a new one.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_new_invite_load_failed
import torbeto.composeapp.generated.resources.bo_new_invite_loading
import org.jetbrains.compose.resources.stringResource

/**
 * Shared hint lambdas for the invite list in the room creation fields.
 */
public object ComposableSingletonsCatalogRoomCreateFieldsKt {
  /**
   * The only hint here that passes isError = true, for the invite load-failure text.
   */
  internal val inviteLoadFailedHint: @Composable () -> Unit =
      @Composable {
        CatalogHint(text = stringResource(Res.string.bo_new_invite_load_failed), isError = true)
      }

  /**
   * Omits isError, so CatalogHint's default for that parameter applies while invites load.
   */
  internal val inviteLoadingHint: @Composable () -> Unit =
      @Composable {
        CatalogHint(text = stringResource(Res.string.bo_new_invite_loading))
      }
}
