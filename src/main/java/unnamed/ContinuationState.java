/*
 * Continuation for a suspended createUser call. On resume it records the result, sets the sign bit
 * of label as the resume marker, and calls createUser again with null arguments plus itself, so
 * the call continues from its saved label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class ContinuationState extends ContinuationImpl {
    int label;
    Object result;
    final UserCreator userCreator;

    public ContinuationState(UserCreator userCreator, Continuation<Object> continuation) {
        super(continuation);
        this.userCreator = userCreator;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) throws UserCreationException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.userCreator.createUser(null, null, null, null, this);
    }
}
