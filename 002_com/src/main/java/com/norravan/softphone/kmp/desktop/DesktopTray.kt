/*
 * Creates the desktop tray icon and its menu, and keeps the menu's labels in step with a state
 * supplier. On Linux a StatusNotifierItem handle is tried first; otherwise the AWT SystemTray is
 * used. Outside macOS that means a Swing JPopupMenu shown over an invisible 1x1 dialog, and on
 * macOS an AWT PopupMenu attached to the TrayIcon. Each branch builds its items from an initial
 * TrayMenuState snapshot and then reapplies state() through refreshSwingLabels or
 * refreshAwtLabels: after the window and dashboard toggles, on a Swing right-click, and whenever
 * the returned AwtTrayHandle runs its callback on the event thread. The other helpers place the
 * Swing popup inside the usable area of the clicked screen and merge per-account registration
 * states into one status.
 */
package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.model.notification.NotificationPauseOption
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.norravan.softphone.kmp.platform.desktop.tray.AwtTrayHandle
import com.norravan.softphone.kmp.platform.desktop.tray.NativeTrayHandle
import com.norravan.softphone.kmp.platform.desktop.tray.scaledForNativeTray
import com.norravan.softphone.kmp.platform.desktop.tray.TrayMenuState
import com.norravan.softphone.kmp.platform.desktop.tray.sni.SniTrayHandle
import com.norravan.softphone.kmp.presentation.views.sipAccountsSelector.SipAccountRegistrationUiStatus
import com.norravan.softphone.kmp.presentation.views.sipAccountsSelector.toSelectorUiStatus

import java.awt.Dimension
import java.awt.EventQueue
import java.awt.GraphicsConfiguration
import java.awt.GraphicsEnvironment
import java.awt.MenuItem
import java.awt.MouseInfo
import java.awt.Point
import java.awt.PopupMenu
import java.awt.SystemTray
import java.awt.Toolkit
import java.awt.TrayIcon
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.awt.image.BufferedImage

import javax.swing.JDialog
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.SwingUtilities
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener

import kotlin.jvm.internal.Ref

/**
 * Passed as the first argument of SniTrayHandle.createOrNull on Linux; neither AWT branch uses it.
 */
private const val trayIconName = "torbeto"

/** Estado agregado de todas las cuentas: registrada > en curso > error > sin registrar. */
fun aggregateRegistrationStatus(
    states: Map<String, SipAccountRegistrationStates>,
): SipAccountRegistrationUiStatus {
    // Only the presence of each status is checked later, so duplicates do not matter, and an empty
    // map reaches the else branch, giving NOT_REGISTERED.
    val statuses = states.values.map { it.toSelectorUiStatus() }
    // The checks run in priority order, so one registered account wins over every other state; for
    // example, {a: ERROR, b: IN_PROGRESS} yields IN_PROGRESS.
    return when {
        statuses.contains(SipAccountRegistrationUiStatus.REGISTERED) -> SipAccountRegistrationUiStatus.REGISTERED
        statuses.contains(SipAccountRegistrationUiStatus.IN_PROGRESS) -> SipAccountRegistrationUiStatus.IN_PROGRESS
        statuses.contains(SipAccountRegistrationUiStatus.ERROR) -> SipAccountRegistrationUiStatus.ERROR
        else -> SipAccountRegistrationUiStatus.NOT_REGISTERED
    }
}

/**
 * Ajusta la imagen a [traySize]; en Linux deja un pequeño margen interno.
 */
private fun BufferedImage.scaledForTrayIcon(traySize: Dimension): BufferedImage =
    scaledForNativeTray(
        traySize,
        // GNOME: dejar finísimo margen interno para evitar cortes tipo “ventana”.
        if (DesktopOs.isLinux()) 0.10 else 0.0,
    )

/** Posición global del cursor; si no está disponible, se usa la del evento. */
private fun MouseEvent.trayClickLocation(): Point =
    MouseInfo.getPointerInfo()?.location ?: Point(x, y)

/** Configuración de la pantalla donde cae el clic o, si ninguna lo contiene, la más cercana. */
private fun screenContaining(x: Int, y: Int): GraphicsConfiguration? {
    // Devices whose default configuration is null are dropped, so the function returns null only
    // when no configuration remains at all.
    val configs = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.mapNotNull {
        it.defaultConfiguration
    }
    // When no screen contains the point, the nearest screen is chosen by squared distance from the
    // point to its rectangle; for bounds x=0, width=1920 and a click at x=2000, y inside, dx=80
    // and the score is 6400.
    return configs.firstOrNull { it.bounds.contains(x, y) }
        ?: configs.minByOrNull { config ->
            val b = config.bounds
            val dx = when {
                x < b.x -> b.x - x
                x > b.x + b.width -> x - (b.x + b.width)
                else -> 0
            }.toLong()
            val dy = when {
                y < b.y -> b.y - y
                y > b.y + b.height -> y - (b.y + b.height)
                else -> 0
            }.toLong()
            // Squares are computed as Long so large coordinates cannot overflow Int, and squared
            // distances compare the same way as real distances, so no square root is needed.
            dx * dx + dy * dy
        }
}

