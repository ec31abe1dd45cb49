/*
 * Holds a fixed set of collaborators as read-only properties so they can be handed around as one
 * object; it does no work itself.
 */
package unnamed

/**
 * Several parameters share a type, such as samConversionResolver and javaClassesTracker, or
 * sourceElementFactory and settings, so positional arguments can be swapped without a compile
 * error; named arguments avoid that.
 */
class JavaResolverComponents(
    val storageManager: StorageManager,
    val finder: JavaClassFinder,
    val kotlinClassFinder: KotlinClassFinder,
    val deserializedDescriptorResolver: DeserializedDescriptorResolver,
    val signaturePropagator: SignaturePropagator,
    val errorReporter: KoinGlobals,
    val javaPropertyInitializerEvaluator: JavaPropertyInitializerEvaluator,
    val samConversionResolver: JavaClassesTracker,
    val sourceElementFactory: JavaSettings,
    val moduleClassResolver: ModuleClassResolver,
    val packagePartProvider: PackagePartProvider,
    val supertypeLoopChecker: CompositeHelper,
    val lookupTracker: SharedHelpers,
    val module: ModuleDescriptor,
    val reflectionTypes: ReflectionTypes,
    val annotationTypeQualifierResolver: AnnotationTypeQualifierResolver,
    val signatureEnhancement: SignatureEnhancement,
    val javaClassesTracker: JavaClassesTracker,
    val settings: JavaSettings,
    val kotlinTypeChecker: KotlinTypeChecker,
    val javaTypeEnhancementState: JavaTypeEnhancementState,
    val javaModuleResolver: KoinGlobals
) {
    /**
     * These two are not constructor parameters; every instance gets the EMPTY values.
     */
    val javaResolverCache: KoinGlobals = KoinGlobals.EMPTY
    val syntheticPartsProvider: SyntheticPartsProvider = SyntheticPartsProviders.EMPTY
}
