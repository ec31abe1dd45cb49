/*
 * When garbage collected, fails the completer's future with a FutureException naming the tag if it
 * is still pending. Unless completed was set, it also completes the separate future with a null
 * result, so neither future is left pending; each step runs only when its reference is non-null.
 */
package unnamed;

public final class CompleterFinalizer {
    public Completer completer;
    public SettableFutureHolder future;
    public boolean completed = false;
    public Object tag = null;

    @Override
    public final void finalize() {
        Completer completer = this.completer;
        if (completer != null) {
            FutureHolder futureHolder = completer.future;
            if (!futureHolder.isDone()) {
                futureHolder.setException(new FutureException("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + this.tag, 2));
            }
        }
        if (!this.completed) {
            FutureHolder futureHolder2 = this.future;
            if (futureHolder2 != null) {
                futureHolder2.setResult(null);
            }
        }
    }
}
