/*
 * Builds and holds the app's Room database for the notes, trash and categories tables, all stored
 * in one file, SecuredNotes.db. Callers either call initDB once and then read the shared instance
 * through getInstance, or let getDatabase and getDatabaseNullable create it lazily. All of these
 * share the single dbInstance field, and destroy closes and clears it so the next lazy call
 * reopens the file. getDatabaseSync instead builds a separate instance on each call. Every builder
 * registers the same chain of migrations, which Room runs in order to bring an older file up one
 * version at a time.
 */
package zennetro.securenotepad.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.IOException

/**
 * Room derives the schema from these three entity classes. A stored file whose version is below
 * DB_VERSION is upgraded through the registered migrations when it is first opened, and
 * exportSchema writes the schema as JSON at build time.
 */
@Database(entities = [
    NoteModel::class,
    TrashModel::class,
    CategoryModel::class
], version = AppDatabase.DB_VERSION, exportSchema = true)
/**
 * Converters supplies the type conversions Room applies to entity fields it cannot store directly
 * as a column.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase(){

    abstract fun notesDao(): NotesDao
    abstract fun trashDao(): TrashDao
    abstract fun categoriesDao(): CategoriesDAO

    companion object{
        /**
         * Shared by initDB, getInstance, getDatabase, getDatabaseNullable and destroy; it is null
         * until one of the creating calls runs, and null again after destroy.
         */
        private var dbInstance: AppDatabase? = null

        const val DB_VERSION: Int = 12

        /**
         * Returns null until initDB or a lazy getter has run, and again after destroy.
         */
        fun getInstance(): AppDatabase? {
            return dbInstance
        }

        /**
         * Unlike getDatabase, this adds no destructive fallback, so when Room finds no migration
         * path from the stored version it throws on open instead of recreating the tables.
         * allowMainThreadQueries lets DAO calls run on the UI thread, and the application context
         * keeps the instance from holding an Activity.
         */
        fun initDB(context: Context) {
            dbInstance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "SecuredNotes.db")
                        .allowMainThreadQueries()
                        .addMigrations(
                            migration_1_2,
                            migration_2_3,
                            migration_3_4,
                            migration_4_5,
                            migration_5_6,
                            migration_6_7,
                            migration_7_8,
                            migration_8_9,
                            migration_9_10,
                            migration_10_11,
                        )
                        .build()
        }

        /**
         * Creates the shared instance the first time it is needed, under a lock on the class, and
         * returns the stored one afterwards.
         */
        fun getDatabase(context: Context): AppDatabase {
            if (dbInstance == null){
                synchronized(AppDatabase::class){
                    // With fallbackToDestructiveMigration, a stored version that the registered
                    // migrations cannot reach is handled by dropping and recreating all tables, so
                    // their rows are lost.
                    dbInstance = Room.databaseBuilder(context.applicationContext,
                        AppDatabase::class.java, "SecuredNotes.db")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .addMigrations(
                            migration_1_2,
                            migration_2_3,
                            migration_3_4,
                            migration_4_5,
                            migration_5_6,
                            migration_6_7,
                            migration_7_8,
                            migration_8_9,
                            migration_9_10,
                            migration_10_11,
                        )
                        .build()
                }
            }

            return dbInstance!!
        }

        /**
         * Builds a fresh instance on every call. It is neither stored in dbInstance nor closed by
         * destroy, so the caller owns it, and it uses the given context as is rather than its
         * application context.
         */
        fun getDatabaseSync(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, "SecuredNotes.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .addMigrations(
                        migration_1_2,
                        migration_2_3,
                        migration_3_4,
                        migration_4_5,
                        migration_5_6,
                        migration_6_7,
                        migration_7_8,
                        migration_8_9,
                        migration_9_10,
                        migration_10_11,
                    )
                .build()
        }

        /**
         * A null context only returns whatever instance already exists, which may be null. With a
         * context, it builds the shared instance like getDatabase but without the destructive
         * fallback.
         */
        fun getDatabaseNullable(context: Context?): AppDatabase? {
            if (dbInstance == null && context != null){
                synchronized(AppDatabase::class){
                    dbInstance = Room.databaseBuilder(context.applicationContext,
                        AppDatabase::class.java, "SecuredNotes.db")
                        .allowMainThreadQueries()
                        .addMigrations(
                            migration_1_2,
                            migration_2_3,
                            migration_3_4,
                            migration_4_5,
                            migration_5_6,
                            migration_6_7,
                            migration_7_8,
                            migration_8_9,
                            migration_9_10,
                            migration_10_11,
                        )
                        .build()
                }
            }

            return dbInstance
        }

        @Throws(IOException::class)
        fun destroy(){
            if (dbInstance != null){
                dbInstance?.close()
                dbInstance = null
            }
        }



        /**
         * Adds a nullable color column to notes, and existing rows get NULL.
         */
        private val migration_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val createTable = """
                ALTER TABLE notes ADD COLUMN color text
                """.trimIndent()

                database.execSQL(createTable)
            }
        }

        private val migration_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // text defaults to a single space, so inserts that omit it still satisfy its NOT
                // NULL constraint; category defaults to 0.
                val createTable = """
                CREATE TABLE IF NOT EXISTS trash ( _id INTEGER PRIMARY KEY autoincrement, title text not null, text text not null DEFAULT ' ', date text, category INTEGER DEFAULT 0, color TEXT )
                """.trimIndent()

                database.execSQL(createTable)
            }
        }

        /**
         * Adds is_draw to both notes and trash, with existing rows set to 0; the later steps
         * likewise add each new column to both tables.
         */
        private val migration_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                var request: String = """
                ALTER TABLE notes ADD COLUMN is_draw integer DEFAULT 0
                """.trimIndent()
                database.execSQL(request)

                request = """
                ALTER TABLE trash ADD COLUMN is_draw integer DEFAULT 0
                """.trimIndent()

                database.execSQL(request)

            }
        }

        private val migration_4_5 = object : Migration(4,5){
            override fun migrate(database: SupportSQLiteDatabase) {

                // notify_time starts as NULL on every existing row of both tables.
                var request: String = """
                ALTER TABLE notes ADD COLUMN notify_time INTEGER DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)

                request = """
                ALTER TABLE trash ADD COLUMN notify_time INTEGER DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)

            }
        }

        // Intentionally does nothing
        private val migration_5_6 = object : Migration(5, 6) {
            // Registering the empty step keeps the chain unbroken, so Room can go 4→5→6→7 instead
            // of finding no path past version 5.
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        private val migration_6_7 = object : Migration(6, 7){
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only allows adding a NOT NULL column when it has a non-null default, so
                // every existing row gets 0 for uid and for pinned.
                var request: String = """
                ALTER TABLE notes ADD COLUMN uid INTEGER NOT NULL DEFAULT 0
                """.trimIndent()
                database.execSQL(request)

                request = """
                ALTER TABLE trash ADD COLUMN uid INTEGER NOT NULL DEFAULT 0
                """.trimIndent()

                database.execSQL(request)

                request = """
                ALTER TABLE notes ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0
                """.trimIndent()

                database.execSQL(request)

                request = """
                ALTER TABLE trash ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0
                """.trimIndent()

                database.execSQL(request)
            }

        }

        private val migration_7_8 = object : Migration(7, 8){
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE adds one column per statement, hence six statements for
                // lat, lon and address across the two tables.
                var request = """
                    ALTER TABLE notes ADD COLUMN lat REAL DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)

                request = """
                    ALTER TABLE notes ADD COLUMN lon REAL DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)

                request = """
                    ALTER TABLE notes ADD COLUMN address text DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)

                request = """
                    ALTER TABLE trash ADD COLUMN lat REAL DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)

                request = """
                    ALTER TABLE trash ADD COLUMN lon REAL DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)

                request = """
                    ALTER TABLE trash ADD COLUMN address text DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)
            }

        }

        private val migration_8_9 = object : Migration(8, 9){
            override fun migrate(database: SupportSQLiteDatabase) {
                // emoji is NOT NULL with default 0 on both tables, so existing rows read as 0.
                var request: String = """
                    ALTER TABLE notes ADD COLUMN emoji INTEGER NOT NULL DEFAULT 0
                """.trimIndent()

                database.execSQL(request)

                request = """
                    ALTER TABLE trash ADD COLUMN emoji INTEGER NOT NULL DEFAULT 0
                """.trimIndent()

                database.execSQL(request)
            }

        }

        private val migration_9_10 = object : Migration(9, 10){
            override fun migrate(database: SupportSQLiteDatabase) {
                // password is nullable, and existing notes and trash rows get NULL.
                var request: String = """
                    ALTER TABLE notes ADD COLUMN password TEXT DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)

                request = """
                    ALTER TABLE trash ADD COLUMN password TEXT DEFAULT NULL
                """.trimIndent()

                database.execSQL(request)
            }

        }

        private val migration_10_11 = object : Migration(10, 11){
            override fun migrate(database: SupportSQLiteDatabase) {
    // Seeds one 'General' row so that categories is not empty right after the upgrade; on a
    // freshly created table, AUTOINCREMENT gives this row id 1.
    var                request: String = """
                    CREATE TABLE IF NOT EXISTS categories (id INTEGER PRIMARY KEY autoincrement, title text not null)
                """.trimIndent()

                database.execSQL(request)

                request = """
                    insert into categories (title) values ('General')
                """.trimIndent()

                database.execSQL(request)
            }

        }
    }

}
