/*
 * Holds the position, size, number and marked state of one square bingo cell and paints it on a
 * Canvas. draw lays the background drawable over the square at (x, y), centers the number when
 * positive, and adds one stroke in the text paint for a marked cell. The bound rectangle is
 * recomputed from position and size on each draw.
 */
package bingo.game.logic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import ben.game.bingo.engine.GameView;

import kotlin.jvm.internal.Intrinsics;

public final class BingoCell {

    private boolean checked;
    private Drawable mainBg;
    private int size;
    private int value;
    private int x;
    private int y;
    private Rect bound;

    public BingoCell(Drawable mainBg) {
        // Default 10-pixel square at the origin until a caller sets size and position.
        size = 10;
        bound = new Rect();
        this.mainBg = mainBg;
        x = 0;
        y = 0;
    }

    public final void draw(Canvas canvas, Paint textPaint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        // bound is overwritten in place each draw, so a rectangle passed to setBound changes too.
        bound.set(x, y, x + size, y + size);
        Drawable background = mainBg;
        if (background != null) {
            background.setBounds(bound);
        }
        Drawable background2 = mainBg;
        if (background2 != null) {
            background2.draw(canvas);
        }
        int cellValue = value;
        // A value of 0 or below leaves the cell without a number.
        if (cellValue > 0) {
            float measureText = textPaint.measureText(String.valueOf(cellValue));
            float bottom = textPaint.getFontMetrics().bottom;
            String valueOf = String.valueOf(value);
            float left = x;
            float freeWidth = size - measureText;
            float half = 2;
            float top = y;
            // Center the number horizontally and place it vertically using the cell padding
            canvas.drawText(valueOf, (freeWidth / half) + left, ((GameView.Companion.getCellPading() + size + bottom) / half) + top, textPaint);
        }
        if (checked) {
            int cellX = x;
            int cellSize = size;
            int cellY = y;
            // Runs from (size/3.5, size/3.5) to (size/1.53, size/1.23) off the cell corner; for
            // size 70, about (20, 20) to (45.8, 56.9).
            canvas.drawLine((float) ((cellSize / 3.5d) + cellX), (float) ((cellSize / 3.5d) + cellY), (float) ((cellSize / 1.53d) + cellX), (float) ((cellSize / 1.23d) + cellY), textPaint);
        }
    }

    public final Rect getBound() {
        return this.bound;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final Drawable getMainBg() {
        return this.mainBg;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setBound(Rect bound) {
        Intrinsics.checkNotNullParameter(bound, "<set-?>");
        this.bound = bound;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setMainBg(Drawable mainBg) {
        this.mainBg = mainBg;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
