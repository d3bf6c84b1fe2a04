/*
 * Shows the user's composite DIDs on two tabs, geographic and all others, and lets each one get a
 * single unconditional forwarding number that can be saved, updated, deleted and switched on or
 * off. Redirection collects state from RedirectionVM, asks it to load DIDs by sending events, and
 * renders one ForwardingNumberCard per DID on the selected tab. Each card works out its saved
 * target and checks the typed input, then draws through ForwardingCard, an expandable header that
 * holds ForwardingStatusBadge. Every user action goes back to the view model as a
 * RedirectionVMEvent, and the results come back only through viewState and the two refresh flags.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.telephony.CompositeDid
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneCardSurface
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.GradientTopBar
import com.norravan.superapp.designsystem.components.LkToggleRow
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextField
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.resources.ic_arrow
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_forwarding_badge_off
import torbeto.composeapp.generated.resources.sa_sp_forwarding_badge_on
import torbeto.composeapp.generated.resources.sa_sp_forwarding_delete
import torbeto.composeapp.generated.resources.sa_sp_forwarding_empty_geographic_subtitle
import torbeto.composeapp.generated.resources.sa_sp_forwarding_empty_geographic_title
import torbeto.composeapp.generated.resources.sa_sp_forwarding_empty_mobile_subtitle
import torbeto.composeapp.generated.resources.sa_sp_forwarding_empty_mobile_title
import torbeto.composeapp.generated.resources.sa_sp_forwarding_error_title
import torbeto.composeapp.generated.resources.sa_sp_forwarding_hint_save_first
import torbeto.composeapp.generated.resources.sa_sp_forwarding_page_geographic
import torbeto.composeapp.generated.resources.sa_sp_forwarding_page_mobile
import torbeto.composeapp.generated.resources.sa_sp_forwarding_save
import torbeto.composeapp.generated.resources.sa_sp_forwarding_subtitle_no_target
import torbeto.composeapp.generated.resources.sa_sp_forwarding_subtitle_target
import torbeto.composeapp.generated.resources.sa_sp_forwarding_target_invalid
import torbeto.composeapp.generated.resources.sa_sp_forwarding_target_label
import torbeto.composeapp.generated.resources.sa_sp_forwarding_target_placeholder
import torbeto.composeapp.generated.resources.sa_sp_forwarding_toggle_label
import torbeto.composeapp.generated.resources.sa_sp_forwarding_update
import torbeto.composeapp.generated.resources.sa_sp_more_call_forwarding
import torbeto.composeapp.generated.resources.sa_sp_retry

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Inclusive digit-count range for a valid forwarding target: 10 and 15 digits pass, 9 and 16 fail.
 */
private const val MIN_PHONE_DIGITS = 10
private const val MAX_PHONE_DIGITS = 15

private const val NUMBER_SP = 16
private const val CHEVRON_DP = 24
/**
 * Chevron angle in degrees when the card is expanded; collapsed uses 0, and the change is animated
 * over CHEVRON_ANIMATION_MS.
 */
private const val EXPANDED_ROTATION = 90f
private const val CHEVRON_ANIMATION_MS = 150
// Shifts the chevron slightly to the right.
private const val CHEVRON_RIGHT_NUDGE_DP = 2
private const val CARD_PADDING_DP = 14
private const val BADGE_RADIUS_DP = 10
private const val BADGE_DOT_DP = 6
private const val BADGE_H_PADDING_DP = 8
private const val BADGE_V_PADDING_DP = 4
/**
 * Alpha of the fill for Active and Inactive badges; Unset badges get no fill and use
 * BADGE_OUTLINE_ALPHA for their border instead.
 */
private const val BADGE_TINT_ALPHA = 0.14f
private const val BADGE_OUTLINE_ALPHA = 0.4f
private const val CAPSULE_HEIGHT_DP = 32

// Index of the "Geographic" tab; every other index shows the remaining numbers.
private const val GEOGRAPHIC_PAGE = 0

/**
 * Horizontal padding inside each tab capsule, whose height is fixed by CAPSULE_HEIGHT_DP.
 */
