/*
 * Resume continuation for the delegate's element call. It stores the result, sets the sign bit of
 * label, and calls element again with a null argument and itself, so the call picks up where it
 * paused.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegatingContinuation extends ContinuationImpl {
    public final DelegateFunction delegate;
    public int label;
    public Object result;

    public DelegatingContinuation(DelegateFunction delegateFunction, ContinuationImpl continuation) {
        super(continuation);
        this.delegate = delegateFunction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.element(null, this);
    }
}
