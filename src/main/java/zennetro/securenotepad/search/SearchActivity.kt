/*
 * Loads every searchable note from the Room database once, decoding each and flattening list notes
 * to plain text, and keeps them in savedData sorted by id. Each edit of the search field calls
 * search, which filters savedData off the main thread for queries of at least two characters,
 * builds SearchResult rows and hands them to ResultAdapter. extractPartOfText cuts a snippet
 * around the first match and highlights it with a background span. Tapping a result opens the note
 * editor, asking for the note's password first when the note has one.
 */
package zennetro.securenotepad.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import zennetro.securenotepad.R
import zennetro.securenotepad.app.AppClass
import zennetro.securenotepad.colorinjectors.presentation.colored_ui.activity.ColoredActivityImpl
import zennetro.securenotepad.databinding.ActivitySearchBinding
import zennetro.securenotepad.notes.ShowEditActivity
import zennetro.securenotepad.password.note_password.ShowNotePasswordInput
import zennetro.securenotepad.room.SearchModel
import zennetro.securenotepad.utils.DividerMainList
import zennetro.securenotepad.utils.NoteTypes
import zennetro.securenotepad.utils.invisible
import zennetro.securenotepad.utils.log
import zennetro.securenotepad.utils.showFadeAnimated
import zennetro.securenotepad.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActivity : ColoredActivityImpl() {
    /**
     * Width in characters of the snippet window that extractPartOfText keeps around a match.
     */
    private val textOffset = 50
    private var spanColor = Color.LTGRAY
    /**
     * Filled once by the loading coroutine in onCreate; search reads it on the IO dispatcher and
     * also rewrites the text of plain notes in place.
     */
    var savedData = listOf<SearchModel>()


    private val searchHelper = SearchHelpers()

    /**
     * While this job is active, search returns at once, so a query typed during a running search
     * starts no search of its own.
     */
    private var searchJob: Job? = null
    private lateinit var searchAdapter:ResultAdapter
    companion object {
        /**
         * Starts the activity from any Context and applies the fade transition only when that
         * context is an Activity.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
            if (context is Activity) context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private lateinit var binding: ActivitySearchBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // Result adapter
        searchAdapter = ResultAdapter().apply {
            // A note with a password opens the editor only from the callback passed to
            // ShowNotePasswordInput; other notes open directly by type and id.
            onItemTap = { item ->
                log(item)
                if (item.password!=null){
                    ShowNotePasswordInput(this@SearchActivity, colorScheme, item.password){
                        ShowEditActivity.launch(this@SearchActivity, item.type, item.id)
                    }
                }else {
                    ShowEditActivity.launch(this@SearchActivity, item.type, item.id)
                }
            }
        }

        // Work with DB
        // Loading is asynchronous, so savedData stays empty and searches find nothing until
        // both queries finish.
        lifecycleScope.launch {
            try {
                // Each note is decoded in place, and list notes are turned into plain text so
                // their items can be matched like ordinary text.
                val listNote = AppClass.db.notesDao().getAllItemsForSearch().map { note ->
                    note.decode()
                    if (note.type == NoteTypes.LIST) searchHelper.convertListToPlain(note)
                    note
                }
                val listDraw = AppClass.db.notesDao().getDrawItemsForSearch().map { note ->
                    note.decode()
                    note
                }
                // Notes and drawings are merged and sorted by _id, so results keep that order
                // after filtering.
                savedData = (listNote + listDraw).sortedBy {
                    it._id
                }
            } catch (e: Exception) {
                // Any failure while loading shows an error toast and closes the screen.
                e.printStackTrace()
                showToast(getString(R.string.error_search_large_exc))
                finish()
            }
        }

        // Recycler View
        binding.searchRV.apply {
            adapter = searchAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerMainList(context))
        }

        // Observing text
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every change with non-null text runs search immediately, with no delay between
            // keystrokes.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    search(s.toString())
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Navigation
        binding.searchBackButton.setOnClickListener { onBackPressed() }
    }

    private fun search(data: String) {
        // A blank query or a one-character query such as "a" goes to the else branch and clears
        // the list, while "ab" starts a search.
        if (data.isNotBlank() && data.length >= 2) {
            if (searchJob?.isActive == true) return
            searchJob = lifecycleScope.launch(Dispatchers.Main) {
                // Start of search
                binding.searchProgress.showFadeAnimated()

                // Search job
                val result = withContext(Dispatchers.IO) {
                    // Plain notes store HTML, so their text is rendered to plain text before a
                    // case-insensitive match; other types are matched on raw text, and the title
                    // is checked for every type.
                    savedData.filter {
                        if (it.type == NoteTypes.PLAIN) HtmlCompat.fromHtml(
                            it.text ?: "",
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).toString()
                            .contains(data, true) || it.title.contains(data, true)
                        else it.text?.contains(data, true) == true || it.title.contains(
                            data,
                            true
                        )
                    }.map {
                        // The rendered text is written back into the SearchModel, so the entry in
                        // savedData keeps the plain form after this search.
                        if (it.type == NoteTypes.PLAIN) it.text =
                            HtmlCompat.fromHtml(
                                it.text ?: "",
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).toString()

                        // A title match takes priority and shows a highlighted title with no
                        // snippet; a text snippet is built only for notes without a password, and
                        // any other match shows the bare title.
                        if (it.title.contains(data, true))
                            SearchResult(
                                it._id!!,
                                extractPartOfText(data, it.title),
                                null,
                                it.type,
                                it.emoji,
                                it.date,
                                it.password
                            )
                        else if (it.password == null && it.text?.contains(data, true) == true)
                            SearchResult(
                                it._id!!,
                                SpannableString(it.title),
                                extractPartOfText(data, it.text!!),
                                it.type,
                                it.emoji,
                                it.date,
                                it.password
                            )
                        else SearchResult(
                            it._id!!,
                            SpannableString(it.title),
                            null, it.type,
                            it.emoji,
                            it.date,
                            it.password
                        )
                    }
                }
                // Runs on the main dispatcher after the IO work returns, so the adapter and
                // progress view are touched on the UI thread.
                searchAdapter.submitData(result)

                // End of search
                binding.searchProgress.invisible()
            }
        } else {
            // Cancelling stops a running search so its late result cannot refill the list that is
            // cleared just below.
            searchJob?.cancel()
            binding.searchProgress.invisible()
            searchAdapter.submitData(emptyList())
        }
    }
    fun extractPartOfText(part: String, text: String): Spanned {
        val position = text.indexOf(part, ignoreCase = true)
        // Keeps up to textOffset characters before the match and, from its start, textOffset
        // characters or the whole match if it is longer, clamped to the text. For example, a short
        // match at 120 in a 300-character text gives substring(70, 170).
        val newPos = if (position - textOffset < 0) 0 else position - textOffset
        val untilPos = if (position + maxOf(textOffset, part.length) > text.length) text.length else position + maxOf(textOffset, part.length)

        val result = text.substring(newPos, untilPos)
        return SpannableString(result).apply {
            // Finds the query again inside the cut snippet; the highlight covers part.length
            // characters from there, falling back to offset 0 when no match is found.
            val spanStart = indexOf(part, ignoreCase = true).takeIf { it >= 0 } ?: 0
            setSpan(
                BackgroundColorSpan(spanColor),
                spanStart,
                part.length + spanStart,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }


}
