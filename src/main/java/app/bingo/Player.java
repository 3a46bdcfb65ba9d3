/*
 * Holds one player's name, point tally and optional board, forwarding crosses and the result query
 * to that board when one is set.
 */
package app.bingo;

import bingo.game.logic.BingoBoard;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Player {
    private BingoBoard logic;
    private String name;
    private int point;

    /**
     * Does nothing until setLogic has supplied a board.
     */
    public final void cross(int click) {
        if (logic != null) {
            logic.cross(click);
        }
    }

    @Nullable
    public final BingoBoard getLogic() {
        return logic;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final int getPoint() {
        return point;
    }

    /**
     * Reports 0 while no board is set, otherwise the board's own result.
     */
    public final int getResult() {
        return logic == null ? 0 : logic.getResult();
    }

    public final void setLogic(@Nullable BingoBoard bingoBoard) {
        logic = bingoBoard;
    }

    /**
     * Intrinsics rejects a null name with an exception before the assignment.
     */
    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public Player(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }
}
