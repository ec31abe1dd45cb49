package unnamed

// The user module's declared types: plain classes implementing what the module binds them to.

interface UserProfileSource
interface UserProfileListener
interface UserSession

class UserProfileStore : UserProfileSource, UserProfileListener
class UserSessionImpl : UserSession
class UserEventSink : EventSink
