/*
 * Shows the user's notes in a two-column staggered grid, with an empty-state image and message
 * when there are none, and lets the user narrow the grid by priority colour or by search text.
 * onCreateView wires everything: it first observes the view model's all-notes LiveData, and each
 * colour or "all" tap clears the existing observers and observes the matching list instead. Each
 * observer pushes a non-empty list into the adapter and stores it in oldNotes. The toolbar search
 * set up in onCreateOptionsMenu filters oldNotes by title or note text. The menu, and so the
 * search box, only appears because setHasOptionsMenu(true) is called during onCreateView.
 */
package com.elvero.remember.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elvero.remember.R
import com.elvero.remember.adapter.NotesRVAdapter
import com.elvero.remember.model.Note
import com.elvero.remember.viewmodel.NoteViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton

class HomeFragment : Fragment(){

    /**
     * Last non-empty list an observer delivered; search reads it, so after tapping red (with red
     * notes present) a query only matches among red notes.
     */
    var oldNotes = ArrayList<Note>()
    /**
     * Created in onCreateView; every observer and the search listener push their lists into it.
     */
    lateinit var adapter: NotesRVAdapter
    /**
     * Fragment-scoped view model from ViewModelProvider(this), exposing allNotes and the three
     * colour lists as LiveData.
     */
    private lateinit var mNoteViewModel: NoteViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Empty-state image and text, shown in place of the grid whenever the observed list is
        // empty.
        val noDataError = view.findViewById<ImageView>(R.id.ivError)
        val noDataErrorText = view.findViewById<TextView>(R.id.tvError)
        // The three colour icons act as filter toggles; the matching _select drawable marks the
        // active one.
        val redNote = view.findViewById<ImageView>(R.id.sort_red)
        val orangeNote = view.findViewById<ImageView>(R.id.sort_orange)
        val greenNote = view.findViewById<ImageView>(R.id.sort_green)
        val allNote = view.findViewById<TextView>(R.id.sort_all)
        // Row holding the filter controls; only the first all-notes observer ever hides it.
        val llSort = view.findViewById<LinearLayout>(R.id.llSort)

        //recycler view
        val rvNotes = view.findViewById<RecyclerView>(R.id.rvNotes)
        // set layout manager on recyclerView
        rvNotes.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // create adapter for rv
        adapter = NotesRVAdapter()
        //set this adapter on recyclerView
        rvNotes.adapter = adapter

        // Start with every icon unselected, matching the unfiltered list observed below.
        redNote.setImageResource(R.drawable.ic_red)
        greenNote.setImageResource(R.drawable.ic_green)
        orangeNote.setImageResource(R.drawable.ic_orange)
        // Without this the fragment's onCreateOptionsMenu is not called and the search box never
        // shows.
        setHasOptionsMenu(true)

        mNoteViewModel = ViewModelProvider(this).get(NoteViewModel::class.java)
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed; it shows
        // every note until a filter is tapped.
        mNoteViewModel.allNotes.observe(viewLifecycleOwner) { noteList ->
            // isEmpty() method for empty code
            if (noteList != null) {
                // Empty list: hide the grid and the filter row, then show the error image with its
                // message.
                if (noteList.isEmpty()) {
                    rvNotes.visibility = View.GONE
                    noDataError.visibility = View.VISIBLE
                    noDataErrorText.text = "Oops, No Notes available!"
                    noDataErrorText.visibility = View.VISIBLE
                    llSort.visibility = View.GONE
                } else {
                    rvNotes.visibility = View.VISIBLE
                    noDataError.visibility = View.GONE
                    noDataErrorText.visibility = View.GONE
                    llSort.visibility = View.VISIBLE
                    // update items / insert data into our new list
                    adapter.updateList(noteList)
                    // Kept so the search listener filters exactly what the grid currently shows.
                    oldNotes = noteList as ArrayList<Note>
                }
            }
        }

        // Each filter tap drops the earlier filters' observers, the first all-notes one too, so only
        // the tapped filter's list reaches the grid when the notes change.
        fun removeFilterObservers() = listOf(mNoteViewModel.allNotes, mNoteViewModel.redNotes,
            mNoteViewModel.orangeNotes, mNoteViewModel.greenNotes).forEach { it.removeObservers(viewLifecycleOwner) }

        // Red maps to high priority, per its empty message. Highlight red, reset the others, drop
        // older observers, then observe redNotes; LiveData hands its latest value to a new active
        // observer, so the grid refreshes right after the tap.
        redNote.setOnClickListener {
            redNote.setImageResource(R.drawable.ic_red_select)
            greenNote.setImageResource(R.drawable.ic_green)
            orangeNote.setImageResource(R.drawable.ic_orange)
            removeFilterObservers()
            mNoteViewModel.redNotes.observe(viewLifecycleOwner) { noteList ->
                // isEmpty() method for empty code
                if (noteList != null) {
                    if (noteList.isEmpty()) {
                        // Unlike the first observer, llSort is left visible here, so another
                        // filter can still be tapped.
                        rvNotes.visibility = View.GONE
                        noDataError.visibility = View.VISIBLE
                        noDataErrorText.text = "No High Priority Notes Available!"
                        noDataErrorText.visibility = View.VISIBLE
                    } else {
                        rvNotes.visibility = View.VISIBLE
                        noDataError.visibility = View.GONE
                        noDataErrorText.visibility = View.GONE
                        // update items / insert data into our new list
                        adapter.updateList(noteList)
                        oldNotes = noteList as ArrayList<Note>
                    }
                }
            }
        }

