package com.elvero.remember

import android.app.Application
import androidx.room.Room
import com.elvero.remember.database.NoteDatabase

/**
 * NoteViewModel casts the application to this class to reach the database.
 */
class RememberApplication : Application() {
    // One notes database for the whole app, opened on first use.
    val database by lazy {
        Room.databaseBuilder(this, NoteDatabase::class.java, "note_database").build()
    }
}
