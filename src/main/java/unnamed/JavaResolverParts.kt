/*
 * Declares marker interfaces with no members, so any class can implement them and they serve only
 * as types for stored collaborators.
 */
package unnamed

// The collaborators JavaResolverComponents keeps; it only stores them.

interface StorageManager

interface JavaClassFinder

interface KotlinClassFinder

interface DeserializedDescriptorResolver

interface SignaturePropagator

interface JavaPropertyInitializerEvaluator

interface JavaClassesTracker

interface JavaSettings

interface ModuleClassResolver

interface PackagePartProvider

interface ModuleDescriptor

interface ReflectionTypes

interface AnnotationTypeQualifierResolver

interface SignatureEnhancement

interface KotlinTypeChecker

interface JavaTypeEnhancementState

interface SyntheticPartsProvider

/**
 * EMPTY is one anonymous implementation shared by every caller; it needs no body because the
 * interface has no members.
 */
object SyntheticPartsProviders {
    /** Provides no synthetic parts. */
    @JvmField
    val EMPTY = object : SyntheticPartsProvider {}
}
