/*
 * Read-only list view over a StringListBacking. size and get go to the backing, getRaw reads the
 * backing's items list directly, and iteration uses custom iterators bound to this view.
 * asRandomAccess returns this same instance, and rejectAdd always throws
 * UnsupportedOperationException, as do the add, set and remove methods inherited from
 * AbstractList.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList implements StringListView, RandomAccess {
    public final StringListBacking backing;

    public UnmodifiableStringList(StringListBacking stringListBacking) {
        this.backing = stringListBacking;
    }

    @Override
    public final List asUnmodifiableList() {
        // Wraps the backing's items in a read-only view, so later changes to the backing list
        // still show through it.
        return Collections.unmodifiableList(this.backing.items);
    }

    @Override
    public final StringListView asRandomAccess() {
        return this;
    }

    @Override
    public final Object getRaw(int i) {
        return this.backing.items.get(i);
    }

    @Override
    public final void rejectAdd(ListElement listElement) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object get(int i) {
        return this.backing.get(i);
    }

    @Override
    public final Iterator iterator() {
        return new UnmodifiableIterator(this);
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new UnmodifiableListIterator(this, i);
    }

    @Override
    public final int size() {
        return this.backing.size();
    }
}