/** Mantiene siempre visible el menú de estado cuando el clic cae cerca de un borde. */
private fun trayMenuLocation(popup: JPopupMenu, click: Point): Point {
    // If screenContaining finds nothing, the default screen's configuration is used instead.
    val config = screenContaining(click.x, click.y)
        ?: GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
    val screen = config.bounds
    // The insets exclude space reserved by panels or taskbars, so the popup is clamped to the
    // usable area rather than to the raw screen bounds.
    val insets = Toolkit.getDefaultToolkit().getScreenInsets(config)
    val left = screen.x + insets.left
    val top = screen.y + insets.top
    val right = screen.x + screen.width - insets.right
    val bottom = screen.y + screen.height - insets.bottom
    val size = popup.preferredSize
    // A click in the right half of the screen opens the popup to the left of the cursor, and one
    // in the bottom half opens it upward; for a screen at x=0, width 1920, a click at x=1900 and a
    // popup 200 wide, preferredX is 1700.
    val preferredX = if (click.x > screen.x + screen.width / 2) click.x - size.width else click.x
    val preferredY = if (click.y > screen.y + screen.height / 2) click.y - size.height else click.y
    // coerceAtLeast keeps the upper bound from falling below the lower one when the popup is
    // larger than the usable area, because coerceIn throws in that case; the popup then sticks to
    // the left or top edge.
    return Point(
        preferredX.coerceIn(left, (right - size.width).coerceAtLeast(left)),
        preferredY.coerceIn(top, (bottom - size.height).coerceAtLeast(top)),
    )
}

/**
 * Instala el ícono del tray nativo: en Linux primero StatusNotifierItem y, si no,
 * AWT [SystemTray] con un [JPopupMenu] (o un [PopupMenu] en macOS). Devuelve null
 * si el entorno no tiene bandeja o si falla la creación.
 */
