/*
 * Runs a bingo game screen: GameView reports events through BingoListener, and this activity
 * answers with sounds, highlights of the B-I-N-G-O letters and a winner screen. onCreate binds the
 * views, then calls otherSetups, which subclasses may replace, and finally slides the views in.
 * The winner screen and the game area take turns being visible; pressing back on the winner screen
 * returns to the game and shows an interstitial ad once one has loaded. Ads load only after
 * MobileAds finishes initializing, and the loaded interstitial is kept in mInterstitialAd.
 */
package ben.game.bingo

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bingo.LanguageHelper
import app.bingo.SoundManager
import ben.game.bingo.engine.GameView
import bingo.game.logic.BingoListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import util.ColorUtil
import kotlin.math.min

open class Game : AppCompatActivity(), BingoListener {
    /**
     * Uses the runtime class, so subclasses log under their own simple name; it is null for
     * anonymous classes.
     */
    val TAG = this::class.simpleName

    lateinit var gameView: GameView
    lateinit var restartButton: Button
    lateinit var winLayout: View
    lateinit var gameLayout: View
    lateinit var textTurn: TextView
    lateinit var fillButton: Button
    var mInterstitialAd: InterstitialAd? = null
    var color = 2 // default 2, will be changed at onCreate
    /**
     * The line count last reported, so that the line sound plays only when the count changes.
     */
    var totalLines = 0
    lateinit var bingo: Array<TextView>
    lateinit var soundUtil: SoundManager

    /**
     * Wraps the base context with the helper's language setup, so resources load in that language
     * from the start.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageHelper.setupLang(newBase))
    }

    /**
     * On the game screen, back behaves normally. On the winner screen, it switches back to the
     * game area and shows the last loaded interstitial, if there is one.
     */
    override fun onBackPressed() {
        if (winLayout.visibility == View.GONE) {
            super.onBackPressed()
        } else {

            winLayout.visibility = View.GONE
            gameLayout.visibility = View.VISIBLE
            // show the interstitial ad
            mInterstitialAd?.show(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the language setup is in place before the layout is
        // inflated.
        LanguageHelper.setupLang(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // init views
        gameView = findViewById(R.id.gameView)
        fillButton = findViewById(R.id.auto_fill)

        restartButton = findViewById(R.id.restart_btn)
        val backButton = findViewById<Button>(R.id.btn_back)
        winLayout = findViewById(R.id.win_layout)
        gameLayout = findViewById(R.id.game_part)

        backButton.setOnClickListener { onBackPressed() }
        restartButton.setOnClickListener { restart() }
        restartButton.visibility = View.VISIBLE
        textTurn = findViewById(R.id.textView2)
        // text B, I, N, G, O
        bingo = arrayOf(
            findViewById<TextView>(R.id.b),
            findViewById<TextView>(R.id.i),
            findViewById<TextView>(R.id.n),
            findViewById<TextView>(R.id.g),
            findViewById<TextView>(R.id.o)
        )

        // callback
        gameView.setOnBingoCall(this)

        // sound effect tool
        soundUtil = SoundManager(this)
        // Must come after fillButton is bound, since the default otherSetups sets its listener.
        otherSetups()

        // color setup
        color = ColorUtil.getColor(resources)
        // The styled GameView attribute at index 3 overrides the ColorUtil color only when the
        // theme sets it; recycle returns the TypedArray for reuse.
        val attrs = obtainStyledAttributes(R.styleable.GameView)
        color = attrs.getColor(3, color)
        attrs.recycle()
        // animation
        animateView(findViewById(R.id.bing), 800)
        animateView(gameView, 1000)
        animateView(textTurn, 1200)
        animateView(findViewById(R.id.btn_layout), 1400)
    }

    /**
     * Plays the click sound for each added number. With cellCount 5, the fill button is hidden and
     * the bingo sound plays once n is 26 or more.
     */
    override fun onAddNum(volume: Float, n: Int) {
        soundUtil.click(volume)
        // hide the auto-fill button once every cell is filled
        if (n > gameView.cellCount * gameView.cellCount) {
            fillButton.visibility = View.GONE
            soundUtil.bingo(1, 0.5f)
        }
    }

    override fun onBingo(i: Int, volume: Float) {
        // play a sound when the number of completed lines changes
        if (totalLines != i){
            soundUtil.bingo(i, volume)
            totalLines = i
        }
        for (n in 0..<min(i, gameView.cellCount)) {
            bingo[n].setTextColor(color)
        }
        // every line completed: show the winner screen
        if (i >= gameView.cellCount) {
            showWinner()
        }
    }

    override fun onCrossed(volume: Float, n: Int) {
        soundUtil.cross(volume)
    }

    /**
     * The second argument is used as the duration, not a start delay. All views start sliding up
     * from 500 px at the same moment, so the 800 to 1400 ms values make them settle one after
     * another.
     */
    private fun animateView(v: View?, delay: Long) {
        if (v != null) {
            val moveAnim: ObjectAnimator = ObjectAnimator.ofFloat(v, "translationY", 500f, 0f)
            moveAnim.setDuration(delay)
            moveAnim.start()
        }
    }

    // actions
    private fun restart() {
        // Recreating the activity rebuilds every view and field, which resets the board, the line
        // count and the winner screen.
        recreate()
    }

    /**
     * Disables the game view so further touches cannot change the board while the winner screen is
     * showing.
     */
    private fun showWinner() {
        gameView.setEnabled(false)
        soundUtil.win()
        winLayout.visibility = View.VISIBLE
        gameLayout.visibility = View.GONE
    }

    /**
     * Open, so subclasses can replace the fill button behavior and the ad setup. Filling the table
     * and then calling setupLogic lets the view work from the filled logic.
     */
    open fun otherSetups() {
        fillButton.setOnClickListener { view ->
            gameView.logic.fillTable()
            gameView.setupLogic()
            view.visibility = View.GONE
        }

        // Remove progress bar
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        setupAd("ca-app-pub-0000000000000000/0000000000")
    }

    /**
     * Banner and interstitial requests are sent only from the initialization callback, that is,
     * after MobileAds reports that it has finished.
     */
    fun setupAd(adId: String) {
        MobileAds.initialize(this) {
            // Load banner ad
            val bannerAd: AdView = findViewById(R.id.bannerAd)
            bannerAd.loadAd(AdRequest.Builder().build())

            // Load interstitial ad
            InterstitialAd.load(
                this, adId,
                AdRequest.Builder().build(),
                InterstitialCallback())
        }
    }

    /**
     * Keeps the most recently loaded interstitial. A failed load clears it, so onBackPressed then
     * has nothing to show.
     */
    inner class InterstitialCallback : InterstitialAdLoadCallback() {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            Log.d(TAG, "Ad was loaded.")
            mInterstitialAd = interstitialAd
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            mInterstitialAd = null
        }
    }
}
