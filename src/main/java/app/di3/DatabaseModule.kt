/*
 * Registers the Room AppDatabase and three of its DAOs in the Koin module databaseModule, all with
 * Single lifetime. Each DAO factory resolves AppDatabase and reads one property from it, so the
 * DAOs depend on the database entry and share its one instance rather than opening their own.
 */
package app.di3

import android.content.Context
import androidx.room.Room
import app.di.Lifetime
import app.di.Options
import app.di.ViewModelHost
import app.di.declare
import app.di.scope.createModule
import com.mirovia.android.dao.daos.FavouriteDao
import com.mirovia.android.dao.daos.LastStateDao
import com.mirovia.android.dao.daos.SocialFavouriteBankDao
import com.mirovia.android.repository.room.AppDatabase
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters

val databaseModule: Module = createModule(moduleDeclaration = DatabaseModuleDefinition)

private object DatabaseModuleDefinition : (Module) -> Unit {

    override fun invoke(module: Module) {
        // Single, so every lookup reuses one database object instead of building another builder
        // over the same file.
        val appDatabaseDefinition = ViewModelHost<AppDatabase>(null, null, AppDatabase::class)
        appDatabaseDefinition.definition = AppDatabaseFactory
        appDatabaseDefinition.lifetime = Lifetime.Single
        module.declare(appDatabaseDefinition, Options(false, false))

        val favouriteDaoDefinition = ViewModelHost<FavouriteDao>(null, null, FavouriteDao::class)
        favouriteDaoDefinition.definition = FavouriteDaoFactory
        favouriteDaoDefinition.lifetime = Lifetime.Single
        module.declare(favouriteDaoDefinition, Options(false, false))

        val lastStateDaoDefinition = ViewModelHost<LastStateDao>(null, null, LastStateDao::class)
        lastStateDaoDefinition.definition = LastStateDaoFactory
        lastStateDaoDefinition.lifetime = Lifetime.Single
        module.declare(lastStateDaoDefinition, Options(false, false))

        val socialFavouriteBankDaoDefinition =
            ViewModelHost<SocialFavouriteBankDao>(null, null, SocialFavouriteBankDao::class)
        socialFavouriteBankDaoDefinition.definition = SocialFavouriteBankDaoFactory
        socialFavouriteBankDaoDefinition.lifetime = Lifetime.Single
        module.declare(socialFavouriteBankDaoDefinition, Options(false, false))
    }

    // Builds the database from the container's Context, which this module does not declare, under
    // a fixed file name. build() returns without opening the file; Room opens it on first use.
    private object AppDatabaseFactory : (Scope, DefinitionParameters) -> AppDatabase {

        /**
         * Room chains these migrations by version number. If AppDatabase declares version 5, a
         * device holding a version-2 file runs migration2To3, migration3To4 and migration4To5 in
         * that order. No destructive fallback is set on this builder, so a version step without a
         * matching migration makes opening fail.
         */
        override fun invoke(resolver: Scope, type: DefinitionParameters): AppDatabase =
            Room
                .databaseBuilder(
                    resolver.get<Context>(Context::class, null, null),
                    AppDatabase::class.java,
                    "mirovia_db"
                )
                .addMigrations(
                    AppDatabase.migration1To2,
                    AppDatabase.migration2To3,
                    AppDatabase.migration3To4,
                    AppDatabase.migration4To5
                )
                .build()
    }

    // Each DAO factory resolves AppDatabase instead of building its own, so all three DAOs come
    // from the one Single database.
    private object FavouriteDaoFactory : (Scope, DefinitionParameters) -> FavouriteDao {

        override fun invoke(resolver: Scope, type: DefinitionParameters): FavouriteDao =
            resolver.get<AppDatabase>(AppDatabase::class, null, null).favouriteDao
    }

    private object LastStateDaoFactory : (Scope, DefinitionParameters) -> LastStateDao {

        override fun invoke(resolver: Scope, type: DefinitionParameters): LastStateDao =
            resolver.get<AppDatabase>(AppDatabase::class, null, null).lastStateDao
    }

    private object SocialFavouriteBankDaoFactory : (Scope, DefinitionParameters) -> SocialFavouriteBankDao {

        override fun invoke(resolver: Scope, type: DefinitionParameters): SocialFavouriteBankDao =
            resolver.get<AppDatabase>(AppDatabase::class, null, null).socialFavouriteBankDao
    }
}