internal fun setupNativeTrayIcon(
    state: () -> TrayMenuState,
    onToggleMainWindow: () -> Unit,
    onToggleDashboard: () -> Unit,
    onExit: () -> Unit,
    onPauseNotifications: (NotificationPauseOption) -> Unit = {},
    onResumeNotifications: () -> Unit = {},
): NativeTrayHandle? {
    // En Linux se intenta primero StatusNotifierItem; AWT queda como alternativa.
    if (DesktopOs.isLinux()) {
        // A non-null handle is returned at once; null falls through to the AWT path.
        SniTrayHandle.createOrNull(
            trayIconName,
            loadAppIconImage(),
            DesktopAppDataStorage.appDataDirectory(),
            state,
            onToggleMainWindow,
            onToggleDashboard,
            onExit,
            onPauseNotifications,
            onResumeNotifications,
        )?.let { return it }
    }

    // Without AWT tray support and without an SNI handle, the caller gets null and no tray.
    if (!SystemTray.isSupported()) return null

    // Any exception thrown while building the icon or adding it to the tray is printed to stderr
    // and turned into a null result.
    return runCatching {
        val tray = SystemTray.getSystemTray()
        val originalImage = loadAppIconImage()
        val trayIconSize = tray.trayIconSize
        // If the app icon cannot be loaded, a blank transparent ARGB image is used, at least 16x16
        // even when the reported tray size is smaller.
        val image: BufferedImage = originalImage?.scaledForTrayIcon(trayIconSize)
            ?: BufferedImage(
                trayIconSize.width.coerceAtLeast(16),
                trayIconSize.height.coerceAtLeast(16),
                BufferedImage.TYPE_INT_ARGB,
            )

        // This snapshot only provides the constructor labels; every later change comes through the
        // refresh functions.
        val initial = state()

        if (!DesktopOs.isMac()) {
            // The status item and the pause-status item are disabled, so they only display text
            // and cannot be clicked.
            val statusItem = JMenuItem(initial.status).apply { isEnabled = false }
            val mainWindowItem = JMenuItem(initial.mainWindow)
            val dashboardItem = JMenuItem(initial.dashboard)
            val exitItem = JMenuItem(initial.exit)
            val pauseStatusItem = JMenuItem(initial.pauseStatus).apply { isEnabled = false }
            val pause30Item = JMenuItem(initial.pause30)
            val pause60Item = JMenuItem(initial.pause60)
            val pauseTomorrowItem = JMenuItem(initial.pauseTomorrow)
            val resumeItem = JMenuItem(initial.resume)
            val trayIcon = TrayIcon(image, initial.tooltip)

            // After the toggle, state is read again so the menu and tooltip show labels that match
            // the new window state.
            mainWindowItem.addActionListener {
                onToggleMainWindow()
                refreshSwingLabels(
                    state, statusItem, mainWindowItem, dashboardItem, exitItem,
                    pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                    trayIcon,
                )
            }
            dashboardItem.addActionListener {
                onToggleDashboard()
                refreshSwingLabels(
                    state, statusItem, mainWindowItem, dashboardItem, exitItem,
                    pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                    trayIcon,
                )
            }
            // The exit and pause actions trigger no refresh here; their labels and visibility
            // update on the next right-click or handle callback.
            exitItem.addActionListener { onExit() }
            pause30Item.addActionListener { onPauseNotifications(NotificationPauseOption.MINUTES_30) }
            pause60Item.addActionListener { onPauseNotifications(NotificationPauseOption.HOUR_1) }
            pauseTomorrowItem.addActionListener { onPauseNotifications(NotificationPauseOption.UNTIL_TOMORROW) }
            resumeItem.addActionListener { onResumeNotifications() }

            // The heavyweight popup is backed by a native window rather than being painted inside
            // a Swing window.
            val popup = JPopupMenu().apply {
                // Popup pesado (ventana nativa) en lugar de uno ligero de Swing.
                isLightWeightPopupEnabled = false
                add(statusItem)
                addSeparator()
                add(mainWindowItem)
                addSeparator()
                add(dashboardItem)
                addSeparator()
                add(pauseStatusItem)
                add(resumeItem)
                add(pause30Item)
                add(pause60Item)
                add(pauseTomorrowItem)
                addSeparator()
                add(exitItem)
            }
            // The constructors set only texts; this first refresh also applies the visibility
            // rules for the pause items before the menu is first shown.
            refreshSwingLabels(
                state, statusItem, mainWindowItem, dashboardItem, exitItem,
                pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                trayIcon,
            )

            // Diálogo invisible de 1x1 que sirve de ancla al popup y se oculta al perder el foco.
            val dialog = JDialog().apply {
                // The anchor dialog is undecorated and 1x1, so it gives the popup a native parent
                // with almost nothing visible.
                isUndecorated = true
                setSize(1, 1)
                // Losing focus hides the anchor, so it does not stay on screen after the user
                // clicks elsewhere.
                addWindowFocusListener(object : WindowAdapter() {
                    override fun windowLostFocus(e: WindowEvent) {
                        isVisible = false
                    }
                })
            }
            // When the popup closes or is cancelled, the anchor dialog is hidden as well, so each
            // right-click starts with a hidden anchor.
            popup.addPopupMenuListener(object : PopupMenuListener {
                override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) {}
                override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent) {
                    dialog.isVisible = false
                }
                override fun popupMenuCanceled(e: PopupMenuEvent) {
                    dialog.isVisible = false
                }
            })
            // The image was already scaled to trayIconSize, so AWT auto-sizing is turned off to
            // keep it from being rescaled.
            trayIcon.isImageAutoSize = false
            trayIcon.addMouseListener(object : MouseAdapter() {
                override fun mouseReleased(e: MouseEvent) {
                    // A right button release or the platform popup trigger opens the menu; labels
                    // are refreshed first so the size measured below matches the current texts.
                    if (e.button == MouseEvent.BUTTON3 || e.isPopupTrigger) {
                        refreshSwingLabels(
                            state, statusItem, mainWindowItem, dashboardItem, exitItem,
                            pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem,
                            resumeItem, trayIcon,
                        )
                        // Placement is queued on the Swing event thread; trayMenuLocation uses
                        // popup.preferredSize and the global cursor position to choose a clamped
                        // point.
                        SwingUtilities.invokeLater {
                            val click = trayMenuLocation(popup, e.trayClickLocation())
                            dialog.setLocation(click.x, click.y)
                            // Show the invisible anchor dialog before the popup.
                            dialog.isVisible = true
                            // The popup opens at the anchor's origin, which is the clamped point
                            // computed just above.
                            popup.show(dialog.contentPane, 0, 0)
                        }
                    } else if (e.button == java.awt.event.MouseEvent.BUTTON1 && e.clickCount == 1) {
                        // Only a single left-click release toggles the main window; on a double
                        // click the second release has clickCount 2 and is ignored.
                        onToggleMainWindow()
                        refreshSwingLabels(
                            state, statusItem, mainWindowItem, dashboardItem, exitItem,
                            pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                            trayIcon,
                        )
                    }
                }
            })

            // Adding the icon can throw, and that failure is caught by the surrounding
            // runCatching.
            tray.add(trayIcon)
            // The handle's callback refreshes the Swing menu on the event thread, so callers may
            // trigger it from any thread.
            AwtTrayHandle(tray, trayIcon) {
                SwingUtilities.invokeLater {
                    refreshSwingLabels(
                        state, statusItem, mainWindowItem, dashboardItem, exitItem,
                        pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                        trayIcon,
                    )
                }
            }
        } else {
            // The macOS branch hands a PopupMenu to the TrayIcon constructor, so the menu opens on
            // click without the anchor dialog.
            val statusItem = MenuItem(initial.status).apply { isEnabled = false }
            val mainWindowItem = MenuItem(initial.mainWindow)
            val dashboardItem = MenuItem(initial.dashboard)
            val exitItem = MenuItem(initial.exit)
            val popup = PopupMenu()
            val trayIcon = TrayIcon(image, initial.tooltip, popup)
            val pauseStatusItem = MenuItem(initial.pauseStatus).apply { isEnabled = false }
            val pause30Item = MenuItem(initial.pause30)
            val pause60Item = MenuItem(initial.pause60)
            val pauseTomorrowItem = MenuItem(initial.pauseTomorrow)
            val resumeItem = MenuItem(initial.resume)
            // Holds which pause set is currently in the popup: null before any insertion, then
            // true for the paused items and false for the pause options.
            val pauseShownAsPaused = Ref.ObjectRef<Boolean>()

            mainWindowItem.addActionListener {
                onToggleMainWindow()
                refreshAwtLabels(
                    state, statusItem, mainWindowItem, dashboardItem, exitItem,
                    pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                    pauseShownAsPaused, popup, trayIcon,
                )
            }
            dashboardItem.addActionListener {
                onToggleDashboard()
                refreshAwtLabels(
                    state, statusItem, mainWindowItem, dashboardItem, exitItem,
                    pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                    pauseShownAsPaused, popup, trayIcon,
                )
            }
            exitItem.addActionListener { onExit() }
            pause30Item.addActionListener { onPauseNotifications(NotificationPauseOption.MINUTES_30) }
            pause60Item.addActionListener { onPauseNotifications(NotificationPauseOption.HOUR_1) }
            pauseTomorrowItem.addActionListener { onPauseNotifications(NotificationPauseOption.UNTIL_TOMORROW) }
            resumeItem.addActionListener { onResumeNotifications() }

            // Los elementos de pausa se insertan entre los dos últimos separadores al refrescar.
            popup.add(statusItem)
            // Two separators in a row leave a slot between them; refreshAwtLabels inserts the
            // pause items there.
            popup.addSeparator()
            popup.add(mainWindowItem)
            popup.addSeparator()
            popup.add(dashboardItem)
            popup.addSeparator()
            popup.addSeparator()
            popup.add(exitItem)
            // This first refresh inserts the initial pause items, provided pause actions are
            // available.
            refreshAwtLabels(
                state, statusItem, mainWindowItem, dashboardItem, exitItem,
                pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                pauseShownAsPaused, popup, trayIcon,
            )
            // As in the Swing branch, the pre-scaled image must not be resized by AWT.
            trayIcon.isImageAutoSize = false
            tray.add(trayIcon)

            // The callback queues refreshAwtLabels on the AWT event queue instead of running it on
            // the caller's thread.
            AwtTrayHandle(tray, trayIcon) {
                EventQueue.invokeLater {
                    refreshAwtLabels(
                        state, statusItem, mainWindowItem, dashboardItem, exitItem,
                        pauseStatusItem, pause30Item, pause60Item, pauseTomorrowItem, resumeItem,
                        pauseShownAsPaused, popup, trayIcon,
                    )
                }
            }
        }
    }.onFailure { error ->
        System.err.println("No se pudo crear el tray nativo: ${error.message}")
    }.getOrNull()
}

