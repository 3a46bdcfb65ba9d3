/*
 * Loads the game's sound effects into one SoundPool and plays them on request, with a mute flag
 * checked before every play call. The constructor stores the pool's sample ids for a click, a win,
 * a cross and five bingo sounds, and the play methods pan each effect between left and right
 * channels; release frees the pool.
 */
package app.bingo;

import android.content.Context;
import android.media.SoundPool;

import ben.game.bingo.R;

import kotlin.jvm.internal.Intrinsics;

public final class SoundManager {

    private SoundPool pool;
    private int CLICK;
    private int WIN;
    private int CROSS;
    /**
     * Sample ids for the five bingo sounds, indexed 0 to 4; filled with 0 until the constructor
     * loads them.
     */
    private Integer[] BINGO = new Integer[5];
    private boolean mute;

    public SoundManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        for (int i = 0; i < 5; ++i) {
            BINGO[i] = 0;
        }
        SoundPool.Builder builder = new SoundPool.Builder();
        // At most two sounds play at once.
        SoundPool build = builder.setMaxStreams(2).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder().setMaxStreams(2).build()");
        pool = build;
        CLICK = pool.load(context, R.raw.click, 1);
        WIN = pool.load(context, R.raw.win, 3);
        CROSS = pool.load(context, R.raw.strike, 0);
        BINGO[0] = pool.load(context, R.raw.b, 2);
        BINGO[1] = pool.load(context, R.raw.i, 2);
        BINGO[2] = pool.load(context, R.raw.n, 2);
        BINGO[3] = pool.load(context, R.raw.g, 2);
        BINGO[4] = pool.load(context, R.raw.o, 2);
    }

    /**
     * n picks the sound as n - 1 capped at 4: n = 1 plays the first, n = 7 the fifth, and n below
     * 1 gives a negative index and an exception. pan 0 is full left volume, 1 full right, 0.5 half
     * on each.
     */
    public final void bingo(int n, float pan) {
        if (!mute) {
            pool.play(BINGO[(int)Math.min(4, n - 1)], 1 - pan, pan, 1, 0, 1.0f);
        }
    }

    public final void click(float pan) {
        if (!mute) {
            pool.play(CLICK, 1 - pan, pan, 1, 0, 1.0f);
        }
    }

    public final void cross(float pan) {
        if (!mute) {
            pool.play(CROSS, 1 - pan, pan, 1, 0, 1.0f);
        }
    }

    public final Integer[] getBINGO() {
        return BINGO;
    }

    public final int getCLICK() {
        return CLICK;
    }

    public final int getCROSS() {
        return CROSS;
    }

    public final boolean getMute() {
        return mute;
    }

    public final SoundPool getPool() {
        return pool;
    }

    public final int getWIN() {
        return WIN;
    }

    public final void release() {
        pool.release();
    }

    public final void setBINGO(Integer[] numArr) {
        Intrinsics.checkNotNullParameter(numArr, "<set-?>");
        BINGO = numArr;
    }

    public final void setCLICK(int click) {
        CLICK = click;
    }

    public final void setCROSS(int cross) {
        CROSS = cross;
    }

    public final void setMute(boolean mute) {
        this.mute = mute;
    }

    public final void setPool(SoundPool soundPool) {
        Intrinsics.checkNotNullParameter(soundPool, "<set-?>");
        pool = soundPool;
    }

    public final void setWIN(int win) {
        WIN = win;
    }

    /**
     * Plays at full volume on both channels, ignoring pan.
     */
    public final void win() {
        if (!mute) {
            pool.play(WIN, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
