/*
 * Holds one ModuleDescriptorNode supplied at construction.
 */
package unnamed

class OwnerModuleHolder(val ownerModuleDescriptor: ModuleDescriptorNode)
