/*
 * Keeps the signed-in user's notes in Firebase Realtime Database in step with the local Room notes
 * table, under a node named by the auth uid. Notes are matched between the two stores by their
 * date string, not by Room id or push key. saveNote, deleteNote and updateListEntry each query
 * that node by date and act on the first matching child. syncCurrentData merges both sides once,
 * while checkListAndStartSync clears local rows whose dates are online and then calls startSync,
 * whose child listener mirrors remote adds, changes and removals into Room. Listener objects are
 * kept in fields so stopSync and stopChildSync can detach them; with no signed-in user, reference
 * is null and the safe calls skip the queries and writes.
 */
package zennetro.securenotepad.utils

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import zennetro.securenotepad.room.AppDatabase
import zennetro.securenotepad.room.NoteModel

object SyncHelper {

    private val FB_DB: FirebaseDatabase = FirebaseDatabase.getInstance()
    private val FB_AUTH: FirebaseAuth = FirebaseAuth.getInstance()

    val dbInstance get() = FB_DB
    val authInstance get() = FB_AUTH

    /**
     * Recomputed on every access, so a sign-in or sign-out between calls changes which node later
     * calls read and write.
     */
    private val reference: DatabaseReference? get() = FB_AUTH.currentUser?.let { dbInstance.reference.child(it.uid) }

