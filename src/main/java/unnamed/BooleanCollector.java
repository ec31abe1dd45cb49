/*
 * A two-argument suspend lambda that returns its first argument as a boolean. invoke builds a
 * fresh instance through create, which stores that argument, and then runs invokeSuspend, which
 * rethrows a failed result and otherwise returns the stored value without suspending.
 */
package unnamed;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean value;

    public BooleanCollector(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object input, Continuation continuation) {
        BooleanCollector booleanCollector = new BooleanCollector(2, continuation);
        // The cast unboxes the argument, so a null input throws NullPointerException here.
        booleanCollector.value = (Boolean) input;
        return booleanCollector;
    }

    @Override
    public final Object invoke(Object input, Object continuation) {
        return ((BooleanCollector) create(input, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return this.value;
    }
}
