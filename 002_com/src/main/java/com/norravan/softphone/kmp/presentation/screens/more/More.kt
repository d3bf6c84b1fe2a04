/*
 * Builds the settings hub: a list of settings rows and Super App sections, beside or in place of a
 * detail pane that shows one settings section. More collects view-model state and client-context
 * cache state, derives the visible items and the offered Super App modules, and passes them to
 * SettingsHubList inside a ListDetailScaffold. The chosen pane is kept in saveable state as an
 * enum name. Rows either open a pane, which only changes that state, or go to the handler from
 * rememberMoreItemClick, which picks a target per item and otherwise falls back to
 * navigateToMoreItem. QR scans and toast resets go back to the view model as MoreVMEvent events.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.moreGraph.EsiaRoute
import com.norravan.softphone.kmp.navigation.moreGraph.LkMainMoreRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileRoute
import com.norravan.softphone.kmp.navigation.moreGraph.QrAuthConfirmRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseAllRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TelephonyRoute
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.rememberPlatformItemClickHandler
import com.norravan.softphone.kmp.platform.QrCodeScannerTexts
import com.norravan.softphone.kmp.platform.rememberHasCameraFeature
import com.norravan.softphone.kmp.platform.rememberQrCodeScanner
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.access.allowedByAccess
import com.norravan.softphone.kmp.presentation.access.allowsModule
import com.norravan.softphone.kmp.presentation.screens.more.settings.SuperAppSettingsList
import com.norravan.softphone.kmp.presentation.screens.notificationSettings.NotificationSettingsSection
import com.norravan.softphone.kmp.presentation.screens.personalization.PersonalizationSection
import com.norravan.softphone.kmp.presentation.screens.profileNew.ProfileAccountSettingsSection
import com.norravan.softphone.kmp.presentation.screens.safetySwitches.SafetySwitchesSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.openInShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.superAppModules
import com.norravan.softphone.lk.presentation.components.LkTooltipAction
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileListRow
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.resources.Res as DsRes
import com.norravan.superapp.designsystem.resources.ic_ds_qr_code
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.more_screen_item_personalization
import torbeto.composeapp.generated.resources.profile_screen_qr_code_scan_prompt
import torbeto.composeapp.generated.resources.profile_screen_title
import torbeto.composeapp.generated.resources.profile_security_details
import torbeto.composeapp.generated.resources.profile_settings_title
import torbeto.composeapp.generated.resources.qr_desktop_import_message
import torbeto.composeapp.generated.resources.qr_desktop_import_title
import torbeto.composeapp.generated.resources.qr_desktop_invalid_message
import torbeto.composeapp.generated.resources.qr_desktop_invalid_title
import torbeto.composeapp.generated.resources.qr_desktop_option_open_image
import torbeto.composeapp.generated.resources.qr_desktop_option_paste_capture
import torbeto.composeapp.generated.resources.safety_switches_row_hint
import torbeto.composeapp.generated.resources.safety_switches_title
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import kotlin.reflect.KClass
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * On wide layouts the detail pane is never empty: with no saved choice it shows personalization.
 * On compact layouts the list and a section alternate, driven by the same selectedPane state.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun More(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    vm: MoreVM = koinViewModel(),
    // Табы бэкофиса — ограничивают список модулей Super App доступными
    backOfficeTabs: List<BackOfficeTab> = emptyList(),
) {
    // Lifecycle-aware collection: updates stop reaching the UI while the lifecycle is below its
    // minimum active state, which is STARTED by default.
    val viewState by vm.state.collectAsStateWithLifecycle()
    // Не Compact — двухпанельный режим (список настроек + панель); Compact — список → деталь.
    val isWide = LocalWindowLayout.current != WindowLayout.Compact
    // Holds the SettingsPane name as a String so rememberSaveable can store it without a custom
    // saver, and null means no pane was chosen. It is decoded with SettingsPane.valueOf, which
    // throws on an unknown name, so only names written by onOpenPane belong here.
    val selectedPane = rememberSaveable { mutableStateOf<String?>(null) }
    // Состояние client-context из кэша.
    val contextCache = koinInject<ClientContextCache>()
    val clientState by contextCache.state.collectAsState()
    // Модули Super App, разрешённые доступом и client-context.
    val offered = remember(backOfficeTabs, clientState) {
        // Recomputed only when the tab list or the client-context state changes. The tabs pass
        // through allowedByAccess with the current client state, and the per-module check is a
        // method reference bound to that same state.
        superAppModules(
            tabs = backOfficeTabs.allowedByAccess(clientState),
            allowed = clientState::allowsModule,
        )
    }
    // На desktop-wide всегда есть выбранный пункт (по умолчанию — персонализация).
    val activePane = selectedPane.value?.let(SettingsPane::valueOf)
        ?: if (isWide) SettingsPane.PERSONALIZATION else null

    // Bottom clearance: navigation bar padding + updated-design extra offset.
    val bottomClearance = bottomNavigationPadding.calculateBottomPadding() +
        updatedDesignBottomClearance()

    // QR Auth navigation
    LaunchedEffect(viewState.qrAuthToken) {
        // The effect restarts only when the token value changes. Navigation happens first, then
        // the view model is asked to reset the token, so a later scan that yields the same token
        // still counts as a change and triggers the effect.
        viewState.qrAuthToken?.let {
            navController.navigate(QrAuthConfirmRoute(it))
            vm.obtainEvent(MoreVMEvent.ResetQrAuthToken)
        }
    }

    // Toast notifications
    ToastNotificationResolver(
        viewState.toastNotification,
        resetNotification = { vm.obtainEvent(MoreVMEvent.ResetNotification) }
    )

    // На phone системный back из панели возвращает к списку.
    BackHandler(enabled = !isWide && selectedPane.value != null) { selectedPane.value = null }

    // These are copied into locals so they can serve as keys of the remember below; items is
    // rebuilt only when one of these seven values changes, not on every state emission.
    val userContragent = viewState.userContragent
    val currentContract = viewState.currentContract
    val roamingCalcEnabled = viewState.isRoamingCalcEnabled
    val isManualSipEnabled = viewState.isManualSipEnabled
    val isSuperAppEnabled = viewState.isSuperAppEnabled
    val isConferenceEnabled = viewState.isConferenceEnabled
    // Only the id is a key, so an account update that keeps the same id does not rebuild the
    // items.
    val currentAccountId = viewState.currentAccount?.id

    // Derived UI model: pure-data, remembered on its dependency flips.
    val items = remember(
        userContragent, currentContract, roamingCalcEnabled,
        isManualSipEnabled, isSuperAppEnabled, isConferenceEnabled, currentAccountId,
    ) {
        // With no contragent no role or flag checks run, and the list is fixed to these two items.
        if (userContragent == null) {
            listOf(MoreItems.PERMISSIONS, MoreItems.ABOUT)
        } else {
            // The user roles are null when there is no current contract, and the verification
            // status comes from the contragent checked just above.
            MoreItems.getAvailableItems(
                userCoreRoles = currentContract?.userRoles,
                verificationStatus = userContragent.contragent.verificationStatus,
                isRoamingCalcEnabled = roamingCalcEnabled,
                isManualSipEnabled = isManualSipEnabled,
                isSuperAppEnabled = isSuperAppEnabled,
                isConferenceEnabled = isConferenceEnabled,
                currentAccountId = currentAccountId
            )
        }
    }
    // Split once per items list; its settings part feeds the settings card and its services part
    // feeds the services card.
    val settingsHub = remember(items) { settingsHubItems(items) }

    // Falls back to an empty list when there is no contract. A new list is built on each
    // recomposition, but remember compares keys with equals, so equal contents keep the same click
    // handler.
    val coreUserRoles = (currentContract?.userRoles ?: emptyList()).toImmutableList()
    val onItemClick = rememberMoreItemClick(
        navController = navController,
        coreUserRoles = coreUserRoles,
        isSuperAppEnabled = isSuperAppEnabled
    )

    // On wide layouts activePane is never null, so showDetail is always true, the profile row is
    // hidden and the active pane is highlighted in the list. On compact layouts the detail shows
    // only after a row opens a pane, and no row is highlighted.
    ListDetailScaffold(
        showDetail = activePane != null,
        modifier = Modifier.fillMaxSize(),
        // Фиксированная ширина list-pane.
        listWidth = 300.dp,
        list = {
            SettingsHubList(
                showProfileRow = !isWide,
                selectedPane = if (isWide) activePane else null,
                offered = offered,
                isQrAuthEnabled = viewState.isQrAuthEnabled,
                hubItems = settingsHub,
                bottomPadding = bottomClearance,
                onOpenProfile = { navController.navigate(ProfileRoute) },
                onOpenPane = { selectedPane.value = it.name },
                onItemClick = onItemClick,
                onHandleQrCode = { vm.obtainEvent(MoreVMEvent.HandleQRCode(it)) },
            )
        },
        detail = {
            // На phone «назад» в панели возвращает к списку.
            val paneBack = if (isWide) null else ({ selectedPane.value = null })
            when (activePane) {
                // Every section gets the same bottom clearance. paneBack is null on wide layouts;
                // on compact layouts it clears selectedPane, the same effect as the BackHandler
                // above.
                SettingsPane.PERSONALIZATION -> PersonalizationSection(
                    onBack = paneBack,
                    bottomPadding = bottomClearance,
                )
                SettingsPane.NOTIFICATIONS -> NotificationSettingsSection(
                    onBack = paneBack,
                    bottomPadding = bottomClearance,
                )
                // The section supplies the value for EsiaRoute, and that route opens through the
                // main navController rather than inside the detail pane.
                SettingsPane.ACCOUNT -> ProfileAccountSettingsSection(
                    onBack = paneBack,
                    onOpenEsia = { navController.navigate(EsiaRoute(it)) },
                    bottomPadding = bottomClearance,
                )
                SettingsPane.SAFETY_SWITCHES -> SafetySwitchesSection(
                    onBack = paneBack,
                    bottomPadding = bottomClearance,
                )
                // Панель не выбрана (drilledIn = false).
                null -> Unit
            }
        },
        emptyDetail = {},
    )
}

/**
 * Страница «Настройки»: строка профиля (на phone), секции Super App, карточка настроек
 * и карточка услуг.
 */