    fun saveNote(note: NoteModel) {
        // The query is started from a new thread, but the listener callbacks are delivered on
        // Firebase's callback thread.
        Thread {
            reference?.orderByChild("date")
                ?.equalTo(note.date)
                ?.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            // If several children share the date, only the first is overwritten
                            // and the rest are left as they are.
                            val firstKey = snapshot.children.firstOrNull()
                            firstKey?.key?.let { key ->
                                reference?.child(key.toString())?.setValue(note)
                            }
                        } else {
                            // No child has this date yet, so push adds the note under a new unique
                            // key.
                            reference?.push()?.setValue(note)
                            logData("Pushed new value")
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        error.toException().printStackTrace()
                    }
                })
        }.start()
    }

    fun deleteNote(note: NoteModel) {
        Thread {
            reference?.orderByChild("date")?.equalTo(note.date)
                ?.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            val firstKey = snapshot.children.firstOrNull()
                            firstKey?.key?.let { key ->
                                reference?.child(key.toString())?.removeValue()
                            }
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        error.toException().printStackTrace()
                    }
                })
        }.start()
    }

    /**
     * Changes only the text field of the first child whose date equals date; when there is no
     * match, nothing is written.
     */
    fun updateListEntry(text: String, date: String?) {
        Thread {
            reference?.orderByChild("date")?.equalTo(date)
                ?.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            val firstKey = snapshot.children.firstOrNull()
                            firstKey?.key?.let { key ->
                                reference?.child(key.toString())?.child("text")?.setValue(text)
                            }
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        error.toException().printStackTrace()
                    }
                })
        }.start()
    }


    private fun logData(text: String){
        Log.d("sec_firebase", text)
    }

    /**
     * resultWithoutError(false) is reported only from onCancelled; with no signed-in user the
     * callback is never invoked.
     */
    fun syncCurrentData(db: AppDatabase, resultWithoutError: (noError: Boolean) -> Unit) {
        Thread {
            reference?.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    //на онлайне есть заметки
                    if(snapshot.exists()) {
                        // Each online note is kept with its push key so later writes can target
                        // the existing child.
                        val onlineNotes = ArrayList<SyncModel>()
                        snapshot.children.forEach {
                            val note = it.getValue(NoteModel::class.java)
                            if(note != null) {
                                onlineNotes.add(SyncModel(it.key, note))
                            }
                        }
                        val localNotes = db.notesDao().getAllNotesSync()
                        // Matching relies on NoteModel equality, so an online note whose fields differ
                        // counts as new locally. A local note whose date is already online is not uploaded.
                        val newLocalNotes = onlineNotes.filter { !localNotes.contains(it.note) }
                        val newOnlineNotes = localNotes.filter { localNote ->
                            !onlineNotes.map { it.note }.contains(localNote) &&
                                    onlineNotes.none { it.note.date == localNote.date }
                        }
                        newLocalNotes.forEach {
                            // The date string is turned into a Long for the DAO, and a null date
                            // is looked up as 0L; a non-numeric date throws here.
                            val isDateExists = db.notesDao().checkIsDateExists(it.note.date?.toLong() ?: 0L) > 0
                            val isIdExists = db.notesDao().checkIsIdExists(it.note._id ?: 0) > 0
                            //установить идентичные заметки одной записью
                            if (isDateExists){
                                val newNoteId = db.notesDao().getIdByDate(it.note.date?.toLong() ?: 0L)
                                it.note._id = newNoteId
                                db.notesDao().addNote(it.note)
                            }
                            else if(isIdExists){
                                // The id belongs to a local row with a different date, so the id
                                // is cleared rather than reusing that row's id.
                                it.note._id = null
                                db.notesDao().addNote(it.note)
                            }
                            else{
                                db.notesDao().addNote(it.note)
                            }

                        }
                        newOnlineNotes.forEach {
                            val existsNote = onlineNotes.any {
                                    onlineNote -> onlineNote.note.date == it.date
                            }
                            //на оффлайне и на онлайне лежат разные заметки с одниаковой датой
                            if(existsNote){
                                val keyValue = onlineNotes.firstOrNull { onlineNote -> onlineNote.note.date == it.date }?.key
                                keyValue?.let { it1 -> reference?.child(it1)?.setValue(it) }
                            }
                            else{
                                reference?.push()?.setValue(it)
                            }
                        }
                        // true is reported once the writes are issued; the online writes are not
                        // awaited.
                        resultWithoutError(true)
                    }
                    else {
                        //на онлайне пусто, а  на оффлайне есть заметки
                        db.notesDao().getAllNotesSync().forEach { note ->
                            reference?.push()?.setValue(note)
                        }
                        resultWithoutError(true)
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    error.toException().printStackTrace()
                    // A cancelled read, for example denied by the database rules, reports false.
                    resultWithoutError(false)
                }
            })
        }.start()
    }

    /**
     * Pairs an online note with its push key.
     */
    internal class SyncModel(var key: String?, var note: NoteModel)

    /**
     * Holds only the latest listener; calling startSyncListener twice replaces the field while the
     * earlier listener stays attached.
     */
    private var eventListener: ValueEventListener? = null

    /**
     * Attaches a value listener to the whole user node, which only logs the value read as one
     * NoteModel; it does not touch Room.
     */
    fun startSyncListener(db: AppDatabase) {
        eventListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val value = snapshot.getValue(NoteModel::class.java)
                logData(value?.title ?: value.toString())
            }

            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }

        }
        eventListener?.let { reference?.addValueEventListener(it) }
    }

    fun stopSync(){
        // Removal uses the current reference, so it finds the listener only if the same user is
        // still signed in.
        eventListener?.let { reference?.removeEventListener(it) }
    }

    /**
     * Deletes every local note whose date is also online, then attaches the child listener, whose initial
     * onChildAdded calls refill the table from the online copy. A local note with a null date
     * throws here.
     */
    fun checkListAndStartSync(db: AppDatabase) {
        reference?.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Room work in this callback runs through Utils.runInBackground.
                Utils.runInBackground {
                    val onlineTextData =
                        snapshot.children.map { it.getValue(NoteModel::class.java) }

                    val currentOfflineNotes = db.notesDao().getAllNotesSync()
                    val matchesOnline =
                        currentOfflineNotes.filter { noteModel -> onlineTextData.any { it?.date == noteModel.date } }
                    matchesOnline.forEach { //offline notes
                        db.notesDao().deleteByDate(it.date!!.toLong())
                    }
                    startSync(db)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }

        })
    }

    private var childEventListener: ChildEventListener? = null
    /**
     * Stores the node the child listener was attached to, so stopChildSync detaches it there even
     * if the signed-in user has changed.
     */
    private var childReference: DatabaseReference? = null
    fun startSync(db: AppDatabase) {
        // Detaching first keeps repeated startSync calls from stacking listeners on the same node.
        stopChildSync()
        childEventListener = object : ChildEventListener {
            // Fires once for each existing child right after attaching, then for each child added
            // later.
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                Utils.runInBackground {
                    val snapShotModel = snapshot.getValue(NoteModel::class.java)
                    if (snapShotModel != null) {
                        // A remote note with a null date throws here.
                        val notesByDate = db.notesDao().getNoteByDate(snapShotModel.date!!.toLong())
                        if (notesByDate != null) {
                            // Equal content means no write, even when the two _id values differ.
                            if (isContentNotSame(snapShotModel, notesByDate)) {
                                // A write happens whenever content differs. When the _id differs too,
                                // the id is first resolved against the local rows.
                                if (snapShotModel._id != notesByDate._id) {
                                    val restoredId = db.notesDao()
                                        .getIdByDate(notesByDate.date!!.toLong())
                                    // For example, remote _id 5 and a local row with the same date
                                    // and _id 3 gives restoredId 3, so the write carries id 3.
                                    if (restoredId != -1) snapShotModel._id = restoredId
                                    else {
                                        val idExists = db.notesDao().checkIsIdExists(snapShotModel._id!!) > 0
                                        if(idExists) snapShotModel._id = null
                                    }
                                }
                                db.notesDao().addNote(snapShotModel)
                            }
                        } else{
                            // No local row has this date; if the remote _id is already used by
                            // another local row, it is cleared, e.g. remote _id 7 with local row 7
                            // dated differently. A null remote _id throws here.
                            val idExists = db.notesDao().checkIsIdExists(snapShotModel._id!!) > 0
                            if(idExists) snapShotModel._id = null
                            db.notesDao().addNote(snapShotModel)
                        }
                    }
                }
            }

            // Unlike onChildAdded and onChildRemoved, this handler calls the DAO directly on the
            // callback thread.
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                Log.d("sec_childChanged", snapshot.toString())
                val snapShotModel = snapshot.getValue(NoteModel::class.java)
                if (snapShotModel != null) {
                    val notesByDate = db.notesDao().getNoteByDate(snapShotModel.date!!.toLong())
                    if (notesByDate != null) {
                        if (isContentNotSame(snapShotModel, notesByDate)) {
                            // The local id is copied in so the write targets the row with this
                            // date; a change with no local row of that date is ignored.
                            snapShotModel._id = notesByDate._id
                            db.notesDao().addNote(snapShotModel)
                        }
                    }
                }
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
                Utils.runInBackground {
                    // The snapshot holds the removed child's last value, which supplies the date
                    // used to find the local row.
                    val snapShotModel = snapshot.getValue(NoteModel::class.java)
                    if (snapShotModel != null) {
                        val notesByDate = db.notesDao().getNoteByDate(snapShotModel.date!!.toLong())
                        if (notesByDate != null) {
                            // The local row found by date is the one passed to deleteNote.
                            db.notesDao().deleteNote(notesByDate)
                        }
                    }
                }
            }

            // Moves only change ordering, which is not mirrored locally.
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}

            override fun onCancelled(error: DatabaseError) {
                error.toException().printStackTrace()
            }
        }
        childReference = reference
        childEventListener?.let { childReference?.addChildEventListener(it) }
    }

    fun stopChildSync(){
        childEventListener?.let { childReference?.removeEventListener(it) }
    }

    /**
     * Compares only text, title, color and notifyTime, so differences in date or _id alone count
     * as the same content; the non-short-circuit or evaluates all four comparisons.
     */
    private fun isContentNotSame(newModel: NoteModel, oldModel: NoteModel) : Boolean{
        return  (newModel.text != oldModel.text) or
                (newModel.title != oldModel.title) or
                (newModel.color != oldModel.color) or
                (newModel.notifyTime != oldModel.notifyTime)
    }
}
