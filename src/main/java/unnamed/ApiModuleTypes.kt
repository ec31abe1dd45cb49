package unnamed

// The api module's declared types: plain classes implementing what the module binds them to.

interface ApiClient
interface ApiHeadersProvider
interface ApiConfig
interface ApiCookieStore
interface ApiAuthenticator
interface ApiTokenRefresher
interface ApiErrorMapper
interface ApiRetryPolicy

class ApiClientImpl : ApiClient
class ApiHeadersProviderImpl : ApiHeadersProvider
class ApiConfigImpl : ApiConfig
class ApiCookieStoreImpl : ApiCookieStore
class ApiAuthenticatorImpl : ApiAuthenticator, ApiTokenRefresher
class ApiErrorMapperImpl : ApiErrorMapper
class ApiEndpoints
class ApiRetryPolicyImpl : ApiRetryPolicy
