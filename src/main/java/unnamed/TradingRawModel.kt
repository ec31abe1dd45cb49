/*
 * Declares the robot's trading socket model for kotlinx.serialization. It has three sealed
 * hierarchies, for request payloads, responses and response payloads, whose members carry no
 * properties, plus two enums of wire strings. Each subclass has a serial name built from the RAW
 * prefix. In JSON that name becomes the value of the class discriminator when a value is encoded
 * through its sealed base's serializer. Each XImpl object delegates every KSerializer member to
 * X's generated serializer, so it encodes and decodes exactly as X.serializer() does and can be
 * passed around as a named object.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

// The robot's trading socket model: request payloads, responses and response payloads, and the
// serializers LazyValueProvider hands out. Each XImpl is X's serializer.

private const val RAW = "com.multiplatform.feature.robot.base.data.rawmodel"

/**
 * Only the subclasses' serial names reach JSON; this name names the polymorphic descriptor.
 * Encoding through TradingRequestPayload.serializer() writes the discriminator, by default under
 * the key "type", so a PingPayload comes out as an object holding only that key.
 */
@Serializable
@SerialName("$RAW.TradingRequestImpl.Payload")
sealed class TradingRequestPayload

/**
 * An object decodes to its single instance, so a decoded payload can be compared with == or
 * matched with `is`.
 */
@Serializable @SerialName("$RAW.TradingRequestImpl.BetLastPayload") object BetLastPayload : TradingRequestPayload()

@Serializable @SerialName("$RAW.TradingRequestImpl.GetDealsActivePayload") object GetDealsActivePayload : TradingRequestPayload()

@Serializable @SerialName("$RAW.TradingRequestImpl.PingPayload") object PingPayload : TradingRequestPayload()

/**
 * RobotGetPayload, like the other three objects, writes nothing besides the discriminator.
 */
@Serializable @SerialName("$RAW.TradingRequestImpl.RobotGetPayload") object RobotGetPayload : TradingRequestPayload()

/**
 * A class with no properties and no equals of its own: each decode gives a new instance that
 * equals only itself, unlike the objects above.
 */
@Serializable @SerialName("$RAW.TradingRequestImpl.BalanceRequest") class BalanceRequest : TradingRequestPayload()
/**
 * Encoding with this serializer directly writes an empty object with no discriminator; a peer that
 * needs the type must get it through the base's serializer.
 */
object BalanceRequestImpl : KSerializer<BalanceRequest> by BalanceRequest.serializer()

@Serializable @SerialName("$RAW.TradingRequestImpl.OpenPositionsRequest") class OpenPositionsRequest : TradingRequestPayload()
/**
 * Like BalanceRequestImpl, this adds no behaviour of its own; each Impl below follows the same
 * pattern.
 */
object OpenPositionsRequestImpl : KSerializer<OpenPositionsRequest> by OpenPositionsRequest.serializer()

@Serializable @SerialName("$RAW.TradingRequestImpl.ClosePositionRequest") class ClosePositionRequest : TradingRequestPayload()
object ClosePositionRequestImpl : KSerializer<ClosePositionRequest> by ClosePositionRequest.serializer()

@Serializable @SerialName("$RAW.TradingRequestImpl.ModifyPositionRequest") class ModifyPositionRequest : TradingRequestPayload()
object ModifyPositionRequestImpl : KSerializer<ModifyPositionRequest> by ModifyPositionRequest.serializer()

@Serializable @SerialName("$RAW.TradingRequestImpl.CancelOrderRequest") class CancelOrderRequest : TradingRequestPayload()
object CancelOrderRequestImpl : KSerializer<CancelOrderRequest> by CancelOrderRequest.serializer()

@Serializable @SerialName("$RAW.TradingRequestImpl.SetLeverageRequest") class SetLeverageRequest : TradingRequestPayload()
object SetLeverageRequestImpl : KSerializer<SetLeverageRequest> by SetLeverageRequest.serializer()

