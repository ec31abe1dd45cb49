@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package unnamed

import kotlin.reflect.typeOf

/**
 * Sends a POST to the base URL plus the remind path with a JSON body of {"email": email}.
 */
suspend fun passwordRemind(dependencies: ProfileRepository, email: String) : Any? {
    val context = dependencies.accountDialogProvider
    val urlBuilder =
        ((dependencies.chatDir as BaseUrlProvider).getBaseUrl()).toString() + "/passport/v1/password/remind"
    val request = ModuleScopeResolver.createRequest(urlBuilder)
    val requestBody = JsonBodyBuilder(0)
    requestBody.content.put("email", JsonValues.primitive(email))
    request.body = JsonBody(requestBody.content)
    ModuleScopeResolver.setBodyType(JsonBody::class.java, JavaTypeResolver.javaTypeOf(typeOf<JsonBody>()), typeOf<JsonBody>(), request)
    val http = request.requestHeaders
    http.set("Content-Type", ContentTypes.json.toString())
    // A ClassCastException is thrown if the current result is not a LocaleResult; the same check
    // applies to Accept-Language.
    val loc = (ErrorMapper.current() as LocaleResult).code
    RequestParameters.add(request, "locale", loc)
    val appInfo = dependencies.chatNotifier.getDeviceInfo().id
    http.append("Device-Id", appInfo)
    http.append("Device-Type", dependencies.viewer.value)
    http.append("Accept-Language", (CommonUtils.logToString(ContentTypes.json, http, "Content-Type") as LocaleResult).code)

    return ModuleScopeResolver.prepareStatement(request, RequestMethods.post, request, context).execute()
}
