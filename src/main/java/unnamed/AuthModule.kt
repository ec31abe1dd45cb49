package unnamed

import org.koin.dsl.binds

/**
 * The sign-in, sign-up, password restore and credential classes as the app's screens get them,
 * over the backend client of the API module.
 */
val authModule: KoinModule = ModuleBuilder.module { module ->
    module.single { AuthApiClient(get(BackendQualifier), get()) } binds
        arrayOf(TradingAuthRemoteDataSource::class, AuthRemoteDataSource::class, RemotePlatformRepository::class)
    module.single<DeviceTypeProvider> { AndroidDeviceType }
    module.single<AuthRepository> { AuthRepositoryImpl(get()) }
    module.single { TwoFactorAuthRepository(get()) }
    module.single { DuoAuthCodeUseCase() }
    module.single<DuoSignInPort> { DuoAuthSignInRepository(get(), get(), get(), get()) }
    module.single<ActivityProvider> { AppActivityProvider }
    module.single { GoogleAuthUseCase(get(), get()) }
    module.single { CredentialClearer(get()) }
    module.single<BottomSheetUseCase> { BottomSheetUseCaseImpl() }
    module.factory { RestorePasswordSetEmailEventHandler(get(), get()) }
}
