/*
 * Keeps the app's SIP accounts in step with the VPBX device list and serves them to callers from
 * the local database, along with in-memory call and registration state. fetchAndSaveSipAccounts
 * fetches devices and existing rows in parallel, deletes rows with no matching mobile device, and
 * rebuilds and upserts the rest, carrying user settings forward. It also fills a routing-refs map
 * and clears the outbound DID policy overlay. getSipAccountsForCurrentAccount merges that overlay
 * over the stored rows, so a policy applied with applyOutboundDidPolicy shows up at once but lasts
 * only until the next sync or reset.
 */
package com.norravan.softphone.core_data.repository

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy
import com.norravan.softphone.core.model.sipAccount.OutboundDidRouteRefs
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.model.sipAccount.UsageTypes
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.database.dao.SipAccountDao
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity
import com.norravan.softphone.core_data.mappers.formatSipAccountDisplayNumber
import com.norravan.softphone.core_data.mappers.toSipAccountDomain
import com.norravan.softphone.core_data.mappers.toSipAccountEntity
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.vpbxApi.VPBXApi
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive

class SipRepositoryImpl(
    private val apiMobile: ApiMobile,
    internal val vpbxApi: VPBXApi,
    internal val sipAccountDao: SipAccountDao,
    private val sipManager: SipManager
) : SipRepository {

    /**
     * Starts at DEFAULT and changes only through setCommonSipAccountsRegistrationState or
     * resetSipRepositoryState; registrationStatus exposes it as a read-only StateFlow.
     */
    private val _commonSipAccountsRegistrationState =
        MutableStateFlow(SipAccountsRegistrationStatus.DEFAULT)
    override val registrationStatus: StateFlow<SipAccountsRegistrationStatus> =
        _commonSipAccountsRegistrationState

    /**
     * Held as Compose State rather than a flow, so composables that read lastDialedPhone recompose
     * when setLastDialedPhoneNumber changes it.
     */
    private val _lastDialedPhone = mutableStateOf<String?>(null)

    override val lastDialedPhone: State<String?> = _lastDialedPhone

    /**
     * Set on each sync when any device with a secret has a usage type other than MOBILE; such
     * devices are never stored as accounts.
     */
    private val _hasOtherUsageTypeSipAccounts = MutableStateFlow(false)

    override val hasOtherUsageTypeSipAccounts: StateFlow<Boolean> = _hasOtherUsageTypeSipAccounts

    /**
     * Pending outbound DID policies keyed by SIP account id, laid over stored accounts when they
     * are read. They are never written to the database, and both fetchAndSaveSipAccounts and
     * resetSipRepositoryState empty the map.
     */
    private val _outboundDidPolicyOverlay =
        MutableStateFlow<Map<String, OutboundDidPolicy>>(emptyMap())

    /*
     * Mapa en memoria que asocia cada SIP account (String) con sus routing refs.
     * No se persiste en la tabla pero se mantiene en memoria.
     * Se repuebla automáticamente en cada fetchAndSaveSipAccounts.
     */
    @Volatile
    private var outboundDidRouteRefsBySipAccountId: Map<String, OutboundDidRouteRefs> = emptyMap()

    /**
     * Returns null for an unknown id, and for every id before the first successful sync or after a
     * reset.
     */
    override fun getOutboundDidRouteRefs(sipAccountId: String): OutboundDidRouteRefs? =
        outboundDidRouteRefsBySipAccountId[sipAccountId]

    override suspend fun applyOutboundDidPolicy(sipAccountId: String, policy: OutboundDidPolicy) {
        // A second policy for the same id replaces the first. Because update applies the change
        // atomically, concurrent calls for different ids do not lose entries.
        _outboundDidPolicyOverlay.update { current ->
            current + (sipAccountId to policy)
        }
    }

    override suspend fun getAllSipAccounts(): Flow<List<SipAccount>> {
        // The catch only covers building the flow; errors raised while the flow is collected reach
        // the collector instead.
        return try {
            println("🗄️ Repository: getAllSipAccounts() called")
            sipAccountDao.getAllSipAccounts().map { entities -> entities.map { it.toSipAccountDomain() } }
        } catch (e: Exception) {
            println("❌ Repository: getAllSipAccounts() failed: ${e.message}")
            flowOf(emptyList())
        }
    }

    override suspend fun getSipAccountsForCurrentAccount(): Flow<List<SipAccount>> {
        return try {
            println("🗄️ Repository: getSipAccountsForCurrentAccount() called")
            // Re-emits whenever either the DAO rows or the overlay change. A policy applied for
            // account "7" therefore replaces outboundDidPolicy on the row with id "7" in the next
            // emission. Rows with no overlay entry pass through unchanged.
            combine(
                sipAccountDao.getSipAccountsForCurrentAccount(),
                _outboundDidPolicyOverlay
            ) { entities, overlay ->
                // Aplica las políticas de DID saliente pendientes sobre las cuentas guardadas
                entities.map { entity ->
                    val account = entity.toSipAccountDomain()
                    overlay[account.id]?.let { policy -> account.copy(outboundDidPolicy = policy) } ?: account
                }
            }
        } catch (e: Exception) {
            println("❌ Repository: getSipAccountsForCurrentAccount() failed: ${e.message}")
            e.printStackTrace()
            flowOf(emptyList())
        }
    }

    override suspend fun fetchAndSaveSipAccounts(
        userId: String, accountId: String, sipTypeFilter: String?
    ): Result<Unit> {
        return try {
            // Filter strings in field||$eq||value form. Only enabled devices belonging to this
            // user are requested.
            val userIdFilter = "userId||\$eq||$userId"
            val enabledFilter = "enabled||\$eq||true"
            // The DAO read and the API call run concurrently on the IO dispatcher. A non-numeric
            // accountId makes toInt throw inside the async block; that error surfaces at await and
            // is returned as a failure.
            withContext(Dispatchers.IO) {
                val existingSipAccountsDeferred =
                    async { sipAccountDao.getSipAccountsByAccountId(accountId.toInt()).first() }
                val mcnDevicesResponseDeferred =
                    async {
                        vpbxApi.getSipDevicesForAccount(
                            filters = listOf(userIdFilter, enabledFilter)
                        )
                    }

                val existingSipAccounts = existingSipAccountsDeferred.await()
                val mcnDevicesResponse = mcnDevicesResponseDeferred.await()

                // Devices with a null or empty secret are dropped before anything else, so they
                // count neither as accounts nor toward hasOtherUsageTypeSipAccounts.
                val mcnDevices = mcnDevicesResponse.data.filter { it.secret.isNullOrEmpty().not() }
                _hasOtherUsageTypeSipAccounts.value =
                    mcnDevices.any { it.usageType != UsageTypes.MOBILE.key }

                val mcnFilteredDevices = mcnDevices.filter { it.usageType == UsageTypes.MOBILE.key }
                val existingSipAccountsById = existingSipAccounts.associateBy { it.id }

                /*
                 * Borrado masivo
                 */
                val incomingDeviceIds = mcnFilteredDevices.map { it.id }
                // Stored rows of this account whose id is not among the incoming MOBILE devices
                // are deleted. If the server returns no MOBILE devices, every stored row for the
                // account is removed.
                val accountIdsToDelete = existingSipAccounts
                    .filter { it.id !in incomingDeviceIds }
                    .map { it.id }

                if (accountIdsToDelete.isNotEmpty()) {
                    sipAccountDao.deleteSipAccountsByIds(accountIdsToDelete)
                }

                // Devices are grouped by non-blank outbound DID. A device with no DID gets its own
                // key, "id:<id>", so it forms a group of one. For example, devices 1 and 2 sharing
                // DID "100" plus device 3 without a DID give groups of size 2 and 1. If all are
                // new, devices 1 and 3 start enabled and device 2 does not. Existing rows keep
                // their stored isEnabled, isCurrent, isDefault, login, displayName and ringtones.
                val groupedSipAccounts =
                    mcnFilteredDevices.groupBy {
                        it.outboundDid?.takeIf { did -> did.isNotBlank() } ?: "id:${it.id}"
                    }.flatMap { (_, devicesForDid) ->
                        devicesForDid.mapIndexed { index, device ->
                            val existingAccount = existingSipAccountsById[device.id]
                            SipAccountEntity(
                                device.id,
                                device.name,
                                accountId.toInt(),
                                device.usageType,
                                device.product,
                                device.server,
                                device.secret ?: "",
                                device.outboundDid ?: "",
                                formatSipAccountDisplayNumber(
                                    device.outboundDid,
                                    device.intNumberName,
                                    device.product,
                                    device.name,
                                    devicesForDid.size
                                ),
                                device.intNumberName,
                                existingAccount?.isEnabled ?: (index == 0),
                                existingAccount?.isCurrent ?: false,
                                existingAccount?.isDefault ?: false,
                                existingAccount?.login ?: device.name,
                                existingAccount?.displayName,
                                existingAccount?.ringtoneUri,
                                existingAccount?.rbtUri
                            )
                        }
                    }
                // If no row carried isCurrent over, the first row in group order becomes current;
                // isDefault is handled the same way. An empty list stays empty, and an empty
                // insert follows.
                val sipAccountsToInsert =
                    groupedSipAccounts.let { accounts ->
                        if (accounts.any { it.isCurrent }) {
                            accounts
                        } else {
                            accounts.mapIndexed { index, account ->
                                if (index == 0) account.copy(isCurrent = true) else account
                            }
                        }
                    }.let { accounts ->
                        if (accounts.any { it.isDefault }) {
                            accounts
                        } else {
                            accounts.mapIndexed { index, account ->
                                if (index == 0) account.copy(isDefault = true) else account
                            }
                        }
                    }
                sipAccountDao.insertSipAccounts(sipAccountsToInsert)

                /*
                 * Guardar los refs de routing (phoneId, fmcId, vpbxId) en memoria, indexados por id de la SIP account
                 */
                outboundDidRouteRefsBySipAccountId = mcnFilteredDevices.associate { device ->
                    device.id.toString() to OutboundDidRouteRefs(
                        phoneId = device.phoneId?.takeIf { it.isNotBlank() },
                        fmcId = device.fmcId?.takeIf { it.isNotBlank() },
                        vpbxId = device.vpbxId?.takeIf { it.isNotBlank() },
                    )
                }
                // Cleared only after the insert succeeds, so any policy applied before the sync is
                // dropped and the freshly stored rows take over.
                _outboundDidPolicyOverlay.value = emptyMap()
                Result.success(Unit)
            }
        } catch (e: ClientRequestException) {
            Result.failure(Exception("Client error ${e.response.status}"))
        } catch (e: ServerResponseException) {
            Result.failure(Exception("Server error ${e.response.status}"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Any error becomes an empty list, so callers cannot tell a failure apart from having no call
     * history.
     */
    override suspend fun getCallLogs(): List<SipCallLog> = try {
        sipManager.getCallLogs()
    } catch (e: Exception) {
        emptyList()
    }

    override suspend fun updateSipAccounts(sipAccounts: List<SipAccount>): Result<Unit> {
        return try {
            val entities = sipAccounts.map { it.toSipAccountEntity() }
            sipAccountDao.updateSipAccounts(entities)
            Result.success(Unit)
        } catch (e: Exception) {
            // Only the message of the original error is kept; its type and stack trace are
            // dropped.
            Result.failure(Exception("Failed to update SIP accounts: ${e.message}"))
        }
    }

    override fun setLastDialedPhoneNumber(numB: String) {
        _lastDialedPhone.value = numB
    }

    override fun setCommonSipAccountsRegistrationState(state: SipAccountsRegistrationStatus) {
        log.d("[SIP_REGISTRATION_HANDLER]") { "setCommonSipAccountsRegistrationState: $state" }
        _commonSipAccountsRegistrationState.value = state
    }

    override suspend fun getVoipPrice(numA: String, numB: String): Result<Pair<Double?, String>> {
        return try {
            // A response with ok set counts as success even without a price. The price is read
            // from the key equal to numA and is null if absent or not numeric. The description
            // comes from "orig_filter_b_" plus numA, for example "orig_filter_b_123" when numA is
            // "123", and defaults to an empty string.
            val response = apiMobile.getVoipPrice(numA, numB)
            if (response.ok) {
                val price = response.result[numA]?.jsonPrimitive?.doubleOrNull
                val description =
                    response.result["orig_filter_b_$numA"]?.jsonPrimitive?.contentOrNull ?: ""
                println("✅ Precio extraído: $price, Descripción: $description")
                Result.success(Pair(price, description))
            } else {
                println("⚠️ Response.ok = false")
                Result.failure(Exception("Response not ok"))
            }
        } catch (e: Exception) {
            println("❌ Error en getVoipPrice: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getPendingPhones(): Result<Flow<Set<String>>> {
        return try {
            Result.success(flowOf(setOf()))
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun setCurrentSipAccount(sipAccount: SipAccount): Result<Unit> {
        return try {
            // Both ids are converted with toInt. A non-numeric id throws here and ends up as the
            // generic failure.
            sipAccountDao.setCurrentSipAccount(
                sipAccount.id.toInt(), sipAccount.accountId.toInt()
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun clearCurrentSipAccountsForCurrentAccount(): Result<Unit> {
        return try {
            sipAccountDao.clearCurrentSipAccountsForCurrentAccount()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun resetSipRepositoryState(): Result<Unit> {
        return try {
            // In-memory state is reset before the table is cleared. If the delete throws, the
            // memory is already empty while the stored rows remain.
            _commonSipAccountsRegistrationState.value =
                SipAccountsRegistrationStatus.DEFAULT
            _lastDialedPhone.value = null
            _hasOtherUsageTypeSipAccounts.value = false
            outboundDidRouteRefsBySipAccountId = emptyMap()
            _outboundDidPolicyOverlay.value = emptyMap()
            sipAccountDao.deleteAllSipAccounts()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun fetchPhoneNumbers(): Result<Boolean> {
        return try {
            vpbxApi.getCompositeDids()
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }
}
