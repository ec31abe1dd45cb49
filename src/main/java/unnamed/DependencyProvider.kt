/*
 * A no-argument function whose result depends on id. Ids 0 to 3 and 11 build values directly, and
 * the remaining ids fetch a dependency from KoinApp's container. It serves as a Lazy initializer;
 * for example, BackendRequestService uses id 19.
 */
package unnamed

import com.multiplatform.core.analytics.api.EventsUseCase
import java.time.format.DateTimeFormatterBuilder
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent

class DependencyProvider(arity: Int, @JvmField val id: Int) : Lambda<Any?>(arity), () -> Any? {

    /**
     * The component argument is ignored, and lookups always go through KoinApp.koin().
     */
    constructor(component: KoinComponent, id: Int) : this(0, id)

    // id selects the value or dependency that invoke() returns
    override fun invoke(): Any? {
        // Several ids share one lookup: 7, 15, 19, 20 and 25 all resolve the backend-qualified
        // ApiHttpClient. Any id outside 0 to 25, including a negative one, falls through to
        // SettingsRepository.
        return when (id) {
            // Parses an offset id such as "+02:00" or "Z", ignoring case, so "z" is accepted as
            // well.
            0 -> DateTimeFormatterBuilder().parseCaseInsensitive().appendOffsetId().toFormatter()
            1 -> Unit
            2 -> Defaults.EMPTY
            // Ids 3 and 11 build a new instance on every call. The Koin ids return whatever their
            // definitions supply.
            3 -> EventQueue()
            4 -> KoinApp.koin().get<EventsUseCase>(null, null)
            5 -> KoinApp.koin().get<SettingsRepository>(null, null)
            6 -> KoinApp.koin().get<UserRepository>(null, null)
            7 -> KoinApp.koin().get<ApiHttpClient>(BackendQualifier, null)
            8 -> KoinApp.koin().get<RemoteConfigRepository>(null, null)
            9 -> KoinApp.koin().get<UserRepository>(null, null)
            10 -> KoinApp.koin().get<AppConfig>(null, null)
            11 -> SessionCache()
            12 -> KoinApp.koin().get<UserPreferences>(null, null)
            13 -> KoinApp.koin().get<RouteNavigator>(null, null)
            14 -> KoinApp.koin().get<ImageCache>(null, null)
            15 -> KoinApp.koin().get<ApiHttpClient>(BackendQualifier, null)
            16 -> KoinApp.koin().get<EventsUseCase>(null, null)
            17 -> KoinApp.koin().get<PurchaseRepository>(null, null)
            18 -> KoinApp.koin().get<PurchaseRepository>(null, null)
            19 -> KoinApp.koin().get<ApiHttpClient>(BackendQualifier, null)
            20 -> KoinApp.koin().get<ApiHttpClient>(BackendQualifier, null)
            21 -> KoinApp.koin().get<ReviewRepository>(null, null)
            22 -> KoinApp.koin().get<RatingRepository>(null, null)
            23 -> KoinApp.koin().get<UserRepository>(null, null)
            24 -> KoinApp.koin().get<AppConfig>(null, null)
            25 -> KoinApp.koin().get<ApiHttpClient>(BackendQualifier, null)
            else -> KoinApp.koin().get<SettingsRepository>(null, null)
        }
    }

    /**
     * Ready-made providers for ids 0 to 3. They are functions, so each call to EVENT_QUEUE still
     * creates a new EventQueue.
     */
    companion object {
        @JvmField
        val OFFSET_FORMATTER = DependencyProvider(0, 0)

        @JvmField
        val UNIT = DependencyProvider(0, 1)

        @JvmField
        val DEFAULTS = DependencyProvider(0, 2)

        @JvmField
        val EVENT_QUEUE = DependencyProvider(0, 3)
    }
}
