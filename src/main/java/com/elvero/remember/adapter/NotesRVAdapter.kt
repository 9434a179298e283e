/*
 * Shows notes as cards with title, text, date and a priority icon, and opens a tapped card's note
 * on the view-note screen. Callers pass a whole new list through updateList, which swaps it in and
 * redraws every card. Positions index straight into that list.
 */
package com.elvero.remember.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.elvero.remember.R
import com.elvero.remember.fragment.home.HomeFragmentDirections
import com.elvero.remember.model.Note

class NotesRVAdapter : RecyclerView.Adapter<NotesRVAdapter.NoteViewHolder>() {
    /**
     * Starts empty, so no cards show until the first updateList call.
     */
    private var notes = listOf<Note>()

    class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val note: TextView = itemView.findViewById(R.id.tvNote)
        val date: TextView = itemView.findViewById(R.id.tvDate)
        val priority: ImageView = itemView.findViewById(R.id.ivPriority)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_item, parent, false))

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val current = notes[position]
        holder.title.text = current.title
        holder.note.text = current.note
        holder.date.text = current.date
        // Any priority other than "RED" or "ORANGE" shows as low, as on the view-note screen.
        holder.priority.setImageResource(
            when (current.priority) {
                "RED" -> R.drawable.ic_red
                "ORANGE" -> R.drawable.ic_orange
                else -> R.drawable.ic_green
            }
        )
        // Tapping a card opens that note on the view-note screen.
        holder.itemView.setOnClickListener {
            // current is captured at each bind, so a recycled card gets a fresh listener for the
            // note it now shows.
            it.findNavController().navigate(HomeFragmentDirections.actionHomeFragmentToViewNoteFragment(current))
        }
    }

    override fun getItemCount() = notes.size

    /**
     * Takes the new list as is, without diffing against the old one.
     */
    fun updateList(newList: List<Note>) {
        notes = newList
        // No per-item change events are sent, so every visible card is rebound.
        notifyDataSetChanged()
    }
}
