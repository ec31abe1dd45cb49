/*
 * Callback contract for model additions, removals and updates, each reported with a non-null key
 * string.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ModelListener {
    void onModelAdded(@NotNull Model model, @NotNull String key);

    void onModelRemoved(@NotNull Model model, @NotNull String key);

    void onModelUpdated(@NotNull ModelChange modelChange, @NotNull String key);
}
