/*
 * Holds one shared KeyOptions instance built from five short key strings.
 */
package unnamed;

public abstract class CacheDefaults {
    public static final KeyOptions KEYS = KeyOptions.of("nm", "p", "s", "hd", "d");
}
