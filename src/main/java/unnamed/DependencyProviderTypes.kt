package unnamed

// What DependencyProvider hands out besides its Koin lookups.

interface AppConfig
interface ImageCache
interface PurchaseRepository
interface RatingRepository
interface RemoteConfigRepository
interface ReviewRepository
interface RouteNavigator
interface UserPreferences

enum class Defaults { EMPTY }

class EventQueue
