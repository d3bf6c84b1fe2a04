/*
 * Implements CommonRepository by combining remote calls on baseApi and apiMobile with the local
 * DAOs and data stores. Read methods hand back DAO or data-store flows wrapped by helper mappers,
 * and fall back to a flow of an empty list or null when the flow cannot be obtained. Three refresh
 * methods fetch remote data inside a coroutineScope, write the data stores and tables, and report
 * progress through the one shared _fetchingDataState, which starts at DEFAULT, goes to PENDING and
 * then to a final value. Auth info responses also set loginMethodsVisitCache, which failures and
 * removeData reset to false. updateDefaultAccount is the only update method that touches local
 * data, and only after the server answers ok.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.account.AccountInfo
import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.model.contractAccounts.ContractAccounts
import com.norravan.softphone.core.model.contragent.ContragentInfo
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core.utils.toDecimal
import com.norravan.softphone.core_data.local.dataStore.authDataStore.AuthDataStore
import com.norravan.softphone.core_data.local.dataStore.userDataStore.UserDataStore
import com.norravan.softphone.core_data.local.database.dao.AccountDao
import com.norravan.softphone.core_data.local.database.dao.ContractDao
import com.norravan.softphone.core_data.local.database.dao.SipCallLogDao
import com.norravan.softphone.core_data.local.database.entities.AccountEntity
import com.norravan.softphone.core_data.local.database.entities.ContractEntity
import com.norravan.softphone.core_data.mappers.toContragentInfo
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import com.norravan.softphone.core_data.network.baseApi.dto.ConfirmPhoneBody
import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResponse
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserRolesBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateDefaultAccountBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdateEmailBody
import com.norravan.softphone.core_data.network.baseApi.dto.UpdatePhoneBody
import com.norravan.softphone.core_data.network.baseApi.dto.parseAccountListResponse
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Holds no state of its own apart from _fetchingDataState. baseApi and the two data stores are
 * internal, which lets same-module helpers that receive this@CommonRepositoryImpl reach them.
 */
