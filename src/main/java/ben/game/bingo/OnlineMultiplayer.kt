/*
 * Runs one online bingo round in a room stored in Firebase Realtime Database, alongside banner,
 * interstitial and rewarded ads. onCreate wires the views, then authenticate and startBoardFetch
 * obtain a uid and read the room's users, and onBoardFetched attaches BoardListener and
 * UserListener. Each client writes its filled board under boards/uid, and BoardListener counts
 * boards until every user has one, then enables turns and attaches MoveListener to moves. Moves go
 * to moves/uid through onCrossed and come back to every client via onlineCross, which advances the
 * shared turn counter, crosses the number on all boards and checks for winners. userKeys,
 * playerData and uTurn are shared by all of these, and per-slot points persist in the "bingo"
 * preferences.
 */
package ben.game.bingo

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import ben.game.bingo.engine.GameView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

import app.bingo.LanguageHelper
import app.bingo.Player
import app.bingo.PlayerEntry
import app.bingo.SoundManager
import app.bingo.handlers.HttpRequestTask
import app.bingo.handlers.OnlineMultiplayerFailureListener

import bingo.game.logic.BingoBoard
import bingo.game.logic.BingoListener

import kotlin.math.min

/**
 * GameView reports crosses (onCrossed), added numbers (onAddNum) and completed lines (onBingo)
 * back to this activity, which is registered with setOnBingoCall in onCreate.
 */
open class OnlineMultiplayer : AppCompatActivity(), BingoListener {
    private lateinit var bingoText: Array<TextView>
    private lateinit var textTurn: TextView
    private lateinit var gameView: GameView
    /**
     * Set in startBoardFetch. Only the host sends heartbeats, can restart straight away, and
     * deletes the whole room and its metadata in onDestroy.
     */
    private var isHost: Boolean = false
    /**
     * Set by BoardListener once every user's board has arrived. UserListener recomputes the turn
     * only after that.
     */
    var isBoardComplete = false
    private val TAG = "OnlineMultiplayer"
    private lateinit var soundUtil: SoundManager
    /**
     * Rounds this device has won in the room. It is loaded from room_point in onCreate and written
     * back in showWinner.
     */
    private var points: Int = 0
    /**
     * Shared turn counter, and the player to move is userKeys[uTurn % userKeys.size]. onlineCross
     * increments it on every move, so all clients advance in step.
     */
    private var uTurn: Int = 0
    private var mInterstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    private var rewardEarned = false
    /**
     * Once true, showWinner, updateTurn and onlineCross return early until the activity is
     * recreated.
     */
    private var isPlayFinished = false
    /**
     * Last line count passed to onBingo, so the bingo sound plays only when the count changes.
     */
    private var totalLines = 0
    private lateinit var fillButton: Button
    private lateinit var restartButton: Button
    var userRef: DatabaseReference? = null
    private var roomRef: DatabaseReference? = null
    /**
     * Sorted user ids. This order decides turn order, the online_user_points slot of each player
     * and each player's position in BoardViewer.
     */
    var userKeys: ArrayList<String>? = null
    var playerData: HashMap<String, Player>? = null
    var uid: String? = null
    private lateinit var layout: View
    private lateinit var gameLayout: View
    private lateinit var showbtn: Button
    private var metadata: DatabaseReference? = null
    /**
     * When true, onDestroy deletes this user's entry, and the room too if host. restart clears it
     * so that recreate keeps the room.
     */
    private var removeDB = true
    var moveRef: DatabaseReference? = null
    var userListener: ChildEventListener? = null
    private var boardListener: BoardListener? = null
    /**
     * Time in milliseconds of the last heartbeat write, used by updateWhens to throttle writes.
     */
    private var whens: Long = 0
    private var color = 0
    /**
     * The MoveListener. It is attached to moves only after all boards arrive, and detached in
     * onDestroy or by a non-host client when the host clears moves.
     */
    lateinit var mlistner: ChildEventListener

