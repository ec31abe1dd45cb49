/*
 * Each of the fifteen interfaces is implemented by its matching Impl class. StorageMigrations
 * implements none of them, so it can only be reached by its own class.
 */
package unnamed

// The storage module's declared types: plain classes implementing what the module binds them to.

interface StorageDatabase
interface StorageFiles
interface StorageCache
interface StoragePreferences
interface StorageKeys
interface StorageDaoProvider
interface StorageCleaner
interface StorageBackup
interface StorageQueue
interface StorageQuota
interface StorageIndex
interface StorageEncryption
interface StorageTransactions
interface StorageSnapshots
interface StorageLock

class StorageDatabaseImpl : StorageDatabase
class StorageFilesImpl : StorageFiles
class StorageCacheImpl : StorageCache
class StorageMigrations
class StoragePreferencesImpl : StoragePreferences
class StorageKeysImpl : StorageKeys
class StorageDaoProviderImpl : StorageDaoProvider
class StorageCleanerImpl : StorageCleaner
class StorageBackupImpl : StorageBackup
class StorageQueueImpl : StorageQueue
class StorageQuotaImpl : StorageQuota
class StorageIndexImpl : StorageIndex
class StorageEncryptionImpl : StorageEncryption
class StorageTransactionsImpl : StorageTransactions
/**
 * This class also implements StorageTransactions, so two classes here satisfy that interface; a
 * module binding StorageTransactions must choose one of them.
 */
class StorageSnapshotsImpl : StorageSnapshots, StorageTransactions
class StorageLockImpl : StorageLock
