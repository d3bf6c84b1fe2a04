package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranslationManager
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadKeyboardActions
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadMode
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SuperAppDialPad
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.AudioRoutePicker
import com.norravan.superapp.designsystem.components.AudioRouteUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_active
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_inactive
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_paused
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_server_error
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_start_hint
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_title
import torbeto.composeapp.generated.resources.sa_sp_rt_translation_waiting
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_active
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_inactive
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_paused
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_server_error
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_start_hint
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_title
import torbeto.composeapp.generated.resources.sa_sp_rt_transcription_waiting
import org.jetbrains.compose.resources.stringResource

/**
 * Active call screen. It collects the view model's state and effects, and owns which bottom sheet
 * is open. activeSheet is the single source of truth: null means no sheet is shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActiveCallScreen(
    viewModel: ActiveCallVM,
    navigateBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val context = LocalPlatformContext.current
    val uriHandler = LocalUriHandler.current
    val _itemCallViewType = viewModel.itemCallViewType
    // Sheets open straight to full height with no half-expanded step.
    val modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    var loadingVisible by remember { mutableStateOf(false) }
    var activeSheet by remember { mutableStateOf<ActiveCallSheet?>(null) }
    val liveTranscriptionSegments by viewModel.liveTranscriptionSegments.collectAsState()
    val liveTranscriptionConnectionState by viewModel.liveTranscriptionConnectionState.collectAsState()
    val liveTranscriptionError by viewModel.liveTranscriptionError.collectAsState()
    val translationSourceLang by viewModel.translationSourceLang.collectAsState()
    val translationTargetLang by viewModel.translationTargetLang.collectAsState()
    val translationSegments by viewModel.translationSegments.collectAsState()
    val translationConnectionState by viewModel.translationConnectionState.collectAsState()
    val translationError by viewModel.translationError.collectAsState()
    val audioOutputState by viewModel.audioOutputState.collectAsState()
    // Remapping happens only when the device list changes, not on every recomposition.
    val audioOutputRoutes = remember(audioOutputState.devices) {
        audioOutputState.devices.map { it.toUi() }
    }
    val audioOutputCurrentRoute = remember(audioOutputState.current) {
        audioOutputState.current?.toUi()
    }

    // Requests the device list once when the screen enters composition, so the routes sheet has
    // data to show.
    LaunchedEffect(Unit) {
        viewModel.setEvent(event = ActiveCallVMEvent.GetAudioOutputDevices)
    }
    LaunchedEffect(Unit) {
        // The permission controller must be set before any event that may need it is sent.
        viewModel.permissionController = PermissionController(context = context)
        viewModel.obtainEvent(event = ActiveCallVMEvent.OnMessageHandler(context = context))
        // Runs for as long as the screen stays composed. collectLatest would cancel an unfinished
        // handler when a new effect arrives, but every branch here completes at once.
        viewModel.uiEffect.collectLatest { intent ->
            when (intent) {
                is ActiveCallEffect.IsInsertContact -> loadingVisible = intent.isEnabled
                is ActiveCallEffect.OpenLink -> uriHandler.openUri(intent.url)
                is ActiveCallEffect.ShowModal -> activeSheet = intent.sheet
                // BackScreen is a single object, so it is matched by equality rather than by type.
                ActiveCallEffect.BackScreen -> navigateBack()
            }
        }
    }
    // Shown while the last IsInsertContact effect has it enabled.
    if (loadingVisible) {
        JuMpLoading()
    }
    // Keyed only on these three fields, so it reruns when one of them changes. activeSheet is read
    // as it is at that moment, and only the audio routes sheet is ever closed here.
    LaunchedEffect(audioOutputState.isLoading, audioOutputState.error, audioOutputState.devices) {
        if (activeSheet == ActiveCallSheet.AUDIO_ROUTES &&
            (audioOutputState.isLoading ||
                audioOutputState.error != null ||
                audioOutputState.devices.isNotEmpty())
        ) {
            activeSheet = null
        }
    }

    // Runs once on entry, separately from the effect collector above.
    LaunchedEffect(Unit) {
        viewModel.obtainEvent(event = ActiveCallVMEvent.CheckPermissionCall)
    }

    ActiveCallContent(
        sheet = activeSheet,
        viewModel = viewModel,
        coroutineScope = scope,
        sheetState = modalBottomSheetState,
        routes = audioOutputRoutes,
        currentRoute = audioOutputCurrentRoute,
        outputUnits = audioOutputState.devices,
        remoteName = _itemCallViewType.mCallLogData?.fullName.orEmpty(),
        openSheet = { activeSheet = it },
        liveTranscriptionSegments = liveTranscriptionSegments,
        liveTranscriptionConnectionState = liveTranscriptionConnectionState,
        liveTranscriptionError = liveTranscriptionError,
        translationLocalLanguage = translationSourceLang,
        translationRemoteLanguage = translationTargetLang,
        translationSegments = translationSegments,
        translationConnectionState = translationConnectionState,
        translationError = translationError,
    )
}

/**
 * Stateless content. It shows one modal sheet chosen by sheet, and every close path ends by
 * calling openSheet(null).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ActiveCallContent(
    sheet: ActiveCallSheet?,
    viewModel: ActiveCallVM,
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    routes: List<AudioRouteUi>,
    currentRoute: AudioRouteUi?,
    outputUnits: List<String>,
    remoteName: String,
    openSheet: (ActiveCallSheet?) -> Unit,
    liveTranscriptionSegments: List<RealtimeTranslationManager.Segment>,
    liveTranscriptionConnectionState: RealtimeTranslationManager.ConnectionState,
    liveTranscriptionError: String?,
    translationLocalLanguage: String,
    translationRemoteLanguage: String,
    translationSegments: List<RealtimeTranslationManager.Segment>,
    translationConnectionState: RealtimeTranslationManager.ConnectionState,
    translationError: String?,
) {
    // Without a sheet nothing is composed. Dismissing by swipe or by tapping outside clears the
    // state, which removes the sheet.
    if (sheet != null) {
        ModalBottomSheet(
            onDismissRequest = { openSheet(null) },
            sheetState = sheetState,
        ) {
            val isDark = LocalIsDarkTheme.current
            // Bar styling is applied inside the sheet content, so it follows the current theme
            // while the sheet is shown.
            ConfigureSystemBars(isDark = isDark)
            when (sheet) {
                ActiveCallSheet.DTMF -> {
                    val focusRequester = remember { FocusRequester() }
                    val dialpadActions =
                        DialPadKeyboardActions(
                            onSymbolClick =
                                remember(viewModel) {
                                    { symbol -> viewModel.obtainEvent(ActiveCallVMEvent.OnDTMFClick(symbol)) }
                                },
                            onBackspaceClick =
                                remember(viewModel) {
                                    { viewModel.obtainEvent(ActiveCallVMEvent.RemoveOneFieldValue) }
                                },
                            onBackspaceLongClick =
                                remember(viewModel) {
                                    { viewModel.obtainEvent(ActiveCallVMEvent.RemoveAllFieldValue) }
                                },
                            onGreenCallClick = {},
                            onCameraClick = {},
                            onMarkClick = {},
                            onCloseClick =
                                remember(coroutineScope, sheetState) {
                                    {
                                        // Hide first, then clear the sheet state.
                                        // invokeOnCompletion also runs if the hide is cancelled,
                                        // so activeSheet is cleared either way and the sheet does
                                        // not stay half-closed.
                                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { openSheet(null) }
                                        // Needed because invokeOnCompletion returns a
                                        // DisposableHandle. remember infers its type from the
                                        // lambda, so without this the callback would not be a ()
                                        // -> Unit.
                                        Unit
                                    }
                                },
                        )
                    LaunchedEffect(Unit) {
                        // Waits briefly so the dial pad's focus node is attached before focus is
                        // requested. requestFocus throws if the requester is not attached yet, so
                        // a failure is swallowed and keyboard input simply stays unfocused.
                        delay(120)
                        runCatching { focusRequester.requestFocus() }
                    }
                    // Reads the current DTMF field value each time this sheet recomposes.
                    val state = viewModel::fieldValue.get()
                    DtmfToneDisplay(
                        fieldValue = state,
                        onBackspaceClick = remember(viewModel) { { viewModel.obtainEvent(ActiveCallVMEvent.RemoveOneFieldValue) } },
                        onBackspaceLongClick = remember(viewModel) { { viewModel.obtainEvent(ActiveCallVMEvent.RemoveAllFieldValue) } },
                    )
                    // In DTMF mode the pad only sends tones through onDial. The number field, call
                    // and contact actions are disabled by empty input and no-op callbacks.
                    SuperAppDialPad(
                        input = "",
                        dialedDigits = "",
                        numberMeta = null,
                        lineAvatarSource = null,
                        isSipActive = false,
                        isSimActive = false,
                        numberVisible = false,
                        onDial = remember(viewModel) { { value -> viewModel.obtainEvent(ActiveCallVMEvent.OnDTMFClick(value)) } },
                        onBackspace = {},
                        onBackspaceLongPress = {},
                        onAction = {},
                        onEditContactClick = {},
                        onLineClick = {},
                        onMakeCallClick = {},
                        onNumberClick = {},
                        onToggleNumber = {},
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .onPreviewKeyEvent { event -> event.dialPadKeyboardAction(dialpadActions) }
                            .focusable(),
                        mode = DialPadMode.DTMF,
                    )
                }

                ActiveCallSheet.AUDIO_ROUTES -> {
                    // Desktop uses its own routes sheet. The route list, current route and index
                    // mapping below are used only on other platforms.
                    if (isDesktop()) {
                        DesktopAudioRoutesSheet(
                            onClose = { openSheet(null) },
                        )
                    } else {
                        AudioRoutePicker(
                            options = routes,
                            current = currentRoute,
                            onSelect = remember(outputUnits, viewModel, coroutineScope, sheetState) {
 								{ selectedRoute ->
 									val selectedIndex =
 										outputUnits.indexOfFirst { backendRoute ->
 											mapAudioRouteKey(backendRoute) == selectedRoute.key
 										}
 									// indexOfFirst gives -1 when no backend route maps to the
 									// chosen key. In that case nothing is sent and the sheet stays
 									// open.
 									if (selectedIndex >= 0) {
 										// The event carries an index into outputUnits, not a key.
 										// This only lines up because routes and outputUnits both
 										// come from audioOutputState.devices in the same order.
 										viewModel.setEvent(ActiveCallVMEvent.SetAudioOutput(selectedIndex))
 										coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { openSheet(null) }
 									}
 								 }
 							 },
                            modifier = Modifier.padding(bottom = 16.dp),
                        )
                    }
                }

                // The translation sheet adds language selectors above the shared realtime sheet.
                // Changing a language sends an event right away.
                ActiveCallSheet.TRANSLATION -> {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Language selectors at top
                        TranslationLanguageSelectorSection(
                            selectedLocalLanguage = translationLocalLanguage,
                            selectedRemoteLanguage = translationRemoteLanguage,
                            onLocalLanguageChange = remember(viewModel) {
                                { language: String -> viewModel.setEvent(ActiveCallVMEvent.SetTranslationSourceLanguage(language)) }
                            },
                            onRemoteLanguageChange = remember(viewModel) {
                                { language: String -> viewModel.setEvent(ActiveCallVMEvent.SetTranslationTargetLanguage(language)) }
                            },
                        )
                        // Draws a divider. The 1dp top padding inside the background gives a 1dp
                        // coloured line, and the outer 4dp top and bottom padding sits outside the
                        // colour. That makes a 9dp gap in total.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp)
                                .background(SuperAppTheme.colors.divider)
                                .padding(top = 1.dp),
                        )
                        TranscriptionBottomSheet(
                            segments = translationSegments,
                            connectionState = translationConnectionState,
                            lastError = translationError,
                            remoteParty = remoteName,
                            texts = RealtimeSheetTexts(
                                title = stringResource(Res.string.sa_sp_rt_translation_title),
                                statusInactive = stringResource(Res.string.sa_sp_rt_translation_inactive),
                                statusConnecting = stringResource(Res.string.sa_sp_rt_translation_waiting),
                                statusError = stringResource(Res.string.sa_sp_rt_translation_server_error),
                                emptySubtitle = stringResource(Res.string.sa_sp_rt_translation_start_hint),
                                headerLive = stringResource(Res.string.sa_sp_rt_translation_active),
                                headerPaused = stringResource(Res.string.sa_sp_rt_translation_paused),
                            ),
                            onToggleRtTranslation = remember(viewModel) { { viewModel.obtainEvent(ActiveCallVMEvent.ToggleTranslation) } },
                        )
                    }
                }

                // Same sheet composable as translation, but with transcription texts and state,
                // and a toggle for live transcription.
                ActiveCallSheet.LIVE_TRANSCRIPTION -> {
                    TranscriptionBottomSheet(
                        segments = liveTranscriptionSegments,
                        connectionState = liveTranscriptionConnectionState,
                        lastError = liveTranscriptionError,
                        remoteParty = remoteName,
                        texts = RealtimeSheetTexts(
                            title = stringResource(Res.string.sa_sp_rt_transcription_title),
                            statusInactive = stringResource(Res.string.sa_sp_rt_transcription_inactive),
                            statusConnecting = stringResource(Res.string.sa_sp_rt_transcription_waiting),
                            statusError = stringResource(Res.string.sa_sp_rt_transcription_server_error),
                            emptySubtitle = stringResource(Res.string.sa_sp_rt_transcription_start_hint),
                            headerLive = stringResource(Res.string.sa_sp_rt_transcription_active),
                            headerPaused = stringResource(Res.string.sa_sp_rt_transcription_paused),
                        ),
                        onToggleRtTranslation = remember(viewModel) { { viewModel.obtainEvent(ActiveCallVMEvent.ToggleLiveTranscription) } },
                    )
                }
            }
        }
    }
}
