/*
 * Runs a bingo match between the player and a computer-held BingoBoard, built on Game. otherSetups
 * creates and fills the computer board, starts loading a rewarded ad and applies remote config,
 * whose bingo_level value is passed to BingoBoard.setLevel. Each cross the player makes goes
 * through onCrossed, which repeats the index on the computer board, checks for a winner and, if
 * play continues, queues the computer's delayed move, which crosses on gameView and hands the turn
 * back. A rewarded ad gates the board viewer that shows both boards after the game, and
 * rewardEarned, once set, lets later requests skip the ad.
 */
package ben.game.bingo

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.ads.util.AppUtils
import app.bingo.handlers.MenuClickListener
import app.bingo.handlers.OtherClickListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.ConfigSettingsUpdate
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import bingo.game.logic.BingoBoard
import java.util.Random
import kotlin.math.min

class GameWithComputer : Game() {

    /**
     * Assigned in otherSetups, so any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var computer: BingoBoard
    /**
     * Null until a load succeeds, and null again once the ad is dismissed or fails to show;
     * checkReward treats null as not ready.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Set only by onRewardEarned and never reset here, so one earned reward opens the board viewer
     * for the rest of the activity's life.
     */
    private var rewardEarned = false

    override fun otherSetups() {

        textTurn.visibility = View.VISIBLE
        fillButton.setOnClickListener(MenuClickListener(this, 0))
        findViewById<Button>(R.id.board_btn).setOnClickListener(OtherClickListener(this, 0))

        // The computer board uses the same cellCount as the player's view and is filled at once,
        // so it can take crosses before the player has filled theirs.
        computer = BingoBoard(gameView.cellCount)
        computer.fillTable()
        findViewById<View>(R.id.progressBar).visibility = View.GONE
        setupAd("YOUR_AD_UNIT_ID")

        val adRequest = AdRequest.Builder().build()
        val rewardedAdLoadCallback  = object : RewardedAdLoadCallback()  {
            override fun onAdFailedToLoad(adError: LoadAdError ) {
                Log.d(TAG, "" + adError.toString())
                rewardedAd = null
            }

            // The parameter shadows the field, so the field is reached through
            // this@GameWithComputer.
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                Log.d(TAG, "Rewarded was loaded.")
                this@GameWithComputer.rewardedAd = rewardedAd
            }
        }
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, rewardedAdLoadCallback)


        setupConfig()
    }

    private fun launchBoardViewer() {
        val intent = Intent(this, BoardViewer::class.java)
        val b = Bundle()
        // Both boards are built from gameView.cellCount, so the computer board's row count also
        // serves as the loop bound for the player's board.
        b.putInt("size", computer.bingo.size)
        b.putInt("hostPos", 1)
        b.putInt("players", 2)
        // Names are ordered computer then player to match the 0 and 1 suffixes on the per-row keys
        // below.
        b.putStringArray("unames",
                arrayOf(getString(R.string.computer), getString(R.string.you)))
        for (i in 0 until computer.bingo.size) {
            b.putBooleanArray("boardstate0$i",
                    computer.bingo[i].toBooleanArray())
            b.putBooleanArray("boardstate1$i",
                    gameView.logic.bingo[i].toBooleanArray())
            b.putIntArray("value0$i",
                    computer.virtualBorad[i].toIntArray())
            b.putIntArray("value1$i",
                    gameView.logic.virtualBorad[i].toIntArray())

        }

        intent.putExtras(b)
        intent.action = Intent.ACTION_VIEW
        startActivity(intent)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        Toast.makeText(this, "onSaveInstace", Toast.LENGTH_SHORT).show()
    }

    private fun setupConfig() {
        val remoteConfig: FirebaseRemoteConfig = AppUtils.getRemoteConfig()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        ConfigSettingsInit(settingsBuilder)
        val configSettings = FirebaseRemoteConfigSettings(settingsBuilder)
        // apply the settings on the config's executor
        Tasks.call(remoteConfig.executor, ConfigSettingsUpdate(remoteConfig, configSettings))
        // Activating first lets bingo_level come from any values fetched in an earlier session
        // before the new fetch finishes.
        remoteConfig.activate()
        BingoBoard.setLevel(remoteConfig.getLong("bingo_level").toInt())
        // When the fetch completes, onConfigFetched may change the level again partway through the
        // game.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this) { task -> onConfigFetched(this, remoteConfig, task) }
    }

    private fun checkReward() {
        // Once a reward has been earned, the viewer opens straight away without another ad.
        if (rewardEarned) {
            launchBoardViewer()
            return
        }

        rewardedAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed fullscreen content.")
            }

            // The viewer opens only when the ad closes after the reward callback has set the flag,
            // so closing the ad early earns nothing.
            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad dismissed fullscreen content.")
                rewardedAd = null
                if (rewardEarned)
                    launchBoardViewer()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError ) {
                Log.e(TAG, "Ad failed to show fullscreen content.")
                rewardedAd = null
            }

            override fun onAdImpression() {
                Log.d(TAG, "Ad recorded an impression.")
            }

            override fun onAdClicked() {
                Log.d(TAG, "Ad was clicked.")
            }
        })
        // show returns Unit when an ad exists, so the run block only executes when rewardedAd is
        // null.
        rewardedAd?.show(this) { onRewardEarned(it) }
                ?: run {
                    Log.d(TAG, "The rewarded ad wasn't ready yet.")
                    Toast.makeText(this, R.string.ad_not_available, Toast.LENGTH_SHORT).show()
                }
    }

    private fun checkWinner() {
        gameView.invalidate()
        var won = false
        var draw = false
        var lose = false
        // A result at or above cellCount wins; with cellCount 5, a result of 5 ends the game for
        // that side.
        if (gameView.logic.result >= gameView.cellCount) {
            won = true
        }
        if (computer.result >= gameView.cellCount) {
            lose = true
        }
        // If both sides reach the threshold on the same cross, it is a tie and plays the win
        // sound.
        if (won && lose) {
            draw = true
            lose = false
            won = false
        }
        if (won) {
            showWinner(getString(R.string.congrats), getString(R.string.won), true)
        } else if (lose) {
            showWinner(getString(R.string.oops), getString(R.string.lose), false)
        } else if (draw) {
            showWinner(getString(R.string.congrats), getString(R.string.tie), true)
        }
    }

    /**
     * play only decides whether the win sound plays, so a loss is silent; the board is disabled
     * and the restart and board buttons are shown.
     */
    private fun showWinner(title: String, win: String, play: Boolean) {
        textTurn.visibility = View.GONE
        restartButton.visibility = View.VISIBLE
        gameView.isEnabled = false
        if (play) {
            soundUtil.win()
        }
        findViewById<View>(R.id.win_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.game_part).visibility = View.GONE
        findViewById<View>(R.id.board_btn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.info).text = win
    }

    /**
     * Fills the player's board, refreshes the view from its logic and hides the fill button that
     * was pressed.
     */
    private fun onFillClicked(view: View) {
        gameView.logic.fillTable()
        gameView.setupLogic()
        view.visibility = View.GONE
        textTurn.setText(R.string.your_turn)
    }

    private fun onRewardClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        checkReward()
    }

    private fun onRewardEarned(rewardItem: RewardItem) {
        val amount: Int = rewardItem.amount
        val type: String? = rewardItem.type
        Log.d(TAG, "User earned the reward. " + amount + ", " + type)
        rewardEarned = true
    }

    private fun onRewardClickedAgain(view: View) {
        checkReward()
    }

    override fun onAddNum(percale: Float, i: Int) {
        soundUtil.click(percale)
        // Fires once the count passes a full board; with cellCount 5, any i above 25 hides the
        // fill button and starts the player's turn.
        if (i > gameView.cellCount * gameView.cellCount) {
            fillButton.visibility = View.GONE
            textTurn.setText(R.string.your_turn)
            soundUtil.bingo(1, 0.5f)
        }
    }

    override fun onBingo(lines: Int, percale: Float) {
        // The bingo sound plays only when the line count changes, not again for repeated reports
        // of the same count.
        if (totalLines != lines) {
            soundUtil.bingo(lines, percale)
            totalLines = lines
        }
        // Colours one label per completed line, capped at cellCount; with cellCount 5, 7 lines
        // colour 5 labels.
        for (i in 0 until min(lines, gameView.cellCount)) {
            bingo[i].setTextColor(color)
        }
    }

    override fun onCrossed(percale: Float, index: Int) {
        textTurn.setText(R.string.computer_turn)
        soundUtil.cross(percale)
        gameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        // The view stays disabled until delayedComputerTurn re-enables it, so the player cannot
        // cross twice in a row.
        gameView.isEnabled = false
        computer.cross(index)
        Log.d(TAG, index.toString() + " You " + gameView.logic.result + ", Computer " + computer.result + ", level " + BingoBoard.getLevel())
        checkWinner()
        // Runs after checkWinner, so no computer move is scheduled once either side has reached
        // the threshold.
        if (gameView.logic.result < gameView.cellCount && computer.result < gameView.cellCount) {
            // The thread only calls postDelayed, so the computer's move itself runs on the view's
            // UI thread.
            Thread { scheduleComputerTurn(this) }.start()
        }
    }

    companion object {

        @JvmStatic
        fun onMenuClick(activity: GameWithComputer, view: View) = activity.onFillClicked(view)

        @JvmStatic
        fun onSecondaryClick(activity: GameWithComputer, view: View) = activity.onRewardClicked(view)

        private fun scheduleComputerTurn(gameWithComputer: GameWithComputer) {
            // nextInt(1500) gives 0 to 1499, so the computer waits between 500 and 1999 ms.
            val delay = 500 + Random().nextInt(1500)
            gameWithComputer.gameView.postDelayed({ delayedComputerTurn(gameWithComputer) },
                    delay.toLong())
        }


        private fun delayedComputerTurn(gameWithComputer: GameWithComputer) {
            // The computer picks an index and gameView.cross marks the same index on the player's
            // board.
            val i = gameWithComputer.computer.nextMove()
            gameWithComputer.gameView.cross(i)
            gameWithComputer.soundUtil.cross(0.5f)
            gameWithComputer.gameView.isEnabled = true
            gameWithComputer.textTurn.setText(R.string.your_turn)
            gameWithComputer.gameView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            Log.d(gameWithComputer.TAG, i.toString() + " You " + gameWithComputer.gameView.logic.result + ", Computer " + gameWithComputer.computer.result)
            // Checks for a winner after the computer's move as well, since that cross can finish
            // either board.
            gameWithComputer.checkWinner()
        }


        private fun onConfigFetched(gameWithComputer: GameWithComputer, remoteConfig: FirebaseRemoteConfig,
                            task: Task<*>) =
                if (task.isSuccessful) {
                    // fetchAndActivate completes with a Boolean result.
                    val updated = task.result as Boolean
                    Log.d(gameWithComputer.TAG, "Config params updated: $updated")
                    // A failed fetch falls through to Unit and leaves the level set from the
                    // earlier activate.
                    BingoBoard.setLevel(remoteConfig.getLong("bingo_level").toInt())
                } else
                    Unit
    }

}