    @SuppressLint("SetTextI18n")
    private fun addUsers(snapshot: DataSnapshot) {
        // Reads the users node as a uid-to-name map, appends and sorts the keys, and creates a
        // Player for each one with a saved point taken by position. Example: keys "b","a" and
        // saved points [3,1] sort to a,b, so a gets 3 and b gets 1.
        updateWhens()
        val user: HashMap<String,String>? = snapshot.getValue(object: GenericTypeIndicator<HashMap<String,String>?>() {})
        // Ten slots, zeroed here and then overwritten from preferences, which also default to 0.
        val point=arrayOfNulls<Int>(10)
        var i =0
        while(i < 10)
            point[i++] = 0
        val jsonRecords = getSharedPreferences("bingo", Context.MODE_PRIVATE)
        i =0
        while(i < 10) {
            point[i] = jsonRecords.getInt("online_user_points$i",0)
            Log.d(TAG, "online_user_points$i: ${point[i]}")
            ++i
        }
        user?.let { map ->
            for (i in map.entries) userKeys?.add(i.key)
            // Sorting lets clients that read the same keys agree on the order that uTurn indexes.
            userKeys?.let{p->if(p.size > 1)p.sort()}
            i=0
            userKeys?.forEach {
                val player = it.let { u->map[u]?.let{n-> Player(n) } }
                if(player!=null) {
                    Log.d(TAG, "keys: $it")
                    // i advances only for keys that produced a Player. showWinner writes its slots
                    // in the same key order.
                    player.point = point[i++]!!
                    Log.d(TAG, "fetched point of ${player.name}: ${player.point}")
                    playerData?.put(it, player)
                }
            }
        }
    }

