/*
 * Shows a room's knowledge base inside the room screens, as an embeddable panel or as a
 * full-screen page with a header. RoomKnowledgeScreen resolves the room from the Matrix state and
 * binds RoomKnowledgeVM to its catalog. It then collects that VM's state and passes it down to
 * RoomKnowledgePanel. The panel picks the browse, entry or editor view from state.view, overlays
 * the archive confirmation while state.archiveCandidate is set, and turns one-shot VM events into
 * copy notices. KnowledgeContextTabs and KnowledgeTab are a separate, stateless tab bar that
 * callers drive through their selection flag and click callbacks.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNoticeScope
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.GradientHeader
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_absent
import torbeto.composeapp.generated.resources.backoffice_knowledge_archive
import torbeto.composeapp.generated.resources.backoffice_knowledge_archive_confirm
import torbeto.composeapp.generated.resources.backoffice_knowledge_archive_error
import torbeto.composeapp.generated.resources.backoffice_knowledge_archive_title
import torbeto.composeapp.generated.resources.backoffice_knowledge_archived_notice
import torbeto.composeapp.generated.resources.backoffice_knowledge_cancel
import torbeto.composeapp.generated.resources.backoffice_knowledge_title
import torbeto.composeapp.generated.resources.backoffice_ws_back
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Contenu de la base de connaissance d'une salle, sans la barre de titre : l'écran
 * [RoomKnowledgeScreen] l'encadre dans son enveloppe plein écran.
 */
@Composable
fun RoomKnowledgePanel(
    vm: RoomKnowledgeVM,
    state: RoomKnowledgeState,
    modifier: Modifier = Modifier,
    showTitle: Boolean = true,
    autoFocus: Boolean = false,
    /**
     * Accroches transmises à la fiche ouverte : [KnowledgePanelChrome.onEscape] et
     * [KnowledgePanelChrome.expandOffer].
     */
    chrome: KnowledgePanelChrome = KnowledgePanelChrome(),
) {
    // Nullable: when no copy-notice host is provided above this panel, the archive notices below
    // are simply dropped by the safe calls.
    val copyNotice = LocalMatrixCopyNotice.current
    // Messages précalculés pour ne pas les résoudre depuis la coroutine
    // d'événements (fonctions composables).
    val archivedNotice = stringResource(Res.string.backoffice_knowledge_archived_notice)
    // The same error string is also shown inline by KnowledgeArchiveDialog when
    // state.archiveFailed is true, so a failure is reported both as a notice and in the reopened
    // dialog.
    val archiveFailedNotice = stringResource(Res.string.backoffice_knowledge_archive_error)
    // Marqueur de première interaction avec le panneau, remis à zéro à chaque salle.
    var userTouched by remember(state.roomId) { mutableStateOf(false) }
    // Keyed on the VM, the notice host and both resolved strings, so a locale change or a new host
    // restarts collection with fresh values instead of showing stale text.
    LaunchedEffect(vm, copyNotice, archivedNotice, archiveFailedNotice) {
        // Collection suspends for as long as this effect is active; each event produces at most
        // one notice, and failures are flagged with isSuccess = false.
        vm.events.collect { event ->
            when (event) {
                is KnowledgeEvent.Archived -> copyNotice?.show(archivedNotice)
                is KnowledgeEvent.ArchiveFailed -> copyNotice?.show(archiveFailedNotice, isSuccess = false)
            }
        }
    }
    // Example: embedded with autoFocus = false, the child views get false on a fresh room until
    // the first pointer event arrives, then true; the full-screen page passes true, so they always
    // get true there.
    val focusOnShow = autoFocus || userTouched
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .pointerInput(state.roomId) {
                // Restarted for each room because of the roomId key, matching the reset of
                // userTouched.
                awaitPointerEventScope {
                    // Waits for the first pointer event of any kind and does not consume it, so
                    // children still handle the same event normally.
                    awaitPointerEvent()
                    // After this the block returns, so later pointer events are not watched until
                    // the room changes.
                    userTouched = true
                }
            },
    ) {
        // Sur bureau, le lecteur enrichi des textes de connaissance est déclaré.
        CompositionLocalProvider(
            LocalKnowledgeReading provides
                if (isDesktop()) KnowledgeReading.Desktop else null,
        ) {
            // Exactly one of the three views is shown; the entry and editor views take their
            // target from the view object itself rather than from separate state.
            when (val view = state.view) {
                // Browse is capped at 1040dp and centred horizontally, so wide windows get margins
                // instead of stretched rows.
                KnowledgeView.Browse ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                        KnowledgeBrowse(
                            state = state,
                            vm = vm,
                            modifier = Modifier.widthIn(max = 1040.dp),
                            showTitle = showTitle,
                            autoFocus = focusOnShow,
                        )
                    }
                is KnowledgeView.Entry ->
                    KnowledgeEntryScreen(
                        state = state,
                        vm = vm,
                        entryId = view.entryId,
                        autoFocus = focusOnShow,
                        onEscape = chrome.onEscape,
                        expandOffer = chrome.expandOffer,
                    )
                is KnowledgeView.Editor ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                        // The editor gets a wider cap (1180dp) than browse but is centred the same
                        // way.
                        KnowledgeEditorScreen(
                            state = state,
                            vm = vm,
                            target = view.target,
                            modifier = Modifier.widthIn(max = 1180.dp),
                        )
                    }
            }
        }
        // Placed after the view content in the same Box, so the confirmation is composed on top of
        // whichever view is active.
        state.archiveCandidate?.let { candidate ->
            KnowledgeArchiveDialog(candidate, state, vm)
        }
    }
}

