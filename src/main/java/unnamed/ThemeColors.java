/*
 * Holds a color palette as thirteen state cells, each in its own ObservableState: twelve
 * ColorValue colors plus a light-theme flag. The constructor wraps each long color in a ColorValue
 * and stores it with one shared structural equality policy. The getters unwrap the current value
 * back to a long, and toString renders every color through ColorValue.toHex together with the
 * flag.
 */
package unnamed;

public final class ThemeColors {
    /**
     * Each of the twelve color cells holds a ColorValue wrapping a long. The getters and toString
     * cast to ColorValue, so a cell set to any other type fails on its next read.
     */
    public final ObservableState background;
    public final ObservableState error;
    /**
     * The only cell that holds a Boolean instead of a ColorValue.
     */
    public final ObservableState isLight;
    public final ObservableState onBackground;
    public final ObservableState onError;
    public final ObservableState onPrimary;
    public final ObservableState onSecondary;
    public final ObservableState onSurface;
    public final ObservableState primary;
    public final ObservableState primaryVariant;
    public final ObservableState secondary;
    public final ObservableState secondaryVariant;
    public final ObservableState surface;

    /**
     * All thirteen arguments are positional and twelve of them share the type long, so swapping
     * two colors still compiles. toString lists the colors in this same order, which helps spot
     * such a mix-up.
     */
    public ThemeColors(long primaryColor, long primaryVariantColor, long secondaryColor, long secondaryVariantColor, long backgroundColor, long surfaceColor, long errorColor, long onPrimaryColor, long onSecondaryColor, long onBackgroundColor, long onSurfaceColor, long onErrorColor, boolean light) {
        ColorValue colorValue = new ColorValue(primaryColor);
        // ensureInitialized comes before every mutableStateOf call here, not only the first. A
        // cell added to this constructor should keep that pairing.
        StateFactory.ensureInitialized();
        // One policy instance is shared by all thirteen cells, and it decides when a written value
        // counts as a change.
        StructuralEqualityPolicy structuralEqualityPolicy = StructuralEqualityPolicy.INSTANCE;
        ObservableState mutableStateOf = StateFactory.mutableStateOf(colorValue, structuralEqualityPolicy);
        this.primary = mutableStateOf;
        ColorValue colorValue2 = new ColorValue(primaryVariantColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf2 = StateFactory.mutableStateOf(colorValue2, structuralEqualityPolicy);
        this.primaryVariant = mutableStateOf2;
        ColorValue colorValue3 = new ColorValue(secondaryColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf3 = StateFactory.mutableStateOf(colorValue3, structuralEqualityPolicy);
        this.secondary = mutableStateOf3;
        ColorValue colorValue4 = new ColorValue(secondaryVariantColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf4 = StateFactory.mutableStateOf(colorValue4, structuralEqualityPolicy);
        this.secondaryVariant = mutableStateOf4;
        ColorValue colorValue5 = new ColorValue(backgroundColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf5 = StateFactory.mutableStateOf(colorValue5, structuralEqualityPolicy);
        this.background = mutableStateOf5;
        ColorValue colorValue6 = new ColorValue(surfaceColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf6 = StateFactory.mutableStateOf(colorValue6, structuralEqualityPolicy);
        this.surface = mutableStateOf6;
        ColorValue colorValue7 = new ColorValue(errorColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf7 = StateFactory.mutableStateOf(colorValue7, structuralEqualityPolicy);
        this.error = mutableStateOf7;
        ColorValue colorValue8 = new ColorValue(onPrimaryColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf8 = StateFactory.mutableStateOf(colorValue8, structuralEqualityPolicy);
        this.onPrimary = mutableStateOf8;
        ColorValue colorValue9 = new ColorValue(onSecondaryColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf9 = StateFactory.mutableStateOf(colorValue9, structuralEqualityPolicy);
        this.onSecondary = mutableStateOf9;
        ColorValue colorValue10 = new ColorValue(onBackgroundColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf10 = StateFactory.mutableStateOf(colorValue10, structuralEqualityPolicy);
        this.onBackground = mutableStateOf10;
        ColorValue colorValue11 = new ColorValue(onSurfaceColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf11 = StateFactory.mutableStateOf(colorValue11, structuralEqualityPolicy);
        this.onSurface = mutableStateOf11;
        ColorValue colorValue12 = new ColorValue(onErrorColor);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf12 = StateFactory.mutableStateOf(colorValue12, structuralEqualityPolicy);
        this.onError = mutableStateOf12;
        // The flag is boxed because a state cell holds an object, which matches the Boolean cast
        // in isLight().
        Boolean valueOf = Boolean.valueOf(light);
        StateFactory.ensureInitialized();
        ObservableState mutableStateOf13 = StateFactory.mutableStateOf(valueOf, structuralEqualityPolicy);
        this.isLight = mutableStateOf13;
    }

    /**
     * Only onSurface, primary, surface and the light flag have getters. The other cells are read
     * through their public fields.
     */
    public final long getOnSurface() {
        // Unwraps the cell's current value at call time, so two calls can return different longs
        // if the cell was replaced in between.
        return ((ColorValue) this.onSurface.getValue()).value;
    }

    public final long getPrimary() {
        return ((ColorValue) this.primary.getValue()).value;
    }

    public final long getSurface() {
        return ((ColorValue) this.surface.getValue()).value;
    }

    public final boolean isLight() {
        return ((Boolean) this.isLight.getValue()).booleanValue();
    }

    @Override
    public final String toString() {
        // Reads each cell once, one after another, so if cells change during the call the string
        // can mix old and new values.
        String hex = ColorValue.toHex(getPrimary());
        ObservableState observableState = this.primaryVariant;
        String hex2 = ColorValue.toHex(((ColorValue) observableState.getValue()).value);
        ObservableState observableState2 = this.secondary;
        String hex3 = ColorValue.toHex(((ColorValue) observableState2.getValue()).value);
        ObservableState observableState3 = this.secondaryVariant;
        String hex4 = ColorValue.toHex(((ColorValue) observableState3.getValue()).value);
        ObservableState observableState4 = this.background;
        String hex5 = ColorValue.toHex(((ColorValue) observableState4.getValue()).value);
        String hex6 = ColorValue.toHex(getSurface());
        ObservableState observableState5 = this.error;
        String hex7 = ColorValue.toHex(((ColorValue) observableState5.getValue()).value);
        ObservableState observableState6 = this.onPrimary;
        String hex8 = ColorValue.toHex(((ColorValue) observableState6.getValue()).value);
        ObservableState observableState7 = this.onSecondary;
        String hex9 = ColorValue.toHex(((ColorValue) observableState7.getValue()).value);
        ObservableState observableState8 = this.onBackground;
        String hex10 = ColorValue.toHex(((ColorValue) observableState8.getValue()).value);
        String hex11 = ColorValue.toHex(getOnSurface());
        ObservableState observableState9 = this.onError;
        String hex12 = ColorValue.toHex(((ColorValue) observableState9.getValue()).value);
        boolean isLight = isLight();
        // The output starts with "Colors(" rather than the class name. It follows the
        // constructor's parameter order and ends with isLight as true or false.
        return "Colors(primary=" + hex + ", primaryVariant=" + hex2 + ", secondary=" + hex3
                + ", secondaryVariant=" + hex4 + ", background=" + hex5 + ", surface=" + hex6 + ", error=" + hex7
                + ", onPrimary=" + hex8 + ", onSecondary=" + hex9 + ", onBackground=" + hex10 + ", onSurface="
                + hex11 + ", onError=" + hex12 + ", isLight=" + isLight + ")";
    }
}