        // Orange maps to medium priority; same steps as red, observing orangeNotes.
        orangeNote.setOnClickListener {
            redNote.setImageResource(R.drawable.ic_red)
            greenNote.setImageResource(R.drawable.ic_green)
            orangeNote.setImageResource(R.drawable.ic_orange_select)
            removeFilterObservers()
            mNoteViewModel.orangeNotes.observe(viewLifecycleOwner) { noteList ->
                // isEmpty() method for empty code
                if (noteList != null) {
                    if (noteList.isEmpty()) {
                        rvNotes.visibility = View.GONE
                        noDataError.visibility = View.VISIBLE
                        noDataErrorText.text = "No Medium Priority Notes Available!"
                        noDataErrorText.visibility = View.VISIBLE
                    } else {
                        rvNotes.visibility = View.VISIBLE
                        noDataError.visibility = View.GONE
                        noDataErrorText.visibility = View.GONE
                        // update items / insert data into our new list
                        adapter.updateList(noteList)
                        oldNotes = noteList as ArrayList<Note>
                    }
                }
            }
        }

        // Green maps to low priority; same steps as red, observing greenNotes.
        greenNote.setOnClickListener {
            redNote.setImageResource(R.drawable.ic_red)
            greenNote.setImageResource(R.drawable.ic_green_select)
            orangeNote.setImageResource(R.drawable.ic_orange)
            removeFilterObservers()
            mNoteViewModel.greenNotes.observe(viewLifecycleOwner) { noteList ->
                // isEmpty() method for empty code
                if (noteList != null) {
                    if (noteList.isEmpty()) {
                        rvNotes.visibility = View.GONE
                        noDataError.visibility = View.VISIBLE
                        noDataErrorText.text = "No Low Priority Notes Available!"
                        noDataErrorText.visibility = View.VISIBLE
                    } else {
                        rvNotes.visibility = View.VISIBLE
                        noDataError.visibility = View.GONE
                        noDataErrorText.visibility = View.GONE
                        // update items / insert data into our new list
                        adapter.updateList(noteList)
                        oldNotes = noteList as ArrayList<Note>
                    }
                }
            }
        }

        // Resets all three icons to unselected and observes allNotes again, restoring the full
        // list; its empty branch, unlike the first observer, leaves llSort visible.
        allNote.setOnClickListener {
            redNote.setImageResource(R.drawable.ic_red)
            greenNote.setImageResource(R.drawable.ic_green)
            orangeNote.setImageResource(R.drawable.ic_orange)
            removeFilterObservers()
            mNoteViewModel.allNotes.observe(viewLifecycleOwner) { noteList ->
                // isEmpty() method for empty code
                if (noteList != null) {
                    if (noteList.isEmpty()) {
                        rvNotes.visibility = View.GONE
                        noDataError.visibility = View.VISIBLE
                        noDataErrorText.text = "Oops, No Notes available!"
                        noDataErrorText.visibility = View.VISIBLE
                    } else {
                        rvNotes.visibility = View.VISIBLE
                        noDataError.visibility = View.GONE
                        noDataErrorText.visibility = View.GONE
                        // update items / insert data into our new list
                        adapter.updateList(noteList)
                        oldNotes = noteList as ArrayList<Note>
                    }
                }
            }
        }

        // floating action to add note
        view.findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener {
            // Opens the add-note screen through the navigation graph action from home.
            findNavController().navigate(
                R.id.action_homeFragment_to_addNoteFragment,
            )
        }
        return view
    }

    /**
     * Fragment menu callback; it only runs because of setHasOptionsMenu(true) in onCreateView.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("inflater.inflate(R.menu.search_menu, menu)"))
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The search menu supplies the app_bar_search item, whose action view is used as a
        // SearchView below.
        inflater.inflate(R.menu.search_menu, menu)

        // search option
        val item = menu?.findItem(R.id.app_bar_search)
        val searchView = item?.actionView as SearchView
        // Placeholder shown while the box is empty.
        searchView.queryHint = "Search Note Here..."

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens on every keystroke.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // for search
            override fun onQueryTextChange(newText: String?): Boolean {
                // new note list to store searched notes
                val newNote = ArrayList<Note>()
                // Note class we have variable note and title
                for (note in oldNotes) {
                    // search with either note title or note text
                    // newText: searched word, .title: search in textable title
                    if (note.title.contains(newText!!) || note.note.contains(newText)) {
                        // String.contains is case-sensitive here, so "milk" matches "buy milk" but
                        // not "Milk".
                        newNote.add(note)
                    }
                }
                // update items / insert data into our new list
                adapter.updateList(newNote)
                // Only the adapter gets the narrowed list; oldNotes is unchanged, so deleting
                // characters widens the results back toward the current list. Returning true marks
                // the change as handled.
                return true
            }
        })

        // Runs after the search view is configured, passing the same menu and inflater on to the
        // base Fragment.
        super.onCreateOptionsMenu(menu, inflater)
    }
}