/**
 * Confirmation d'archivage d'un élément ; l'échec précédent s'ajoute au message.
 */
@Composable
private fun KnowledgeArchiveDialog(
    item: RoomKnowledgeItem,
    state: RoomKnowledgeState,
    vm: RoomKnowledgeVM,
) {
    // Example: with archiveFailed true, the message reads confirm text, blank line, item label,
    // blank line, error text; otherwise it ends at the label.
    val error = if (state.archiveFailed) {
        "\n\n" + stringResource(Res.string.backoffice_knowledge_archive_error)
    } else {
        ""
    }
    // The callbacks are remembered per VM so recompositions of the dialog keep the same lambda
    // instances.
    ConfirmDialog(
        title = stringResource(Res.string.backoffice_knowledge_archive_title),
        message = stringResource(Res.string.backoffice_knowledge_archive_confirm) +
            "\n\n" + item.label + error,
        confirmLabel = stringResource(Res.string.backoffice_knowledge_archive),
        onConfirm = remember(vm) { { vm.confirmArchive() } },
        onDismiss = remember(vm) { { vm.dismissArchive() } },
        dismissLabel = stringResource(Res.string.backoffice_knowledge_cancel),
    )
}

/**
 * Barre d'onglets du volet de contexte de salle : le fil et la connaissance, suivis
 * d'un espace libre puis d'un contenu [trailing] à droite.
 */
@Composable
fun KnowledgeContextTabs(
    knowledgeSelected: Boolean,
    feedLabel: String,
    knowledgeLabel: String,
    onSelectFeed: () -> Unit,
    onSelectKnowledge: () -> Unit,
    modifier: Modifier = Modifier,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // The start padding is larger than the end padding, leaving more space before the first tab
    // than after the trailing content.
    Row(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The feed tab is selected exactly when knowledge is not, so one tab is always
        // highlighted.
        KnowledgeTab(feedLabel, !knowledgeSelected, onSelectFeed)
        KnowledgeTab(knowledgeLabel, knowledgeSelected, onSelectKnowledge)
        // The weighted spacer takes all leftover width and pushes trailing to the far end.
        Box(Modifier.weight(1f))
        trailing()
    }
}

/**
 * Un texte d'onglet avec son soulignement dessiné sous lui. Sélectionné, il est en
 * texte primaire et son soulignement en teinte de marque ; non sélectionné, en texte
 * secondaire sans filet.
 */
