/*
 * Desktop entry point of the softphone: prepares the JVM, logging, storage and dependency
 * container, then runs one Compose application with the main, dashboard, calls, incoming-call and
 * knowledge windows. A second launch hands its link arguments to the running instance and exits
 * before any window is created. Startup is strictly ordered: single-instance check, logging and
 * trust store, scale detection, storage, Koin, language, display scale, SIP core, then IPC and
 * link handling. Inside the composition, the main window builds the shell strings and writes them
 * to shared state. The tray icon, Dock item and other window titles read that state, so the tray
 * exists only after the main window has composed once.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.norravan.softphone.kmp

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.isDark
import com.norravan.softphone.core.model.notification.NotificationPauseOption
import com.norravan.softphone.core.model.notification.notificationPauseUntil
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.useCase.sip.InitSipCoreUseCase
import com.norravan.softphone.core.utils.DiagLog
import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import com.norravan.softphone.kmp.desktop.CallLinkConsent
import com.norravan.softphone.kmp.desktop.DesktopMenuActions
import com.norravan.softphone.kmp.desktop.DesktopMenuBar
import com.norravan.softphone.kmp.desktop.DesktopPreferences
import com.norravan.softphone.kmp.desktop.DesktopShellState
import com.norravan.softphone.kmp.desktop.DesktopShellStrings
import com.norravan.softphone.kmp.desktop.rememberDesktopShellStrings
import com.norravan.softphone.kmp.desktop.DesktopShutdown
import com.norravan.softphone.kmp.desktop.DesktopSingleInstance
import com.norravan.softphone.kmp.desktop.DesktopSipRuntime
import com.norravan.softphone.kmp.desktop.DesktopTaskbar
import com.norravan.softphone.kmp.desktop.DesktopUriRouter
import com.norravan.softphone.kmp.desktop.ZoomIndicatorState
import com.norravan.softphone.kmp.desktop.ZoomCommand
import com.norravan.softphone.kmp.desktop.configureDesktopUiProperties
import com.norravan.softphone.kmp.desktop.configureSwingDefaults
import com.norravan.softphone.kmp.desktop.configureWindowsUnixDomainSocketTempDirectory
import com.norravan.softphone.kmp.desktop.detectDesktopUiScale
import com.norravan.softphone.kmp.desktop.redirectConsoleToPrivateFile
import com.norravan.softphone.kmp.desktop.runMacRuntimeSmokeCheck
import com.norravan.softphone.kmp.desktop.installDesktopProxySelector
import com.norravan.softphone.kmp.desktop.installDesktopImageLoader
import com.norravan.softphone.kmp.desktop.redirectNativeStderrToConsoleLog
import com.norravan.softphone.kmp.desktop.installUncaughtExceptionLogging
import com.norravan.softphone.kmp.desktop.collectNativeCrashReports
import com.norravan.softphone.kmp.desktop.installDesktopTrustStore
import com.norravan.softphone.kmp.desktop.beginDesktopSafeStart
import com.norravan.softphone.kmp.desktop.installDesktopSafetySwitches
import com.norravan.softphone.kmp.desktop.startDesktopSafetyRemote
import com.norravan.softphone.kmp.desktop.installOpenUriHandler
import com.norravan.softphone.kmp.desktop.resolveMainWindowGeometry
import com.norravan.softphone.kmp.desktop.loadIconImages
import com.norravan.softphone.kmp.desktop.loadAppIcon
import com.norravan.softphone.kmp.desktop.DesktopWindowRecovery
import com.norravan.softphone.kmp.desktop.setupNativeTrayIcon
import com.norravan.softphone.kmp.desktop.aggregateRegistrationStatus
import com.norravan.softphone.kmp.desktop.collectDisplayScale
import com.norravan.softphone.kmp.desktop.perform
import com.norravan.softphone.kmp.desktop.zoomCommandFor
import com.norravan.softphone.kmp.desktop.closeKnowledgeWindowOnExit
import com.norravan.softphone.kmp.desktop.KnowledgeWindowHost
import com.norravan.softphone.kmp.desktop.MainWindowEffects
import com.norravan.softphone.kmp.desktop.DashboardWindow
import com.norravan.softphone.kmp.desktop.CallsWindow
import com.norravan.softphone.kmp.desktop.IncomingCallMiniWindowHost
import com.norravan.softphone.kmp.desktop.DesktopScaledContent
import com.norravan.softphone.kmp.desktop.IncomingCallAlerts
import com.norravan.softphone.kmp.desktop.DesktopShellDialogs
import com.norravan.softphone.kmp.desktop.DesktopUpdateLayer
import com.norravan.softphone.kmp.desktop.ZoomIndicator
import com.norravan.softphone.kmp.di.initKoin
import com.norravan.softphone.kmp.infrastructure.DisplayScaleController
import com.norravan.softphone.kmp.infrastructure.NotificationControlStore
import com.norravan.softphone.kmp.infrastructure.SessionExpiryCoordinator
import com.norravan.softphone.kmp.infrastructure.localization.LocalizationManager
import com.norravan.softphone.kmp.infrastructure.notification.InAppNotificationLayer
import com.norravan.softphone.kmp.infrastructure.notification.SessionExpiryBanner
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.presentation.screens.notificationSettings.formatNotificationPauseUntil
import com.norravan.softphone.kmp.platform.conference.ConferenceMainWindowBridge
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.norravan.softphone.kmp.platform.desktop.tray.NativeTrayHandle
import com.norravan.softphone.kmp.platform.desktop.tray.TrayMenuState
import com.norravan.softphone.kmp.viewModel.ActivityVM
import com.norravan.softphone.kmp.viewModel.CallsActivityVM
import com.norravan.softphone.update.DesktopUpdatePrompt
import com.norravan.softphone.update.DesktopUpdatePrompts
import java.awt.MenuItem
import java.time.LocalTime
import java.util.concurrent.atomic.AtomicReference
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.compose.viewmodel.koinViewModel
import org.koin.mp.KoinPlatform

/**
 * Wait limit in milliseconds passed to awaitLoaded, the one blocking wait for the saved display
 * scale before the window geometry is computed.
 */
