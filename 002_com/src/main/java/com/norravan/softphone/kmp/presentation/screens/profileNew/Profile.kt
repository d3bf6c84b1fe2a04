/*
 * Builds the profile screen from several view models. ProfileVM gives the user, contragent and
 * contract; ProfileAvatarVM gives the avatar; MoreVM takes logout and quit events;
 * DefaultAppSettingVM holds the default start app. An optional MainVM gives the account, and
 * ClientContextCache gives the access state. Profile turns these into a ProfileIdentityUi and a
 * list of app rows, and bundles every callback into ProfileScreenActions. It then shows either the
 * security section alone or the main column, with the default app sheet drawn over the column.
 * ProfileIdentity, ProfileApps and profileAppIcon each draw one part.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.PowerSettingsNew
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.app.DefaultApp
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.kmp.navigation.moreGraph.EsiaRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileNameRoute
import com.norravan.softphone.kmp.presentation.access.allowedByAccess
import com.norravan.softphone.kmp.presentation.access.allowsModule
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.defaultAppOptions
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.module
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.more.MoreVM
import com.norravan.softphone.kmp.presentation.screens.more.MoreVMEvent
import com.norravan.softphone.kmp.presentation.screens.more.settings.DefaultAppSettingVM
import com.norravan.softphone.kmp.presentation.screens.more.settings.DefaultAppSheet
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.SuperAppAppDestination
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.rememberOpenInShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.superAppAppDestinations
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.toShellSection
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.screens.dashboard.superAppModuleTitle
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileListRow
import com.norravan.superapp.designsystem.icons.ProfileIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.more_screen_item_logout
import torbeto.composeapp.generated.resources.more_screen_item_quit
import torbeto.composeapp.generated.resources.more_screen_profile_verify_denied
import torbeto.composeapp.generated.resources.more_screen_profile_verify_success
import torbeto.composeapp.generated.resources.profile_account_number
import torbeto.composeapp.generated.resources.profile_contract_number
import torbeto.composeapp.generated.resources.profile_security_details
import torbeto.composeapp.generated.resources.sa_profile_default_app
import torbeto.composeapp.generated.resources.sa_profile_default_mark

/**
 * Super App profile: name, avatar and verification, the apps the client may open (the default
 * start app marked), the security details page, and logout / quit.
 *
 * [viewModel] gives the current account; without it no account number is shown.
 */
