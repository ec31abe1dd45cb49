/*
 * Hosts a composable lambda in a view. setContent stores the lambda in observable state, flags
 * that a composition should be created on attach, and creates it at once if the view is already
 * attached. Content reads that state and invokes the lambda, and renders nothing while the state
 * is still null.
 */
package unnamed;

import com.multiplatform.screens.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposeHostView extends AbstractComposeView {
    public boolean shouldCreateComposition;
    public final ObservableState content = StateFactory.mutableStateWithDefaultPolicy(null);

    public ComposeHostView(MainActivity mainActivity) {
        super(mainActivity, null, 0);
    }

    @Override
    public final void Content(ComposerImpl composer, int i) {
        composer.startRestartGroup(420213850);
        Function2 function2 = (Function2) this.content.getValue();
        if (function2 != null) {
            function2.invoke(composer, 0);
        }
        RecomposeScopeImpl endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The stored scope is given i and this view, which lets the runtime re-run Content
            // when state it read, such as content, changes.
            endRestartGroup.updateScope = new ContentUpdateScope(i, this, 0);
        }
    }

    @Override
    @NotNull
    public CharSequence getAccessibilityClassName() {
        return ComposeHostView.class.getName();
    }

    @Override
    public boolean getShouldCreateCompositionOnAttachedToWindow() {
        // Stays false until the first setContent call, so attaching a view that has no content
        // creates no composition.
        return this.shouldCreateComposition;
    }

    public final void setContent(@NotNull Function2<? super ComposerImpl, ? super Integer, Unit> function2) {
        this.shouldCreateComposition = true;
        this.content.setValue(function2);
        if (isAttachedToWindow()) {
            if (this.parentReference != null || isAttachedToWindow()) {
                ensureCompositionCreated();
                return;
            }
            throw new IllegalStateException("createComposition requires either a parent reference or the View to be attachedto a window. Attach the View or call setParentCompositionReference.");
        }
    }
}