@Composable
private fun KnowledgeTab(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Clipping comes before clickable so the press indication follows the rounded 6dp shape.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable(role = Role.Tab, onClick = onClick)
            .padding(horizontal = 2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(vertical = 6.dp),
            color = if (selected) SuperAppTheme.colors.textPrimary else SuperAppTheme.elementSub,
            style = TypographyTokens.ds16Semibold.toTextStyle(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The 2dp underline is always laid out and only turns transparent when unselected, so
        // switching tabs never changes the row height or shifts the text.
        Box(
            Modifier
                .height(2.dp)
                .width(24.dp)
                .background(if (selected) SuperAppTheme.elementBrand else Color.Transparent),
        )
    }
}

/**
 * Écran plein écran de la base de connaissance d'une salle : en-tête en dégradé avec
 * retour, titre et nom de la salle, puis le panneau, ou un message d'absence quand la
 * salle n'a pas de base disponible.
 */
@Composable
fun RoomKnowledgeScreen(
    roomId: String,
    roomName: String,
    viewModel: MatrixVM,
    goBack: () -> Unit,
) {
    // The VM starts unbound and is tied to a catalog by the effect below.
    val vm = koinViewModel<RoomKnowledgeVM>()
    val matrixState by viewModel.state.collectAsState()
    // Recomputed only when the room id or one of the three room lists it reads changes; a null
    // result means the room could not be resolved.
    val ref = remember(roomId, matrixState.rooms, matrixState.backofficeRooms, matrixState.backofficeArchive) {
        resolveKnowledgeRoom(matrixState, roomId)
    }
    // Rebinds whenever the resolved room changes; an unresolved room binds with a null catalog id
    // and archived false.
    LaunchedEffect(ref) {
        vm.bind(ref?.catalogId, ref?.archived ?: false)
    }
    val state by vm.state.collectAsState()
    // With a knowledge window host on this desktop, a wide entry offers to open in that window.
    val windowHostAvailable by KnowledgeWindowHub.hostAvailable.collectAsState()
    // Holds the offer ids the user dismissed; it is a set, so dismissing the same id twice has no
    // effect, and it is cleared when roomId changes.
    var dismissedOffers by remember(roomId) { mutableStateOf(emptySet<String>()) }
    // The offer exists only when the room resolved and a window host is available; otherwise the
    // entry view receives null.
    val expandOffer = ref?.takeIf { windowHostAvailable }?.let { room ->
        KnowledgeExpandOffer(
            expand = { KnowledgeWindowHub.open(room, roomName, (state.view as? KnowledgeView.Entry)?.entryId) },
            dismissed = dismissedOffers,
            dismiss = { dismissedOffers = dismissedOffers + it },
        )
    }

    // The same label serves as the tooltip text and as the button's content description.
    val backLabel = stringResource(Res.string.backoffice_ws_back)
    // Wraps the whole page so the panel below can reach a copy-notice host through
    // LocalMatrixCopyNotice.
    MatrixCopyNoticeScope {
        Column(
            modifier = Modifier.fillMaxSize().background(SuperAppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            GradientHeader {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = SCREEN_HEADER_MIN_DP.dp)
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    BackofficeTooltip(backLabel) {
                        HeaderIconButton(BackofficeIcons.arrowBack, backLabel, goBack)
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(Res.string.backoffice_knowledge_title),
                            color = SuperAppTheme.colors.textPrimary,
                            style = TextStyle(fontSize = SCREEN_TITLE_SP.sp, fontWeight = FontWeight.SemiBold),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            text = roomName,
                            color = SuperAppTheme.elementSub,
                            style = TypographyTokens.regular12.toTextStyle(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // The weight lets this area take all height left under the header.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The panel runs with its own title hidden, since the header above already shows
                // it, and with autoFocus forced on.
                if (state.available) {
                    RoomKnowledgePanel(
                        vm = vm,
                        state = state,
                        showTitle = false,
                        autoFocus = true,
                        chrome = KnowledgePanelChrome(expandOffer = expandOffer),
                    )
                } else {
                    // Shown instead of the panel whenever the bound state reports no available
                    // base, including for unresolved rooms if the VM reports them that way.
                    KnowledgeFullSizeMessage(stringResource(Res.string.backoffice_knowledge_absent))
                }
            }
        }
    }
}

// Taille du titre de l'écran plein écran, en sp.
private const val SCREEN_TITLE_SP = 22

// Hauteur minimale de l'en-tête de l'écran plein écran, en dp.
private const val SCREEN_HEADER_MIN_DP = 60