@Serializable @SerialName("$RAW.TradingRequestImpl.GetHistoryRequest") class GetHistoryRequest : TradingRequestPayload()
object GetHistoryRequestImpl : KSerializer<GetHistoryRequest> by GetHistoryRequest.serializer()

/**
 * JsonIgnoreUnknownKeys is experimental, hence the opt-in; it makes the Json format skip keys it
 * does not know when decoding this class instead of failing.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonIgnoreUnknownKeys
@SerialName("$RAW.TradingResponseImpl")
sealed class TradingResponseImpl

/**
 * Decoding through the base's serializer picks the subclass whose serial name equals the
 * discriminator exactly; a value naming none of the 21 parts throws a SerializationException.
 */
@Serializable @SerialName("$RAW.TradingResponseImpl.Part01") class TradingResponsePart01 : TradingResponseImpl()
object TradingResponsePart01Impl : KSerializer<TradingResponsePart01> by TradingResponsePart01.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part02") class TradingResponsePart02 : TradingResponseImpl()
object TradingResponsePart02Impl : KSerializer<TradingResponsePart02> by TradingResponsePart02.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part03") class TradingResponsePart03 : TradingResponseImpl()
object TradingResponsePart03Impl : KSerializer<TradingResponsePart03> by TradingResponsePart03.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part04") class TradingResponsePart04 : TradingResponseImpl()
object TradingResponsePart04Impl : KSerializer<TradingResponsePart04> by TradingResponsePart04.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part05") class TradingResponsePart05 : TradingResponseImpl()
object TradingResponsePart05Impl : KSerializer<TradingResponsePart05> by TradingResponsePart05.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part06") class TradingResponsePart06 : TradingResponseImpl()
object TradingResponsePart06Impl : KSerializer<TradingResponsePart06> by TradingResponsePart06.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part07") class TradingResponsePart07 : TradingResponseImpl()
object TradingResponsePart07Impl : KSerializer<TradingResponsePart07> by TradingResponsePart07.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part08") class TradingResponsePart08 : TradingResponseImpl()
object TradingResponsePart08Impl : KSerializer<TradingResponsePart08> by TradingResponsePart08.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part09") class TradingResponsePart09 : TradingResponseImpl()
object TradingResponsePart09Impl : KSerializer<TradingResponsePart09> by TradingResponsePart09.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part10") class TradingResponsePart10 : TradingResponseImpl()
object TradingResponsePart10Impl : KSerializer<TradingResponsePart10> by TradingResponsePart10.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part11") class TradingResponsePart11 : TradingResponseImpl()
object TradingResponsePart11Impl : KSerializer<TradingResponsePart11> by TradingResponsePart11.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part12") class TradingResponsePart12 : TradingResponseImpl()
object TradingResponsePart12Impl : KSerializer<TradingResponsePart12> by TradingResponsePart12.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part13") class TradingResponsePart13 : TradingResponseImpl()
object TradingResponsePart13Impl : KSerializer<TradingResponsePart13> by TradingResponsePart13.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part14") class TradingResponsePart14 : TradingResponseImpl()
object TradingResponsePart14Impl : KSerializer<TradingResponsePart14> by TradingResponsePart14.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part15") class TradingResponsePart15 : TradingResponseImpl()
object TradingResponsePart15Impl : KSerializer<TradingResponsePart15> by TradingResponsePart15.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part16") class TradingResponsePart16 : TradingResponseImpl()
object TradingResponsePart16Impl : KSerializer<TradingResponsePart16> by TradingResponsePart16.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part17") class TradingResponsePart17 : TradingResponseImpl()
object TradingResponsePart17Impl : KSerializer<TradingResponsePart17> by TradingResponsePart17.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part18") class TradingResponsePart18 : TradingResponseImpl()
object TradingResponsePart18Impl : KSerializer<TradingResponsePart18> by TradingResponsePart18.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part19") class TradingResponsePart19 : TradingResponseImpl()
object TradingResponsePart19Impl : KSerializer<TradingResponsePart19> by TradingResponsePart19.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part20") class TradingResponsePart20 : TradingResponseImpl()
object TradingResponsePart20Impl : KSerializer<TradingResponsePart20> by TradingResponsePart20.serializer()

