/*
 * Lets a player host or join an online bingo room kept in Firebase Realtime Database, and lists
 * who is in it until the game starts. Hosting signs in anonymously if needed, then writes a
 * RoomState under /roomMeta/<code> and the host's name under /rooms/<code>/users, where the code
 * is the last four characters of the uid. Joining reads that RoomState, turns away missing or full
 * rooms, adds the player's own name and watches the room's start flag. The activity is itself the
 * child listener on the users node, so every add, change or removal rebuilds userMap and the list.
 * startGame opens OnlineMultiplayer, and isGameStarted decides what onDestroy deletes.
 */
package ben.game.bingo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import app.bingo.LanguageHelper
import app.bingo.PlayerListAdapter
import app.bingo.RemoteConfigHelper
import app.bingo.RoomState
import app.bingo.handlers.MenuClickListener
import app.bingo.handlers.OtherClickListener
import app.bingo.handlers.RoomJoinSuccessListener
import app.bingo.handlers.RoomLobby

class RoomActivity : AppCompatActivity(), ChildEventListener {
    private lateinit var etxtCode: EditText
    /**
     * Set true only in onCommitHostSuccess; it switches startGame, updateList and onDestroy
     * between host and joiner behaviour.
     */
    private var isHost = false
    /**
     * Room capacity: the picker value when hosting, or RoomState.total read from the database when
     * joining; used in the "size/total" label and the remaining count.
     */
    private var totalPlayers = 0
    lateinit var etxtName: EditText
    lateinit var numPlayerPicker: NumberPicker
    lateinit var playerList: ListView
    private lateinit var host: Button
    private var userRef: DatabaseReference? = null
    private var meta: DatabaseReference? = null
    private lateinit var auth: FirebaseAuth
    private lateinit var database: FirebaseDatabase
    private lateinit var startGame: Button
    lateinit var loadingText: TextView
    lateinit var join: Button
    /**
     * Set just before finish in startGame; it stops a second launch and tells onDestroy to leave
     * the room data in place.
     */
    private var isGameStarted = false
    lateinit var layout: View
    lateinit var nlayout: View
    lateinit var startHost: View
    lateinit var roomTxt: TextView
    private lateinit var refreshBtn: Button
    private lateinit var findRoom: Button
    /**
     * Set by StartListener when the start flag reads as not true, so a joiner may only enter a
     * game whose start it has seen go from false to true.
     */
    var isStart=false
    var uid: String? = null
    /**
     * Maps each uid under the room's users node to its display name; it is filled only by
     * updateList.
     */
    private lateinit var userMap: HashMap<String, String>
    /**
     * Only assigned for joiners, so onDestroy's removal does nothing for a host.
     */
    private var startRef: DatabaseReference? = null
    private val startListener = StartListener(this)
    val tag = "RoomActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setupLang(this)
        setContentView(R.layout.activity_room)
        etxtCode = findViewById(R.id.room_code_edt)
        etxtName = findViewById(R.id.name)
        numPlayerPicker = findViewById(R.id.num_players)
        // The picker limits a hosted room to 2 to 10 players, with 2 as the default.
        numPlayerPicker.maxValue = 10
        numPlayerPicker.minValue = 2
        numPlayerPicker.value = 2
        playerList = findViewById(R.id.list_item)
        join = findViewById(R.id.btn_join)
        findRoom = findViewById(R.id.btn_find_room)
        roomTxt = findViewById(R.id.room)
        host = findViewById(R.id.btn_host)
        layout = findViewById(R.id.host_layout)
        nlayout = findViewById(R.id.layout)
        startHost = findViewById(R.id.btn_host_start)
        startGame = findViewById(R.id.btn_start_game)
        refreshBtn = findViewById(R.id.btn_refresh)
        loadingText = findViewById(R.id.loading)
        userMap = HashMap()
        // share the room code
        roomTxt.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, "" + roomTxt.text)
            intent.type = "text/plain"
            startActivity(Intent.createChooser(intent, null))
        }
        join.setOnClickListener(MenuClickListener(this, 1))
        findRoom.visibility = GONE


        findRoom.setOnClickListener { it: View? ->
            RoomLobby.Companion.find(this)
        }
        host.setOnClickListener { it: View? ->
            etxtName.setText(etxtName.text.toString().trim() + "")
            etxtCode.setText(etxtCode.text.toString().trim() + "")
            if (etxtName.text.toString().isNotEmpty()) {
                layout.visibility = VISIBLE
                nlayout.visibility = GONE
            } else {
                etxtName.error = getString(R.string.fill)
            }
        }

        startHost.setOnClickListener(OtherClickListener(this, 1))

        startGame.setOnClickListener {v -> startGame()}

        refreshBtn.setOnClickListener{v ->
            userRef!!.removeEventListener(this)
            userRef!!.addChildEventListener(this)
        }
        // Prefills the last used name, which onPause and saveInfo store under "uname", with
        // "Bingoo" when none was saved.
        etxtName.setText(getSharedPreferences("bingo", 0).getString("uname", "Bingoo"))
        database = FirebaseDatabase.getInstance()
        auth = FirebaseAuth.getInstance()
        RemoteConfigHelper.INSTANCE.remoteConfig(this, true, R.string.update_request)
    }

    override fun onPause() {
        super.onPause()
        if (userRef != null)
            // The listener is dropped while paused and added again in onResume, which replays the
            // current users into an emptied map.
            userRef!!.removeEventListener(this)
        if (etxtName.text != null)
            getSharedPreferences("bingo", 0).edit().putString("uname", etxtName.text.toString().trim()).apply()
    }

    override fun onResume() {
        super.onResume()
        // userRef stays null until a room is hosted or joined, so before that a resume attaches
        // nothing.
        userMap.clear()
        userRef?.addChildEventListener(this)
    }

    /**
     * Stores the uid and name and resets the room score plus ten per-player score slots (indices 0
     * to 9, matching the picker's maximum) before each host or join.
     */
    fun saveInfo() {
        val prefsEditor = getSharedPreferences("bingo", 0).edit()
        prefsEditor.putString("uid", uid)
        prefsEditor.putString("uname", etxtName.text.toString())
        prefsEditor.putInt("room_point", 0)
        for (i in 0..9)
            prefsEditor.putInt("online_user_points$i", 0)
        prefsEditor.apply()
    }

    /**
     * Called when the users listener is cancelled by the database; this is treated as losing
     * access to the room, so the player is told they were kicked and the screen closes.
     */
    override fun onCancelled(error: DatabaseError) {
        // Failed to read value
        Log.d(tag, "onCancelled " + error.message)
        Toast.makeText(this, R.string.kicked_from_room, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Second half of joining, run once a uid is known: it validates the room from its RoomState,
     * registers the player, switches the layout to the waiting view and subscribes to the start
     * flag. Every failure path turns the join button back on, except a full room, which closes the
     * activity.
     */
    fun joinAndCommit(rCode: String) {
        val code = rCode.trim()
        etxtCode.setText(code)
        saveInfo()
        isHost = false
        val roomMeta = try {
            database.getReference("/roomMeta/$code/")
        } catch (e: DatabaseException) {
            // A code with a character that database paths do not allow names no room.
            Toast.makeText(applicationContext, R.string.no_room, Toast.LENGTH_SHORT).show()
            join.isEnabled = true
            return
        }
        roomMeta.get()
                .addOnSuccessListener { snapshot ->
                    Log.i("firebase", "Got value " + snapshot.value)
                    if (snapshot.exists()) {
                        val roomState = snapshot.getValue(object : GenericTypeIndicator<RoomState>() {})
                        if (roomState != null) {
                            totalPlayers = roomState.total
                        }
                        // A room is full when joined equals total, e.g. total 4 with joined 4;
                        // with joined 3 the player may enter.
                        if (roomState?.joined!! == roomState!!.total) {
                            Toast.makeText(applicationContext, R.string.room_full, Toast.LENGTH_SHORT).show()
                            finish()
                            return@addOnSuccessListener
                        }
                        getSharedPreferences("bingo", 0).edit()
                                .putInt("u_turn", roomState.turn.toString().toInt()).apply()
                        val users = database.getReference("/rooms/$code/users")
                        userRef = users
                        // The player's own entry is keyed by uid with the name as value, the same
                        // shape updateList casts back to a String.
                        users.child(uid.toString()).setValue(etxtName.text.toString())
                        listenUser(userRef!!)
                        layout.visibility = VISIBLE
                        startHost.visibility = GONE
                        nlayout.visibility = GONE
                        numPlayerPicker.visibility = GONE
                        playerList.visibility = VISIBLE
                        roomTxt.visibility = VISIBLE
                        roomTxt.text = code
                        loadingText.setText(R.string.room_code)
                        startGame.visibility = VISIBLE
                        // Joiners see the start button but cannot press it; the game begins when
                        // StartListener sees the host set start to true.
                        startGame.isEnabled = false
                        refreshBtn.visibility = INVISIBLE
                        // wait for the host to start the game
                        startRef = database.getReference("/roomMeta/$code/start")
                        startRef?.addValueEventListener(startListener)
                    } else {
                        Toast.makeText(applicationContext, R.string.no_room, Toast.LENGTH_SHORT).show()
                        join.isEnabled = true
                    }
                }
                .addOnFailureListener { e ->
                    Log.e("firebase", "Error getting data", e)
                    Toast.makeText(this, "Error " + e.message, Toast.LENGTH_SHORT).show()
                    join.isEnabled = true
                }
    }

    /**
     * Ensures a signed-in user before creating the room; if anonymous sign-in fails the activity
     * closes, and with a current user whose uid is null nothing happens.
     */
    private fun host(totalPlayers: Int) {
        this.totalPlayers = totalPlayers
        if (auth.currentUser == null) {
            auth.signInAnonymously()
                    .addOnCompleteListener(this) { task ->
                        if (task.isSuccessful) {
                            uid = auth.uid
                            commitHost(totalPlayers)
                        } else {
                            Toast.makeText(baseContext, "Error authentication failed.",
                                    Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
        } else {
            if (auth.uid != null) {
                uid = auth.uid
                commitHost(totalPlayers)
            }
        }
    }

    private fun commitHost(total: Int) {
        // The room code is the last four characters of the uid, e.g. a uid ending in "k9Qz" hosts
        // room "k9Qz", so one user always reuses the same code.
        val code = uid?.substring(uid?.length?.minus(4) ?: 0)
        saveInfo()
        // Clears any users left under this code by an earlier room before the new metadata is
        // written.
        database.getReference("/rooms/$code").removeValue()

        //add new value
        val uTurn = getSharedPreferences("bingo", 0).getInt("u_turn", 0)
        meta = database.getReference("/roomMeta/$code")
        val roomState = RoomState()
        roomState.total = total
        roomState.admin = uid
        roomState.whens = System.currentTimeMillis()
        roomState.turn = uTurn
        roomState.joined = 1
        // The host already counts as joined, so a room of 4 starts with joined 1 and remaining 3.
        roomState.remaining = total - 1
        roomState.start = false
        meta!!.setValue(roomState)
        val users = database.getReference("/rooms/$code/users/")
        userRef = users
        users.child(uid.toString())
                .setValue(etxtName.text.toString())
                .addOnSuccessListener(RoomJoinSuccessListener(this, code))
                .addOnFailureListener {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
    }


    /**
     * Shared by the host's button and the joiner's StartListener, and a no-op once a game has been
     * started. A joiner whose first read of the start flag is already true has isStart false and
     * gets "already started" instead. A host needs at least two entries in userMap. The host flips
     * start to true in the database, which fires every joiner's StartListener, then both sides
     * pass the local player count and room code to OnlineMultiplayer.
     */
    fun startGame() {
        if(!isGameStarted) {
            if(!isStart && !isHost) {
                Toast.makeText(this, R.string.game_already_started, Toast.LENGTH_SHORT).show()
                return
            }
        if (userMap.size < 2 && isHost) {
            Toast.makeText(this, R.string.atleast_2_player, Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, OnlineMultiplayer::class.java)
        val bundle = Bundle()
        bundle.putInt("size", userMap.size)
        val gCode: String? = if (isHost) {
            val code = uid?.substring(uid!!.length - 4)
            //START the game
            database.getReference("/roomMeta/$code/start").setValue(true)
            database.getReference("/roomMeta/$code/remaining").setValue(60)
            code
        } else {
            // A joiner's room code is the trimmed code that joinAndCommit wrote back into the
            // field.
            etxtCode.text.toString()
        }
        bundle.putString("room", gCode)
        intent.putExtras(bundle)
        startActivity(intent)
        isGameStarted = true
        finish()
    }
    }

    private fun listenUser(ref: DatabaseReference) {
        ref.addChildEventListener(this)
    }

    /**
     * All three child callbacks funnel into updateList; a change is handled as an add, which
     * replaces the name for that key.
     */
    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        updateList(snapshot, true)
        Log.d(tag, "onChildAdded")
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        Log.d(tag, "onChildChanged")
        updateList(snapshot, true)
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
        Log.d(tag, "onChildMoved")
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
        updateList(snapshot, false)
        Log.d(tag, "onChildRemoved")
    }

    /**
     * Applies one child event to userMap, then rebuilds the whole list from the map. nameList and
     * keyList are filled in the same loop, so position i in the list, in HashMap iteration order,
     * is the same user in both. metaPlayerIndex marks this player's own row and stays -1 if its
     * uid is not in the map.
     */
    private fun updateList(snapshot: DataSnapshot, add: Boolean) {
        if (add) {
            // The child value must be a String name; any other stored type makes this cast throw.
            val name = snapshot.value as String
            val key = snapshot.key
            if (key != null) {
                userMap[key] = name
            }
        } else {
            val key = snapshot.key
            userMap.remove(key)
        }
        val size = userMap.size
        val nameList = Array(size) { "uname" }
        val keyList = Array(userMap.size) { "uname" }
        var cnt = 0
        var metaPlayerIndex = -1
        for ((mKey, value) in userMap) {

            if(mKey == uid){
                metaPlayerIndex = cnt
            }
            nameList[cnt] = value
            keyList[cnt] = mKey
            cnt++
        }
        // With 3 users in a room of 4, the button reads "Start ( 3/4 )".
        startGame.text = "${getString(R.string.start)} ( $size/$totalPlayers )"

        val adapter = PlayerListAdapter(this, nameList, isHost, metaPlayerIndex, R.string.kick)
        if (isHost) {
            // Only the host keeps the room's joined and remaining counts in step, e.g. 3 of 4
            // users writes joined 3 and remaining 1.
            meta?.child("joined")?.setValue(userMap.size)
            meta?.child("remaining")?.setValue(totalPlayers - userMap.size)
            // Kicking writes the counts as if the user were already gone and then deletes their
            // node; that deletion comes back through onChildRemoved, which writes the same counts
            // again from the smaller map.
            adapter.setKickListener { pos ->

                meta?.child("joined")?.setValue(userMap.size - 1)
                meta?.child("remaining")?.setValue(totalPlayers - (userMap.size - 1))
                userRef?.child(keyList[pos])?.setValue(null)
                        ?.addOnFailureListener {
                            Toast.makeText(this, "Error " + it.message, Toast.LENGTH_SHORT).show()
                        }

            }

        }
        playerList.setAdapter(adapter)
    }

    /**
     * Leaving before the game starts undoes this player's presence: a host deletes the whole
     * /rooms/<code> node (the parent of users) and its metadata, and a joiner deletes only its own
     * user entry.
     */
    override fun onDestroy() {
        startRef?.removeEventListener(startListener)
        //remove rooms and users
        if (isHost && !isGameStarted) {
            userRef?.let {
                it.parent?.removeValue()
            }
            meta?.removeValue()
        }
        else if (!isGameStarted) {
            uid?.let { id ->
                userRef?.child(id)?.setValue(null)?.addOnFailureListener {
                    Log.e(tag, "Error $it")
                    Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
                }
            }
        }
        super.onDestroy()
    }

    /**
     * Watches /roomMeta/<code>/start for joiners; the value is read through its string form, so a
     * missing value reads as "null" and counts as false, which marks the game as not yet started.
     */
    private inner class StartListener(private val activity: RoomActivity) : ValueEventListener {

        override fun onCancelled(databaseError: DatabaseError) {
            Log.e(activity.tag, databaseError.message)
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            Log.d(activity.tag, "Got value " + dataSnapshot.value)
            val data = dataSnapshot.value.toString().toBoolean()
            if (data) {
                activity.startGame()
            }
            else {
                activity.isStart = true
            }
        }

    }

    override fun attachBaseContext(base: Context) {
        // The base context passes through LanguageHelper.setupLang before it is attached,
        // alongside the call at the top of onCreate.
        super.attachBaseContext(LanguageHelper.setupLang(base))
    }

    companion object {
        @JvmStatic
        fun onMenuClick(activity: RoomActivity, v: View): Unit = with(activity) {
            etxtName.setText("" + etxtName.text.toString().trim())
            etxtCode.setText(etxtCode.text.toString().trim() + "")
            if (etxtCode.text.toString().isEmpty()) {
                etxtCode.error = getString(R.string.fill)
                return@with
            }
            if (etxtName.text.toString().isEmpty()) {
                etxtName.error = getString(R.string.fill)
                return@with
            }
            v.isEnabled = false
            joinRoom(etxtCode.text.toString())
        }

        @JvmStatic
        fun onSecondaryClick(activity: RoomActivity, v: View) = with(activity) {
            // Hides the pressed button and the picker so the player count cannot change while the
            // room is being created.
            v.visibility = GONE
            numPlayerPicker.visibility = GONE
            loadingText.setText(R.string.loading)
            host(numPlayerPicker.value)
        }

        @JvmStatic
        fun onCommitHostSuccess(activity: RoomActivity, code: String?, unused: Void?) = with(activity) {
            startGame.visibility = VISIBLE
            refreshBtn.visibility = VISIBLE
            playerList.visibility = VISIBLE
            roomTxt.visibility = VISIBLE
            roomTxt.text = code
            isHost = true
            loadingText.setText(R.string.room_code)
            listenUser(userRef!!)
        }
    }

    /**
     * Same sign-in step as host, but a failed sign-in turns the join button back on instead of
     * closing the screen.
     */
    private fun joinRoom(code: String) {
        if (auth.currentUser == null) {
            auth.signInAnonymously()
                    .addOnCompleteListener(this) { task ->
                        if (task.isSuccessful) {
                            uid = auth.uid
                            joinAndCommit(code)
                        } else {
                            Toast.makeText(this, "Error authentication failed.",
                                    Toast.LENGTH_SHORT).show()
                            join.isEnabled = true
                        }
                    }
        } else {
            if (auth.uid != null) {
                uid = auth.uid
                joinAndCommit(code)
            }
        }
    }
}
