/*
 * Drives the whole app through MainActivity under Robolectric: the view model directly, the home
 * list, its filters and search, the add screen and the view-note screen. Room reads and writes off
 * the main thread, so most steps poll with waitFor until a condition on the shown cards or on
 * LiveData holds. Helpers build notes with a fixed date, add them and wait until they show, and
 * open a note by tapping its only card. Clicks idle the main looper so that navigation, toasts and
 * dialogs settle.
 */
package com.elvero.remember

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.elvero.remember.model.Note
import com.elvero.remember.viewmodel.NoteViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Kotlin runs init blocks and property initializers in source order, so this clears the field
     * before controller builds the activity and any view model is asked for.
     */
    init {
        // lifecycle 2.4 keeps the first Application in a static factory; each test has a new one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * setup() takes the activity through create, start and resume, so the home screen is already
     * showing when each test body runs.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity get() = controller.get()
    private val viewModel get() = ViewModelProvider(activity).get(NoteViewModel::class.java)
    /**
     * The nav host's primaryNavigationFragment is its current destination, so this reaches the
     * home fragment's own view model only while home is shown.
     */
    private val homeViewModel get() = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        .childFragmentManager.primaryNavigationFragment!!).get(NoteViewModel::class.java)

    // Runs the main looper until the check holds, as Room reads and writes on its own threads.
    private fun waitFor(check: () -> Boolean) {
        // The loop allows at most 1000 rounds. Each round gives 20 ms of looper time and sleeps 10
        // ms of real time, so the limit is about 10 s of wall time and 20 s of looper time before
        // the test fails.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun destination() = activity.findNavController(R.id.navHostFragment).currentDestination!!.id

    /**
     * Holds only the cards the RecyclerView has laid out as children, so checks built on it assume
     * that all test notes fit on screen.
     */
    private fun cards(): List<View> = view<RecyclerView>(R.id.rvNotes).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun shownTitles() = cards().map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }.sorted()

    private fun drawableOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    // Room only queries a list while it is observed.
    private fun LiveData<List<Note>>.titles(): List<String>? {
        // One no-op observer is enough. The value stays null until the first result, so titles()
        // returns null and comparisons fail until then.
        if (!hasObservers()) observeForever {}
        return value?.map { it.title }?.sorted()
    }

    /**
     * With id 0, Room assigns the id. The default text is the title plus " text", for example
     * "Milk text".
     */
    private fun note(title: String, priority: String = "RED", text: String = "$title text") =
        Note(0, text, title, priority, "12 Dec 2026")

    private fun addNotes(vararg notes: Note) {
        // These writes go through the activity's view model. The wait is on the home cards, not
        // the database, so the cards are ready to tap afterwards.
        notes.forEach(viewModel::addNote)
        waitFor { shownTitles() == notes.map { it.title }.sorted() }
    }

    private fun openNote(title: String) {
        addNotes(note(title))
        // single() needs the home list to show exactly this one note, so openNote only works on an
        // empty database.
        click(cards().single())
        waitFor { destination() == R.id.viewNoteFragment }
    }

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun click(target: View) {
        target.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(id: Int) = click(view<View>(id))

    // Start and database

    @Test
    fun startsOnTheHomeScreenWithAnActionBar() {
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(R.id.homeFragment, destination())
    }

    @Test
    fun notesAreAddedFilteredUpdatedDeletedAndKept() {
        viewModel.addNote(note("Milk"))
        viewModel.addNote(note("Call", "GREEN"))
        waitFor {
            viewModel.allNotes.titles() == listOf("Call", "Milk") && viewModel.redNotes.titles() == listOf("Milk") &&
                viewModel.greenNotes.titles() == listOf("Call") && viewModel.orangeNotes.titles() == emptyList<String>()
        }
        val milk = viewModel.allNotes.value!!.single { it.title == "Milk" }
        // copy keeps Milk's generated id, so this update and the later deleteNote(milk) both find
        // the same row, even though milk still holds the old title.
        viewModel.update(milk.copy(title = "Oat milk"))
        waitFor { viewModel.redNotes.titles() == listOf("Oat milk") }
        viewModel.deleteNote(milk)
        waitFor { viewModel.allNotes.titles() == listOf("Call") }

        // The note survives the new activity because the database lives in the Application, not in
        // the activity.
        controller.recreate()
        waitFor { shownTitles() == listOf("Call") }
    }

    // Home screen

    @Test
    fun homeShowsEveryNoteWithItsTextDateAndColour() {
        addNotes(note("Milk"), note("Bills", "ORANGE"), note("Call", "GREEN"))
        val card = cards().single { it.findViewById<TextView>(R.id.tvTitle).text == "Bills" }
        assertEquals("Bills text", card.findViewById<TextView>(R.id.tvNote).text.toString())
        assertEquals("12 Dec 2026", card.findViewById<TextView>(R.id.tvDate).text.toString())
        // createdFromResId reports the drawable the ImageView was set from, here the icon the
        // adapter picks for ORANGE.
        assertEquals(R.drawable.ic_orange, drawableOf(card.findViewById(R.id.ivPriority)))
    }

    @Test
    fun priorityFiltersShowOnlyTheirNotes() {
        addNotes(note("Milk"), note("Call", "GREEN"))
        click(R.id.sort_red)
        waitFor { shownTitles() == listOf("Milk") }
        assertEquals(R.drawable.ic_red_select, drawableOf(view(R.id.sort_red)))
        assertEquals(R.drawable.ic_green, drawableOf(view(R.id.sort_green)))

        click(R.id.sort_orange)
        // There are no ORANGE notes, so the list hides and tvError names the empty filter.
        waitFor { view<View>(R.id.rvNotes).visibility == View.GONE }
        assertEquals("No Medium Priority Notes Available!", view<TextView>(R.id.tvError).text)
        assertEquals(R.drawable.ic_orange_select, drawableOf(view(R.id.sort_orange)))

        click(R.id.sort_green)
        waitFor { view<View>(R.id.rvNotes).visibility == View.VISIBLE && shownTitles() == listOf("Call") }
        // Only the tapped filter's list is still observed, so a later change can't show another filter's notes.
        assertEquals(listOf(false, false, false, true), homeViewModel.run { listOf(allNotes, redNotes, orangeNotes, greenNotes) }.map { it.hasObservers() })

        click(R.id.sort_all)
        waitFor { shownTitles() == listOf("Call", "Milk") }
        // Leaving a filter puts its icon back to the plain drawable.
        assertEquals(R.drawable.ic_green, drawableOf(view(R.id.sort_green)))
    }

    @Test
    fun searchShowsNotesWithTheWordInTitleOrText() {
        addNotes(note("Gym"), note("Shoes", text = "for the Gym"), note("Milk"))
        // The search view is the action view of the app_bar_search item in the toolbar's menu.
        val search = view<Toolbar>(androidx.appcompat.R.id.action_bar).menu
            .findItem(R.id.app_bar_search).actionView as SearchView
        // The query is typed but not submitted. Shoes is expected only because its text contains
        // the word.
        search.setQuery("Gym", false)
        waitFor { shownTitles() == listOf("Gym", "Shoes") }
        search.setQuery("zebra", false)
        waitFor { shownTitles().isEmpty() }
    }

    @Test
    fun noNotesShowsTheErrorAndHidesTheSortRow() {
        // The database is empty here. The error image appears only after the first empty result
        // arrives, so it is polled.
        waitFor { view<View>(R.id.ivError).visibility == View.VISIBLE }
        assertEquals("Oops, No Notes available!", view<TextView>(R.id.tvError).text)
        assertEquals(View.GONE, view<View>(R.id.llSort).visibility)
    }

    @Test
    fun tappingACardOpensThatNote() {
        openNote("Milk")
        assertEquals("Milk", view<EditText>(R.id.etViewTitle).text.toString())
        assertEquals("Milk text", view<EditText>(R.id.etViewNote).text.toString())
        assertEquals("12 Dec 2026", view<TextView>(R.id.tvViewDate).text.toString())
        // note() defaults to RED, which the view screen shows as the high radio button.
        assertTrue(view<RadioButton>(R.id.rbViewHigh).isChecked)
    }

    // Add screen

    @Test
    fun fabAddsNotesAndRefusesEmptyFields() {
        click(R.id.floatingActionButton)
        assertEquals(R.id.addNoteFragment, destination())
        // Only the text is filled, so the save is refused with a toast and the screen stays.
        type(R.id.etNote, "2 litres")
        click(R.id.btnSave)
        assertEquals("Enter All the Fields!", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.addNoteFragment, destination())

        type(R.id.etTitle, "Milk")
        // rbHigh saves as RED, which the sort_red check at the end relies on.
        click(R.id.rbHigh)
        click(R.id.btnSave)
        assertEquals(R.id.homeFragment, destination())
        click(R.id.floatingActionButton)
        type(R.id.etTitle, "Call")
        type(R.id.etNote, "Mum")
        // rbLow falls to the else branch and saves GREEN.
        click(R.id.rbLow)
        click(R.id.btnSave)
        waitFor { shownTitles() == listOf("Call", "Milk") }
        val call = cards().single { it.findViewById<TextView>(R.id.tvTitle).text == "Call" }
        // Notes saved from the add screen are dated today in the default date format, unlike the
        // fixed date from note().
        assertEquals(java.text.DateFormat.getDateInstance().format(java.util.Date()), call.findViewById<TextView>(R.id.tvDate).text)
        assertEquals(R.drawable.ic_green, drawableOf(call.findViewById(R.id.ivPriority)))
        click(R.id.sort_red)
        waitFor { shownTitles() == listOf("Milk") }
    }

    // View-note screen

    @Test
    fun actionFabShowsAndHidesUpdateAndDelete() {
        openNote("Milk")
        // Update and delete start hidden, and each fabAction click toggles them.
        assertEquals(View.GONE, view<View>(R.id.fabUpdate).visibility)
        click(R.id.fabAction)
        assertEquals(View.VISIBLE, view<View>(R.id.fabUpdate).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.fabDelete).visibility)
        click(R.id.fabAction)
        assertEquals(View.GONE, view<View>(R.id.fabDelete).visibility)
    }

    @Test
    fun updateSavesTheEditsAndRefusesEmptyFields() {
        openNote("Milk")
        type(R.id.etViewTitle, "")
        // performClick fires even on a hidden button, so the action menu need not be opened first.
        click(R.id.fabUpdate)
        assertEquals("Enter All the Fields!", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.viewNoteFragment, destination())

        type(R.id.etViewTitle, "Oat milk")
        type(R.id.etViewNote, "1 litre")
        click(R.id.rbViewMedium)
        click(R.id.fabUpdate)
        assertEquals("Successfully Updated!", ShadowToast.getTextOfLatestToast())
        // sort_orange is only found by id once the update has returned to the home screen.
        click(R.id.sort_orange)
        waitFor { shownTitles() == listOf("Oat milk") }
        assertEquals("1 litre", cards().single().findViewById<TextView>(R.id.tvNote).text.toString())
    }

    @Test
    fun deleteAsksThenCancelKeepsAndDeleteRemovesTheNote() {
        openNote("Milk")
        click(R.id.fabDelete)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog title carries the note's title.
        assertEquals("Delete Milk", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // Cancel leaves both the note and the screen as they were.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
        assertEquals(R.id.viewNoteFragment, destination())

        click(R.id.fabDelete)
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("Successfully Deleted!", ShadowToast.getTextOfLatestToast())
        // Deleting the only note empties the home list, so the no-notes message returns.
        waitFor { view<TextView>(R.id.tvError).text == "Oops, No Notes available!" }
    }
}