@Serializable @SerialName("$RAW.TradingResponseImpl.Part21") class TradingResponsePart21 : TradingResponseImpl()
object TradingResponsePart21Impl : KSerializer<TradingResponsePart21> by TradingResponsePart21.serializer()

/**
 * This is a separate hierarchy from the responses, so its discriminators are looked up only among
 * the payload subclasses.
 */
@Serializable
@SerialName("$RAW.TradingResponsePayload")
sealed class TradingResponsePayload

/**
 * Its serial name does not follow the TradingResponsePayload.PartNN pattern of its siblings, so
 * the discriminator it reads and writes has that other form.
 */
@Serializable @SerialName("$RAW.EmptyTradingResponsePayload") object EmptyPayload : TradingResponsePayload()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part01") class PayloadPart01 : TradingResponsePayload()
object PayloadPart01Impl : KSerializer<PayloadPart01> by PayloadPart01.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part02") class PayloadPart02 : TradingResponsePayload()
object PayloadPart02Impl : KSerializer<PayloadPart02> by PayloadPart02.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part03") class PayloadPart03 : TradingResponsePayload()
object PayloadPart03Impl : KSerializer<PayloadPart03> by PayloadPart03.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part04") class PayloadPart04 : TradingResponsePayload()
object PayloadPart04Impl : KSerializer<PayloadPart04> by PayloadPart04.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part05") class PayloadPart05 : TradingResponsePayload()
object PayloadPart05Impl : KSerializer<PayloadPart05> by PayloadPart05.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part06") class PayloadPart06 : TradingResponsePayload()
object PayloadPart06Impl : KSerializer<PayloadPart06> by PayloadPart06.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part07") class PayloadPart07 : TradingResponsePayload()
object PayloadPart07Impl : KSerializer<PayloadPart07> by PayloadPart07.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part08") class PayloadPart08 : TradingResponsePayload()
object PayloadPart08Impl : KSerializer<PayloadPart08> by PayloadPart08.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part09") class PayloadPart09 : TradingResponsePayload()
object PayloadPart09Impl : KSerializer<PayloadPart09> by PayloadPart09.serializer()

@Serializable @SerialName("$RAW.TradingResponsePayload.Part10") class PayloadPart10 : TradingResponsePayload()
/**
 * This is the last payload part; serial names must stay unique within the hierarchy, or building
 * its sealed serializer fails.
 */
object PayloadPart10Impl : KSerializer<PayloadPart10> by PayloadPart10.serializer()

/**
 * The enum's own serial name only names its descriptor; the JSON holds the entry names below.
 */
@Serializable
@SerialName("$RAW.ProxySocketKind")
enum class ProxySocketKind {
    // Entries are written and read as these lowercase strings; by default, decoding "AS" or any
    // other string throws.
    @SerialName("as") AS,
    @SerialName("ws") WS,
}

/**
 * This serial name carries a different package prefix from RAW; it does not change the strings the
 * entries are written as.
 */
@Serializable
@SerialName("com.multiplatform.feature.robot.api.data.model.TradingResponse.ProxyHttpMessage.HttpMethod")
enum class HttpMethod {
    /**
     * Each method is matched on its lowercase form, so "get" decodes to GET, while "GET" fails
     * unless the Json instance decodes enums case-insensitively.
     */
    @SerialName("get") GET,
    @SerialName("post") POST,
    @SerialName("put") PUT,
    @SerialName("delete") DELETE,
    @SerialName("patch") PATCH,
}

/** The robot's experiment groups; unsupported robots fall back to [DEFAULT_GROUP]. */
enum class ExperimentGroups { DEFAULT_GROUP }

/** The serializer of the nullable string fields. */
@Suppress("UNCHECKED_CAST")
object SerializerHolder : KSerializer<Any?> by (String.serializer() as KSerializer<Any?>)