@Composable
fun Profile(
    navHostController: NavController,
    viewModel: MainVM? = null,
    backOfficeTabs: List<BackOfficeTab> = BackOfficeTab.entries,
    vm: ProfileVM = koinViewModel(),
    avatarVm: ProfileAvatarVM = koinViewModel(),
    moreVm: MoreVM = koinViewModel(),
    defaultAppVm: DefaultAppSettingVM = koinViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // screen in the background stops reading these flows.
    val viewState by vm.profileViewState.collectAsStateWithLifecycle()
    val avatarState by avatarVm.state.collectAsStateWithLifecycle()
    // The same store as Settings → Default app, which the shell opens at launch.
    val defaultApp = defaultAppVm.state.collectAsStateWithLifecycle().value.selected
    // With no MainVM this stays null, so accountId below is null and the account line is skipped.
    val mainState = viewModel?.state?.collectAsStateWithLifecycle()
    val clientCache = koinInject<ClientContextCache>()
    // The access state is read with plain collectAsState, so it keeps being collected whatever the
    // lifecycle state.
    val clientState by clientCache.state.collectAsState()
    // openInSection switches the shell to a section and opens a route in it, rather than pushing
    // the route onto this NavController.
    val openInSection = rememberOpenInShellSection(navHostController)
    // The security details page opens over the profile; it is kept across recreation.
    var showSecurity by rememberSaveable { mutableStateOf(false) }
    // The default start app is picked in a sheet here, so no graph needs a route for it.
    var showDefaultAppPicker by remember { mutableStateOf(false) }

    // user and contragent both stay null until userContragent arrives; this is also what sets
    // identity.loaded.
    val user = viewState.userContragent?.user
    val contragent = viewState.userContragent?.contragent
    // The avatar belongs to the signed-in user and is reloaded when that user changes.
    LaunchedEffect(user?.id) { user?.id?.let(avatarVm::load) }

    // Rebuilt on each composition from the current states. Each field is null while its source is
    // missing, and ProfileIdentity hides that field.
    val identity = ProfileIdentityUi(
        loaded = viewState.userContragent != null,
        fullName = user?.fullName,
        contragentName = contragent?.shortName,
        verification = contragent?.verificationStatus.toProfileVerification(),
        accountId = mainState?.value?.currentAccount?.id,
        contractId = viewState.currentContract?.id,
    )
    // Only the apps the client's access allows, in the profile's own order.
    val apps = remember(backOfficeTabs, clientState) {
        // remember is keyed on the tabs and the access state, so the rows are rebuilt only when
        // one of them changes. Two filters apply: the tabs are filtered by access, and then each
        // module by allowsModule.
        profileAppRows(
            superAppAppDestinations(backOfficeTabs.allowedByAccess(clientState)) { clientState.allowsModule(it) },
        )
    }
    // When a destination's module maps to a shell section, it opens inside that section; otherwise
    // its route is pushed on the nav graph. onContractClick is null, so contracts take no clicks
    // here.
    val actions = ProfileScreenActions(
        onBack = { navHostController.navigateUp() },
        onOpenApp = { destination ->
            val section = destination.module.toShellSection()
            if (section != null) openInSection(section, destination.route) else navHostController.navigate(destination.route)
        },
        onOpenSettings = { showSecurity = true },
        onContractClick = null,
        onPickAvatar = avatarVm::choosePhoto,
        onDeleteAvatar = avatarVm::removePhoto,
        onDismissAvatarNotice = avatarVm::clearNotice,
        onLogout = { moreVm.obtainEvent(MoreVMEvent.Logout) },
        onCloseApp = { moreVm.obtainEvent(MoreVMEvent.Quit) },
        onEditName = { navHostController.navigate(ProfileNameRoute) },
    )

    // While showSecurity is set, the function returns after drawing the security section. The main
    // column and the default app sheet are then not composed at all, but showDefaultAppPicker
    // keeps its value for when the user comes back.
    if (showSecurity) {
        ProfileAccountSettingsSection(
            onBack = { showSecurity = false },
            onOpenEsia = { contragentId -> navHostController.navigate(EsiaRoute(contragentId)) },
            vm = vm,
        )
        return
    }

    // The outer column fills the screen and centres the width-capped inner column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The top row stays outside the scroll, so back and name editing remain reachable.
        ProfileTopRow(onBack = actions.onBack, onEditName = actions.onEditName)
        // The content is at most 600dp wide. Scrolling comes before padding here, so the padding
        // scrolls together with the content.
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The avatar block takes the full name so it has something to show when there is no
            // photo; picking, deleting and notice dismissal go to ProfileAvatarVM.
            ProfileAvatarBlock(
                state = avatarState,
                fullName = identity.fullName,
                onPick = actions.onPickAvatar,
                onDelete = actions.onDeleteAvatar,
                onDismissNotice = actions.onDismissAvatarNotice,
            )
            // Draws nothing until the profile data has loaded.
            ProfileIdentity(identity)
            // defaultApp decides which app row carries the default mark.
            ProfileApps(apps, defaultApp, actions.onOpenApp)
            // Choosing the default app opens the sheet drawn below, and the security row sets
            // showSecurity.
            ProfileCard {
                ProfileListRow(
                    icon = ProfileIcons.defaultApp,
                    title = stringResource(Res.string.sa_profile_default_app),
                    onClick = { showDefaultAppPicker = true },
                )
                ProfileListRow(
                    icon = ProfileIcons.personalCabinet,
                    title = stringResource(Res.string.profile_security_details),
                    onClick = actions.onOpenSettings,
                )
            }
            // Logout and quit share one card and have no chevron, because neither opens a page.
            ProfileCard {
                ProfileListRow(
                    icon = Icons.AutoMirrored.Outlined.Logout,
                    title = stringResource(Res.string.more_screen_item_logout),
                    onClick = actions.onLogout,
                    showChevron = false,
                )
                // The quit row shows only when onCloseApp is present; the actions built above
                // always set it.
                actions.onCloseApp?.let { onCloseApp ->
                    ProfileListRow(
                        icon = Icons.Outlined.PowerSettingsNew,
                        title = stringResource(Res.string.more_screen_item_quit),
                        onClick = onCloseApp,
                        showChevron = false,
                    )
                }
            }
        }
    }

    // The sheet is drawn after the column, so it lies over it. Its options come from the modules
    // of the allowed apps only. onSelect closes the sheet before saving the choice.
    if (showDefaultAppPicker) {
        DefaultAppSheet(
            selected = defaultApp,
            apps = defaultAppOptions(apps.map { it.module }.toSet()),
            onSelect = { showDefaultAppPicker = false; defaultAppVm.select(it) },
            onDismiss = { showDefaultAppPicker = false },
        )
    }
}