class CommonRepositoryImpl(
    internal val baseApi: BaseApi,
    private val apiMobile: ApiMobile,
    private val accountDao: AccountDao,
    private val contractDao: ContractDao,
    private val sipCallLogDao: SipCallLogDao,
    internal val userDataStore: UserDataStore,
    internal val authDataStore: AuthDataStore,
    private val loginMethodsVisitCache: LoginMethodsVisitCache,
): CommonRepository {

    /**
     * Shared by fetchAndSaveAllCommonData, fetchAndSaveUserContragentData, fetchAccountInfo and
     * removeData, so whichever call runs last decides the visible state; removeData puts it back
     * to DEFAULT.
     */
    private val _fetchingDataState = MutableStateFlow(FetchingDataState.DEFAULT)
    /**
     * Exposed as a read-only StateFlow, so only this class changes the state, and a new collector
     * gets the latest value at once.
     */
    override fun getFetchingDataState(): StateFlow<FetchingDataState> = _fetchingDataState

    override suspend fun getAccounts(): Flow<List<Account>> {
        // The try guards only obtaining the flow from accountDao. An exception thrown later, while
        // the flow is being collected, is not caught here. The same holds for the other flow
        // getters below.
        return try {
            CommonRepositoryImplGetAccountsMap(accountDao.getAllAccounts())
        } catch (_: Exception) {
            flowOf(emptyList())
        }
    }

    override suspend fun getAccountInfo(): Result<AccountInfo> {
        return try {
            // Any exception, including one from reading result, is rewrapped with the original
            // message as text; a null message becomes the text "null" through toString.
            val result = baseApi.getAccountInfo().result
            Result.success(
                AccountInfo(
                countryId = result.countryId,
                priceLevel = result.priceLevel,
                showcaseId = result.showcaseId
                )
            )
        } catch (e: Exception) {
            Result.failure(Exception(e.message.toString()))
        }
    }

    override suspend fun getContragentInfo(contragentId: String): Result<ContragentInfo> {
        return try {
            val result = baseApi.getContragentInfo(contragentId = contragentId)
            // Both ok and a non-null result are required, and the null check is what lets
            // result.result be used as non-null on the next line.
            if (result.ok && result.result != null) {
                Result.success(result.result.toContragentInfo())
            } else {
                Result.failure(Exception("Failed to get contragent info"))
            }
        } catch (e: Exception) {
            // Unlike getAccountInfo, the caught exception is passed on unchanged.
            Result.failure(e)
        }
    }

    override suspend fun getDefaultAccount(): Flow<Account?> {
        return try {
            // On a setup failure, collectors get a single null, the same value as having no
            // default account.
            DefaultAccountFlow(accountDao.getDefaultAccount())
        } catch (_: Exception) {
            flowOf(null)
        }
    }

    override suspend fun getCurrentAccount(): Flow<Account?> {
        return try {
            CurrentAccountFlow(accountDao.getCurrentAccount())
        } catch (_: Exception) {
            flowOf(null)
        }
    }

    override suspend fun getCurrentContract(): Flow<Contract?> {
        return try {
            // Prints the message to standard output before falling back to a single null.
            CurrentContractFlow(contractDao.getCurrentContract())
        } catch (e: Exception) {
            println("❌ [Repository] Error en getCurrentContract: ${e.message}")
            flowOf<Contract?>(null)
        }
    }

    override suspend fun getContractsWithAccounts(): Flow<List<ContractAccounts>> {
        return try {
            CommonRepositoryImplGetContractsWithAccountsMap(contractDao.getAllContractsWithAccounts())
        } catch (_: Exception) {
            flowOf(emptyList())
        }
    }

    override suspend fun getUserContragentData(): Flow<UserContragent?> {
        return try {
            UserContragentDataFlow(userDataStore.getUserData())
        } catch (_: Exception) {
            flowOf<UserContragent?>(null)
        }
    }

    /**
     * This is the full refresh. It sets PENDING, fetches user info, auth info and the contragent
     * list in parallel, then roles, then saves the two stores. Finally the contract and account
     * tables are brought in line with the active contragents. An account is marked default when
     * its number, as text, equals defaultAccountId, and isCurrent when it equals the auth
     * info's current account id. Every exit leaves the state at REJECTED or FULFILLED.
     */
    override suspend fun fetchAndSaveAllCommonData(): Result<Unit> {
        // Early exits use return@coroutineScope, so the Result they give becomes the value of this
        // try. Thrown exceptions skip to the catches at the end.
        return try {
            println("🟢 fetchAndSaveAllCommonData: started")
            // If any async child throws, coroutineScope cancels the other children and rethrows,
            // and one of the catches below handles it.
            coroutineScope {
                _fetchingDataState.emit(FetchingDataState.PENDING)
                println("🔄 State emitted: PENDING")

                // The three requests run at the same time; the awaits below only collect them, so
                // the wait is about as long as the slowest one.
                val userInfo = async { baseApi.getUserInfo() }
                val userAuthInfo = async { baseApi.getAuthInfo() }
                val contragentList = async { fetchAndSaveAllCommonDataContragentList(this@CommonRepositoryImpl) }

                val userInfoRes = userInfo.await()
                val userAuthInfoRes = userAuthInfo.await()
                val contragentListRes = contragentList.await()
                // Runs before the validity check, so a response that is not ok or has no result
                // still records false in the cache.
                rememberLoginMethods(userAuthInfoRes)

                println("✅ fetchAndSaveAllCommonData: fetched initial API responses")

                // Any bad part rejects the whole refresh before anything is written to the stores
                // or tables.
                if (!userInfoRes.ok || userInfoRes.result == null ||
                    !userAuthInfoRes.ok || userAuthInfoRes.result == null ||
                    contragentListRes.isNullOrEmpty()
                ) {
                    println("❌ API response invalid")
                    _fetchingDataState.emit(FetchingDataState.REJECTED)
                    return@coroutineScope Result.failure(Exception("failed"))
                }
                println("🟢 API data valid, processing...")

                // Parsear contragentList al formato correcto
                val contragentListResult = parseAccountListResponse(contragentListRes)
                // A non-empty raw list can still parse to nothing, and that case is rejected the
                // same way.
                if (contragentListResult.isEmpty()) {
                    println("❌ contragentListResult is empty")
                    _fetchingDataState.emit(FetchingDataState.REJECTED)
                    return@coroutineScope Result.failure(Exception("Failed to parse account list"))
                }
                val contragentCount = contragentListResult.size
                val contractCount = contragentListResult.sumOf { it.contracts.size }
                println("✅ Parsed ${contragentCount} contragents with ${contractCount} contracts")

                // Ahora hacer la llamada a getUserRoles usando el userInfoRes.result.userId
                println("📞 Calling getUserRoles for userId: ${userInfoRes.result.userId}")
                // Needs the user id from userInfo, so it runs after the first batch instead of
                // alongside it.
                val rolesRes = baseApi.getUserRoles(
                    body = GetUserRolesBody(
                        userId = userInfoRes.result.userId.toInt(),
                    )
                )
                if (!rolesRes.ok || rolesRes.result == null) {
                    println("❌ getUserRoles failed or returned null")
                    _fetchingDataState.emit(FetchingDataState.REJECTED)
                    return@coroutineScope Result.failure(Exception("Failed to get user roles"))
                }
                println("✅ User roles fetched successfully")
                println("📋 Roles result: ${rolesRes.result}")

                val userInfoResult = userInfoRes.result
                val userAuthInfoResult = userAuthInfoRes.result
                val rolesResult = rolesRes.result

                // Both stores are written at the same time. awaitAll waits for both and rethrows a
                // failure, so the tables are only touched once both saves have succeeded.
                val setAuthInfoDeferred = async { fetchAndSaveAllCommonDataSetAuthInfo(this@CommonRepositoryImpl, userInfoResult) }
                val setUserDataDeferred = async { setUserDataDeferred(userInfoResult, userAuthInfoResult) }

                awaitAll(setAuthInfoDeferred, setUserDataDeferred)
                println("✅ authDataStore & userDataStore saved")

                // Filtrar contragentes activos
                val activeContragents = contragentListResult.filter { it.isActive }

                // Mapear Contract → ContractEntity con datos completos
                val newContracts = activeContragents.flatMap { contragent ->
                    contragent.contracts.filter { it.isActive }.map { contract ->
                        // Obtener roles de rolesResult para este contrato
                        val userRoles = if (rolesResult.containsKey(contract.id.toString())) {
                            // Example: with rolesResult {"77": ["1", "x", "3"]}, contract 77 gets
                            // {1, 3}, because toIntOrNull drops "x" and the set removes
                            // duplicates. A contract id that is not in the map gets an empty set.
                            val roles = rolesResult[contract.id.toString()] ?: emptyList()
                            println("📋 Contract ${contract.id} roles: $roles")
                            roles.mapNotNull { it.toIntOrNull() }.toSet()
                        } else {
                            println("⚠️ Contract ${contract.id} has no roles in response")
                            setOf<Int>()
                        }
                        println("✅ Contract ${contract.id} mapped roles: $userRoles")

                        // One entity per active contract of an active contragent. The accounts
                        // below use the same two filters, so an account under an inactive contract
                        // is not built and is deleted if it is already stored.
                        ContractEntity(
                            id = contract.id,
                            userRoles = userRoles
                        )
                    }
                }

                // Mapear Account → AccountEntity con datos completos
                val newAccounts = activeContragents.flatMap { contragent ->
                    contragent.contracts.filter { it.isActive }.flatMap { contract ->
                        contract.accounts.map { account ->
                            AccountEntity(
                                id = account.number,
                                credit = account.credit?.toDecimal(),
                                balance = account.balance?.toDecimal(),
                                currency = account.currency,
                                isDefault = userInfoResult.defaultAccountId == account.number.toString(),
                                isCurrent = userAuthInfoResult.currentAccount.accountId == account.number,
                                contractId = contract.id
                            )
                        }
                    }
                }

                // Obtener IDs actuales
                val existingContractIds = contractDao.getAllContracts().first().map { it.id }
                // first() takes one snapshot of each DAO flow, so ids are compared against the
                // tables as they are at this moment.
                val existingAccountIds = accountDao.getAllAccounts().first().map { it.id }

                // IDs que ya no existen en la nueva información
                val contractIdsToDelete = existingContractIds.filter { id ->
                    newContracts.none { it.id == id }
                }

                // Example: stored contracts [1, 2, 3] and fresh ones [2, 3, 4] give
                // contractIdsToDelete [1]. Account ids follow the same rule.
                val accountIdsToDelete = existingAccountIds.filter { id ->
                    newAccounts.none { it.id == id }
                }

                // Eliminar solo los obsoletos
                if (contractIdsToDelete.isNotEmpty()) {
                    // Skipped when the list is empty, so no delete call is made when nothing is
                    // stale.
                    contractDao.deleteContractsByIds(contractIdsToDelete)
                }

                if (accountIdsToDelete.isNotEmpty()) {
                    accountDao.deleteAccountsByIds(accountIdsToDelete)
                }

                // Actualizar / insertar lo nuevo
                contractDao.updateContracts(newContracts)
                accountDao.updateAccounts(newAccounts)
                // Runs after the updates. The updates reach rows that already exist, such as 2 and
                // 3 in the example, and the inserts add new ones such as 4. What an insert does
                // with an id that already exists is up to the DAO's conflict strategy.
                contractDao.insertContracts(newContracts)
                accountDao.insertAccounts(newAccounts)

                // Reached only when every earlier step succeeded. This is the only place this
                // method sets FULFILLED.
                _fetchingDataState.emit(FetchingDataState.FULFILLED)
                println("🎉 fetchAndSaveAllCommonData: FULFILLED")
                Result.success(Unit)
            }
        } catch (e: CancellationException) {
            // Caught before the generic Exception, so cancellation is not turned into a Result. It
            // is rethrown so the coroutine stays cancelled, and the state is set by assigning
            // value rather than through the suspending emit.
            _fetchingDataState.value = FetchingDataState.REJECTED
            throw e
        } catch (e: IOException) {
            println("❌ fetchAndSaveAllCommonData: IOException ${e.message}")
            // A network error resets the login-method cache to false and rejects. The generic
            // catch below does the same for any other exception.
            loginMethodsVisitCache.remember(false)
            _fetchingDataState.emit(FetchingDataState.REJECTED)
            Result.failure(Exception("failed"))
        } catch (e: Exception) {
            println("❌ fetchAndSaveAllCommonData: Exception ${e.message}")
            e.printStackTrace()
            loginMethodsVisitCache.remember(false)
            _fetchingDataState.emit(FetchingDataState.REJECTED)
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Refreshes user info and auth info into the two data stores and leaves the tables alone.
     * Outcomes handled here end at FULFILLED even on failure, so only the returned Result shows
     * the failure. Only IOException is caught; other exceptions propagate.
     */
    override suspend fun fetchAndSaveUserContragentData(): Result<Unit> {
        return try {
            coroutineScope {
                _fetchingDataState.emit(FetchingDataState.PENDING)

                val userInfo = async { baseApi.getUserInfo() }
                val userAuthInfo = async { baseApi.getAuthInfo() }

                log.d("fetchAccountInfo") { "📨 \"📨 userInfo ${userInfo}" }
                log.d("fetchAccountInfo") { "📨 \"📨 fetchAccountInfo ${userAuthInfo}" }

                val userInfoRes = userInfo.await()
                val userAuthInfoRes = userAuthInfo.await()
                // As in the full refresh, this runs before the validity check.
                rememberLoginMethods(userAuthInfoRes)
                if (!userInfoRes.ok || userInfoRes.result == null ||
                    !userAuthInfoRes.ok || userAuthInfoRes.result == null
                ) {
                    _fetchingDataState.emit(FetchingDataState.FULFILLED)
                    return@coroutineScope Result.failure(Exception("failed"))
                }

                val userInfoResult = userInfoRes.result
                val userAuthInfoResult = userAuthInfoRes.result

                val setAuthInfoDeferred = async { fetchAndSaveAllCommonDataSetAuthInfo(this@CommonRepositoryImpl, userInfoResult) }
                val setUserDataDeferred = async { setUserDataDeferred(userInfoResult, userAuthInfoResult) }

                awaitAll(setAuthInfoDeferred, setUserDataDeferred)

                _fetchingDataState.emit(FetchingDataState.FULFILLED)
                Result.success(Unit)
            }
        } catch (e: IOException) {
            loginMethodsVisitCache.remember(false)
            _fetchingDataState.emit(FetchingDataState.FULFILLED)
            Result.failure(Exception("failed"))
        }
    }

    // Set default
    override suspend fun updateDefaultAccount(accountId: String, contractId: String, userId: String): Result<Unit> {
        // The toInt conversions run before the request, so a non-numeric id throws, and the catch
        // turns it into a failure without contacting the server.
        return try {
            val res = baseApi.updateDefaultAccount(
                userData = UpdateDefaultAccountBody(
                    accountId = accountId.toInt(),
                    contractId = contractId.toInt(),
                    userId = userId.toInt()
                )
            )
            // The local default flag changes only after the server accepts. The DAO receives only
            // the account id, while the contract and user ids go only to the server.
            if (res.ok) {
                accountDao.setDefaultAccount(accountId = accountId.toInt())
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Updates credit, balance and currency of the stored current account from auth info. As in
     * fetchAndSaveUserContragentData, handled outcomes end at FULFILLED and only IOException is
     * caught.
     */
    override suspend fun fetchAccountInfo(): Result<Unit> {
        return try {
            coroutineScope {
                _fetchingDataState.emit(FetchingDataState.PENDING)

                // The await follows the async at once, so this behaves like a direct call.
                val authInfoDeferred = async { baseApi.getAuthInfo() }
                val authInfoRes = authInfoDeferred.await()

                log.d("fetchAccountInfo") { "📨 \"📨 fetchAccountInfo ${authInfoRes}" }

                if (!authInfoRes.ok || authInfoRes.result == null) {
                    _fetchingDataState.emit(FetchingDataState.FULFILLED)
                    return@coroutineScope Result.failure(Exception("Failed to fetch auth info"))
                }

                val currentAccountInfo = authInfoRes.result.currentAccount

                val currentAccount = accountDao.getCurrentAccount().first()

                // The stored current row must have the server's current account id. For example,
                // stored id 12 and server id 15 fail without writing anything.
                if (currentAccount == null || currentAccount.id != currentAccountInfo.accountId) {
                    _fetchingDataState.emit(FetchingDataState.FULFILLED)
                    return@coroutineScope Result.failure(Exception("Current account not found in database"))
                }

                // copy keeps id, isDefault, isCurrent and contractId as stored.
                val updatedAccount = currentAccount.copy(
                    credit = currentAccountInfo.credit,
                    balance = currentAccountInfo.balance,
                    currency = currentAccountInfo.currency
                )

                // A one-row list goes through the same updateAccounts used by the full refresh.
                accountDao.updateAccounts(listOf(updatedAccount))

                _fetchingDataState.emit(FetchingDataState.FULFILLED)
                Result.success(Unit)
            }
        } catch (e: IOException) {
            _fetchingDataState.emit(FetchingDataState.FULFILLED)
            Result.failure(e)
        }
    }

    // Email, Phone
    override suspend fun updateUsersEmail(email: String): Result<Unit> {
        // Succeeds only on ok. The server's error text is dropped, and only an IOException is
        // caught.
        return try {
            val res = baseApi.updateEmail(data = UpdateEmailBody(email = email))

            if (res.ok) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Three outcomes: true when the phone is accepted, false when the server reports
     * "this_is_busy_phone", and a failure for any other error or an IOException.
     */
    override suspend fun updateUsersPhone(phone: String): Result<Boolean> {
        return try {
            val res = baseApi.updatePhone(data = UpdatePhoneBody(phone = phone))

            if (res.ok) {
                Result.success(true)
            } else if (!res.ok && res.error == "this_is_busy_phone") {
                Result.success(false)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun confirmUsersPhoneAfterUpdate(phone: String, code: Int): Result<Boolean> {
        return try {
            // True on ok, false when the error is "code_incorrect", and a failure for any other
            // error or an IOException.
            val res = baseApi.confirmPhone(data = ConfirmPhoneBody(phone = phone, code = code))

            if (res.ok) {
                Result.success(true)
            } else if (!res.ok && res.error == "code_incorrect") {
                Result.success(false)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun checkIsMcnPhone(phone: String): Result<Boolean> {
        return try {
            // Maps ok to true and not ok to false, so only an IOException produces a failure.
            val res = apiMobile.checkMcnNumber(phone = phone)
            if (res.ok) {
                Result.success(true)
            } else if (!res.ok) {
                Result.success(false)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (e: IOException) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun removeData(): Result<Boolean> {
        // Runs before the try, so the cache is false even when clearing fails.
        loginMethodsVisitCache.remember(false)
        // Clears the user data store, the call log, the contracts and then the accounts, in that
        // order. Any exception stops the sequence and returns success(false), so this method never
        // returns a failure.
        return try {
            coroutineScope {
                _fetchingDataState.emit(FetchingDataState.DEFAULT)
                // dataStares
                userDataStore.removeUserData()

                sipCallLogDao.deleteAllCallLags()
                contractDao.deleteAllContracts()
                accountDao.deleteAllAccounts()
                Result.success(true)
            }
        } catch (_: Exception) {
           Result.success(false)
        }
    }

    /**
     * Records true only when the response is ok, has a result, and isShowLoginMethods passes
     * isLiteralTrue. Any other response records false.
     */
    private fun rememberLoginMethods(response: GetAuthInfoResponse) {
        loginMethodsVisitCache.remember(
            response.ok && response.result != null && response.result.isShowLoginMethods.isLiteralTrue()
        )
    }

}
