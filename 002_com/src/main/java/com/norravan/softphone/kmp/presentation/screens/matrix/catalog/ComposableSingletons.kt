/*
 * Holds two fixed composable lambdas, each showing a CatalogHint with a localized string; only the
 * failure one sets isError.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_new_invite_load_failed
import torbeto.composeapp.generated.resources.bo_new_invite_loading
import org.jetbrains.compose.resources.stringResource

/**
 * Hints for the room-create fields: one while invites are loading, one when
 * loading them failed.
 */
internal object ComposableSingletons {
    /**
     * Created once with the object, so every caller shares one lambda; the string is looked up
     * whenever it composes.
     */
    val loadingHint: @Composable () -> Unit =
        @Composable {
            CatalogHint(
                text = stringResource(Res.string.bo_new_invite_loading),
            )
        }

    val loadFailedHint: @Composable () -> Unit =
        @Composable {
            // The loading hint omits isError and keeps CatalogHint's default.
            CatalogHint(
                text = stringResource(Res.string.bo_new_invite_load_failed),
                isError = true,
            )
        }
}