@Composable
private fun SettingsHubList(
    showProfileRow: Boolean,
    selectedPane: SettingsPane?,
    offered: Set<SuperAppModule>,
    isQrAuthEnabled: Boolean,
    hubItems: SettingsHubItems,
    bottomPadding: Dp,
    onOpenProfile: () -> Unit,
    onOpenPane: (SettingsPane) -> Unit,
    onItemClick: (MoreItems) -> Unit,
    onHandleQrCode: (String) -> Unit,
) {
    // Used only in the showQrAuth decision below.
    val hasCameraFeature = rememberHasCameraFeature()

    // QR Scanner (desktop + mobile)
    val qrCodeScanner = rememberQrCodeScanner(
        onScanned = onHandleQrCode,
        // A cancelled scan leaves the hub as it is.
        onCancelled = {},
        texts = QrCodeScannerTexts(
            scanPrompt = stringResource(Res.string.profile_screen_qr_code_scan_prompt),
            desktopImportTitle = stringResource(Res.string.qr_desktop_import_title),
            desktopImportMessage = stringResource(Res.string.qr_desktop_import_message),
            desktopOptionPasteCapture = stringResource(Res.string.qr_desktop_option_paste_capture),
            desktopOptionOpenImage = stringResource(Res.string.qr_desktop_option_open_image),
            desktopInvalidTitle = stringResource(Res.string.qr_desktop_invalid_title),
            desktopInvalidMessage = stringResource(Res.string.qr_desktop_invalid_message),
            cancel = stringResource(Res.string.cancel_btn)
        )
    )

    // Desktop always shows the QR action. Elsewhere both the flag and a camera are needed; for
    // example, a phone with the flag on but no camera gets no action.
    val showQrAuth = isDesktop() || (isQrAuthEnabled && hasCameraFeature)
    // The same string serves as the scanner prompt and as the header action's tooltip title.
    val qrScanTitle = stringResource(Res.string.profile_screen_qr_code_scan_prompt)
    // Resolved here, outside the lambda below, so the header action captures the vector that was
    // already loaded.
    val qrScanIcon = vectorResource(DsRes.drawable.ic_ds_qr_code)

    // Строки карточки настроек: персонализация, аккаунт, пункты настроек, аварийные переключатели.
    val settingsItems = buildList {
        // Card order: personalization, account, the hub's settings items, then safety switches. A
        // row is highlighted only when its pane matches selectedPane, which the caller passes as
        // null on compact layouts.
        add(
            HubRow(
                icon = vectorResource(MoreItems.PERSONALIZATION.iconResId),
                label = stringResource(Res.string.more_screen_item_personalization),
                selected = selectedPane == SettingsPane.PERSONALIZATION,
                onClick = { onOpenPane(SettingsPane.PERSONALIZATION) },
            )
        )
        add(
            HubRow(
                icon = SoftphoneIcons.person,
                label = stringResource(Res.string.profile_security_details),
                selected = selectedPane == SettingsPane.ACCOUNT,
                onClick = { onOpenPane(SettingsPane.ACCOUNT) },
            )
        )
        // These rows go through onItemClick rather than onOpenPane, so they navigate away instead
        // of filling the detail pane, and they are never highlighted.
        hubItems.settings.forEach { add(it.toHubRow(onItemClick)) }
        // Borrows only the icon of the EXPERIMENTAL item and is the only settings row with a
        // subtitle.
        add(
            HubRow(
                icon = vectorResource(MoreItems.EXPERIMENTAL.iconResId),
                label = stringResource(Res.string.safety_switches_title),
                subtitle = stringResource(Res.string.safety_switches_row_hint),
                selected = selectedPane == SettingsPane.SAFETY_SWITCHES,
                onClick = { onOpenPane(SettingsPane.SAFETY_SWITCHES) },
            )
        )
    }
    // Each service row navigates through onItemClick; an empty list suppresses the whole card
    // further down.
    val serviceRows = hubItems.services.map { it.toHubRow(onItemClick) }
    // Launching the scanner leads to onScanned, which is onHandleQrCode, and that sends
    // HandleQRCode to the view model; a null action shows no header button.
    val settingsHeaderAction: (@Composable () -> Unit)? = if (showQrAuth) {
        { LkTooltipAction(qrScanIcon, qrScanTitle, { qrCodeScanner.launch() }) }
    } else {
        null
    }

    // onBack is null because this page is the root of the hub and has nothing to go back to.
    SuperAppSettingsPage(
        title = stringResource(Res.string.profile_settings_title),
        onBack = null,
        bottomPadding = bottomPadding,
        headerAction = settingsHeaderAction,
    ) {
        // The caller sets this only on compact layouts, where the profile row opens ProfileRoute
        // through the main navController.
        if (showProfileRow) {
            HubCard(
                listOf(
                    HubRow(
                        icon = SoftphoneIcons.person,
                        label = stringResource(Res.string.profile_screen_title),
                        onClick = onOpenProfile,
                    )
                )
            )
        }

        // Секции Super App.
        SuperAppSettingsList(
            offered = offered,
            notificationsSelected = selectedPane == SettingsPane.NOTIFICATIONS,
            onOpenNotifications = { onOpenPane(SettingsPane.NOTIFICATIONS) },
        )
        // The settings card is always present because its personalization, account and
        // safety-switch rows are added unconditionally.
        HubCard(settingsItems)
        if (serviceRows.isNotEmpty()) HubCard(serviceRows)
    }
}

