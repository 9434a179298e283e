/*
 * Room database holding only the notes table, at schema version 1, and handing out its NoteDao.
 */
package com.elvero.remember.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.elvero.remember.model.Note

@Database(entities = [Note::class], version = 1, exportSchema = false)
abstract class NoteDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao
}