private const val CAPSULE_H_PADDING_DP = 14

// --- Screen ---------------------------------------------------------------

@Composable
fun Redirection(
    navController: NavController,
    viewModel: RedirectionVM = koinViewModel(),
) {
    // collectAsState recomposes the screen on every new view state, so the tabs, list and card
    // flags all follow it.
    val viewState by viewModel.viewState.collectAsState()
    val needRefresh = viewModel.needRefresh
    val needRefreshTextFieldValues = viewModel.needRefreshTextFieldValues

    // Saved across configuration changes and starts on tab 0, the geographic one.
    var page by rememberSaveable { mutableIntStateOf(0) }

    // Stays null until the contragent's user is loaded; both load effects and the retry button
    // depend on it.
    val userId = viewState.userContragent?.user?.id

    val colors = SuperAppTheme.colors

    // Reload when the view model asks for a refresh.
    LaunchedEffect(needRefresh) {
        // Keyed on the flag's value, so this reruns only when needRefresh changes, and a request
        // is sent only when it has become true.
        if (needRefresh) viewModel.obtainEvent(RedirectionVMEvent.GetCompositeDids(userId ?: ""))
    }

    // Load as soon as the user id is known.
    LaunchedEffect(userId) {
        // Reruns each time userId changes; a null id sends nothing, so loading waits until the
        // user is known.
        userId?.let { viewModel.obtainEvent(RedirectionVMEvent.GetCompositeDids(it)) }
    }

    // These two filters split the data with no overlap: every DID whose type is not GEOGRAPHIC
    // goes to the second tab, whatever its type.
    val geographicDids = viewState.data.filter { it.ndcType == NdcTypes.GEOGRAPHIC }
    val nonGeographicDids = viewState.data.filter { it.ndcType != NdcTypes.GEOGRAPHIC }

    // Passed to each card as busy, which disables editing, saving, toggling and deleting while a
    // request runs; only InitStates.DEFAULT shows the full-screen spinner.
    val isLoading = viewState.loadingState == LoadingStates.LOADING

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background),
    ) {
        GradientTopBar(
            title = stringResource(Res.string.sa_sp_more_call_forwarding),
            onBack = { navController.navigateUp() },
        )

        // DEFAULT shows a spinner and ERROR a retry screen; every other init state shows the tabs
        // and the list.
        when (viewState.initState) {
            InitStates.DEFAULT -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Spinner()
                }
            }

            InitStates.ERROR -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(Res.string.sa_sp_forwarding_error_title),
                        style = TypographyTokens.medium16.toTextStyle(),
                        color = colors.textPrimary,
                    )
                    // Does nothing while userId is null, because there is no id to reload with.
                    PrimaryButton(
                        text = stringResource(Res.string.sa_sp_retry),
                        onClick = {
                            userId?.let {
                                viewModel.obtainEvent(
                                    RedirectionVMEvent.GetCompositeDids(it),
                                )
                            }
                        },
                        modifier = Modifier.padding(top = 16.dp),
                    )
                }
            }

            else -> {
                // Order matters: index 0 must stay the geographic label to match GEOGRAPHIC_PAGE,
                // and index 1 leads to nonGeographicDids.
                val pageTitles = listOf(
                    stringResource(Res.string.sa_sp_forwarding_page_geographic),
                    stringResource(Res.string.sa_sp_forwarding_page_mobile),
                )
                ForwardingCapsuleTabs(
                    labels = pageTitles,
                    selectedIndex = page,
                    onSelect = { index -> page = index },
                )

                // Any page index other than GEOGRAPHIC_PAGE selects the non-geographic list.
                val pageData =
                    if (page == GEOGRAPHIC_PAGE) geographicDids else nonGeographicDids

                if (pageData.isEmpty()) {
                    // Both branches use the same icon; only the title and subtitle strings differ
                    // by tab.
                    val (iconVector, titleRes, subtitleRes) =
                        if (page == GEOGRAPHIC_PAGE) {
                            Triple(
                                SoftphoneIcons.call,
                                Res.string.sa_sp_forwarding_empty_geographic_title,
                                Res.string.sa_sp_forwarding_empty_geographic_subtitle,
                            )
                        } else {
                            Triple(
                                SoftphoneIcons.call,
                                Res.string.sa_sp_forwarding_empty_mobile_title,
                                Res.string.sa_sp_forwarding_empty_mobile_subtitle,
                            )
                        }
                    EmptyState(
                        icon = iconVector,
                        title = stringResource(titleRes),
                        subtitle = stringResource(subtitleRes),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp),
                    )
                } else {
                    // imePadding keeps the expanded card's text field above the keyboard.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .imePadding()
                            .navigationBarsPadding(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Keying items by DID id keeps each card's saveable state (expanded flag
                        // and typed input) with its own DID when the list changes. onSave's
                        // isUpdate flag picks UpdateTarget when a target already exists and
                        // AddTarget when it does not.
                        items(items = pageData, key = { it.id }) { did ->
                            ForwardingNumberCard(
                                did = did,
                                resetKey = needRefreshTextFieldValues,
                                busy = isLoading,
                                onSave = { number, isUpdate ->
                                    viewModel.obtainEvent(
                                        if (isUpdate) RedirectionVMEvent.UpdateTarget(did.id, number)
                                        else RedirectionVMEvent.AddTarget(did.id, number)
                                    )
                                },
                                onToggle = { enabled ->
                                    viewModel.obtainEvent(RedirectionVMEvent.ToggleForward(did.id, enabled))
                                },
                                onDelete = {
                                    viewModel.obtainEvent(RedirectionVMEvent.RemoveTarget(did.id))
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Forwarding card
// ---------------------------------------------------------------------------

@Composable
private fun ForwardingNumberCard(
    did: CompositeDid,
    resetKey: Boolean,
    busy: Boolean,
    onSave: (String, Boolean) -> Unit,
    onToggle: (Boolean) -> Unit,
    onDelete: () -> Unit,
) {
    // Only the unconditional forwarding entry is read; its numbers list and enabled flag drive
    // everything below.
    val forwards = did.redirectInformation.didForwards.uncond
    // Digits of the first configured forwarding number, or null when none is set.
    val target = forwards.numbers?.firstOrNull()?.filter { it.isDigit() }?.takeIf { it.isNotEmpty() }
    // False both when no number is configured and when the first number has no digits. For example
    // "(123) 456-7890" gives target "1234567890" and hasTarget true.
    val hasTarget = target != null
    val isForwardEnabled = forwards.enabled

    // Keyed by DID id, so each card keeps its own expanded flag, even across configuration
    // changes.
    var expanded by rememberSaveable(did.id) { mutableStateOf(false) }
    // The input resets to the saved target digits, or to empty, whenever the DID, its saved target
    // or the view model's resetKey changes, so edits are thrown away after a save, delete or
    // forced reset.
    var input by rememberSaveable(did.id, target, resetKey) { mutableStateOf(target ?: "") }

    val digits = input.filter { it.isDigit() }
    val isValid = digits.length in MIN_PHONE_DIGITS..MAX_PHONE_DIGITS
    // Saving needs a valid length and, when a target exists, a different number. With target
    // "1234567890", typing the same digits keeps Save disabled, "12345678901" enables it, and
    // "123456789" is too short.
    val saveEnabled = isValid && (!hasTarget || digits != target)

    // Unset when no target, otherwise Active or Inactive from the server's enabled flag; this tone
    // picks both the badge text and its look.
    val badgeTone = when {
        !hasTarget -> ForwardingBadgeTone.Unset
        isForwardEnabled -> ForwardingBadgeTone.Active
        else -> ForwardingBadgeTone.Inactive
    }

    // Falls back to the raw DID when the formatted form is blank.
    val number = did.didFormatted.ifBlank { did.did }
    val subtitle = target?.let {
        stringResource(
            Res.string.sa_sp_forwarding_subtitle_target,
            PhoneNumberUtils.formatToInternationalPhoneNumber(it),
        )
    } ?: stringResource(Res.string.sa_sp_forwarding_subtitle_no_target)
    // Only Active reads as "on"; Unset and Inactive share the "off" text and differ only in badge
    // style.
    val badgeText = stringResource(
        if (badgeTone == ForwardingBadgeTone.Active) {
            Res.string.sa_sp_forwarding_badge_on
        } else {
            Res.string.sa_sp_forwarding_badge_off
        },
    )

    ForwardingCard(
        number = number,
        subtitle = subtitle,
        badgeText = badgeText,
        badgeTone = badgeTone,
        expanded = expanded,
        onToggleExpand = { expanded = !expanded },
    ) {
        // An empty field shows no error, so the message appears only after the user has typed
        // something.
        val showInvalid = input.isNotEmpty() && !isValid
        TextField(
            value = input,
            onValueChange = { typed -> input = typed.filter { it.isDigit() } },
            label = stringResource(Res.string.sa_sp_forwarding_target_label),
            placeholder = stringResource(Res.string.sa_sp_forwarding_target_placeholder),
            enabled = !busy,
            isError = showInvalid,
            errorText = if (showInvalid) stringResource(Res.string.sa_sp_forwarding_target_invalid) else null,
            keyboardType = TextFieldKeyboardType.Phone,
            singleLine = true,
        )
        // The switch shows the server's enabled state, not a local one; a click sends its negation
        // through onToggle, and the row is disabled with a null click handler until a target has
        // been saved and nothing is loading.
        LkToggleRow(
            title = stringResource(Res.string.sa_sp_forwarding_toggle_label),
            checked = isForwardEnabled,
            subtitle = null,
            enabled = hasTarget && !busy,
            showDivider = false,
            onClick = if (hasTarget && !busy) {
                { onToggle(!isForwardEnabled) }
            } else {
                null
            },
            textStyle = TypographyTokens.regular14,
        )
        // Explains why the toggle above is disabled: forwarding can only be switched on after a
        // number is saved.
        if (!hasTarget) {
            Text(
                text = stringResource(Res.string.sa_sp_forwarding_hint_save_first),
                style = TypographyTokens.regular12.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Passes the digits-only input and hasTarget as the isUpdate flag, which the screen
            // turns into UpdateTarget or AddTarget.
            SecondaryButton(
                text = stringResource(
                    if (hasTarget) Res.string.sa_sp_forwarding_update else Res.string.sa_sp_forwarding_save,
                ),
                onClick = { onSave(digits, hasTarget) },
                enabled = saveEnabled && !busy,
                compact = true,
            )
            // Delete appears only for a saved target and sends RemoveTarget for this DID.
            if (hasTarget) {
                SecondaryButton(
                    text = stringResource(Res.string.sa_sp_forwarding_delete),
                    onClick = onDelete,
                    enabled = !busy,
                    compact = true,
                    contentColor = SuperAppTheme.colors.danger,
                )
            }
        }
    }
}

/**
 * Pill showing the forwarding state: Active uses the success color, Inactive and Unset the
 * secondary text color. Active and Inactive get a translucent fill, while Unset stays transparent
 * with a faint outline.
 */
@Composable
private fun ForwardingStatusBadge(text: String, tone: ForwardingBadgeTone) {
    val colors = SuperAppTheme.colors
    // Shared by the dot, the text, the fill and the outline.
    val tint = if (tone == ForwardingBadgeTone.Active) colors.success else colors.textSecondary
    val shape = RoundedCornerShape(BADGE_RADIUS_DP.dp)
    // Clipping first keeps both the fill and the optional border inside the rounded shape.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(
                if (tone != ForwardingBadgeTone.Unset) {
                    tint.copy(alpha = BADGE_TINT_ALPHA)
                } else {
                    Color.Transparent
                },
            )
            // A badge without a fill gets an outline instead.
            .then(
                if (tone == ForwardingBadgeTone.Unset) {
                    Modifier.border(1.dp, tint.copy(alpha = BADGE_OUTLINE_ALPHA), shape)
                } else {
                    Modifier
                },
            )
            .padding(horizontal = BADGE_H_PADDING_DP.dp, vertical = BADGE_V_PADDING_DP.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Status dot drawn in the same tint as the text.
        Box(
            modifier = Modifier
                .size(BADGE_DOT_DP.dp)
                .clip(CircleShape)
                .background(tint),
        )
        Text(
            text = text,
            style = TypographyTokens.medium12.toTextStyle(),
            color = tint,
            maxLines = 1,
        )
    }
}

/**
 * Card with a clickable header (number, optional subtitle, status badge and a rotating chevron)
 * and a body that is composed only while expanded is true. The caller owns the expanded state and
 * flips it through onToggleExpand.
 */
@Composable
private fun ForwardingCard(
    number: String,
    subtitle: String?,
    badgeText: String,
    badgeTone: ForwardingBadgeTone,
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    expandedContent: @Composable ColumnScope.() -> Unit,
) {
    val colors = SuperAppTheme.colors
    // Animates the chevron between 0 and EXPANDED_ROTATION degrees each time expanded flips.
    val chevronRotation = animateFloatAsState(
        targetValue = if (expanded) EXPANDED_ROTATION else 0f,
        animationSpec = tween(CHEVRON_ANIMATION_MS),
        label = "forwarding-card-chevron",
    ).value
    SoftphoneCardSurface {
        // Only the header row toggles the card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    if (expanded) {
                        RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
                    } else {
                        RoundedCornerShape(12.dp)
                    },
                )
                .clickable(onClick = onToggleExpand)
                .padding(CARD_PADDING_DP.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = number,
                    color = colors.textPrimary,
                    style = TextStyle(
                        fontSize = NUMBER_SP.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        style = TypographyTokens.regular12.toTextStyle(),
                        color = colors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                ForwardingStatusBadge(text = badgeText, tone = badgeTone)
            }
            // Decorative chevron with no content description; the offset only moves where it is
            // drawn, not the layout.
            Icon(
                painter = painterResource(com.norravan.superapp.designsystem.resources.Res.drawable.ic_arrow),
                contentDescription = null,
                modifier = Modifier
                    .size(CHEVRON_DP.dp)
                    .offset(x = CHEVRON_RIGHT_NUDGE_DP.dp)
                    .rotate(chevronRotation),
                tint = colors.textSecondary,
            )
        }
        // The body leaves composition on collapse, so any state it needs to keep must live outside
        // it, as input does in ForwardingNumberCard.
        if (expanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = CARD_PADDING_DP.dp,
                        end = CARD_PADDING_DP.dp,
                        bottom = CARD_PADDING_DP.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                expandedContent()
            }
        }
    }
}

/**
 * Row of pill-shaped tab labels; the selected one gets the primary button colors and the others a
 * transparent background. Selection is not stored here: onSelect reports the tapped index and the
 * caller passes it back as selectedIndex.
 */
@Composable
private fun ForwardingCapsuleTabs(
    labels: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    val colors = SuperAppTheme.colors
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // An index outside the labels list highlights no tab.
        labels.forEachIndexed { i, label ->
            val isSelected = i == selectedIndex
            val labelTextStyle = TypographyTokens.medium14.toTextStyle()
            val labelTextColor = if (isSelected) colors.buttonPrimaryContent else colors.buttonTextAccent
            // Each capsule has a fixed height, and wrapContentHeight at the end of the chain
            // centers the single-line label inside it.
            Text(
                text = label,
                modifier = Modifier
                    .height(CAPSULE_HEIGHT_DP.dp)
                    .clip(CircleShape)
                    .background(
                        if (isSelected) colors.buttonPrimaryContainer else Color.Transparent,
                    )
                    .clickable { onSelect(i) }
                    .padding(horizontal = CAPSULE_H_PADDING_DP.dp)
                    .wrapContentHeight(),
                style = labelTextStyle,
                color = labelTextColor,
                maxLines = 1,
            )
        }
    }
}
