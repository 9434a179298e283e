/*
 * Lets the user type a title and text, pick a priority and save a new note. The save button maps
 * the checked radio button to a priority string. addToDatabase then checks that both fields have
 * text, builds a Note dated today, hands it to the view model and returns home. If a field is
 * empty, it shows a toast and stays on this screen.
 */
package com.elvero.remember.fragment.addnote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.elvero.remember.R
import com.elvero.remember.model.Note
import com.elvero.remember.viewmodel.NoteViewModel
import java.text.DateFormat
import java.util.Date

class AddNoteFragment : Fragment() {
    private lateinit var mNoteViewModel: NoteViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_note, container, false)
        // Scoped to this fragment, so each visit gets its own NoteViewModel. Its writes still
        // reach the one database held by the Application.
        mNoteViewModel = ViewModelProvider(this).get(NoteViewModel::class.java)

        // Fields
        val title = view.findViewById<EditText>(R.id.etTitle)
        val note = view.findViewById<EditText>(R.id.etNote)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)

        view.findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Low, or nothing checked, saves as "GREEN", as on the view-note screen.
            val choosedPriority =
                when (radioGroup.checkedRadioButtonId) {
                    R.id.rbHigh -> "RED"
                    R.id.rbMedium -> "ORANGE"
                    else -> "GREEN"
                }
            // Adding to Database
            addToDatabase(title, note, choosedPriority)
        }

        return view
    }

    // Add to DB
    private fun addToDatabase(title: EditText, note: EditText, priority: String) {
        // Only empty strings are refused. A title or text made of spaces still saves.
        if (title.text.toString().isNotEmpty() && note.text.toString().isNotEmpty()) {
            // Create Note Object, dated today; id 0 lets Room give it the next id
            val add = Note(
                0,
                note.text.toString(),
                title.text.toString(),
                priority,
                DateFormat.getDateInstance().format(Date())
            )
            // Navigation follows straight after the insert is queued. The home list shows the note
            // once Room has written it and its query reruns.
            mNoteViewModel.addNote(add)
            // Go back to HomeFrag
            findNavController().navigate(AddNoteFragmentDirections.actionAddNoteFragmentToHomeFragment())
        } else {
            Toast.makeText(requireContext(), "Enter All the Fields!", Toast.LENGTH_SHORT).show()
        }
    }
}
