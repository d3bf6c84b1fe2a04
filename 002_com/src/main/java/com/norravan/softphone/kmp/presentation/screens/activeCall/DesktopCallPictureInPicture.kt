/*
 * Draws a small call window that fills its area with the caller's content and, only when isCompact
 * is true, adds a row of three round action buttons below it. Both theme wrappers get the same
 * isDarkTheme flag, and the Surface takes its background from SuperAppTheme.colors, so the whole
 * window follows that flag. The buttons keep no state of their own. Mute, restore and end-call
 * taps go straight to the passed lambdas, and the mute icon shows microphoneMuted exactly as the
 * caller supplies it.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_terminate_call
import torbeto.composeapp.generated.resources.desktop_call_restore
import torbeto.composeapp.generated.resources.mute
import torbeto.composeapp.generated.resources.unmute_mic

import org.jetbrains.compose.resources.stringResource

/**
 * Diameter in dp shared by all three compact buttons. Each call converts it with .dp, so changing
 * this one value resizes all of them together.
 */
private const val COMPACT_ACTION_DP = 32

@Composable
fun DesktopCallPictureInPicture(
    isCompact: Boolean,
    isDarkTheme: Boolean,
    microphoneMuted: Boolean,
    onToggleMicrophone: () -> Unit,
    onEndCall: () -> Unit,
    onRestore: () -> Unit,
    content: @Composable () -> Unit
) {
    // Both wrappers receive the same isDarkTheme value, so components from either theme agree on
    // light or dark. The Surface below reads SuperAppTheme.colors, so it has to sit inside
    // SuperAppTheme.
    SuperAppTheme(darkTheme = isDarkTheme) {
        ThemeProvider(isDarkTheme = isDarkTheme) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = SuperAppTheme.colors.background
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) makes this Box take whatever height the button row leaves. The
                    // unweighted row is measured first at its natural height. When isCompact is
                    // false there is no row, and the content fills the whole window.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    ) {
                        content()
                    }
                    // When false, only the content is drawn, and this function never uses
                    // onToggleMicrophone, onRestore or onEndCall.
                    if (isCompact) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon and description follow the mute state. The description
                            // names what a tap will do, so it reads "unmute" while muted. toggled
                            // highlights the button only while muted.
                            CallActionButton(
                                icon = if (microphoneMuted) SoftphoneIcons.micOff else SoftphoneIcons.mic,
                                label = null,
                                contentDescription = stringResource(
                                    if (microphoneMuted) Res.string.unmute_mic else Res.string.mute
                                ),
                                style = CallActionButtonStyle.NEUTRAL,
                                onClick = onToggleMicrophone,
                                toggled = microphoneMuted,
                                size = COMPACT_ACTION_DP.dp
                            )
                            // The restore button's OpenInFull icon and NEUTRAL style never change
                            // with call state. A tap just calls onRestore.
                            CallActionButton(
                                icon = Icons.Default.OpenInFull,
                                label = null,
                                contentDescription = stringResource(Res.string.desktop_call_restore),
                                style = CallActionButtonStyle.NEUTRAL,
                                onClick = onRestore,
                                size = COMPACT_ACTION_DP.dp
                            )
                            // The DECLINE style sets the end-call button apart from the two
                            // NEUTRAL ones. Because it comes last and the row uses SpaceEvenly,
                            // the buttons read mute, restore, end in layout order with equal gaps
                            // between them.
                            CallActionButton(
                                icon = SoftphoneIcons.callEnd,
                                label = null,
                                contentDescription = stringResource(Res.string.cd_terminate_call),
                                style = CallActionButtonStyle.DECLINE,
                                onClick = onEndCall,
                                size = COMPACT_ACTION_DP.dp
                            )
                        }
                    }
                }
            }
        }
    }
}