/**
 * Shows name, contragent, verification, account and contract as centred lines; each one is skipped
 * when its value is missing.
 */
@Composable
private fun ProfileIdentity(identity: ProfileIdentityUi) {
    // Before loading finishes, nothing is drawn, not even empty lines.
    if (!identity.loaded) return
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The name uses the largest style here.
        identity.fullName?.let {
            Text(it, style = TypographyTokens.ds20Bold.toTextStyle(), color = SuperAppTheme.colors.textPrimary, textAlign = TextAlign.Center)
        }
        identity.contragentName?.let {
            Text(it, style = TypographyTokens.ds14Regular.toTextStyle(), color = SuperAppTheme.colors.textSecondary, textAlign = TextAlign.Center)
        }
        // An unknown verification result shows nothing rather than a guess.
        when (identity.verification) {
            // PASSED and NOT_PASSED each map to a string; UNKNOWN maps to null, which the let
            // below skips.
            ProfileVerification.PASSED -> stringResource(Res.string.more_screen_profile_verify_success)
            ProfileVerification.NOT_PASSED -> stringResource(Res.string.more_screen_profile_verify_denied)
            ProfileVerification.UNKNOWN -> null
        }?.let {
            Text(it, style = TypographyTokens.ds12Regular.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
        }
        // The id is passed as a format argument to the account number string.
        identity.accountId?.let {
            Text(stringResource(Res.string.profile_account_number, it), style = TypographyTokens.ds12Regular.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
        }
        identity.contractId?.let {
            Text(stringResource(Res.string.profile_contract_number, it), style = TypographyTokens.ds12Regular.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
        }
    }
}

/**
 * Lists the allowed apps in one card; a click hands the destination to onOpenApp.
 */
@Composable
private fun ProfileApps(
    apps: List<SuperAppAppDestination>,
    defaultApp: DefaultApp?,
    onOpenApp: (SuperAppAppDestination) -> Unit,
) {
    // With no allowed apps, no empty card is drawn.
    if (apps.isEmpty()) return
    // The mark text is read once, not for each row.
    val mark = stringResource(Res.string.sa_profile_default_mark)
    ProfileCard {
        // Only the row whose module equals defaultApp's module gets the mark as its description; a
        // null defaultApp marks no row.
        apps.forEach { destination ->
            ProfileListRow(
                icon = profileAppIcon(destination.module),
                title = superAppModuleTitle(destination.module),
                description = mark.takeIf { destination.module == defaultApp?.module() },
                onClick = { onOpenApp(destination) },
            )
        }
    }
}

/**
 * Picks an app row's icon: HOME, SOFTPHONE and CONTACT_CENTER have their own icons, and every
 * other module gets the backoffice icon.
 */
private fun profileAppIcon(module: SuperAppModule): ImageVector =
    when (module) {
        SuperAppModule.HOME -> ProfileIcons.personalCabinet
        SuperAppModule.SOFTPHONE -> ProfileIcons.softphone
        SuperAppModule.CONTACT_CENTER -> ProfileIcons.contactCenter
        else -> ProfileIcons.backoffice
    }
