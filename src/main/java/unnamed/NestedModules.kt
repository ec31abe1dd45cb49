package unnamed

import org.koin.dsl.module

// Modules ModuleBlock includes or delegates to that declare no definitions of their own.

/** Included as an existing module value by ModuleBlock(14). */
object UserSubModule {
    val module: KoinModule = module {}
}

/** Included by the search module, ModuleBlock(13). */
object SearchSubModule {
    val module: KoinModule = module {}
}

/** ModuleBlock(4)'s declarations: the feature modules the module includes, none here. */
object FeatureModuleDeclarations {
    fun declare(module: KoinModule): Any = Unit
}
