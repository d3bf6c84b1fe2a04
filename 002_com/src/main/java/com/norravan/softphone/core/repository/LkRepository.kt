/*
 * Gathers the operations behind LkRepository: app status, authentication and session restore, the
 * main snapshot with its spending, numbers and products, and avatars. It also covers statistics
 * and details, roaming, billing, and package, option and tariff changes. Methods return plain or
 * nullable values instead of Result, so no Result wrapper exists for callers to inspect for
 * failure. Several reads pair a getCached variant with a fresh one. The environment methods are
 * the only members that do not suspend.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.lk.AppStatus
import com.norravan.softphone.core.model.lk.BuildInfo
import com.norravan.softphone.core.model.lk.DateRange
import com.norravan.softphone.core.model.lk.DetailedBalanceOverview
import com.norravan.softphone.core.model.lk.DetailsSnapshot
import com.norravan.softphone.core.model.lk.DirectionStat
import com.norravan.softphone.core.model.lk.EnvironmentConfig
import com.norravan.softphone.core.model.lk.LoginRequest
import com.norravan.softphone.core.model.lk.LoginResponse
import com.norravan.softphone.core.model.lk.LoginTypeResult
import com.norravan.softphone.core.model.lk.MainServiceNumbers
import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.model.lk.NodeEnv
import com.norravan.softphone.core.model.lk.PaymentMethod
import com.norravan.softphone.core.model.lk.PriceListItem
import com.norravan.softphone.core.model.lk.RoamingCountry
import com.norravan.softphone.core.model.lk.RoamingPrice
import com.norravan.softphone.core.model.lk.ServiceNumber
import com.norravan.softphone.core.model.lk.ServiceOptionChange
import com.norravan.softphone.core.model.lk.ServiceProductCategory
import com.norravan.softphone.core.model.lk.ServiceSetupPackages
import com.norravan.softphone.core.model.lk.TariffCandidate
import com.norravan.softphone.core.model.lk.UserSession

interface LkRepository {
    suspend fun fetchAppStatus(buildInfo: BuildInfo): AppStatus
    suspend fun checkAuth(): Boolean
    /**
     * The result is nullable, so a caller must handle the case where no UserSession can be
     * restored.
     */
    suspend fun restoreSession(): UserSession?
    suspend fun checkLoginType(login: String): LoginTypeResult
    suspend fun resetPermanentPassword(): Boolean
    suspend fun resendCode(): Boolean
    suspend fun login(request: LoginRequest): LoginResponse
    suspend fun loadMainSnapshot(session: UserSession): MainSnapshot
    /**
     * The default body delegates to loadMainSnapshot. An implementation that does not override it
     * gives a refresh identical to a fresh load.
     */
    suspend fun refreshMainSnapshot(session: UserSession): MainSnapshot = loadMainSnapshot(session)
    suspend fun loadMainSpending(accountId: Int): DetailedBalanceOverview
    suspend fun loadMainServiceNumbers(accountId: Int): MainServiceNumbers
    suspend fun loadMainServiceProducts(accountId: Int): List<ServiceProductCategory>
    suspend fun loadServiceRecords(serviceTypeId: Int): List<ServiceNumber>
    /**
     * Returns a Double for the same ServiceOptionChange type that changeServiceOption takes and
     * returns Unit for.
     */
    suspend fun quoteServiceOption(change: ServiceOptionChange): Double
    suspend fun changeServiceOption(change: ServiceOptionChange)
    suspend fun getProfileAvatar(): ByteArray?
    suspend fun uploadProfileAvatar(bytes: ByteArray)
    suspend fun deleteProfileAvatar()
    suspend fun getDirectionStats(phone: String, range: DateRange): List<DirectionStat>
    suspend fun changeAccount(accountId: Int): MainSnapshot
    suspend fun getDetails(phone: String, range: DateRange, onlyPaid: Boolean): DetailsSnapshot
    /**
     * Unlike getDetails with the same arguments, this returns a nullable snapshot.
     * getCachedRoamingCountries and getCachedBillingMethods return non-null lists instead.
     */
    suspend fun getCachedDetails(phone: String, range: DateRange, onlyPaid: Boolean): DetailsSnapshot?
    suspend fun getRoamingCountries(): List<RoamingCountry>
    suspend fun getCachedRoamingCountries(): List<RoamingCountry>
    suspend fun getRoamingPrices(fromCountryId: Int, toCountryId: Int): List<RoamingPrice>
    suspend fun getBillingMethods(): List<PaymentMethod>
    suspend fun getCachedBillingMethods(): List<PaymentMethod>
    /**
     * Takes the amount as an Int and uses the lk PaymentMethod model, while PaymentRepository
     * takes a String amount.
     */
    suspend fun createPaymentLink(amount: Int, paymentMethodId: Int): String
    suspend fun getServiceSetupPackages(serviceId: Int): ServiceSetupPackages
    suspend fun getTariffsToSetup(serviceId: Int): List<TariffCandidate>
    /**
     * The type parameter defaults to null, so callers may pass only a priceListId.
     */
    suspend fun getPackagePriceList(priceListId: String, type: String? = null): List<PriceListItem>
    /**
     * This method and the package, option and tariff changes after it each return a MainSnapshot
     * rather than Unit.
     */
    suspend fun connectPackage(serviceId: Int, packageId: Int): MainSnapshot
    suspend fun disconnectPackage(serviceId: Int, packageId: Int): MainSnapshot
    suspend fun restorePackage(serviceId: Int, packageId: Int): MainSnapshot
    suspend fun changeOption(serviceId: Int, optionId: Int, value: Int): MainSnapshot
    suspend fun changeTariff(serviceId: Int, tariffPeriodId: Int): MainSnapshot
    fun availableEnvironments(): List<EnvironmentConfig>
    /**
     * Returns an EnvironmentConfig without suspending.
     */
    fun switchEnvironment(nodeEnv: NodeEnv): EnvironmentConfig
    fun environment(): EnvironmentConfig
}