    private fun authenticate() {
        val app = Firebase.auth
        // If a user is already signed in, this uid lets the direct startBoardFetch call in
        // onCreate proceed.
        uid = app.uid
        if(app.currentUser == null)
            // With no signed-in user, an anonymous sign-in is started; uid is set and the board
            // fetch starts when it completes.
            app.signInAnonymously().addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    uid = app.uid
                    startBoardFetch()
                }
                else Toast.makeText(baseContext, "Error authentication failed.",Toast.LENGTH_SHORT).show()
            }
    }

    private fun checkWinner() {
        // Every player whose result reaches cellCount (for example 5 lines on a 5x5 board) gets a
        // point, and several can win on the same move. Only those winners are ranked, highest
        // points first. showWinner runs only if someone won, and me is true when this device's own
        // result reached cellCount.
        gameView.invalidate()
        val entry=StringBuilder()
        val debug=StringBuilder()
        val rank = arrayListOf<PlayerEntry<Player>>()
        var point = false
        playerData?.let {
            for(i in it.entries) {
                val p=i.value.result
                debug.append("${i.value.name} $p\n")
                if(p >= gameView.cellCount) {
                    i.value.point++
                    rank.add(PlayerEntry(i.key, i.value))
                    Log.d(TAG, "updated point: ${i.value.point}")
                    point = true
                }
            }
        }
        // RankComparator sorts in ascending order, so the list is walked reversed to print the
        // highest score first.
        rank.sortWith(RankComparator())
        rank.asReversed().forEach{
            entry.append("${getUserName(it.key!!)}: ${it.value.point}\n")
        }
        Log.d(TAG, debug.toString())
        if(point) showWinner(entry.toString(), playerData?.get(uid)?.result!! >= gameView.cellCount)
    }

    private fun launchBoardViewer() {
        // Packs every board into the Intent. hostPos is this device's index in userKeys, or -1 if
        // absent. For player j and row i, "boardstate$j$i" holds the crossed flags and "value$j$i"
        // holds the numbers. Players without a board are skipped.
        updateWhens()
        val view =Intent(this, BoardViewer::class.java)
        val viewList = Bundle()
        viewList.putInt("size", gameView.logic.bingo.size)
        viewList.putInt("hostPos", -1)
        playerData?.let {
            // Each slot is overwritten in userKeys order below.
            val uname=Array(it.size){"dsf"}
            userKeys?.let{p->
                var i=0
                p.forEach {
                    uname[i]="${it.let { u->it.let{n-> playerData?.get(u)?.name } }}"
                    if(it == uid)viewList.putInt("hostPos", i)
                    ++i
                }
            }
            viewList.putInt("players", it.size)
            viewList.putStringArray("unames", uname)
            for(i in 0 until gameView.logic.bingo.size) {
                for(j in 0 until it.size) {
                    // Player index j follows userKeys, so the extras line up with unames and
                    // hostPos.
                    playerData?.get(userKeys?.get(j))?.let{u -> u.logic?.let{k ->
                        viewList.putBooleanArray("boardstate$j$i", k.bingo[i].toBooleanArray())
                        viewList.putIntArray("value$j$i", k.virtualBorad[i].toIntArray())
                    } }
                }
            }
            view.putExtras(viewList)
            view.action = Intent.ACTION_VIEW
            startActivity(view)
        }
    }

    private fun setupAd() {
        // Loads the banner at once. The interstitial is kept for leaving the result screen, and
        // the rewarded ad gates the board viewer. A failed load leaves the field null, which the
        // callers treat as no ad.
        MobileAds.initialize(this) {}
        val ad = findViewById<AdView>(R.id.bannerAd)
        ad.loadAd(AdRequest.Builder().build())
        InterstitialAd.load(this, "INTERSTITIAL_AD_UNIT_ID", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d(TAG, "Interstitial was loaded.")
                mInterstitialAd = interstitialAd
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, adError.toString())
                mInterstitialAd = null
            }
        })
        RewardedAd.load(this, "REWARDED_AD_UNIT_ID", AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                Log.d(TAG, "Rewarded was loaded.")
                rewardedAd = ad
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, "" + adError.toString())
                rewardedAd = null
            }
        })
    }

    class ScoreComparator : Comparator<PlayerEntry<Player>> {
        override fun compare(a: PlayerEntry<Player>, b: PlayerEntry<Player>): Int {
            // Ascending by points. showScore reverses the list so the leader is listed first.
            return compareValues(a.value.point, b.value.point)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showScore() {
        // Lists every player's points highest first, shown on the result layout with static_text
        // hidden.
        updateWhens()
        val list = arrayListOf<PlayerEntry<Player>>()
        playerData?.let{
            for (i in it.entries) {
                list.add(PlayerEntry(i.key, i.value))
            }
        }
        list.sortWith(ScoreComparator())
        val rank = StringBuilder()
        list.asReversed().forEach {
            rank.append("${getUserName(it.key!!)}: ${it.value.point}\n")
        }
        layout.visibility=View.VISIBLE
        gameLayout.visibility=View.GONE
        findViewById<View>(R.id.static_text).visibility=View.GONE
        findViewById<TextView>(R.id.title).text = getString(R.string.score)
        findViewById<TextView>(R.id.info).text = rank.toString()
    }

    fun getUserName(userId: String): String {
        // This device's own uid shows as the localized "you", and any other id shows as the
        // player's name in quotes.
        return if(userId == uid)
            getString(R.string.you)
        else
            "\"${playerData?.get(userId)?.name}\""
    }

    @SuppressLint("SetTextI18n")
    private fun showWinner(winStr: String, me: Boolean) {
        // Runs once per round. A win also raises the global "points" preference. All players'
        // points are saved into online_user_points slots in userKeys order, so that addUsers
        // restores them after recreate. Only the host's restart button is enabled at first.
        if(isPlayFinished) return
        gameView.isEnabled=false
        isPlayFinished=true
        val settings = getSharedPreferences("bingo", Context.MODE_PRIVATE)
        val editor = settings.edit()
        var str = resources.getString(R.string.lose)
        if(me) {
            soundUtil.win()
            str = resources.getString(R.string.won)
            points++
            editor.putInt("points", settings.getInt("points", 0)+1)
        }
        // Leaving from the result screen deletes this user's database entries again, undoing any
        // earlier restart.
        removeDB = true
        soundUtil.mute=true
        restartButton.visibility=View.VISIBLE
        showbtn.visibility=View.VISIBLE
        restartButton.isEnabled = isHost
        // Non-host clients wait until MoveListener sees the host clear the moves, which enables
        // their restart button.
        textTurn.setText(if(isHost) R.string.restart else R.string.waiting_for_admin)
        layout.visibility=View.VISIBLE
        gameLayout.visibility=View.GONE
        findViewById<View>(R.id.static_text).visibility=View.VISIBLE
        findViewById<TextView>(R.id.title).text = str
        findViewById<TextView>(R.id.info).text = winStr
        editor.putInt("room_point", points)
        var i=0
        playerData?.let{ data ->
            userKeys?.forEach {
                data[it]?.let { m ->
                    editor.putInt("online_user_points${i}", m.point)
                    Log.d(TAG, "${m.name} online_user_points$i: ${m.point}")
                    ++i
                }
            }
        }
        editor.apply()
    }

    private fun startBoardFetch() {
        // Without a uid the fetch waits for the anonymous sign-in, which starts it again.
        if(uid == null) return
        playerData = HashMap()
        // Used only when the Intent has no extras.
        var ref="adfasadsddd"
        intent.extras?.let{
            ref="${it.getString("room")}"
            // The int is an initial capacity, so the list starts empty and addUsers fills it.
            userKeys = ArrayList(it.getInt("size"))
        }
        // The player is host when the room name appears in the uid; the match is case-sensitive.
        isHost = uid?.indexOf(ref, 0, false)!! > -1
        val db = Firebase.database
        roomRef = db.getReference("/rooms/${ref}")
        metadata = db.getReference("/roomMeta/${ref}")
        val boardRef = db.getReference("rooms/${ref}/boards")
        moveRef = db.getReference("/rooms/${ref}/moves")
        userRef = db.getReference("/rooms/${ref}/users")
        // Users are read once, and success hands off to onBoardFetched. Later departures arrive
        // through UserListener.
        userRef?.get()?.addOnSuccessListener { snapshot ->
            onBoardFetched(this, boardRef, snapshot)
        }?.addOnFailureListener(OnlineMultiplayerFailureListener(this))
    }

    @SuppressLint("SetTextI18n")
    fun updateTurn() {
        // With fewer than two users left, play is stopped. Otherwise the board is disabled and
        // enabled again only when it is this device's turn. Example: 3 keys and uTurn 7 give index
        // 1.
        Log.d(TAG, "uTurn=$uTurn")
        updateWhens()
        if(isPlayFinished) return
        userKeys?.let{
            if(it.size<2) {
                textTurn.setText(R.string.all_left)
                gameView.isEnabled=false
                return
            }
        }
        gameView.isEnabled=false
        playerData?.let{
            val user = userKeys?.get(uTurn%(userKeys?.size!!))
            if(user == uid) {
                textTurn.setText(R.string.your_turn)
                gameView.isEnabled=true
                gameView.performHapticFeedback(3)
                autoPlay()
            }
            else textTurn.text = user?.let { getUserName(it) }
        }
    }

    // Intentionally does nothing.
    private fun autoPlay() {}

    override fun onCrossed(volume: Float, index: Int) {
        //move for crossing click
        soundUtil.cross(volume)
        // The board stays disabled until the move comes back through MoveListener and updateTurn
        // moves on.
        gameView.isEnabled=false
        uid?.let {
            // Each player overwrites one child. The first move arrives as onChildAdded and later
            // ones as onChildChanged, and MoveListener treats both the same way.
            roomRef?.child("/moves/$it")?.setValue(index)
        }
    }

    @SuppressLint("SetTextI18n")
    fun addBoards(snapshot: DataSnapshot, counter: Int) {
        updateWhens()
        val list = snapshot.getValue(object : GenericTypeIndicator<ArrayList<Int>?>() {})
        val log = BingoBoard(5)
        log.setValues(list)
        val b_uid = snapshot.key
        b_uid?.let {
            val player = playerData?.get(it)
            player?.logic = log
            val remaining = userKeys?.size?.minus(counter) ?: 0
            if(it != uid) textTurn.text = getString(R.string.waiting_filled, "\"${player?.name}\"", remaining)
            if(remaining == 1) {
                playerData?.let { pd ->
                    for (i in pd.entries) {
                        if(i.value.logic == null)
                            textTurn.text = getString(R.string.remaining, getUserName(i.key))
                    }
                }
            }
        }
    }

    override fun onAddNum(volume: Float, num: Int) {
        soundUtil.click(volume)
        // A number above cellCount squared, such as 26 on a 5x5 board, means every cell is filled,
        // so the board is submitted.
        if(num > (gameView.cellCount*gameView.cellCount)) {
            fillButton.visibility=View.GONE
            soundUtil.bingo(1,0.5f)
            textTurn.setText(R.string.wait_for_other)
            writeboard()
        }
    }

    private fun writeboard() {
        // Stores the board's values at boards/uid, which BoardListener on every client counts. A
        // failed write goes to HttpRequestTask.
        gameView.isEnabled=false
        updateWhens()
        val db = roomRef?.child("boards/"+uid)
        val exception = db?.setValue(gameView.logic.values.toList())
        exception?.addOnFailureListener(HttpRequestTask(this))
    }

    private fun animateUI() {
        // Each view slides up from 500 px below, and the longer durations stagger their arrival.
        animateView(findViewById(R.id.bing), 800)
        animateView(gameView, 1000)
        animateView(textTurn, 1200)
        animateView(findViewById(R.id.btn_layout), 1400)
    }

    private fun animateView(view: View?, duration: Long) {
        if (view != null) {
            val animator = ObjectAnimator.ofFloat(view, "translationY", 500f, 0f)
            animator.duration = duration
            animator.start()
        }
    }

    private fun checkReward() {
        // Once a reward is earned, the viewer opens without another ad. Otherwise the ad's reward
        // sets rewardEarned and dismissing the ad opens the viewer.
        if(rewardEarned) {
            launchBoardViewer()
            return
        }
        rewardedAd?.setFullScreenContentCallback(object: FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed fullscreen content.")
            }
            override fun onAdClicked() {
                Log.d(TAG, "Ad was clicked.")
            }
            override fun onAdImpression() {
                Log.d(TAG, "Ad recorded an impression.")
            }
            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad dismissed fullscreen content.")
                rewardedAd = null
                if(rewardEarned) {
                    launchBoardViewer()
                }
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e(TAG, "Ad failed to show fullscreen content.")
                rewardedAd = null
            }
        })
        // The safe call yields null only when no rewarded ad is loaded, and that case shows the
        // not-available toast.
        rewardedAd?.show(this) { rewardItem ->
            val rewardAmount: Int = rewardItem.amount
            val rewardType: String? = rewardItem.type
            Log.d(TAG, "User earned the reward. $rewardAmount, $rewardType")
            rewardEarned = true
        } ?: run {
            Log.d(TAG, "The rewarded ad wasn't ready yet.")
            Toast.makeText(this, R.string.ad_not_available,Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun restart() {
        updateWhens()
        // With removeDB false, the onDestroy triggered by recreate keeps the room. The host clears
        // all moves and boards for a new round, while other clients clear only their own move.
        removeDB = false
        if(isHost) {
            roomRef?.child("moves")?.removeValue()
            roomRef?.child("boards")?.removeValue()
        }
        else {
            uid?.let{moveRef?.child(it)?.removeValue()}
        }
        // Runs onCreate again, which also advances the saved u_turn, so the next round starts one
        // turn later.
        recreate()
    }

    class UserListener(private val oml: OnlineMultiplayer) : ChildEventListener {
        /**
         * Only removals act. When another user's entry is deleted, that user is dropped from
         * userKeys and playerData, and the turn is recomputed once all boards are in.
         */
        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            Log.d(oml.TAG, "userListener: onChildAdded")
        }
        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            Log.d(oml.TAG, "userListener: onChildChanged")
        }
        override fun onChildRemoved(snapshot: DataSnapshot) {
            Log.d(oml.TAG, "userListener: onChildRemoved")
            val key = snapshot.key
            if(key != oml.uid) {
                if(oml.playerData != null) key?.let {
                    // The size shown is taken before the key is removed.
                    Toast.makeText(oml, "${oml.getUserName(it)} ${oml.getString(R.string.left)}, ${oml.userKeys?.size}", Toast.LENGTH_SHORT).show()
                    oml.userKeys?.let { keys ->
                        keys.remove(it)
                        oml.playerData?.remove(it)
                    }
                    if(oml.isBoardComplete) oml.updateTurn()
                }
            }
        }
        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
        /**
         * Stops listening and shows the admin_left message in a toast and in the turn text.
         */
        override fun onCancelled(error: DatabaseError) {
            oml.userListener?.let { oml.userRef?.removeEventListener(it) }
            Toast.makeText(oml, R.string.admin_left, Toast.LENGTH_LONG).show()
            oml.textTurn.setText(R.string.admin_left)
            Log.d(oml.TAG, "userListener: onCancelled")
        }
    }

    class BoardListener(private val multiplayer: OnlineMultiplayer, val boardRef: DatabaseReference) : ChildEventListener {
        // Number of boards received so far.
        private var counter = 0
        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            multiplayer.addBoards(snapshot, ++counter)
            if(counter >= (multiplayer.userKeys?.size ?: 0)){
                multiplayer.isBoardComplete=true
                boardRef.removeEventListener(this)
                multiplayer.updateTurn()
                multiplayer.moveRef?.addChildEventListener(multiplayer.mlistner)
            }
        }
        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
        override fun onChildRemoved(toBoardRefMag: DataSnapshot) {}
        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
        override fun onCancelled(error: DatabaseError) {}
    }

    @SuppressLint("SetTextI18n")
    fun onlineCross(snapshot: DataSnapshot) {
        // The counter is incremented before the move is applied, so every client advances the turn
        // once per received move.
        if(isPlayFinished) return
        uTurn++
        updateTurn()
        // The move arrives as a Long index and is applied to this device's view and to every
        // player's board.
        val list = snapshot.getValue(object : GenericTypeIndicator<Long?>() {})
        list?.let{
            val volume = gameView.cross(it.toInt())
            // Sound for this device's own move already played in onCrossed.
            if(!snapshot.key.equals(uid)) soundUtil.cross(volume)
            playerData?.let{ m ->
                for(i in m.entries) {
                    i.value.cross(it.toInt())
                }
            }
            checkWinner()
        }
    }

    class MoveListener(private val oml: OnlineMultiplayer) : ChildEventListener {
        /**
         * Added and changed children both carry a move, because each player overwrites a single
         * child.
         */
        private val TAG = "MoveListener"
        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            oml.onlineCross(snapshot)
            Log.d(TAG, "onChildAdded")
        }
        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            oml.onlineCross(snapshot)
            Log.d(TAG, "onChildChanged")
        }
        override fun onChildRemoved(toMoveRefMag: DataSnapshot) {
            Log.d(TAG, "onChildRemoved")
            // At the end of a round, a non-host sees the host's restart delete moves. It stops
            // listening and enables its own restart.
            if(oml.restartButton.visibility==View.VISIBLE && !oml.isHost) {
                oml.moveRef?.removeEventListener(oml.mlistner)
                oml.restartButton.isEnabled=true
                oml.textTurn.setText(R.string.restart)
            }
        }
        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            Log.d(TAG, "onChildMoved")
        }
        override fun onCancelled(error: DatabaseError) {
            Log.d(TAG, "onCancelled")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBackPressed() {
        // During play, leaving asks for confirmation and then deletes this user's entries on
        // destroy. From the result or score screen, back returns to the board and shows the
        // interstitial if one is loaded.
        if(layout.visibility == View.GONE) {
            val builder = AlertDialog.Builder(this)
                .setMessage(R.string.close_warning)
                .setTitle(R.string.leaving)
            builder.setPositiveButton(R.string.ok) { dial, _ ->
                removeDB = true
                dial.dismiss()
                finish()
            }?.setNegativeButton(R.string.no) { dial, _ -> dial.dismiss() }?.show()
        }
        else {
            layout.visibility=View.GONE
            gameLayout.visibility=View.VISIBLE
            mInterstitialAd?.show(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Views, listeners and preferences are set up first, then ads, animation, sign-in and the
        // board fetch. The direct startBoardFetch call covers an existing sign-in, and it returns
        // early when sign-in is still pending.
        super.onCreate(savedInstanceState)
        LanguageHelper.setupLang(this)
        setContentView(R.layout.activity_main)
        gameView = findViewById(R.id.gameView)
        textTurn = findViewById(R.id.textView2)
        fillButton = findViewById(R.id.auto_fill)
        restartButton = findViewById(R.id.restart_btn)
        val scoreButton = findViewById<Button>(R.id.score_btn)
        soundUtil = SoundManager(this)
        mlistner = MoveListener(this)
        bingoText=arrayOf(
            findViewById(R.id.b),
            findViewById(R.id.i),
            findViewById(R.id.n),
            findViewById(R.id.g),
            findViewById(R.id.o)
        )
        val backButton = findViewById<Button>(R.id.btn_back)
        layout = findViewById(R.id.win_layout)
        gameLayout = findViewById(R.id.game_part)
        showbtn = findViewById(R.id.board_btn)
        showbtn.setOnClickListener { checkReward() }
        backButton.setOnClickListener{ onBackPressed() }
        val settings = getSharedPreferences("bingo", Context.MODE_PRIVATE)
        uTurn = settings.getInt("u_turn", 0)
        points = settings.getInt("room_point", 0)
        // Saves uTurn + 1 for the next creation. Example: a saved 4 starts this round at 4 and the
        // next one at 5, so the starting player rotates.
        settings.edit().putInt("u_turn", uTurn + 1).apply()
        //color for bing
        color=-0x64e74f
        obtainStyledAttributes(R.styleable.GameView).apply {
            // An attribute set at index 3 of the GameView styleable replaces the default letter
            // colour.
            color = getColor(3, color)
            recycle()
        }
        textTurn.visibility=View.VISIBLE
        scoreButton.visibility=View.VISIBLE
        scoreButton.setOnClickListener {
            showScore()
        }
        fillButton.setOnClickListener {
            // Completes the table through the logic, redraws the view and submits the board, as
            // onAddNum does once a board is full.
            gameView.logic.fillTable()
            gameView.setupLogic()
            it.visibility=View.GONE
            textTurn.text=getString(R.string.wait_for_other)
            writeboard()
        }
        restartButton.setOnClickListener {
            restart()
        }
        gameView.setOnBingoCall(this)
        // Stays disabled until onBoardFetched enables filling.
        gameView.isEnabled=false
        setupAd()
        animateUI()
        authenticate()
        startBoardFetch()
    }

    class RankComparator : Comparator<PlayerEntry<Player>> {
        override fun compare(a: PlayerEntry<Player>, b: PlayerEntry<Player>): Int {
            // Ascending by points. checkWinner walks the result reversed.
            return compareValues(a.value.point, b.value.point)
        }
    }

    override fun attachBaseContext(base: Context) {
        // Wraps the base context with LanguageHelper before resources are loaded.
        super.attachBaseContext(LanguageHelper.setupLang(base))
    }

    override fun onDestroy() {
        // The listeners are detached before the deletions below, so those removals are not
        // delivered back to this activity.
        moveRef?.removeEventListener(mlistner)
        userListener?.let { userRef?.removeEventListener(it) }
        boardListener?.let { it.boardRef.removeEventListener(it) }
        // Other clients see this user's removal through their UserListener. The host also deletes
        // the room and its metadata.
        if(removeDB) {
            uid?.let {
                userRef?.child(it)?.removeValue()
            }
            if(isHost) {
                roomRef?.removeValue()
                metadata?.removeValue()
            }
        }
        soundUtil.release()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Heartbeat and unmute when returning to the foreground. onPause mutes again.
        updateWhens()
        soundUtil.mute=false
    }

    override fun onPause() {
        updateWhens()
        super.onPause()
        soundUtil.mute=true
    }

    private fun updateWhens() {
        // Host only, with at most one write every 10,000 ms. Example: after a write at 1,000, a
        // call at 9,000 is skipped and one at 11,001 writes.
        if(isHost && (whens+10000) < System.currentTimeMillis()) {
            whens = System.currentTimeMillis()
            metadata?.child("whens")?.setValue(whens)
        }
    }

    override fun onBingo(totalLines: Int, volume: Float) {
        // The sound plays only when the line count changes. The first min(lines, cellCount)
        // letters of BINGO take the highlight colour.
        if(this.totalLines != totalLines) {
            soundUtil.bingo(totalLines, volume)
            this.totalLines = totalLines
        }
        for(i in 0 until min(totalLines, gameView.cellCount)) bingoText[i].setTextColor(color)
    }

    companion object {
        private fun onBoardFetched(multiplayer: OnlineMultiplayer, boardRef: DatabaseReference, snapshot: DataSnapshot) {
            // Adds the users, hides the progress bar and enables the board for filling. It then
            // attaches both listeners and keeps them in fields so that onDestroy can detach them.
            multiplayer.addUsers(snapshot)
            multiplayer.findViewById<View>(R.id.progressBar).visibility = View.GONE
            multiplayer.gameView.isEnabled = true
            multiplayer.boardListener = BoardListener(multiplayer, boardRef).also { boardRef.addChildEventListener(it) }
            multiplayer.userListener = multiplayer.userRef?.let { ref ->
                UserListener(multiplayer).also { ref.addChildEventListener(it) }
            }
        }

        @JvmStatic
        fun handleFailure(multiplayer: OnlineMultiplayer, exception: Exception) {
            // Shows db_fail and disables the board. handleTaskFailure does the same but leaves the
            // board enabled.
            exception.printStackTrace()
            Toast.makeText(multiplayer, R.string.db_fail, Toast.LENGTH_SHORT).show()
            multiplayer.gameView.isEnabled = false
        }

        @JvmStatic
        fun handleTaskFailure(multiplayer: OnlineMultiplayer, exception: Exception) {
            exception.printStackTrace()
            Toast.makeText(multiplayer, R.string.db_fail, Toast.LENGTH_SHORT).show()
        }

        private fun scheduleAutoPlay(multiplayer: OnlineMultiplayer) {
            multiplayer.gameView.postDelayed({
                val user = multiplayer.userKeys?.get(multiplayer.uTurn % (multiplayer.userKeys?.size ?: 1))
                if (user == multiplayer.uid) {
                    val i = multiplayer.gameView.logic.nextMoveHard()
                    multiplayer.gameView.cross(i)
                    multiplayer.onCrossed(0.5f, i)
                    Log.d(multiplayer.TAG, "Auto Move: " + i)
                }
            }, 2000)
        }
    }
}