/**
 * Renders rows in order inside one card, with a highlight on selected rows and dividers between
 * them.
 */
@Composable
private fun HubCard(rows: List<HubRow>) {
    ProfileCard {
        rows.forEachIndexed { index, row ->
            ProfileListRow(
                icon = row.icon,
                title = row.label,
                modifier = if (row.selected) {
                    // A selected row gets the chip container colour with 12 dp rounded corners;
                    // unselected rows keep a plain modifier.
                    Modifier.background(SuperAppTheme.colors.chipContainer, RoundedCornerShape(12.dp))
                } else {
                    Modifier
                },
                // The row keeps the design system's own vertical padding, with or without a subtitle.
                description = row.subtitle,
                onClick = row.onClick,
            )
            // Dividers go only between rows: three rows get two rules and a single row gets none.
            if (index < rows.lastIndex) ProfileRule()
        }
    }
}

/**
 * It has to be composable because the icon and title lookups are composable resource calls. The
 * click captures this receiver item, and the resulting row is never marked selected.
 */
@Composable
private fun MoreItems.toHubRow(onItemClick: (MoreItems) -> Unit): HubRow {
    val icon = vectorResource(iconResId)
    val label = stringResource(titleResId)
    return HubRow(
        icon = icon,
        label = label,
        onClick = { onItemClick(this) },
    )
}

