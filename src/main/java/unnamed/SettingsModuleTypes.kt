package unnamed

// The settings module's declared types: plain classes implementing what the module binds them to.

interface SettingsStore
interface SettingsSync
interface SettingsMigrator
interface SettingsExporter
interface SettingsObserver

class SettingsStoreImpl : SettingsStore
class SettingsSyncImpl : SettingsSync
class SettingsMigratorImpl : SettingsMigrator
class SettingsExporterImpl : SettingsExporter
class SettingsObserverImpl : SettingsObserver
class SettingsViewModel
