package unnamed

/**
 * The Koin modules the app loads at start, each built fresh from its declaration block;
 * DiModuleLambda 7 comes nested in ModuleBlock 11.
 */
object AppModules {
    val all: List<KoinModule> =
        ((1..19) + 26).map { ModuleBuilder.module(ModuleBlock(it)) } + networkModule + authModule + tradingModule +
            listOf(2, 3, 4, 9, 10, 11, 12, 13).map { ModuleBuilder.module(DiModuleLambda(it)) }
}
