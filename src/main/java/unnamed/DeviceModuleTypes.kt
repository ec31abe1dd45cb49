/*
 * Declares the device module's empty marker interfaces and member-less classes, each carrying only
 * the interfaces it implements.
 */
package unnamed

// The device module's declared types: plain classes implementing what the module binds them to.

interface DeviceInfoSource
interface DeviceRegistry
interface DevicePermissions
/**
 * Ten classes implement this one interface, so a lookup by this type alone has ten candidates.
 */
interface DeviceCapability
/**
 * Four migration classes share this interface in the same way.
 */
interface DeviceMigration
interface DeviceClock

class DeviceInfoProvider : DeviceInfoSource
class DeviceRegistryImpl : DeviceRegistry
/**
 * Implements the shared ExcludedType from DiModuleTypes.kt rather than a device interface.
 */
class DeviceLocaleProvider : ExcludedType
class DevicePermissionsImpl : DevicePermissions
class DeviceCameraCapability : DeviceCapability
class DeviceMicrophoneCapability : DeviceCapability
class DeviceLocationCapability : DeviceCapability
class DeviceStorageCapability : DeviceCapability
class DeviceBluetoothCapability : DeviceCapability
class DeviceNetworkCapability : DeviceCapability
class DeviceBatteryCapability : DeviceCapability
class DeviceDisplayCapability : DeviceCapability
class DeviceSensorCapability : DeviceCapability
class DeviceBiometricCapability : DeviceCapability
class DeviceMigrationPrefs : DeviceMigration
class DeviceMigrationFiles : DeviceMigration
class DeviceMigrationCache : DeviceMigration
class DeviceMigrationDatabase : DeviceMigration
class DeviceClockImpl : DeviceClock
