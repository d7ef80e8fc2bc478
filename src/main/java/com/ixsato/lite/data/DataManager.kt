/*
 * Runs the app's local database work for users, care groups, invitations, events and event updates
 * on one background thread, and returns each result through a callback posted to the main thread.
 * Most calls submit a task to the single-thread executor, read or write through the DAOs from
 * AppDatabase, then hand the result to runOnMainThread. Many calls chain others, so one result may
 * cross between the two threads several times. Because there is one worker thread, a task
 * submitted from inside a running task waits until that task ends, and several methods rely on
 * this to order writes before reads. The active user is kept as an id in preferences;
 * single-object get methods skip the callback when the row is missing, while most find methods
 * call it with null.
 */
package com.ixsato.lite.data

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.data.dao.EventDao
import com.ixsato.lite.data.dao.InvitationDao
import com.ixsato.lite.data.dao.UserDao
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventUpdate
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.User
import com.ixsato.lite.data.model.UserRole
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Manages asynchronous data operations
 */
object DataManager {
    /**
     * Created on the first runOnMainThread call and bound to the main looper; completions posted
     * through it run on the main thread in the order they were posted.
     */
    private var handler: Handler? = null
    /**
     * One worker thread, so database tasks run one at a time in submission order. A task that
     * submits another, for example through saveUser, only queues it behind itself and never runs
     * it inline.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun getDatabase(context: Context): AppDatabase = AppDatabase.getInstance(context.applicationContext)

    // region General

    private fun runOnMainThread(code: () -> Unit) {
        // Lazily created on first use; posting through one Handler keeps callbacks in FIFO order,
        // which getInvitations depends on.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }

        handler?.post {
            code.invoke()
        }
    }

    /**
     * Reset database
     */
    fun reset(context: Context, removeOwnUserAccount: Boolean = true, completion: (() -> Unit)? = null) {
        // The user to keep is resolved first. findActiveOrRegisteringUser calls back on the main
        // thread, and only then is the wipe queued, so writes queued earlier finish before the
        // deletes.
        DataManager.findActiveOrRegisteringUser(context) { user ->
            val userId: Long? = user?.id
            executor.submit {
                val database: AppDatabase = getDatabase(context)

                // One user row is kept only when asked and a user was found. With no active or
                // registering user, every user row is deleted even if removeOwnUserAccount is
                // false.
                if (!removeOwnUserAccount && userId != null) {
                    database.userDao().deleteAllExcept(userId)
                } else {
                    database.userDao().deleteAll()
                }

                // The care group, invitation, event and event update tables are emptied in full
                // whatever removeOwnUserAccount says.
                database.careGroupDao().deleteAll()
                database.invitationDao().deleteAll()
                database.eventDao().deleteAll()
                database.eventUpdateDao().deleteAll()

                // Sent from the worker thread after all deletes have finished, and before the
                // completion is posted.
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("com.ixsato.lite.broadcast.data_reset"))

                runOnMainThread {
                    completion?.invoke()
                }
            }
        }
    }

    /**
     * Asks Firebase Messaging for the current registration token and reports it on the main
     * thread, or null when it cannot be obtained.
     */
    fun getDeviceToken(context: Context, completion: ((String?) -> Unit)? = null) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A task that failed with an exception is reported by the failure listener below.
                if (task.exception == null) {
                    // Reached when the task is unsuccessful but carries no exception, as with a
                    // cancelled task; the failure listener does not fire in that case, so null is
                    // reported here.
                    Analytics.error(context, "Unable to get Firebase Instance ID", task.exception)
                    runOnMainThread { completion?.invoke(null) }
                }
                return@addOnCompleteListener
            }

            runOnMainThread {
                // Get new Instance ID token
                completion?.invoke(task.result)
            }
        }.addOnFailureListener{ exception ->
            Analytics.error(context, "Failed to get Firebase Instance ID", exception)
            runOnMainThread { completion?.invoke(null) }
        }
    }


    /**
     * Reads every user row on the worker thread; an empty table still calls back, with an empty
     * list.
     */
    fun getAllUsers(context: Context, completion: (List<User>) -> Unit) {
        executor.submit {
            val users = getDatabase(context).userDao().getAll()
            runOnMainThread {
                completion(users)
            }
        }
    }

    /**
     * Returns the stored registering user if there is one; otherwise it saves a fresh User(role)
     * and returns that.
     */
    fun findOrCreateRegisteringUser(context: Context, role: UserRole, completion: (User) -> Unit) {
        executor.submit {
            val user: User? = getDatabase(context).userDao().getRegisteringUser()

            if (user != null) {
                runOnMainThread {
                    completion(user)
                }
            } else {
                // The User handed on is the in-memory object; the row id returned by insert is not
                // read back. saveUser already posts to the main thread, so this adds a second
                // main-thread hop.
                DataManager.saveUser(context, User(role), completion = { user: User ->
                    runOnMainThread {
                        completion(user)
                    }
                })
            }
        }
    }

    /**
     * Unlike findOrCreateRegisteringUser, nothing is created here, and the completion is never
     * called when no registering user is stored.
     */
    fun getRegisteringUser(context: Context, completion: (User) -> Unit) {
        executor.submit {
            val user: User? = getDatabase(context).userDao().getRegisteringUser()

            if (user != null) {
                runOnMainThread {
                    completion(user)
                }
            }
        }
    }

    /**
     * Null-tolerant counterpart that always calls back; it is used by findActiveOrRegisteringUser.
     */
    private fun findRegisteringUser(context: Context, completion: (User?) -> Unit) {
        executor.submit {
            val user = getDatabase(context).userDao().getRegisteringUser()
            runOnMainThread { completion(user) }
        }
    }

    // endregion

    // region Users

    fun setActiveUser(context: Context, user: User?) {
        // A null user leaves the stored active id unchanged, so this method cannot clear it.
        if (user == null) {
            return
        }

        // Only the id is stored; getActiveUser and findActiveUser read the row from the database
        // again on every call.
        PreferenceUtil.putLong(context, Preference.ACTIVE_USER_ID, user.id)
    }

    /**
     * No callback at all when no id is stored, or when the stored id has no row, because getUser
     * drops the missing case.
     */
    fun getActiveUser(context: Context, completion: (User) -> Unit) {
        val userId = PreferenceUtil.getLong(context, Preference.ACTIVE_USER_ID)

        if (userId != null) {
            getUser(context, userId, completion)
        }
    }

    fun findActiveUser(context: Context, completion: (User?) -> Unit) {
        val userId = PreferenceUtil.getLong(context, Preference.ACTIVE_USER_ID)

        if (userId != null) {
            findUser(context, userId, completion)
        } else {
            // The no-id branch also posts to the main thread, so the callback is asynchronous in
            // both branches.
            runOnMainThread {
                completion(null)
            }
        }
    }

    /**
     * Runs the two lookups one after the other, each with its own worker task and main-thread hop,
     * and the active user wins. Example: an active user with id 3 and a registering user with id 8
     * both exist → completion gets user 3.
     */
    fun findActiveOrRegisteringUser(context: Context, completion: (User?) -> Unit) {
        findActiveUser(context) { activeUser: User? ->
            findRegisteringUser(context){ registeringUser: User? ->
                completion(activeUser ?: registeringUser)
            }
        }
    }

    fun deleteRegisteringUser(context: Context, completion: (() -> Unit)? = null) {
        // The DAO is taken on the calling thread, but the read and the delete run in one worker
        // task, so no other queued task runs between them.
        val userDao: UserDao = getDatabase(context).userDao()

        executor.submit {
            val user: User? = userDao.getRegisteringUser()
            if (user != null) {
                userDao.delete(user)
            }

            // Fires whether or not a registering user existed.
            runOnMainThread {
                completion?.invoke()
            }
        }
    }


    fun getUser(context: Context, id: Long, completion: (User) -> Unit): Unit {
        executor.submit {
            val user: User? = getDatabase(context).userDao().getUser(id)

            if (user != null) {
                runOnMainThread {
                    completion(user)
                }
            }
        }
    }

    private fun findUser(context: Context, id: Long, completion: (User?) -> Unit) {
        executor.submit {
            val user: User? = getDatabase(context).userDao().getUser(id)
            runOnMainThread { completion(user) }
        }
    }

    /**
     * Inserts first. A SQLiteConstraintException is treated as "row already exists", and the
     * object is then written with update instead. Both branches pass the same User object to
     * completion.
     */
    fun saveUser(context: Context, user: User, transferLocallyPersistedData: Boolean = true, completion: ((User) -> Unit)? = null): Unit {
        executor.submit {
            try {
                getDatabase(context).userDao().insert(user)
                runOnMainThread {
                    completion?.invoke(user)
                }
            } catch (error: SQLiteConstraintException) {
                // The user already exists: keep the stored locally persisted fields the new data lacks
                if (transferLocallyPersistedData) {
                    // Example: the stored row has authToken "t" and passcodeHash "h", and the
                    // incoming user has both null → the update writes "t" and "h" back instead of
                    // clearing them. A non-null incoming value is kept as it is.
                    val existingUser: User? = getDatabase(context).userDao()
                        .getUser(user.id)

                    if (existingUser != null) {
                        if (existingUser.authToken != null && user.authToken == null) {
                            user.authToken = existingUser.authToken
                        }

                        if (existingUser.passcodeHash != null && user.passcodeHash == null) {
                            user.passcodeHash = existingUser.passcodeHash
                        }

                        // The merge can only turn this flag on. A stored true overrides an
                        // incoming false, so a save with merging cannot reset it.
                        if (existingUser.isDeviceTokenRegistered) {
                            user.isDeviceTokenRegistered = true
                        }

                       if (existingUser.avatarFilename != null && user.avatarFilename == null) {
                           user.avatarFilename = existingUser.avatarFilename
                        }

                        if (existingUser.careGroupId != null && user.careGroupId == null) {
                            user.careGroupId = existingUser.careGroupId
                        }
                    }
                }

                // Runs even when transferLocallyPersistedData is false or no stored row was read;
                // null fields in user are then written over the stored values.
                getDatabase(context).userDao().update(user)
                runOnMainThread {
                    completion?.invoke(user)
                }
            }
        }
    }

    // endregion

    // region Care Group

    private fun getCareGroup(
        context: Context,
        id: Long,
        completion: ((CareGroup) -> Unit)? = null
    ) {
        // A missing row skips the completion, which silently ends getActiveCareGroup's chain.
        executor.submit {
            val careGroup = getDatabase(context).careGroupDao().getCareGroup(id)

            if (careGroup != null) {
                runOnMainThread { completion?.invoke(careGroup) }
            }
        }
    }

    fun findCareGroup(
        context: Context,
        id: Long,
        completion: ((CareGroup?) -> Unit)? = null
    ) {
        executor.submit {
            val careGroup = getDatabase(context).careGroupDao().getCareGroup(id)
            runOnMainThread { completion?.invoke(careGroup) }
        }
    }

    /**
     * Finds the group through the DAO's elder query on user.id, not through user.careGroupId as
     * the caregiver variant does.
     */
    fun findCareGroupForElder(context: Context, user: User, completion: ((CareGroup?) -> Unit)? = null) {
        executor.submit {
            val careGroup: CareGroup? = getDatabase(context)
                .careGroupDao()
                .getCareGroupForElder(user.id)

            runOnMainThread {
                completion?.invoke(careGroup)
            }
        }
    }

    fun findCareGroupForCaregiver(context: Context, user: User, completion: ((CareGroup?) -> Unit)? = null) {
        executor.submit {
            // Without a careGroupId the database is not queried, but null is still delivered on
            // the main thread.
            val careGroup = if (user.careGroupId != null) {
                getDatabase(context).careGroupDao().getCareGroup(user.careGroupId!!)
            } else {
                null
            }
            runOnMainThread { completion?.invoke(careGroup) }
        }
    }

    private fun populateCareGroupMembers(
        context: Context,
        careGroup: CareGroup,
        completion: ((CareGroup) -> Unit)? = null
    ) {
        // Members are appended to the group's existing lists and nothing is cleared first, so a
        // group whose lists are already filled gets repeated entries.
        executor.submit {
            val users = getDatabase(context).userDao().getUsersInCareGroup(careGroup.id)
            careGroup.elders.addAll(users.filter{ user -> user.isElder })
            // The first user that is both a caregiver and primary, in DAO order, wins. The
            // caregivers list below takes every non-elder, so it also includes the primary
            // caregiver.
            careGroup.primaryCaregiver = users.firstOrNull{ user -> user.isCaregiver && user.isPrimary }
            careGroup.caregivers.addAll(users.filter{ user -> !user.isElder })

            runOnMainThread { completion?.invoke(careGroup) }
        }
    }

    private fun findOrCreateCareGroupForElder(
        context: Context,
        elder: User,
        completion: ((CareGroup) -> Unit)? = null
    ) {
        // Checked on the calling thread, so a non-elder throws IllegalArgumentException to the
        // caller before anything is queued.
        require(elder.isElder) { "User not an elder: $elder" }

        executor.submit {
            val careGroupDao = getDatabase(context).careGroupDao()
            var careGroup = if (elder.careGroupId != null) {
                careGroupDao.getCareGroup(elder.careGroupId!!)
            } else {
                null
            }

            // A missing group, whether there is no id or the id has no row, creates an empty
            // CareGroup row. The row is read back so the object carries its generated id.
            if (careGroup == null) {
                val careGroupId = careGroupDao.insert(CareGroup())
                // The throw happens inside the submitted task, where submit keeps it in the
                // returned Future, which is not read here; completion is then not called.
                careGroup = careGroupDao.getCareGroup(careGroupId)
                    ?: throw IllegalStateException("Unable to create care group")
            }

            // assignElderToCareGroup queues a further task, so the slot update and the user save
            // happen after this task ends.
            assignElderToCareGroup(context, elder, careGroup) { assignedCareGroup ->
                completion?.invoke(assignedCareGroup)
            }
        }
    }

    /**
     * Chains getActiveUser, getCareGroup and optionally populateCareGroupMembers. Each step can
     * end the chain without calling completion: no active user, no careGroupId, or no group row.
     */
    fun getActiveCareGroup(
        context: Context,
        populateMembers: Boolean = true,
        completion: ((CareGroup, User) -> Unit)? = null
    ) {
        getActiveUser(context) { activeUser ->
            if (activeUser.careGroupId != null) {
                getCareGroup(context, activeUser.careGroupId!!) { careGroup ->
                    if (populateMembers) {
                        populateCareGroupMembers(context, careGroup) { assignedCareGroup ->
                            completion?.invoke(assignedCareGroup, activeUser)
                        }
                    } else {
                        completion?.invoke(careGroup, activeUser)
                    }
                }
            }
        }
    }

    /**
     * Calls completion once, on the main thread. Group found → (group, user). User has a
     * careGroupId but the row is missing → (null, null), dropping the user. No user or no
     * careGroupId → (null, activeUser), where activeUser may be null.
     */
    fun findActiveCareGroup(
        context: Context,
        populateMembers: Boolean = true,
        completion: ((CareGroup?, User?) -> Unit)? = null
    ) {
        findActiveUser(context) { activeUser: User? ->
            if (activeUser?.careGroupId != null) {
                findCareGroup(context, activeUser.careGroupId!!) { careGroup ->
                    if (careGroup != null) {
                        if (populateMembers) {
                            populateCareGroupMembers(context, careGroup) { assignedCareGroup ->
                                completion?.invoke(assignedCareGroup, activeUser)
                            }
                        } else {
                            completion?.invoke(careGroup, activeUser)
                        }
                    } else {
                        completion?.invoke(null, null)
                    }
                }
            } else {
                completion?.invoke(null, activeUser)
            }
        }
    }

    fun resetActiveCareGroup(context: Context, completion: (() -> Unit)? = null) {
        getActiveUser(context) { user: User ->
            if (user.isElder) {
                // The active user is first attached to a group, created if needed. Only after that
                // save completes are the other members detached.
                findOrCreateCareGroupForElder(context, user) { careGroup: CareGroup ->
                    unassignAllOtherUsersFromCareGroup(context, user, careGroup) {
                        completion?.invoke()
                    }
                }
            } else {
                findOrCreateCareGroupForCaregiver(context, user) { careGroup: CareGroup ->
                    unassignAllOtherUsersFromCareGroup(context, user, careGroup) {
                        completion?.invoke()
                    }
                }
            }
        }
    }


    /**
     * Leaves only user attached: other member rows lose their careGroupId, and group slots not
     * held by user are cleared.
     */
    private fun unassignAllOtherUsersFromCareGroup(
        context: Context,
        user: User,
        careGroup: CareGroup,
        completion: (() -> Unit)? = null
    ) {
        executor.submit {
            val userDao: UserDao = getDatabase(context).userDao()
            val users = userDao.getUsersInCareGroup(careGroup.id)

            // The members are the stored rows from the DAO. Rows that are not equal to user are
            // detached and updated one by one.
            users.filter { u -> u != user }.forEach {
                it.careGroupId = null
                userDao.update(it)
            }

            // Each slot keeps its value only when it equals user.id. Example: elder1Id=5,
            // elder2Id=7, primaryCaregiverId=9 with user 5 → 5, null, null.
            if (careGroup.elder1Id == null || careGroup.elder1Id != user.id) {
                careGroup.elder1Id = null
            }

            if (careGroup.elder2Id == null || careGroup.elder2Id != user.id) {
                careGroup.elder2Id = null
            }

            if (careGroup.primaryCaregiverId == null || careGroup.primaryCaregiverId != user.id) {
                careGroup.primaryCaregiverId = null
            }

            // One update writes the in-memory careGroup, with its cleared slots, back as a whole.
            getDatabase(context).careGroupDao().update(careGroup)

            runOnMainThread {
                completion?.invoke()
            }
        }
    }


    /**
     * Assigns elders and primary caregiver to the active user's care group and adds other caregivers
     * to that group
     */
    fun assignUsersToActiveCareGroup(
        context: Context,
        users: List<User>,
        completion: ((CareGroup) -> Unit)? = null
    ) {
        // populateMembers is false because only the group row is needed; members are read after
        // the writes below. This callback, and so the require, runs on the main thread, and it
        // never runs when there is no active user or group.
        DataManager.getActiveCareGroup(context, false) { careGroup: CareGroup, user: User ->
            require(careGroup.id != 0L) {"Save care group prior to assigning users to it"}

            // All direct writes happen in this one worker task; the saveUser fallbacks queue
            // behind it.
            executor.submit {
                // Caregivers are all users with isCaregiver, so the primary caregiver is written
                // by the caregiver loop. Users that are neither elder nor caregiver are not stored
                // here.
                val elders: List<User> = users.filter { user1 -> user1.isElder }
                val primaryCaregiver: User? = users.firstOrNull { user1 -> user1.isCaregiver && user1.isPrimary }
                val caregivers: List<User> = users.filter { user1 -> user1.isCaregiver }

                try {
                    val userDao: UserDao = getDatabase(context).userDao()



                    // On conflict, the saveUser merge is queued on the executor. Because
                    // populateCareGroupMembers is submitted after these saves, it reads the saved
                    // rows. They come first, so the primary caregiver row exists when the
                    // group update below checks its foreign key.
                    caregivers.forEach {
                        // Set before the insert so the stored row already points at the group.
                        it.careGroupId = careGroup.id

                        try {
                            userDao.insert(it)
                        } catch (error: SQLiteConstraintException) {
                            DataManager.saveUser(context, it)
                        }
                    }

                    // The slot is chosen by position: index 0 fills elder1Id and every later elder
                    // fills elder2Id, so with three elders the third replaces the second. The
                    // group row is updated only inside this loop, so with no elders neither the
                    // elder slots nor primaryCaregiverId are stored.
                    elders.forEachIndexed { index, it ->
                        var elder: User? = it
                        it.careGroupId = careGroup.id

                        // Incomplete elders are inserted directly so the generated id can be read
                        // back. Complete ones are inserted too, so the group's elder column points
                        // at a stored row; a stored elder goes through saveUser, which runs later.
                        if (it.isIncomplete) {
                            // insert returns the new row id, and re-reading gives an object with
                            // that id for the slot below. If the read returns null, the slot is
                            // left unchanged.
                            val id = userDao.insert(it)
                            elder = userDao.getUser(id)
                        } else try {
                            userDao.insert(it)
                        } catch (error: SQLiteConstraintException) {
                            DataManager.saveUser(context, it)
                        }

                        if (elder != null) {
                            if (index == 0) {
                                careGroup.elder1Id = elder.id
                            } else {
                                careGroup.elder2Id = elder.id
                            }
                        }

                        if (primaryCaregiver != null) {
                            // Set again on each pass, from the in-memory id of the input user.
                            careGroup.primaryCaregiverId = primaryCaregiver.id
                        }

                        getDatabase(context).careGroupDao().update(careGroup)
                    }

                    // Fetch new state of the current users care group
                    populateCareGroupMembers(context, careGroup) { assignedCareGroup ->
                        completion?.invoke(assignedCareGroup)
                    }
                } catch (error: Exception) {
                    // Any exception stops the remaining writes of this task and is only logged;
                    // completion is not called in that case.
                    val message = "Failure to insert or update care group and/or user data"
                    Analytics.error(context, message, error)
                }
            }

        }
    }

    /**
     * The require runs on the calling thread. The group row is updated before the user row, and
     * completion waits for the queued user save.
     */
    fun assignElderToCareGroup(context: Context, user: User, careGroup: CareGroup, completion: ((CareGroup) -> Unit)? = null) {
        require(user.isElder) { "User not an elder: $user" }

        executor.submit {
            // Appended to the in-memory list only, with no duplicate check.
            careGroup.elders.add(user)

            // The first free slot is elder1Id. Otherwise elder2Id is overwritten, even if it is
            // already set, unless the user already holds elder1Id.
            if (careGroup.elder1Id == null) {
                careGroup.elder1Id = user.id
            } else if (careGroup.elder1Id != user.id) {
                careGroup.elder2Id = user.id
            }

            getDatabase(context).careGroupDao().update(careGroup)

            // Set after the group update, then written through saveUser, whose merge keeps the
            // stored auth, passcode and avatar values.
            user.careGroupId = careGroup.id
            DataManager.saveUser(context, user) { _ ->
                completion?.invoke(careGroup)
            }
        }
    }

    /**
     * Same find-or-create flow as the elder variant, keyed on user.careGroupId. An id with no row
     * also leads to a new group.
     */
    fun findOrCreateCareGroupForCaregiver(context: Context, user: User, completion: ((CareGroup) -> Unit)? = null) {
        require(user.isCaregiver) { "User not an caregiver: $user" }

        executor.submit {
            val careGroupDao = getDatabase(context).careGroupDao()
            var careGroup = if (user.careGroupId != null) {
                careGroupDao.getCareGroup(user.careGroupId!!)
            } else {
                null
            }

            if (careGroup == null) {
                val careGroupId = careGroupDao.insert(CareGroup())
                careGroup = careGroupDao.getCareGroup(careGroupId)
                    ?: throw IllegalStateException("Unable to create care group")
            }

            // The lambda parameter shadows the outer careGroup and receives the same object back.
            assignCaregiverToCareGroup(context, user, careGroup) { careGroup ->
                completion?.invoke(careGroup)
            }
        }
    }


    /**
     * Only sets the user's careGroupId and saves the user. The group row is not written, so its
     * slots, including primaryCaregiverId, stay as stored.
     */
    private fun assignCaregiverToCareGroup(context: Context, caregiver: User, careGroup: CareGroup, completion: ((CareGroup) -> Unit)? = null) {
        require(caregiver.isCaregiver) { "User not an caregiver: $caregiver" }

        // This task only queues saveUser, so the save runs one task later.
        executor.submit {
            caregiver.careGroupId = careGroup.id
            DataManager.saveUser(context, caregiver) { _ ->
                completion?.invoke(careGroup)
            }
        }
    }


    //endregion

    // region Contacts

    fun findContactNameAndPhoneNumber(context: Context, intent: Intent?, completion: ((String?, String?) -> Unit)? = null) {
        // Queries the Uri carried by the intent's data with a two-column projection and reports
        // the display name and a digits-only phone number.
        executor.submit {
            var cursor: Cursor? = null
            var name: String? = null
            var phone: String? = null
            val uri: Uri? = intent?.data

            if (uri != null) {
                try {
                    cursor = context.contentResolver.query(
                        uri,
                        arrayOf(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        ),
                        null,
                        null,
                        null
                    )

                    // The result is ignored. On an empty cursor, the isNull call below throws and
                    // the catch reports (null, null).
                    cursor?.moveToFirst()

                    // Column 0 is DISPLAY_NAME and column 1 is NUMBER, following the order of the
                    // projection array.
                    name = if (cursor != null && !cursor.isNull(0)) {
                        cursor.getString(0)
                    } else {
                        null
                    }

                    phone = if (cursor != null && !cursor.isNull(1)) {
                        val number = cursor.getString(1)
                        // Keeps the digits only, then the last ten of them. Example: "+1 (555)
                        // 010-4477" → "15550104477" → "5550104477". A shorter number is kept
                        // whole.
                        number?.replace("[^\\d]+".toRegex(), "")?.takeLast(10)
                    } else {
                        null
                    }

                    runOnMainThread {
                        completion?.invoke(name, phone)
                    }
                } catch (error: Exception) {
                    runOnMainThread {
                        completion?.invoke(null, null)
                    }
                } finally {
                    // Runs on every path through the try, including after the callback was posted.
                    cursor?.close()
                }
            } else {
                // A null intent, or an intent without data, gives (null, null) without any query.
                runOnMainThread {
                    completion?.invoke(null, null)
                }
            }
        }
    }

    // endregion

    // region Invitations

    fun getInvitation(context: Context, id: Long, completion: ((Invitation) -> Unit)? = null) {
        // No callback for an unknown id. A found invitation gets its sender and recipient filled
        // in by a second queued task before the main-thread callback.
        executor.submit {
            val invitation: Invitation? = getDatabase(context).invitationDao().getInvitation(id)
            if (invitation != null) {
                // populateInvitationUsers already delivers on the main thread; the inner
                // runOnMainThread adds one more post.
                populateInvitationUsers(context, invitation) { invitation ->
                    runOnMainThread { completion?.invoke(invitation) }
                }
            }
        }
    }

    /**
     * Each populateInvitationUsers call queues a task that posts its add to the main thread. Ids
     * with no row are absent from the result.
     */
    fun getInvitations(context: Context, ids: List<Long>, completion: ((List<Invitation>) -> Unit)? = null) {
        executor.submit {
            val _invitations: List<Invitation> = getDatabase(context).invitationDao().getInvitations(ids)
            val invitations = arrayListOf<Invitation>()

            _invitations.forEach{ invitation ->
                populateInvitationUsers(context, invitation) {
                    invitations.add(invitation)
                }
            }

            // Queued after every population task on the single worker, so its completion post
            // lands behind every add and the list is complete when completion runs.
            executor.submit { runOnMainThread { completion?.invoke(invitations) } }
        }
    }

    fun findInvitationsReceivedByActiveUserWithStatus(context: Context, statuses: Array<InvitationStatus>, completion: ((List<Invitation>) -> Unit)? = null) {
        // populateInvitationUsers is not called here, so sender and recipient are whatever the DAO
        // returns.
        DataManager.findActiveUser(context) { user: User? ->
            // RESTRICTION: Can't fetch invitations if there is no user
            if (user == null) {
                // This runs inside findActiveUser's main-thread callback, so the empty list is
                // delivered there directly.
                completion?.invoke(listOf())
                return@findActiveUser
            }

            executor.submit{
                // statuses is spread into the DAO's vararg. Sorting puts higher ids first, e.g.
                // ids 4, 9, 7 → 9, 7, 4.
                val invitations = getDatabase(context).invitationDao()
                    .getInvitationsForRecipientWithStatus(user.id, *statuses)
                    .sortedByDescending { invitation -> invitation.id }

                runOnMainThread {
                    completion?.invoke(invitations)
                }
            }
        }
    }

    fun findInvitationsSentByMember(context: Context, member: User, completion: ((List<Invitation>) -> Unit)? = null) {
        // getActiveUser only gates the query: with no active user nothing is returned, and
        // activeUser is otherwise unused. The query uses member.id.
        DataManager.getActiveUser(context) { activeUser: User ->
            executor.submit {
                val invitations = getDatabase(context)
                    .invitationDao()
                    .getInvitationsSentByUser(member.id)

                runOnMainThread {
                    // Population is started from the main thread and queues another worker task,
                    // so results take two more thread hops.
                    populateInvitationUsers(context, invitations) { invitations ->
                        completion?.invoke(invitations)
                    }
                }
            }
        }
    }

    fun findInvitationsSentToMember(context: Context, member: User, completion: ((List<Invitation>) -> Unit)? = null) {
        // Same flow as findInvitationsSentByMember, using the recipient-side query.
        DataManager.getActiveUser(context) { activeUser: User ->
            executor.submit {
                val invitations = getDatabase(context)
                    .invitationDao()
                    .getInvitationsSentToUser(member.id)

                runOnMainThread {
                    populateInvitationUsers(context, invitations) { invitations ->
                        completion?.invoke(invitations)
                    }
                }
            }
        }
    }

    fun deleteInvitationsSentByActiveUser(context: Context, completion: (() -> Unit)? = null) {
        // Without an active user, nothing is deleted and no callback is made.
        DataManager.getActiveUser(context) { user: User ->
            executor.submit{
                getDatabase(context).invitationDao().deleteInvitationsSentByUser(id = user.id)
                runOnMainThread { completion?.invoke() }
            }
        }
    }

    fun deleteInvitationsSentToActiveUser(context: Context, completion: (() -> Unit)? = null) {
        // Same gating as deleteInvitationsSentByActiveUser, deleting on the recipient side.
        DataManager.getActiveUser(context) { user: User ->
            executor.submit{
                getDatabase(context).invitationDao().deleteInvitationsSentToUser(id = user.id)
                runOnMainThread { completion?.invoke() }
            }
        }
    }

    /**
     * Unlike getInvitation, an unknown id still calls back, with null.
     */
    fun findInvitation(context: Context, id: Long, completion: ((Invitation?) -> Unit)? = null) {
        executor.submit {
            val invitation = getDatabase(context).invitationDao().getInvitation(id)

            if (invitation != null) {
                populateInvitationUsers(context, invitation) { invitation ->
                    runOnMainThread { completion?.invoke(invitation) }
                }
            } else {
                runOnMainThread { completion?.invoke(null) }
            }
        }
    }

    /**
     * Fills sender and recipient from the user table by their ids; a null id leaves its field
     * untouched.
     */
    private fun populateInvitationUsers(context: Context, invitation: Invitation, completion: ((Invitation) -> Unit)? = null) {
        executor.submit {
            val userDao = getDatabase(context)
                .userDao()

            if (invitation.senderId != null) {
                invitation.sender = userDao.getUser(invitation.senderId!!)
            }

            if (invitation.recipientId != null) {
                invitation.recipient = userDao.getUser(invitation.recipientId!!)
            }

            runOnMainThread {
                completion?.invoke(invitation)
            }
        }
    }

    /**
     * List variant: changes each given invitation in place and returns them in input order in a
     * single callback.
     */
    private fun populateInvitationUsers(context: Context, invitations: Collection<Invitation>, completion: ((List<Invitation>) -> Unit)? = null) {
        executor.submit {
            val userDao = getDatabase(context).userDao()

            val _invitations: List<Invitation> = invitations.map { invitation ->
                if (invitation.senderId != null) {
                    invitation.sender = userDao.getUser(invitation.senderId!!)
                }

                if (invitation.recipientId != null) {
                    invitation.recipient = userDao.getUser(invitation.recipientId!!)
                }

                invitation
            }

            runOnMainThread {
                completion?.invoke(_invitations)
            }
        }
    }


    /**
     * Inserts, and on a constraint conflict updates and falls back to invitation.id. The stored
     * row is re-read so the callback reflects the database.
     */
    fun saveInvitation(context: Context, invitation: Invitation, completion: ((Invitation?) -> Unit)? = null) {
        executor.submit {
            val dao: InvitationDao = getDatabase(context).invitationDao()
            var invitationId: Long

            try {
                invitationId = dao.insert(invitation)
            } catch (error: SQLiteConstraintException) {
                dao.update(invitation)
                invitationId = invitation.id
            }

            val _invitation: Invitation? = dao.getInvitation(invitationId)

            // The sender and recipient saves are queued behind this task, so completion is posted
            // before they run. Work the caller submits after the callback still queues behind
            // those saves.
            if (invitation.sender != null) {
                DataManager.saveUser(context, invitation.sender!!)
            }

            if (invitation.recipient != null) {
                DataManager.saveUser(context, invitation.recipient!!)
            }

            runOnMainThread {
                completion?.invoke(_invitation)
            }
        }
    }

    /**
     * Saves multiple invitations.
     */
    fun saveInvitations(context: Context, invitations: Collection<Invitation>, completion: ((Collection<Invitation>) -> Unit)? = null) {
        // Each invitation is saved the same way as in saveInvitation. The population call at the
        // end queues behind every saveUser task from the loop, so sender and recipient are read
        // after those saves.
        executor.submit {
            val dao = getDatabase(context).invitationDao()
            val _invitations: MutableList<Invitation> = mutableListOf()

            invitations.forEach{ invitation ->
                var invitationId: Long

                try {
                    invitationId = dao.insert(invitation)
                } catch (error: SQLiteConstraintException) {
                    dao.update(invitation)
                    invitationId = invitation.id
                }

                if (invitation.sender != null) {
                    DataManager.saveUser(context, invitation.sender!!)
                }

                if (invitation.recipient != null) {
                    DataManager.saveUser(context, invitation.recipient!!)
                }

                // Invitations whose row cannot be read back are left out of the result.
                val _invitation: Invitation? = dao.getInvitation(invitationId)

                if (_invitation != null) {
                    _invitations.add(_invitation)
                }
            }

            // Completion arrives through populateInvitationUsers, on the main thread.
            populateInvitationUsers(context, _invitations) { invitations ->
                completion?.invoke(invitations)
            }
        }
    }

    /**
     * Completion receives Unit as its single argument.
     */
    fun deleteInvitation(context: Context, invitation: Invitation, completion: ((Unit) -> Unit)? = null) {
        executor.submit {
            getDatabase(context).invitationDao().delete(invitation)

            runOnMainThread {
                completion?.invoke(Unit)
            }
        }
    }

    fun deleteAllInvitations(context: Context, completion: ((Unit) -> Unit)? = null) {
        executor.submit {
            getDatabase(context).invitationDao().deleteAllInvitations()

            runOnMainThread {
                completion?.invoke(Unit)
            }
        }
    }

    // endregion

    // region Events

    fun saveEvent(context: Context, event: Event, completion: ((Event) -> Unit)? = null) {
        // Same insert-then-update pattern as saveUser but with no merge; completion receives the
        // input object, not a re-read row.
        executor.submit {
            try {
                getDatabase(context).eventDao().insert(event)
                runOnMainThread { completion?.invoke(event) }
            } catch (e: SQLiteConstraintException) {
                getDatabase(context).eventDao().update(event)
                runOnMainThread { completion?.invoke(event) }
            }
        }
    }

    /**
     * Each event is saved, then re-read by id: the row id returned by insert or, after a conflict,
     * event.id. Events that cannot be read back are dropped, and the others keep input order.
     */
    fun saveEvents(context: Context, events: List<Event>, completion: ((List<Event>) -> Unit)? = null) {
        executor.submit {
            val eventDao = getDatabase(context).eventDao()
            val _events = arrayListOf<Event>()

            events.forEach { event ->
                val id: Long = try {
                    eventDao.insert(event)
                } catch (e: SQLiteConstraintException) {
                    eventDao.update(event)
                    event.id
                }

                val _event = eventDao.getEvent(id)

                if (_event != null) {
                    _events.add(_event)
                }
            }

            runOnMainThread { completion?.invoke(_events) }
        }
    }

    fun findEvent(context: Context, id: Long, completion: ((Event?) -> Unit)? = null) {
        executor.submit {
            val event = getDatabase(context).eventDao().getEvent(id)
            runOnMainThread { completion?.invoke(event) }
        }
    }

    fun getEvents(context: Context, elders: Set<User>, completion: ((List<Event>) -> Unit)? = null) {
        executor.submit {
            val dao: EventDao = getDatabase(context).eventDao()
            // Queries by the ids of the given elders; an empty set passes an empty id list.
            val eventsForElderIds: List<Event> = dao.getEventsForElderIds(elders.map { it.id })
            runOnMainThread { completion?.invoke(eventsForElderIds) }
        }
    }

    fun getEventUpdates(context: Context, event: Event, completion: ((List<EventUpdate>) -> Unit)? = null) {
        executor.submit {
            // Keyed only by event.id; the rest of the event object is not used.
            val eventUpdates = getDatabase(context).eventUpdateDao().getUpdatesForEventId(event.id)
            runOnMainThread { completion?.invoke(eventUpdates) }
        }
    }

    /**
     * Mirrors saveEvent for EventUpdate: insert, update on conflict, and return the input object.
     */
    fun saveEventUpdate(context: Context, update: EventUpdate, completion: ((EventUpdate) -> Unit)? = null) {
        executor.submit {
            try {
                getDatabase(context).eventUpdateDao().insert(update)
                runOnMainThread { completion?.invoke(update) }
            } catch (e: SQLiteConstraintException) {
                getDatabase(context).eventUpdateDao().update(update)
                runOnMainThread { completion?.invoke(update) }
            }
        }
    }

    /**
     * Mirrors saveEvents: results are re-read rows, and updates that cannot be read back are
     * dropped.
     */
    fun saveEventUpdates(context: Context, updates: List<EventUpdate>, completion: ((List<EventUpdate>) -> Unit)? = null) {
        executor.submit {
            val eventUpdateDao = getDatabase(context).eventUpdateDao()
            val _updates: MutableList<EventUpdate> = mutableListOf()

            updates.forEach { update ->
                val id: Long = try {
                    eventUpdateDao.insert(update)
                } catch (e: SQLiteConstraintException) {
                    eventUpdateDao.update(update)
                    update.id
                }

                val _update = eventUpdateDao.getUpdate(id)

                if (_update != null) {
                    _updates.add(_update)
                }
            }

            runOnMainThread { completion?.invoke(_updates) }
        }
    }

    // endregion

}
