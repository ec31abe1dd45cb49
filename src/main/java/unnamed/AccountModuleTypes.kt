package unnamed

// The account module's declared types: plain classes implementing what the module binds them to.

interface AccountManager
interface AccountStorage
interface AccountNotifier
interface AccountTokenProvider
interface AccountResolver
interface AccountFormatter
interface AccountSync

class AccountManagerImpl : AccountManager
class AccountStorageImpl : AccountStorage
class AccountNotifierImpl : AccountNotifier
class AccountTokenProviderImpl : AccountTokenProvider
class AccountResolverImpl : AccountResolver
class AccountFormatterImpl : AccountFormatter
class AccountSyncImpl : AccountSync