/**
 * State is read once and its strings are copied to the items; an empty pause30 means pause actions
 * are unavailable, and then all five pause items are hidden.
 */
private fun refreshSwingLabels(
    state: () -> TrayMenuState,
    statusItem: JMenuItem,
    mainWindowItem: JMenuItem,
    dashboardItem: JMenuItem,
    exitItem: JMenuItem,
    pauseStatusItem: JMenuItem,
    pause30Item: JMenuItem,
    pause60Item: JMenuItem,
    pauseTomorrowItem: JMenuItem,
    resumeItem: JMenuItem,
    trayIcon: TrayIcon,
) {
    val s = state()
    statusItem.text = s.status
    mainWindowItem.text = s.mainWindow
    dashboardItem.text = s.dashboard
    exitItem.text = s.exit
    pauseStatusItem.text = s.pauseStatus
    pause30Item.text = s.pause30
    pause60Item.text = s.pause60
    pauseTomorrowItem.text = s.pauseTomorrow
    resumeItem.text = s.resume
    // When available and paused, only the status and resume items are shown; when not paused, only
    // the three pause options are shown.
    val pauseActionsAvailable = s.pause30.isNotEmpty()
    pauseStatusItem.isVisible = pauseActionsAvailable && s.notificationsPaused
    resumeItem.isVisible = pauseActionsAvailable && s.notificationsPaused
    pause30Item.isVisible = pauseActionsAvailable && !s.notificationsPaused
    pause60Item.isVisible = pauseActionsAvailable && !s.notificationsPaused
    pauseTomorrowItem.isVisible = pauseActionsAvailable && !s.notificationsPaused
    // The tooltip is updated here too, so it changes each time the menu is refreshed.
    trayIcon.toolTip = s.tooltip
}

