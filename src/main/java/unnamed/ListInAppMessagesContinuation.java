/*
 * Resume continuation for the repository's listInAppMessages. It keeps the result, sets the sign
 * bit of label, and calls listInAppMessages again with itself, so the suspended call continues
 * from the label it recorded.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class ListInAppMessagesContinuation extends ContinuationImpl {
    Object savedState;
    int label;
    Object result;
    final InAppMessageRepository repository;

    public ListInAppMessagesContinuation(InAppMessageRepository inAppMessageRepository, Continuation<Object> continuation) {
        super(continuation);
        this.repository = inAppMessageRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.listInAppMessages(this);
    }
}
