/*
 * Declares Room's writes and reads on the notes table. Both reads return LiveData, so observers
 * get fresh lists after each write.
 */
package com.elvero.remember.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.elvero.remember.model.Note

@Dao
interface NoteDao {
    @Insert
    fun addNote(note: Note)

    @Update
    fun update(note: Note)

    @Delete
    fun deleteNote(note: Note)

    @Query("SELECT * FROM notes")
    fun getAllNotes(): LiveData<List<Note>>

    /**
     * Matches the string exactly, so only the exact spelling stored finds a note.
     */
    @Query("SELECT * FROM notes WHERE priority = :priority")
    fun getNotesByPriority(priority: String): LiveData<List<Note>>
}