/**
 * Returns the items that belong in the popup for the given paused flag, in display order; the
 * caller relies on this order when inserting.
 */
private fun pauseItemsFor(
    pauseStatusItem: MenuItem,
    resumeItem: MenuItem,
    pause30Item: MenuItem,
    pause60Item: MenuItem,
    pauseTomorrowItem: MenuItem,
    paused: Boolean,
): List<MenuItem> =
    if (paused) listOf(pauseStatusItem, resumeItem)
    else listOf(pause30Item, pause60Item, pauseTomorrowItem)

/**
 * AWT menu items have no visibility flag, so this version adds and removes pause items instead of
 * hiding them, using pauseShownAsPaused to track what is present.
 */
private fun refreshAwtLabels(
    state: () -> TrayMenuState,
    statusItem: MenuItem,
    mainWindowItem: MenuItem,
    dashboardItem: MenuItem,
    exitItem: MenuItem,
    pauseStatusItem: MenuItem,
    pause30Item: MenuItem,
    pause60Item: MenuItem,
    pauseTomorrowItem: MenuItem,
    resumeItem: MenuItem,
    pauseShownAsPaused: Ref.ObjectRef<Boolean>,
    popup: PopupMenu,
    trayIcon: TrayIcon,
) {
    // State is read once, so every label and the tooltip come from the same snapshot.
    val s = state()
    statusItem.label = s.status
    mainWindowItem.label = s.mainWindow
    dashboardItem.label = s.dashboard
    exitItem.label = s.exit
    pauseStatusItem.label = s.pauseStatus
    pause30Item.label = s.pause30
    pause60Item.label = s.pause60
    pauseTomorrowItem.label = s.pauseTomorrow
    resumeItem.label = s.resume
    // AWT no oculta elementos: se quitan los del estado anterior y se insertan los del actual.
    if (s.pause30.isNotEmpty() && pauseShownAsPaused.element != s.notificationsPaused) {
        // On the first insertion nothing is removed, because no pause set has been shown yet.
        pauseShownAsPaused.element?.let { previouslyPaused ->
            pauseItemsFor(
                pauseStatusItem, resumeItem,
                pause30Item, pause60Item, pauseTomorrowItem,
                previouslyPaused,
            ).forEach(popup::remove)
        }
        // With the layout status, sep, main, sep, dashboard, sep, sep, exit, exit is at index 7;
        // if exit is missing, the item count is used instead.
        val anchor = (0 until popup.itemCount).firstOrNull { popup.getItem(it) === exitItem }
            ?: popup.itemCount
        // Each item is inserted at anchor - 1, between the two separators, in reverse order;
        // inserting tomorrow, then p60, then p30 at index 6 leaves p30, p60, tomorrow in display
        // order.
        pauseItemsFor(
            pauseStatusItem, resumeItem,
            pause30Item, pause60Item, pauseTomorrowItem,
            s.notificationsPaused,
        ).asReversed().forEach { popup.insert(it, anchor - 1) }
        // Records the set now present so the next change removes exactly these items.
        pauseShownAsPaused.element = s.notificationsPaused
    }
    // The tooltip is updated even when no pause items change.
    trayIcon.toolTip = s.tooltip
}
