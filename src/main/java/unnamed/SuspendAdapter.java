/*
 * A Flow that forwards collection to the delegate through a CollectorWrapper whose mode depends on
 * variant: 0 passes 3, and any other value passes 27.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendAdapter implements Flow {
    public final int variant;
    public final FlowMapper delegate;

    public SuspendAdapter(FlowMapper flowMapper, int variant) {
        this.variant = variant;
        this.delegate = flowMapper;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.variant) {
            case 0:
                Object collect = this.delegate.collect(new CollectorWrapper(flowCollector, 3), continuation);
                // COROUTINE_SUSPENDED is passed through so the caller suspends. Any other delegate
                // result is replaced by Unit, since collect completes without a value.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                Object collect2 = this.delegate.collect(new CollectorWrapper(flowCollector, 27), continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
        }
    }
}
