/*
 * Models an n-by-n bingo grid for one player and picks moves for a computer opponent. Two arrays
 * link numbers to cells: values maps each number minus one to a cell index row*n+column, and
 * virtualBorad maps each cell back to its number; fillTable or setValues fills both. Marks live in
 * the bingo grid, set by cross for called numbers or by nextMove, which mixes a line-completing
 * choice with a random one according to the static level shared by all boards. getResult then
 * scans rows, columns and both diagonals of the marks to count completed lines.
 */
package bingo.game.logic;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BingoBoard {

    public static final Companion Companion = new Companion(null);
    /**
     * Static, so one value governs nextMove on every board; defaults to 2.
     */
    private static int level = 2;

    /**
     * Marked state per cell; its length is the board size n that every method divides by.
     */
    private java.lang.Boolean[][] bingo;
    private int bingoCount;
    private boolean diagonalLR;
    private boolean diagonalRL;
    private java.lang.Boolean[] horizontalLines;
    /**
     * Counts nextMove calls so hard and random moves can alternate.
     */
    private int levelController;
    /**
     * Index is number minus one, value is cell index row*n+column, or -1 while unassigned.
     */
    private java.lang.Integer[] values;
    private java.lang.Boolean[] verticalLines;
    /**
     * Holds, per cell, the number placed there (1 to n²), or 0 before assignment.
     */
    private java.lang.Integer[][] virtualBorad;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getLevel() {
            return level;
        }

        public final void setLevel(int level) {
            BingoBoard.level = level;
        }
    }

    /**
     * Builds all arrays for a size-by-size board: every number unassigned (-1), every board cell
     * 0, nothing marked and all line flags false. The first three assignments are replaced further
     * down, so only the size-based arrays remain.
     */
    public BingoBoard(int size) {
        Integer[] initialValues = new Integer[5];
        for (int index = 0; index < 5; index++) {
            initialValues[index] = -1;
        }
        this.values = initialValues;
        this.virtualBorad = new Integer[][]{new Integer[]{1}};
        this.bingo = new Boolean[][]{new Boolean[]{Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE}};
        Boolean[] horizontal = new Boolean[size];
        for (int index = 0; index < size; index++) {
            horizontal[index] = Boolean.FALSE;
        }
        this.horizontalLines = horizontal;
        Boolean[] vertical = new Boolean[size];
        for (int index = 0; index < size; index++) {
            vertical[index] = Boolean.FALSE;
        }
        this.verticalLines = vertical;
        int cellCount = size * size;
        Integer[] emptyValues = new Integer[cellCount];
        for (int index = 0; index < cellCount; index++) {
            emptyValues[index] = -1;
        }
        this.values = emptyValues;
        Integer[][] board = new Integer[size][];
        for (int row = 0; row < size; row++) {
            Integer[] boardRow = new Integer[size];
            for (int column = 0; column < size; column++) {
                boardRow[column] = 0;
            }
            board[row] = boardRow;
        }
        this.virtualBorad = board;
        Boolean[][] marks = new Boolean[size][];
        for (int row = 0; row < size; row++) {
            Boolean[] marksRow = new Boolean[size];
            for (int column = 0; column < size; column++) {
                marksRow[column] = Boolean.FALSE;
            }
            marks[row] = marksRow;
        }
        this.bingo = marks;
    }

    /**
     * Delegates to the companion, so changing it affects nextMove on every board.
     */
    public static final int getLevel() {
        return Companion.getLevel();
    }

    public static final void setLevel(int level) {
        Companion.setLevel(level);
    }

    // Returns the number (1-based) whose cell is at the given row and column, or -1
    private final int getNum(int row, int column) {
        int length = this.values.length;
        for (int index = 0; index < length; index++) {
            // Splits a cell index into row and column; for n=5, cell 13 is row 2, column 3.
            if (this.values[index].intValue() / this.bingo.length == row && this.values[index].intValue() % this.bingo.length == column) {
                return index + 1;
            }
        }
        return -1;
    }

    /**
     * num must be 1 to n² and already assigned; a -1 entry divides to column -1 and throws.
     */
    public final void cross(int num) {
        int intValue = this.values[num - 1].intValue();
        Boolean[][] grid = this.bingo;
        grid[intValue / grid.length][intValue % grid.length] = Boolean.TRUE;
    }

    /**
     * Gives numbers 1 to n² random distinct cells: for each cell index in turn a random number
     * slot is drawn and probed forward to a slot still -1. Afterwards values[k] holds the cell of
     * number k+1 and virtualBorad at that cell holds k+1.
     */
    public final void fillTable() {
        Random random = new Random();
        Boolean[][] grid = this.bingo;
        int length = grid.length * grid.length;
        Integer[] emptyValues = new Integer[length];
        for (int index = 0; index < length; index++) {
            emptyValues[index] = -1;
        }
        // Reset so an earlier deal blocks no slots; virtualBorad needs no reset because every cell
        // is rewritten below.
        this.values = emptyValues;
        int totalCells = this.bingo.length * this.bingo.length;
        for (int number = 0; number < totalCells; number++) {
            int position = random.nextInt(this.bingo.length * this.bingo.length);
            int maxSteps = this.bingo.length * this.bingo.length;
            if (maxSteps >= 0) {
                int step = 0;
                // Probe forward from the random position until a free cell is found
                while (true) {
                    // Advances before the first check, so the drawn slot itself is tried last.
                    // With cell number still to place, n² minus number slots are free and the
                    // probe covers n²+1 slots, so it stops on a free one before the step limit.
                    position++;
                    position %= this.bingo.length * this.bingo.length;
                    Log.d("Logic", position + ", " + step);
                    if (this.values[position].intValue() == -1 || step == maxSteps) {
                        break;
                    }
                    step++;
                }
            }
            Log.d("Logic", "num: " + position + ", " + number);
            // The loop variable is the cell index and position is the number minus one; for n=5,
            // cell 7 with slot 11 free gives values[11]=7 and virtualBorad[1][2]=12.
            this.values[position] = Integer.valueOf(number);
            Integer[] boardRow = this.virtualBorad[number / this.bingo.length];
            int column = number % this.bingo.length;
            boardRow[column] = Integer.valueOf(position + 1);
        }
    }

    /**
     * Getters return the live arrays, so changes made by callers change this board.
     */
    public final Boolean[][] getBingo() {
        return this.bingo;
    }

    public final int getBingoCount() {
        return this.bingoCount;
    }

    public final boolean getDiagonalLR() {
        return this.diagonalLR;
    }

    public final boolean getDiagonalRL() {
        return this.diagonalRL;
    }

    public final Boolean[] getHorizontalLines() {
        return this.horizontalLines;
    }

    /**
     * Recounts from zero on every call, one per full row, column or diagonal, so bingoCount is not
     * cumulative across calls; a 5x5 with row 0 and the main diagonal full gives 2. The per-line
     * flags are only set true here, never cleared.
     */
    public final int getResult() {
        this.bingoCount = 0;
        int length = this.bingo.length;
        for (int row = 0; row < length; row++) {
            // A row is complete when it holds no FALSE mark.
            if (!Arrays.asList(this.bingo[row]).contains(Boolean.FALSE)) {
                this.bingoCount++;
                this.horizontalLines[row] = Boolean.TRUE;
            }
        }
        int columnCount = this.bingo.length;
        for (int column = 0; column < columnCount; column++) {
            int rowCount = this.bingo.length;
            int checkedCount = 0;
            for (int row = 0; row < rowCount; row++) {
                if (this.bingo[row][column].booleanValue()) {
                    checkedCount++;
                }
            }
            if (checkedCount == this.bingo.length) {
                this.bingoCount++;
                this.verticalLines[column] = Boolean.TRUE;
            }
        }
        int diagonalLength = this.bingo.length;
        int checkedLR = 0;
        for (int index = 0; index < diagonalLength; index++) {
            if (this.bingo[index][index].booleanValue()) {
                checkedLR++;
            }
        }
        if (checkedLR == this.bingo.length) {
            this.bingoCount++;
            this.diagonalLR = true;
        }
        int antiDiagonalLength = this.bingo.length;
        int checkedRL = 0;
        for (int row = 0; row < antiDiagonalLength; row++) {
            Boolean[][] grid = this.bingo;
            // Anti-diagonal column is n-1-row; for n=5, row 0 checks column 4.
            int column = (grid.length - row) - 1;
            if (grid[row][column].booleanValue()) {
                checkedRL++;
            }
        }
        if (checkedRL == this.bingo.length) {
            this.bingoCount++;
            this.diagonalRL = true;
        }
        return this.bingoCount;
    }

    public final java.lang.Integer[] getValues() {
        return this.values;
    }

    public final java.lang.Boolean[] getVerticalLines() {
        return this.verticalLines;
    }

    public final java.lang.Integer[][] getVirtualBorad() {
        return this.virtualBorad;
    }

    /**
     * Calls where the counter is a multiple of (4 - level) take the hard move, the rest the random
     * one: level 2 makes calls 0, 2, 4 hard, level 3 makes every call hard, level 1 every third.
     * Both moves mark the cell themselves and return its number.
     */
    public final int nextMove() {
        int move = this.levelController;
        this.levelController = move + 1;
        return move % (4 - level) == 0 ? nextMoveHard() : nextMoveSimple();
    }

    // Crosses an unchecked cell of the line (row, column or diagonal) with the fewest unchecked cells
    public final int nextMoveHard() {
        int rowCount = this.bingo.length;
        // A line qualifies only with 1 to 9 unchecked cells, and strict less-than keeps the
        // earliest of tied lines in scan order rows, columns, main diagonal, anti-diagonal. If
        // none qualifies, as when every cell is marked, the target stays at cell (0,0).
        int fewest = 10;
        int targetRow = 0;
        int targetColumn = 0;
        for (int row = 0; row < rowCount; row++) {
            int columnsInRow = this.bingo.length;
            int unchecked = 0;
            int lastColumn = 0;
            for (int column = 0; column < columnsInRow; column++) {
                if (!this.bingo[row][column].booleanValue()) {
                    unchecked++;
                    // The last unchecked cell of the line wins; a row open at columns 1 and 3
                    // yields column 3.
                    lastColumn = column;
                }
            }
            boolean better = 1 <= unchecked && unchecked < fewest;
            if (better) {
                targetRow = row;
                fewest = unchecked;
                targetColumn = lastColumn;
            }
        }
        int columnCount = this.bingo.length;
        for (int column = 0; column < columnCount; column++) {
            int rowsInColumn = this.bingo.length;
            int unchecked = 0;
            int lastRow = 0;
            for (int row = 0; row < rowsInColumn; row++) {
                if (!this.bingo[row][column].booleanValue()) {
                    unchecked++;
                    lastRow = row;
                }
            }
            boolean better = 1 <= unchecked && unchecked < fewest;
            if (better) {
                targetColumn = column;
                fewest = unchecked;
                targetRow = lastRow;
            }
        }
        int diagonalLength = this.bingo.length;
        int uncheckedLR = 0;
        int lastLR = 0;
        for (int index = 0; index < diagonalLength; index++) {
            if (!this.bingo[index][index].booleanValue()) {
                uncheckedLR++;
                lastLR = index;
            }
        }
        boolean betterLR = fewest > uncheckedLR && uncheckedLR > 0;
        if (betterLR) {
            fewest = uncheckedLR;
            targetRow = lastLR;
            targetColumn = targetRow;
        }
        int antiDiagonalLength = this.bingo.length;
        int uncheckedRL = 0;
        int lastRL = 0;
        for (int row = 0; row < antiDiagonalLength; row++) {
            if (!this.bingo[row][(this.bingo.length - row) - 1].booleanValue()) {
                uncheckedRL++;
                lastRL = row;
            }
        }
        // fewest is not updated here because no candidate follows the anti-diagonal.
        boolean betterRL = 1 <= uncheckedRL && uncheckedRL < fewest;
        if (betterRL) {
            targetColumn = (this.bingo.length - lastRL) - 1;
            targetRow = lastRL;
        }
        // Marks here, so callers need not call cross for this number.
        this.bingo[targetRow][targetColumn] = Boolean.TRUE;
        return getNum(targetRow, targetColumn);
    }

    /**
     * Picks a random number, then steps through the following numbers, wrapping, until one whose
     * cell is unmarked, marks it and returns it. If every cell is marked, it stops after n²+1
     * checks and returns the number it reached, re-marking its cell.
     */
    public final int nextMoveSimple() {
        Random random = new Random();
        Boolean[][] grid = this.bingo;
        int position = random.nextInt(grid.length * grid.length);
        int length = this.bingo.length * this.bingo.length;
        if (length >= 0) {
            int step = 0;
            // Walk forward from the random start until an unchecked cell is found
            while (true) {
                Integer cell = this.values[position];
                if (!this.bingo[cell.intValue() / this.bingo.length][cell.intValue() % this.bingo.length].booleanValue()) {
                    break;
                }
                position++;
                position %= this.bingo.length * this.bingo.length;
                if (step == length) {
                    break;
                }
                step++;
            }
        }
        Integer chosen = this.values[position];
        Boolean[][] marks = this.bingo;
        marks[chosen.intValue() / marks.length][chosen.intValue() % marks.length] = Boolean.TRUE;
        // position indexes values, so position + 1 is the number, the same kind of result getNum
        // gives nextMoveHard.
        return position + 1;
    }

    /**
     * The board size comes from bingo.length, so a replacement grid must match the other arrays.
     */
    public final void setBingo(Boolean[][] bingo) {
        Intrinsics.checkNotNullParameter(bingo, "<set-?>");
        this.bingo = bingo;
    }

    public final void setBingoCount(int bingoCount) {
        this.bingoCount = bingoCount;
    }

    public final void setDiagonalLR(boolean diagonalLR) {
        this.diagonalLR = diagonalLR;
    }

    public final void setDiagonalRL(boolean diagonalRL) {
        this.diagonalRL = diagonalRL;
    }

    public final void setHorizontalLines(Boolean[] horizontalLines) {
        Intrinsics.checkNotNullParameter(horizontalLines, "<set-?>");
        this.horizontalLines = horizontalLines;
    }

    /**
     * The k-th list entry is the cell index of number k+1, written into both values and
     * virtualBorad; for n=5, [4, 0] puts number 1 at (0,4) and number 2 at (0,0). A null list
     * changes nothing; entries must be 0 to n²-1 and the list no longer than values.
     */
    public final void setValues(ArrayList<Integer> list) {
        if (list != null) {
            int index = 0;
            for (Integer num : list) {
                int position = num.intValue();
                this.values[index] = Integer.valueOf(position);
                Integer[] boardRow = this.virtualBorad[position / this.bingo.length];
                int column = position % this.bingo.length;
                boardRow[column] = Integer.valueOf(index + 1);
                index++;
            }
        }
    }

    /**
     * Replaces only the number-to-cell array; virtualBorad is left as it was.
     */
    public final void setValues(java.lang.Integer[] values) {
        Intrinsics.checkNotNullParameter(values, "<set-?>");
        this.values = values;
    }

    public final void setVerticalLines(Boolean[] verticalLines) {
        Intrinsics.checkNotNullParameter(verticalLines, "<set-?>");
        this.verticalLines = verticalLines;
    }

    public final void setVirtualBorad(Integer[][] virtualBorad) {
        Intrinsics.checkNotNullParameter(virtualBorad, "<set-?>");
        this.virtualBorad = virtualBorad;
    }
}
