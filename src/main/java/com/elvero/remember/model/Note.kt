package com.elvero.remember.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A note as Room stores it. Serializable, so the view-note screen can take it as its nav argument.
 * An id of 0 lets Room give a new note the next id.
 */
@Entity(tableName = "notes")
data class Note(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val note: String,
    val title: String,
    val priority: String,
    val date: String
) : Serializable
