/*
 * Supplies one lazily built value per variant as a no-argument function: a short message string,
 * Unit, or a kotlinx.serialization serializer for the trading request and response models and
 * their enums. The variant is fixed at construction, so each instance always yields the same kind
 * of result, and invoke rebuilds that result on every call. The sealed serializers built here pair
 * subclasses with their serializers by index. They also reuse the same serial-name strings as the
 * standalone object serializers.
 */
package unnamed;

import java.lang.annotation.Annotation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.UnitSerializer;
import kotlinx.serialization.json.JsonElementSerializer;

public final class LazyValueProvider implements Function0 {
    /**
     * invoke branches on this key. Values 0 to 28 have their own cases, and any other value,
     * negatives included, gets the response payload serializer in default.
     */
    public final int variant;

    public LazyValueProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Cases that call a constructor build a new object on every invoke, while INSTANCE fields
        // and companion serializer() calls return whatever those supply.
        switch (variant) {
            // The result type depends on the case: strings at 0, 15 and 17, Unit at 1, 12, 16 and
            // 18, and serializers elsewhere, so a caller must cast for the variant it built.
            case 0:
                return "emitted reload webview side-effect: page not found";
            case 1:
                return Unit.INSTANCE;
            case 2:
                // Serializer for a JSON array read as a list of JsonElement values; for example,
                // [1,"a"] becomes two elements.
                return new ArrayListSerializer<>(JsonElementSerializer.INSTANCE);
            case 3:
                // Case 3 goes through the HttpMethod companion, while case 27 builds the enum
                // serializer directly with its five serial names.
                return HttpMethod.Companion.serializer();
            case 4:
                // Cases 4, 6, 13 and 14 build identical serializers for the EmptyPayload
                // singleton, and default embeds one more. An object serializer writes an empty
                // structure and decodes back to that same INSTANCE.
                return new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.EmptyTradingResponsePayload", EmptyPayload.INSTANCE, new Annotation[0]);
            case 5:
                // Serial names pair with ProxySocketKind.values() by position, so the first
                // constant encodes as "as" and the second as "ws". The names array and the
                // annotations array each need one entry per constant, and a null entry means that
                // constant has no annotations.
                return EnumsKt.createMarkedEnumSerializer("com.multiplatform.feature.robot.base.data.rawmodel.ProxySocketKind", ProxySocketKind.values(), new String[]{"as", "ws"}, new Annotation[][]{null, null});
            case 6:
                return new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.EmptyTradingResponsePayload", EmptyPayload.INSTANCE, new Annotation[0]);
            case 7:
                // Cases 7 and 24 both defer to the ProxySocketKind companion.
                return ProxySocketKind.Companion.serializer();
            case 8:
                // Cases 8, 9, 11 and 19 return the library's shared primitive serializers for
                // double, float, long and Unit.
                return DoubleSerializer.INSTANCE;
            case 9:
                return FloatSerializer.INSTANCE;
            case 10:
                return new NullableSerializer(SerializerHolder.INSTANCE);
            case 11:
                return LongSerializer.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.EmptyTradingResponsePayload", EmptyPayload.INSTANCE, new Annotation[0]);
            case 14:
                return new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.EmptyTradingResponsePayload", EmptyPayload.INSTANCE, new Annotation[0]);
            case 15:
                return "can't get recommended deposit value";
            case 16:
                return Unit.INSTANCE;
            case 17:
                // name() gives the constant's declared name, so the message ends with "default
                // group: DEFAULT_GROUP".
                return Intrinsics.stringPlus("Experiment not supported by this robot type. Fallback to default group: ", ExperimentGroups.DEFAULT_GROUP.name());
            case 18:
                return Unit.INSTANCE;
            case 19:
                return UnitSerializer.INSTANCE;
            case 20:
                // Cases 20, 21, 23 and 25 build the same standalone serializers that case 22
                // embeds for BetLastPayload, GetDealsActivePayload, PingPayload and
                // RobotGetPayload.
                return new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.BetLastPayload", BetLastPayload.INSTANCE, new Annotation[0]);
            case 21:
                return new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.GetDealsActivePayload", GetDealsActivePayload.INSTANCE, new Annotation[0]);
            case 22:
                // The KClass array and the serializer array match by index, eleven entries each:
                // BetLastPayload goes to its object serializer, BalanceRequest to
                // BalanceRequestImpl, and so on. The library rejects arrays of unequal length, and
                // a subclass placed at different positions in the two arrays would be paired with
                // the wrong serializer. Each subclass's serial name acts as its discriminator, so
                // names must not repeat.
                return new SealedClassSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.Payload", Reflection.getOrCreateKotlinClass(TradingRequestPayload.class), new KClass[]{Reflection.getOrCreateKotlinClass(BetLastPayload.class), Reflection.getOrCreateKotlinClass(BalanceRequest.class), Reflection.getOrCreateKotlinClass(GetDealsActivePayload.class), Reflection.getOrCreateKotlinClass(OpenPositionsRequest.class), Reflection.getOrCreateKotlinClass(PingPayload.class), Reflection.getOrCreateKotlinClass(ClosePositionRequest.class), Reflection.getOrCreateKotlinClass(ModifyPositionRequest.class), Reflection.getOrCreateKotlinClass(CancelOrderRequest.class), Reflection.getOrCreateKotlinClass(RobotGetPayload.class), Reflection.getOrCreateKotlinClass(SetLeverageRequest.class), Reflection.getOrCreateKotlinClass(GetHistoryRequest.class)}, new KSerializer[]{new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.BetLastPayload", BetLastPayload.INSTANCE, new Annotation[0]), BalanceRequestImpl.INSTANCE, new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.GetDealsActivePayload", GetDealsActivePayload.INSTANCE, new Annotation[0]), OpenPositionsRequestImpl.INSTANCE, new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.PingPayload", PingPayload.INSTANCE, new Annotation[0]), ClosePositionRequestImpl.INSTANCE, ModifyPositionRequestImpl.INSTANCE, CancelOrderRequestImpl.INSTANCE, new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.RobotGetPayload", RobotGetPayload.INSTANCE, new Annotation[0]), SetLeverageRequestImpl.INSTANCE, GetHistoryRequestImpl.INSTANCE}, new Annotation[0]);
            case 23:
                return new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.PingPayload", PingPayload.INSTANCE, new Annotation[0]);
            case 24:
                return ProxySocketKind.Companion.serializer();
            case 25:
                return new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingRequestImpl.RobotGetPayload", RobotGetPayload.INSTANCE, new Annotation[0]);
            case 26:
                // Case 26 defers to the TradingRequestPayload companion.
                return TradingRequestPayload.Companion.serializer();
            case 27:
                // Names match HttpMethod.values() by position: the first constant is "get", the
                // third "put" and the fifth "patch". The five null annotation entries keep the
                // array lengths equal.
                return EnumsKt.createMarkedEnumSerializer("com.multiplatform.feature.robot.api.data.model.TradingResponse.ProxyHttpMessage.HttpMethod", HttpMethod.values(), new String[]{"get", "post", "put", "delete", "patch"}, new Annotation[][]{null, null, null, null, null});
            case 28:
                // Pairs twenty-one response subclasses with their serializers by index. The
                // ResponseAnnotation instance becomes a class annotation on the sealed descriptor,
                // where format code can look it up.
                return new SealedClassSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingResponseImpl", Reflection.getOrCreateKotlinClass(TradingResponseImpl.class), new KClass[]{Reflection.getOrCreateKotlinClass(TradingResponsePart01.class), Reflection.getOrCreateKotlinClass(TradingResponsePart02.class), Reflection.getOrCreateKotlinClass(TradingResponsePart03.class), Reflection.getOrCreateKotlinClass(TradingResponsePart04.class), Reflection.getOrCreateKotlinClass(TradingResponsePart05.class), Reflection.getOrCreateKotlinClass(TradingResponsePart06.class), Reflection.getOrCreateKotlinClass(TradingResponsePart07.class), Reflection.getOrCreateKotlinClass(TradingResponsePart08.class), Reflection.getOrCreateKotlinClass(TradingResponsePart09.class), Reflection.getOrCreateKotlinClass(TradingResponsePart10.class), Reflection.getOrCreateKotlinClass(TradingResponsePart11.class), Reflection.getOrCreateKotlinClass(TradingResponsePart12.class), Reflection.getOrCreateKotlinClass(TradingResponsePart13.class), Reflection.getOrCreateKotlinClass(TradingResponsePart14.class), Reflection.getOrCreateKotlinClass(TradingResponsePart15.class), Reflection.getOrCreateKotlinClass(TradingResponsePart16.class), Reflection.getOrCreateKotlinClass(TradingResponsePart17.class), Reflection.getOrCreateKotlinClass(TradingResponsePart18.class), Reflection.getOrCreateKotlinClass(TradingResponsePart19.class), Reflection.getOrCreateKotlinClass(TradingResponsePart20.class), Reflection.getOrCreateKotlinClass(TradingResponsePart21.class)}, new KSerializer[]{TradingResponsePart01Impl.INSTANCE, TradingResponsePart02Impl.INSTANCE, TradingResponsePart03Impl.INSTANCE, TradingResponsePart04Impl.INSTANCE, TradingResponsePart05Impl.INSTANCE, TradingResponsePart06Impl.INSTANCE, TradingResponsePart07Impl.INSTANCE, TradingResponsePart08Impl.INSTANCE, TradingResponsePart09Impl.INSTANCE, TradingResponsePart10Impl.INSTANCE, TradingResponsePart11Impl.INSTANCE, TradingResponsePart12Impl.INSTANCE, TradingResponsePart13Impl.INSTANCE, TradingResponsePart14Impl.INSTANCE, TradingResponsePart15Impl.INSTANCE, TradingResponsePart16Impl.INSTANCE, TradingResponsePart17Impl.INSTANCE, TradingResponsePart18Impl.INSTANCE, TradingResponsePart19Impl.INSTANCE, TradingResponsePart20Impl.INSTANCE, TradingResponsePart21Impl.INSTANCE}, new Annotation[]{new ResponseAnnotation()});
            default:
                // Pairs eleven payload subclasses with their serializers by index. EmptyPayload
                // sits fifth and is matched to the same object serializer that cases 4, 6, 13 and
                // 14 build.
                return new SealedClassSerializer("com.multiplatform.feature.robot.base.data.rawmodel.TradingResponsePayload", Reflection.getOrCreateKotlinClass(TradingResponsePayload.class), new KClass[]{Reflection.getOrCreateKotlinClass(PayloadPart01.class), Reflection.getOrCreateKotlinClass(PayloadPart02.class), Reflection.getOrCreateKotlinClass(PayloadPart03.class), Reflection.getOrCreateKotlinClass(PayloadPart04.class), Reflection.getOrCreateKotlinClass(EmptyPayload.class), Reflection.getOrCreateKotlinClass(PayloadPart05.class), Reflection.getOrCreateKotlinClass(PayloadPart06.class), Reflection.getOrCreateKotlinClass(PayloadPart07.class), Reflection.getOrCreateKotlinClass(PayloadPart08.class), Reflection.getOrCreateKotlinClass(PayloadPart09.class), Reflection.getOrCreateKotlinClass(PayloadPart10.class)}, new KSerializer[]{PayloadPart01Impl.INSTANCE, PayloadPart02Impl.INSTANCE, PayloadPart03Impl.INSTANCE, PayloadPart04Impl.INSTANCE, new ObjectSerializer("com.multiplatform.feature.robot.base.data.rawmodel.EmptyTradingResponsePayload", EmptyPayload.INSTANCE, new Annotation[0]), PayloadPart05Impl.INSTANCE, PayloadPart06Impl.INSTANCE, PayloadPart07Impl.INSTANCE, PayloadPart08Impl.INSTANCE, PayloadPart09Impl.INSTANCE, PayloadPart10Impl.INSTANCE}, new Annotation[0]);
        }
    }
}