private const val DISPLAY_SCALE_LOAD_TIMEOUT_MS = 1_500L

private const val BRING_TO_FRONT_SETTLE_MS = 80L

/**
 * The pause label loop re-evaluates every 30 seconds, so after a pause expires its label can stay
 * visible for up to this long before it turns null.
 */
private const val PAUSE_LABEL_REFRESH_MS = 30_000L

/**
 * Every rootScope.get call below depends on initKoin having run first. The blocking scale wait
 * must finish before resolveMainWindowGeometry reads the zoom.
 */
fun main(args: Array<String>) {
    // These three run before the single-instance check, so a process that only forwards links to
    // the running instance also gets them.
    configureWindowsUnixDomainSocketTempDirectory()
    configureDesktopUiProperties()
    installDesktopProxySelector()

    if (args.contains("--mcn-runtime-smoke-check")) {
        // Служебный прогон проверки рантайма: выполняется и сразу завершает процесс.
        runMacRuntimeSmokeCheck()
        exitProcess(0)
    }

    // Аргументы с «:» считаются ссылками; если уже запущен другой экземпляр,
    // ссылки передаются ему, а этот процесс завершается.
    val cliUris = args.filter { ":" in it }
    // The forwarding process returns from main here. It never redirects its console, installs
    // crash handling or opens a window.
    if (!DesktopSingleInstance.acquireOrForward(cliUris)) return

    // Console and crash logging are set up only after this process owns the single instance.
    // Failures in everything that follows are captured.
    redirectConsoleToPrivateFile()
    redirectNativeStderrToConsoleLog()
    installUncaughtExceptionLogging()
    collectNativeCrashReports()
    DesktopShutdown.installSafetyNet()
    // The trust store is installed from the support directory before Koin, SIP or any network code
    // starts.
    installDesktopTrustStore(DesktopAppDataStorage.supportDirectory())
    installDesktopImageLoader()
    DiagLog.i("Startup", "Contoso PRODUCTION v26.12.01 base=https://base.example isDebug=false")

    // The factor is detected once and reused for Swing defaults, window geometry and every
    // window's uiScale. It is never recomputed while the app runs.
    val scaleFactor = detectDesktopUiScale()
    configureSwingDefaults(scaleFactor)
    DesktopAppDataStorage.initializeStorage()
    installDesktopSafetySwitches()
    // The container starts only after storage is initialized and safety switches are installed, so
    // later resolutions come after both.
    initKoin()
    // Язык интерфейса: сохранённый, иначе русский.
    KoinPlatform.getKoin().scopeRegistry.rootScope.get<LocalizationManager>().run {
        changeLanguage(currentLanguage ?: Languages.RUSSIAN)
    }
    beginDesktopSafeStart()
    // Масштаб нужен до первого кадра: ждём его загрузки, но не дольше таймаута.
    val displayScaleController = KoinPlatform.getKoin().scopeRegistry.rootScope.get<DisplayScaleController>()
    // runBlocking halts the main thread on purpose, because the first frame needs the loaded zoom
    // value.
    runBlocking {
        displayScaleController.awaitLoaded(DISPLAY_SCALE_LOAD_TIMEOUT_MS)
    }

    val navigationManager: NavigationManager = KoinPlatform.getKoin().scopeRegistry.rootScope.get()
    val callsActivityVM: CallsActivityVM = KoinPlatform.getKoin().scopeRegistry.rootScope.get()
    // The SIP core is initialized after the calls view model is resolved and before
    // DesktopSipRuntime.start receives that view model.
    KoinPlatform.getKoin().scopeRegistry.rootScope.get<InitSipCoreUseCase>().invoke()

    // SupervisorJob keeps one failing child coroutine from cancelling the other launched jobs,
    // such as rail persistence, scheme registration and the SIP runtime. Dispatchers.IO lets those
    // jobs block without using the UI thread.
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    startDesktopSafetyRemote(appScope)
    val shell = DesktopShellState()
    // install is called immediately, so the router is active before the IPC server starts and the
    // startup links are dispatched.
    val uriRouter = DesktopUriRouter(appScope, shell, navigationManager).also { it.install() }

    // Состояние боковой панели восстанавливается из настроек и сохраняется при изменении.
    navigationManager.setRailExpanded(DesktopPreferences.railExpanded)
    appScope.launch {
        // collect never completes, so this coroutine lives as long as appScope and writes every
        // rail change, including the value just restored.
        navigationManager.railExpanded.collect { DesktopPreferences.railExpanded = it }
    }

    // Собственная схема ссылок регистрируется с учётом сохранённого согласия.
    val initialCallLinkConsent = DesktopPreferences.callLinkConsent
    DesktopIntegration.startIpcServer(appScope)
    appScope.launch { DesktopIntegration.registerOwnUriScheme(initialCallLinkConsent == CallLinkConsent.ACCEPTED) }

    installOpenUriHandler()

    // Ссылки, с которыми запущен первый экземпляр.
    cliUris.forEach { DesktopIntegration.dispatch(it) }

    val sipRuntime = DesktopSipRuntime(appScope).also { it.start(callsActivityVM) }

    val notificationControl = KoinPlatform.getKoin().scopeRegistry.rootScope.get<NotificationControlStore>()

    val sessionExpiry = KoinPlatform.getKoin().scopeRegistry.rootScope.get<SessionExpiryCoordinator>()

    // Both epoch millis and the current minute of the day are passed, so an option can resolve to
    // a fixed time of day. At 14:35, nowMinutes is 14 * 60 + 35 = 875. This function serves as the
    // tray's pause action.
    val pauseNotifications: (NotificationPauseOption) -> Unit = { option ->
        val now = System.currentTimeMillis()
        val nowMinutes = LocalTime.now().let { it.hour * 60 + it.minute }
        notificationControl.pauseUntil(notificationPauseUntil(option, now, nowMinutes))
    }

    // Geometry uses the zoom loaded before startup. Later zoom changes do not move or resize the
    // window through this value.
    val geometry = resolveMainWindowGeometry(scaleFactor, displayScaleController.scale.value.zoom)
    val iconImages = loadIconImages()

    // Every window below is composed inside DesktopWindowRecovery. State held in remember lives as
    // long as this application composition.
    application {
        DesktopWindowRecovery {

        val showCalls by navigationManager.showCalls.collectAsState()
        val calls by callsActivityVM.calls.collectAsState()
        // The main window starts visible and the dashboard starts hidden. The tray menu state is
        // derived from these two flags.
        val isMainWindowVisible = remember { mutableStateOf(true) }
        val isDashboardVisible = remember { mutableStateOf(false) }

        val aboutVisible = remember { mutableStateOf(false) }
        val shortcutsVisible = remember { mutableStateOf(false) }
        // A null value means no decision has been made yet, and on platforms other than macOS this
        // makes the consent dialog appear.
        val callLinkConsent = remember { mutableStateOf(initialCallLinkConsent) }
        // Одна иконка на трей и все окна.
        val appIcon = remember { loadAppIcon() }
        val mainWindowState = rememberWindowState(
            placement = geometry.placement,
            position = geometry.position,
            size = geometry.size,
        )
        // null — значка в трее нет.
        val nativeTrayHandle = remember { mutableStateOf<NativeTrayHandle?>(null) }
        // null, пока строки оболочки ещё не собраны в главном окне.
        val shellStrings = remember { mutableStateOf<DesktopShellStrings?>(null) }
        // Последнее состояние меню, которое отдаётся нативному значку в трее.
        val trayMenuState = remember { AtomicReference<TrayMenuState?>(null) }
        // This is set only on macOS, by installDockMenu. Elsewhere it stays null and the label
        // update below skips it.
        val dockShowItem = remember { mutableStateOf<MenuItem?>(null) }
        val displayScale by collectDisplayScale()
        val zoomIndicator = remember { ZoomIndicatorState() }
        // Изменение масштаба; при успехе показывается индикатор с новым процентом.
        val applyZoom: (ZoomCommand) -> Unit = remember(displayScaleController) {
            {
                // perform returns false when the command changes nothing, for example at a zoom
                // limit, and then no indicator is shown.
                if (displayScaleController.perform(it)) zoomIndicator.show(displayScaleController.scale.value.zoomPercent)
            }
        }

        // Showing also clears minimized, so a window that was hidden while minimized comes back
        // restored.
        val showMainWindow: () -> Unit = remember(mainWindowState) {
            { isMainWindowVisible.value = true; mainWindowState.isMinimized = false }
        }
        // Both windows are hidden and the knowledge window is closed before
        // DesktopShutdown.requestExit is called.
        val quitApp: () -> Unit = remember {
            {
                isMainWindowVisible.value = false
                isDashboardVisible.value = false
                closeKnowledgeWindowOnExit()
                DesktopShutdown.requestExit()
            }
        }
        // Без значка в трее закрытие окна завершает приложение, иначе окно только скрывается.
        val closeMainWindow: () -> Unit = remember {
            { if (nativeTrayHandle.value == null) quitApp() else isMainWindowVisible.value = false }
        }
        val openSettings: () -> Unit = remember(showMainWindow, navigationManager) {
            { showMainWindow(); navigationManager.requestShellSection(ShellSection.SETTINGS) }
        }
        // Выбор пользователя сохраняется и сразу применяется к регистрации схемы в ОС.
        val setCallLinks: (Boolean) -> Unit = remember(appScope) {
            { enabled ->
                val decision = if (enabled) CallLinkConsent.ACCEPTED else CallLinkConsent.DECLINED
                callLinkConsent.value = decision
                DesktopPreferences.callLinkConsent = decision
                appScope.launch {
                    DesktopIntegration.registerOwnUriScheme(enabled)
                }
            }
        }

        // This call is made on each recomposition of this scope. It passes the settings, quit and
        // show actions and the About flag, which the handlers can set directly.
        installDesktopHandlers(openSettings, quitApp, showMainWindow, aboutVisible)

        // The key is a Boolean, so the effect runs once when the strings first appear, not on
        // every text change. Later text changes go through the LaunchedEffect below.
        val stringsReady = shellStrings.value != null
        // Нативный значок в трее создаётся, когда готовы строки оболочки.
        DisposableEffect(stringsReady) {

            val strings = shellStrings.value ?: return@DisposableEffect onDispose { }
            // The menu state is seeded before the icon is created, so the first menu already
            // matches the current window visibility.
            trayMenuState.set(strings.trayMenuState(isMainWindowVisible = isMainWindowVisible.value, isDashboardVisible = isDashboardVisible.value))
            val handle = setupNativeTrayIcon(
                state = {
                    trayMenuState.get() ?: strings.trayMenuState(isMainWindowVisible = true, isDashboardVisible = false)
                },
                // Щелчок по значку скрывает развёрнутое окно, иначе показывает его.
                onToggleMainWindow = {
                    if (isMainWindowVisible.value && !mainWindowState.isMinimized) isMainWindowVisible.value = false
                    else showMainWindow()
                },
                onToggleDashboard = { isDashboardVisible.value = !isDashboardVisible.value },
                onExit = quitApp,
                onPauseNotifications = pauseNotifications,
                onResumeNotifications = { notificationControl.pauseUntil(null) },
            )
            // The handle can be null, in which case closeMainWindow keeps quitting the app instead
            // of hiding the window.
            nativeTrayHandle.value = handle
            if (DesktopOs.isMac()) dockShowItem.value = DesktopTaskbar.installDockMenu(strings.show, showMainWindow)

            // Once the icon is removed the handle goes back to null, so closing the main window
            // quits the app again.
            onDispose {
                handle?.remove()
                nativeTrayHandle.value = null
            }
        }

        // Меню трея и пункт Dock обновляются вслед за строками и видимостью окон.
        LaunchedEffect(shellStrings.value, isMainWindowVisible.value, isDashboardVisible.value) {
            val strings = shellStrings.value ?: return@LaunchedEffect
            trayMenuState.set(strings.trayMenuState(isMainWindowVisible = isMainWindowVisible.value, isDashboardVisible = isDashboardVisible.value))
            nativeTrayHandle.value?.refresh()
            dockShowItem.value?.label = strings.show
        }

        // The Unit key starts this watcher once for the lifetime of the application composition.
        LaunchedEffect(Unit) {
            watchBringToFront(shell, showMainWindow)
        }

        IncomingCallAlerts(calls)

        val callInProgress = calls.isNotEmpty()
        // The key is a Boolean, so the effect runs only when calls go from none to some or back,
        // not on each change to the call list.
        LaunchedEffect(callInProgress) {
            applyCallState(notificationControl, callInProgress, sessionExpiry)
        }

        // The dashboard is composed only while the flag is true. Its close action clears the flag,
        // which removes the window from the composition.
        if (isDashboardVisible.value) {
            // The fixed fallback title is shown until the main window has produced the shell
            // strings.
            val dashboardTitle = shellStrings.value?.dashboardTitle ?: "Contoso SuperApp"
            val closeDashboard: () -> Unit = remember { { isDashboardVisible.value = false } }
            DashboardWindow(
                title = dashboardTitle,
                icon = appIcon,
                uiScale = scaleFactor,
                onClose = closeDashboard,
            )
        }

        val isMainVisible = isMainWindowVisible.value
        val mainTitle = shellStrings.value?.mainTitle ?: "Contoso SuperApp"
        // Горячие клавиши масштаба перехватываются до содержимого окна.
        val previewKeyHandler: (KeyEvent) -> Boolean = remember(applyZoom) {
            { event ->
                val command = zoomCommandFor(event)
                // Returning true only when a zoom command matched consumes those keys and lets all
                // other keys reach the window content.
                if (command != null) applyZoom(command)
                command != null
            }
        }
        // The window is hidden through visible rather than removed, so its state and content
        // survive when it is hidden to the tray.
        Window(
            onCloseRequest = closeMainWindow,
            state = mainWindowState,
            visible = isMainVisible,
            title = mainTitle,
            icon = appIcon,
            onPreviewKeyEvent = previewKeyHandler,
        ) {
            MainWindowEffects(
                state = mainWindowState,
                isVisible = isMainWindowVisible.value,
                uiScale = scaleFactor,
                iconImages = iconImages,
            )

            // The bridge is updated after every successful composition, so it always holds the
            // current AWT window and show action.
            SideEffect {
                ConferenceMainWindowBridge.mainWindow = window
                ConferenceMainWindowBridge.showMainWindow = showMainWindow
            }

            // Вывод окна на передний план по запросу оболочки.
            LaunchedEffect(window, block = ObserveBringToFrontEffect(shell, this))

            val controlSettings by notificationControl.settings.collectAsState()
            // Подпись паузы уведомлений периодически обновляется, пока пауза идёт.
            val pausedUntilText by produceState<String?>(null, controlSettings.pausedUntilMillis) {
                while (true) {
                    value = controlSettings.pausedUntilMillis?.takeIf { it > System.currentTimeMillis() }
                        ?.let { formatNotificationPauseUntil(it, System.currentTimeMillis()) }
                    delay(PAUSE_LABEL_REFRESH_MS)
                }
            }
            val currentSection by navigationManager.currentShellSection.collectAsState()
            val availableSections by navigationManager.availableShellSections.collectAsState()
            val unreadCount by navigationManager.shellUnreadCount.collectAsState()
            // The map starts empty, so the aggregated status reflects no accounts until
            // RegistrationStateProducer sends states.
            val registration by produceState(emptyMap<String, SipAccountRegistrationStates>(), producer = RegistrationStateProducer())
            val strings = rememberDesktopShellStrings(
                section = currentSection,
                unreadCount = unreadCount,
                registration = aggregateRegistrationStatus(registration),
                pausedUntil = pausedUntilText,
            )
            // Writing the strings here is what turns stringsReady true in the outer scope and
            // leads to the tray icon being created.
            SideEffect { shellStrings.value = strings }
            // The badge is updated only when the unread count changes, and it is tied to this
            // window.
            LaunchedEffect(unreadCount) {
                DesktopTaskbar.setUnreadBadge(unreadCount, window)
            }

            val state = mainWindowState
            val onSectionSelected: (ShellSection) -> Unit = remember(showMainWindow, navigationManager) {
                { section ->
                    showMainWindow()
                    navigationManager.requestShellSection(section)
                }
            }
            val navigationRef: () -> Unit = remember(navigationManager) { navigationManager::toggleRail }
            val sipRef: () -> Unit = remember(sipRuntime) { sipRuntime::reconnect }
            val onAbout: () -> Unit = remember { { aboutVisible.value = true } }
            // Окно показывается, чтобы список горячих клавиш был виден и из трея.
            val onShortcuts: () -> Unit = remember(showMainWindow) { { showMainWindow(); shortcutsVisible.value = true } }
            val dashboardToggle: (Boolean) -> Unit = remember { { isDashboardVisible.value = it } }
            // The arguments to DesktopMenuActions are positional, so their order decides which
            // callback each menu entry runs.
            DesktopMenuBar(
                sections = availableSections,
                windowState = state,
                dashboardVisible = isDashboardVisible.value,
                callLinksEnabled = callLinkConsent.value == CallLinkConsent.ACCEPTED,
                displayScale = displayScale,
                actions = DesktopMenuActions(
                    onSectionSelected, openSettings, navigationRef, sipRef, closeMainWindow,
                    quitApp, onAbout, onShortcuts, dashboardToggle, setCallLinks, applyZoom,
                ),
            )

            // Меню остаётся вне масштабируемого содержимого.
            DesktopScaledContent(uiScale = scaleFactor, zoomKeys = false) {
                // The view model is resolved inside the main window's scaled content, so it
                // belongs to this composition.
                val activityVM = koinViewModel<ActivityVM>()
                // The calls overlay and the update dialog are turned off here. On desktop, calls
                // appear in CallsWindow and updates in DesktopUpdateLayer below.
                App(
                    viewModel = activityVM,
                    showCallsOverlay = false,
                    showDesktopUpdateDialog = false,
                )

                val pendingExternalCall by shell.pendingExternalCall.collectAsState()
                val appTheme by callsActivityVM.theme.collectAsState()
                // The saved theme is resolved against the system dark mode, and the result is
                // shared by the update layer, the dialogs and the overlays.
                val dark = appTheme.isDark(isSystemInDarkTheme())
                val desktopUpdateState by activityVM.desktopUpdateState.collectAsState()
                val updatePrompt by DesktopUpdatePrompts.prompt.collectAsState()
                val updateInstalling by DesktopUpdatePrompts.installing.collectAsState()
                // An active call is passed on, so the update layer knows when a call is in
                // progress.
                val hasCalls = calls.isNotEmpty()

                val activityRef1: () -> Unit = remember(activityVM) { activityVM::downloadDesktopUpdate }
                val activityRef2: () -> Unit = remember(activityVM) { activityVM::installDesktopUpdate }
                val activityRef3: () -> Unit = remember(activityVM) { activityVM::dismissDesktopUpdateDialog }
                val prompts = DesktopUpdatePrompts
                val promptsCallback: (DesktopUpdatePrompt) -> Unit = remember(prompts) { prompts::dismiss }

                DesktopUpdateLayer(
                    dark = dark,
                    state = desktopUpdateState,
                    prompt = updatePrompt,
                    installing = updateInstalling,
                    callInProgress = hasCalls,
                    onDismissOffer = activityRef3,
                    onDownload = activityRef1,
                    onInstall = activityRef2,
                    onDismissPrompt = promptsCallback,
                    onQuit = quitApp,
                )

                // Подтверждённый внешний вызов: запрос снимается и звонок совершается.
                val onExternal: (String) -> Unit = remember(shell, uriRouter) {
                    {
                        shell.clearExternalCall()
                        uriRouter.placeConfirmedCall(it)
                    }
                }
                val shellCallback: () -> Unit = remember(shell) { shell::clearExternalCall }
                val onAboutDismiss: () -> Unit = remember { { aboutVisible.value = false } }
                val onShortcutsDismiss: () -> Unit = remember { { shortcutsVisible.value = false } }

                DesktopShellDialogs(
                    dark = dark,
                    pendingExternalCall = pendingExternalCall,
                    onConfirmExternalCall = onExternal,
                    onDismissExternalCall = shellCallback,
                    aboutVisible = aboutVisible.value,
                    onDismissAbout = onAboutDismiss,
                    shortcutsVisible = shortcutsVisible.value,
                    onDismissShortcuts = onShortcutsDismiss,
                    askCallLinkConsent = !DesktopOs.isMac() && callLinkConsent.value == null,
                    onCallLinkConsent = setCallLinks,
                )

                ZoomIndicator(zoomIndicator, dark)
                InAppNotificationLayer(dark)

                // A pending relogin is shown as a banner instead of interrupting the call.
                val reloginAfterCall by sessionExpiry.pendingAfterCall.collectAsState()
                SessionExpiryBanner(reloginAfterCall, dark)
            }
        }

        // The calls window is always composed. Whether it appears is decided by showCalls from the
        // navigation manager.
        val callWindowTitle = shellStrings.value?.callWindowTitle ?: "Contoso SuperApp"
        CallsWindow(
            calls = calls,
            callsActivityVM = callsActivityVM,
            navigationManager = navigationManager,
            title = callWindowTitle,
            icon = appIcon,
            iconImages = iconImages,
            uiScale = scaleFactor,
            showCalls = showCalls,
        )

        // The incoming-call title falls back to an empty string, not to the app name, until the
        // strings are ready.
        val incomingCallTitle = shellStrings.value?.incomingCallTitle ?: ""
        IncomingCallMiniWindowHost(calls, incomingCallTitle, appIcon, scaleFactor)

        // The knowledge window host gets the same icon, scale and shared view model as the other
        // windows. closeKnowledgeWindowOnExit closes it when the app quits.
        KnowledgeWindowHost(appIcon, iconImages, scaleFactor, callsActivityVM, navigationManager)

        }
    }
}
