package unnamed;

public final class DelegatingContinuation extends Continuation2 {
    public final DelegateFunction delegate;
    public int label;
    public Object result;

    public DelegatingContinuation(DelegateFunction delegateFunction, Continuation2 continuation2) {
        super(continuation2);
        this.delegate = delegateFunction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption. delegate.element reads it and continues
        // from the saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.element(null, this);
    }
}
