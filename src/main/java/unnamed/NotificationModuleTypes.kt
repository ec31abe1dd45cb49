package unnamed

// The notification module's declared types: plain classes implementing what the module binds them to.

interface NotificationScheduler
interface NotificationDispatcher

class NotificationChannels
class NotificationSchedulerImpl : NotificationScheduler
class NotificationDispatcherImpl : NotificationDispatcher
