/*
 * Shows one note received through navigation arguments, lets the user edit its title, body and
 * priority, and saves or deletes it through NoteViewModel. onCreateView fills the form, maps the
 * stored priority string to a radio button and wires three floating buttons. The action button
 * toggles the update and delete buttons through the shared clicked flag, which three helpers read
 * before it is flipped. Update checks the fields and rebuilds the Note with the original id and
 * date, while delete asks for confirmation first. Both then navigate to the home screen and show a
 * toast.
 */
package com.elvero.remember.fragment.viewnote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.elvero.remember.R
import com.elvero.remember.model.Note
import com.elvero.remember.viewmodel.NoteViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ViewNoteFragment : Fragment() {
    private lateinit var mNoteViewModel: NoteViewModel
    private val args by navArgs<ViewNoteFragmentArgs>()
    /**
     * False means the update and delete buttons are hidden; onActionButtonClicked passes it to the
     * helpers and then inverts it, so taps alternate between opening and closing.
     */
    private var clicked = false


    // Anim
    private val rotateOpen: Animation by lazy {
        // Loaded lazily, so the animation is created on the first tap of the action button rather
        // than when the fragment is constructed.
        AnimationUtils.loadAnimation(
            activity,
            R.anim.rotate_open_anim
        )
    }

    private val rotateClose: Animation by lazy {
        AnimationUtils.loadAnimation(
            activity,
            R.anim.rotate_close_anim
        )
    }

    private val fromBottom: Animation by lazy {
        AnimationUtils.loadAnimation(
            activity,
            R.anim.from_bottom_anim
        )
    }

    private val toBottom: Animation by lazy {
        AnimationUtils.loadAnimation(
            activity,
            R.anim.to_bottom_anim
        )
    }


    // Anim

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_view_note, container, false)
        // ViewModelProvider(this) scopes the view model to this fragment.
        mNoteViewModel = ViewModelProvider(this).get(NoteViewModel::class.java)

        // Fields
        val title = view.findViewById<EditText>(R.id.etViewTitle)
        val note = view.findViewById<EditText>(R.id.etViewNote)
        val date = view.findViewById<TextView>(R.id.tvViewDate)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
        val rbLow = view.findViewById<RadioButton>(R.id.rbViewLow)
        val rbMedium = view.findViewById<RadioButton>(R.id.rbViewMedium)
        val rbHigh = view.findViewById<RadioButton>(R.id.rbViewHigh)

        // Fab
        val fabUpdate = view.findViewById<FloatingActionButton>(R.id.fabUpdate)
        val fabDelete = view.findViewById<FloatingActionButton>(R.id.fabDelete)
        val fabAction = view.findViewById<FloatingActionButton>(R.id.fabAction)
        // Fab

        // Setting the fields with current note info
        title.setText(args.currentNote.title)
        note.setText(args.currentNote.note)
        date.setText(args.currentNote.date)

        // Action button
        fabAction.setOnClickListener {
            onActionButtonClicked(fabUpdate, fabDelete, fabAction)
        }

        // Setting Priority
        val priority = args.currentNote.priority
        // "RED" checks high and "ORANGE" checks medium; any other value, including "GREEN" or an
        // unknown string, falls to low, so exactly one button starts checked.
        if(priority == "RED")
            rbHigh.isChecked = true
        else if(priority == "ORANGE")
            rbMedium.isChecked = true
        else
            rbLow.isChecked = true


        fabUpdate.setOnClickListener {
            val priorityId = radioGroup.checkedRadioButtonId
            // Reverse of the mapping above: with rbViewMedium checked this gives "ORANGE". Any
            // other id, including -1 when nothing is checked, gives "GREEN", so the priority
            // passed on is never empty.
            val choosedPriority =
                when (priorityId) {
                    R.id.rbViewHigh -> "RED"
                    R.id.rbViewMedium -> "ORANGE"
                    else -> "GREEN"
                }
            // Updating to Database
            updateToDatabase(title, note, choosedPriority)
        }

        fabDelete.setOnClickListener {
            // The current edited title only labels the dialog; the record that gets deleted is
            // built from the navigation argument.
            deleteFromDatabase(title.text.toString())
        }

        return view
    }

    // Action Button
    private fun onActionButtonClicked(fabUpdate: FloatingActionButton, fabDelete: FloatingActionButton, fabAction: FloatingActionButton) {
        // The helpers receive the value from before the flip: on the first tap clicked is false,
        // so the buttons are shown, animated in from the bottom and made clickable, and then
        // clicked becomes true.
        setVisibility(clicked, fabUpdate, fabDelete)
        setAnimation(clicked, fabUpdate, fabDelete, fabAction)
        setClickable(clicked, fabUpdate, fabDelete)
        clicked = !clicked
    }

    private fun setAnimation(clicked: Boolean, fabUpdate: FloatingActionButton, fabDelete: FloatingActionButton, fabAction: FloatingActionButton) {
        if(!clicked) {
            fabUpdate.startAnimation(fromBottom)
            fabDelete.startAnimation(fromBottom)
            fabAction.startAnimation(rotateOpen)
        } else {
            fabUpdate.startAnimation(toBottom)
            fabDelete.startAnimation(toBottom)
            fabAction.startAnimation(rotateClose)
        }
    }

    /**
     * GONE removes the buttons from layout entirely instead of just hiding them.
     */
    private fun setVisibility(clicked: Boolean, fabUpdate: FloatingActionButton, fabDelete: FloatingActionButton) {
        if (!clicked) {
            fabUpdate.visibility = View.VISIBLE
            fabDelete.visibility = View.VISIBLE
        } else {
            fabUpdate.visibility = View.GONE
            fabDelete.visibility = View.GONE
        }
    }

    /**
     * The buttons accept taps only while they are shown.
     */
    private fun setClickable(clicked: Boolean, fabUpdate: FloatingActionButton, fabDelete: FloatingActionButton) {
        if(!clicked) {
            fabUpdate.isClickable = true
            fabDelete.isClickable = true
        } else {
            fabUpdate.isClickable = false
            fabDelete.isClickable = false
        }
    }
    // Action Button


    // Delete from DB
    private fun deleteFromDatabase(title: String) {
        // With setCancelable(false), back or an outside tap does not dismiss the dialog; only
        // Cancel, which does nothing else, or Delete closes it.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Delete $title")
            .setMessage("Once Deleted the Note cannot be Retrieved! Are You Sure?")
            .setCancelable(false)
            .setNegativeButton("Cancel") { _, _ ->
            }.setPositiveButton("Delete") { _, _ ->
                // Deleting Note
                val noteObject = Note(
                    args.currentNote.id,
                    args.currentNote.note,
                    args.currentNote.title,
                    args.currentNote.priority,
                    args.currentNote.date
                )
                // Fields come from the navigation argument in the constructor order id, note,
                // title, priority, date, as in updateToDatabase, so unsaved edits in the form do
                // not change what is deleted.
                mNoteViewModel.deleteNote(noteObject)
                findNavController().navigate(R.id.action_viewNoteFragment_to_homeFragment)
                Toast.makeText(requireContext(), "Successfully Deleted!", Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    // Update in DB
    private fun updateToDatabase(title: EditText, note: EditText, priority: String) {
        // isNotEmpty does not trim, so a title of only spaces passes this check.
        if (title.text.toString().isNotEmpty() && note.text.toString().isNotEmpty() && priority.isNotEmpty()) {
            // Create Note Object
            val update = Note(
                args.currentNote.id,
                note.text.toString(),
                title.text.toString(),
                priority,
                args.currentNote.date
            )
            // Update current note
            mNoteViewModel.update(update)
            // Go back to HomeFrag
            findNavController().navigate(R.id.action_viewNoteFragment_to_homeFragment)
            Toast.makeText(requireContext(), "Successfully Updated!", Toast.LENGTH_SHORT).show()
        } else {
            // Reached when the title or body is empty; the screen stays open so the user can fill
            // them in.
            Toast.makeText(requireContext(), "Enter All the Fields!", Toast.LENGTH_SHORT).show()
        }
    }
}