/**
 * Click handler for the More items: Super App sections, contact center, platform-specific
 * items, otherwise navigation to the item's route.
 */
@Composable
private fun rememberMoreItemClick(
    navController: NavController,
    coreUserRoles: ImmutableList<ContractUserRoles>,
    isSuperAppEnabled: Boolean
): (MoreItems) -> Unit {
    // Returns true when the platform handled the item; this decides whether the when below
    // continues to route navigation.
    val onPlatformItemClick = rememberPlatformItemClickHandler()
    val navigationManager = koinInject<NavigationManager>()
    // Навигация шелла видна — разделы открываются в секциях шелла.
    val isNavSectioned = LocalShellNavigationVisible.current
    // The lambda is rebuilt only when one of these keys changes. In the when, the first matching
    // branch wins, so the order matters.
    return remember(
        isSuperAppEnabled, navController, navigationManager, isNavSectioned,
        onPlatformItemClick, coreUserRoles,
    ) {
        { item ->
            when {
                // With Super App disabled this item skips this branch and goes on to the platform
                // handler, then to navigateToMoreItem.
                item == MoreItems.MY_MCN && isSuperAppEnabled -> navController.navigate(LkMainMoreRoute)
                // Contact center goes to the navigation manager whether or not shell sections are
                // visible.
                item == MoreItems.CONTACT_CENTER -> navigationManager.openContactCenter()
                // Without visible shell sections the AI agent and showcase items fall through to
                // the generic branches below.
                isNavSectioned && item == MoreItems.AI_AGENT ->
                    navController.navigateToShellSection(ShellSection.AI_AGENTS)
                // Витрина: конкретный маршрут открывается внутри секции SHOP, иначе — сама секция.
                isNavSectioned && item == MoreItems.SHOWCASE -> {
                    val route = item.route
                    // Example: ShowcaseAllRoute, or no route at all, opens the SHOP section
                    // itself; any other route opens inside SHOP.
                    if (route != null && route != ShowcaseAllRoute) {
                        navController.openInShellSection(ShellSection.SHOP, route)
                    } else {
                        navController.navigateToShellSection(ShellSection.SHOP)
                    }
                }
                // The platform handler runs as the condition for every item that reaches this
                // branch. true ends handling, and false leads to route navigation.
                onPlatformItemClick(item) -> Unit
                else -> navController.navigateToMoreItem(item, coreUserRoles)
            }
        }
    }
}

/**
 * Routes come in three shapes: none, a class, or a route object.
 */
private fun NavController.navigateToMoreItem(
    item: MoreItems,
    coreUserRoles: ImmutableList<ContractUserRoles>
) {
    // An item without a route does nothing.
    when (val route = item.route) {
        null -> Unit
        // Маршрут задан классом: поддерживается только телефония с ролью текущего контракта.
        is KClass<*> -> if (route == TelephonyRoute::class) {
            // Only TelephonyRoute among class routes leads anywhere; any other class does nothing.
            // The role id is taken from the first role, and is null when the list is empty, as it
            // is with no contract.
            navigate(TelephonyRoute(coreUserRoles.firstOrNull()?.id))
        }
        else -> navigate(route)
    }
}
