package com.elvero.remember.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elvero.remember.RememberApplication
import com.elvero.remember.model.Note

class NoteViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Any Application other than RememberApplication throws ClassCastException here.
     */
    private val database = (application as RememberApplication).database
    private val noteDao = database.noteDao()

    // Room keeps these lists current after each write.
    val allNotes = noteDao.getAllNotes()
    /**
     * These must match the strings the screens save, since the query compares them exactly.
     */
    val redNotes = noteDao.getNotesByPriority("RED")
    val orangeNotes = noteDao.getNotesByPriority("ORANGE")
    val greenNotes = noteDao.getNotesByPriority("GREEN")

    // Writes run on Room's query executor, off the main thread, and finish after their screen
    // has closed.
    fun addNote(note: Note) = database.queryExecutor.execute { noteDao.addNote(note) }

    fun update(note: Note) = database.queryExecutor.execute { noteDao.update(note) }

    fun deleteNote(note: Note) = database.queryExecutor.execute { noteDao.deleteNote(note) }
}
