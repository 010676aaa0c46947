/*
 * Tells Hilt how to build the data layer. Requests for AppRepository are served by
 * AppRepositoryImpl, and the Room database is built once for the singleton component from the
 * application context.
 */
package com.example.greenspacelayout.di

import android.content.Context
import androidx.room.Room
import com.example.greenspacelayout.data.database.AppDao
import com.example.greenspacelayout.data.database.AppDatabase
import com.example.greenspacelayout.data.repository.AppRepositoryImpl
import com.example.greenspacelayout.domain.repository.AppRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The one Room database of the app, its DAO, and the singleton repository behind AppRepository.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class AppModule {
    /**
     * Binds methods have to be abstract, so the module is an abstract class and the Provides
     * functions live in its companion.
     */
    @Binds
    abstract fun bindAppRepository(impl: AppRepositoryImpl): AppRepository

    companion object {
        @Provides
        @Singleton
        fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "greenspace_layout.db").build()

        /**
         * This is unscoped, but the database is a singleton, so every DAO it hands out comes from
         * that one database.
         */
        @Provides
        fun provideAppDao(database: AppDatabase): AppDao = database.appDao()
    }
}
