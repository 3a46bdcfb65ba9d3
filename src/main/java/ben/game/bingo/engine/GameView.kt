/*
 * Draws an interactive bingo card as a square grid of BingoCell objects and keeps it in step with
 * a BingoBoard held in logic. Play starts in a placement phase, where each tap on an empty cell
 * writes the next number into the cell and the board. After all numbers are placed, or after
 * setupLogic, taps and cross() mark cells instead, each start a short tint animation on that cell,
 * and the BingoListener is told. onDraw lays the cells out, then draws a stroke over every row,
 * column and diagonal the board flags.
 */
package ben.game.bingo.engine

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import ben.game.bingo.R
import bingo.game.logic.BingoBoard
import bingo.game.logic.BingoCell
import bingo.game.logic.BingoListener

class GameView : View {
    private var textColor = Color.RED
    private var _exampleDimension = 0f
    private lateinit var animator: ValueAnimator
    private var colorFrom: Int = Color.BLACK
    private var colorTo: Int = Color.GRAY

    /**
     * While true, taps place numbers; once false, taps cross cells.
     */
    private var addNum = true
    /**
     * Next number to place, starting at 1; it passes cellCount * cellCount once the card is full.
     */
    private var cellVal = 1

    private var exampleDrawable: Drawable? = null
    /**
     * Background of the cell now being animated; the animator's update listener tints only this
     * drawable.
     */
    private var animDrawable: Drawable? = null

    private lateinit var textPaint: TextPaint
    /**
     * cells and logic are sized from this value in init.
     */
    var cellCount = 5
    private lateinit var cells: Array<BingoCell>

    private var lineColor = 0
    private lateinit var linePaint: Paint

    lateinit var logic: BingoBoard

    constructor(context: Context)  : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private var onBingo: BingoListener? = null

    /**
     * Colours come first from resources, and then from the styled attributes where the layout sets
     * them. The animator reads colorFrom and colorTo, so it is built only after they are final.
     * textPaint must exist before invalidateTextPaintAndMeasurements runs.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.GameView, defStyle, 0)

        colorFrom = getColor(R.color.color_from)
        colorTo = getColor(R.color.bg_pressed)
        lineColor = getColor(R.color.cross_line)
        // Indices into R.styleable.GameView
        textColor = attributes.getColor(5, textColor)
        colorFrom = attributes.getColor(2, colorFrom)
        colorTo = attributes.getColor(0, colorTo)
        lineColor = attributes.getColor(3, lineColor)

        _exampleDimension = attributes.getDimension(6, 5f)
        exampleDrawable = resources.getDrawable(R.drawable.cells, null)

        attributes.recycle()

        // mutate() gives each cell its own drawable state, so tinting one cell's background leaves
        // the others untouched.
        cells = Array(cellCount * cellCount) {
            BingoCell(ContextCompat.getDrawable(context, R.drawable.cells)?.mutate())
        }
        this.textPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.LEFT
        }
        logic = BingoBoard(cellCount)
        invalidateTextPaintAndMeasurements()
        // Fades from colorFrom to colorTo over 300 ms, tinting animDrawable with each step and
        // redrawing.
        animator = ValueAnimator.ofArgb(colorFrom, colorTo).apply {
            duration = 300
            addUpdateListener { ofInt ->
                setDrawableColor(ofInt.animatedValue as Int)
                invalidate()
            }
        }

        isClickable = true
    }

    /**
     * Rebuilds both paints from textSize. In the layout editor the custom font is skipped, and a
     * load failure keeps the default typeface. The line stroke is two thirds of the text size, so
     * 45 px text gives 30 px lines.
     */
    private fun invalidateTextPaintAndMeasurements() {
        textPaint.run {
            textSize = this@GameView.textSize
            if (!isInEditMode) {
                try {
                    typeface = ResourcesCompat.getFont(context, R.font.rum_raisin)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            color = textColor
            strokeWidth = 5f
        }
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
            strokeWidth = this@GameView.textSize / 1.5f
        }
    }

    private fun setDrawableColor(@ColorInt ofInt: Int) {
        animDrawable?.let {
            DrawableCompat.wrap(it).setTint(ofInt)
        }
    }

    /**
     * Copies the board's crossed flags and numbers into the cells and leaves placement mode. Cell
     * index column * cellCount + row is the same index that onDraw places at screen row "column".
     */
    fun setupLogic(logic: BingoBoard = this.logic) {
        this.logic = logic
        logic.result
        addNum = false
        for (column in 0 until cellCount) {
            for (row in 0 until cellCount) {
                cells[(column * (cellCount)) + row].checked = logic.bingo[column][row]
                cells[(column * (cellCount)) + row].value = logic.virtualBorad[column][row]
            }
        }
        invalidate()
    }


    /**
     * Lets Java callers use the default argument without passing a board.
     */
    fun setupLogicJ() {
        setupLogic()
    }

    /**
     * Marks every unchecked cell that holds value, updates the board, tells the listener and
     * animates. The listener's position is row / (cellCount - 1), so index 12 gives 2 / 4 = 0.5.
     * The return value is the column of the last newly crossed cell over cellCount: index 12 gives
     * 2 / 5 = 0.4. If nothing new was crossed, crossed stays 3 and the result is 0.6.
     */
    fun cross(value: Int): Float {
        var crossed = 3
        cells.indices.forEach {
            if(cells[it].value == value) {
                if (!cells[it].checked) {
                    cells[it].checked = true
                    // This sets the previously animated cell to the final colour before
                    // animDrawable moves on, so restarting the animator cannot leave that cell
                    // part-way through its fade.
                    setDrawableColor(colorTo)
                    animDrawable = cells[it].mainBg
                    logic.bingo[it / cellCount][it % cellCount] = true
                    onBingo?.onBingo(logic.result, (it / cellCount).toFloat() / (cellCount - 1))
                    animator.start()
                    crossed = it
                }
            }
        }
        return (crossed % cellCount).toFloat() / (cellCount)
    }

    fun onCross(position: Float, value: Int) {
        onBingo?.onCrossed(position, value)
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom

        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom

        // The grid is a square that fits the smaller content side; any leftover space centres it.
        val square = if (contentHeight > contentWidth) contentWidth else contentHeight

        val cellSize = square / cellCount
        // Adding half of cellPading splits the gaps evenly. For a 600 px square with no padding,
        // cellSize is 120, the offset is 15, and cells 90 px wide start at 15, 135, … with a 15 px
        // margin on each side.
        val hPading = (contentWidth - square + cellPading) / 2 + paddingLeft
        val vPading = (contentHeight - square + cellPading) / 2 + paddingTop

        var index = 0
        for (v in 0 until cellCount) {
            for (n in 0 until cellCount) {
                val cell = cells[index++]
                cell.setXY(
                    n * cellSize + hPading,
                    v * cellSize + vPading
                )
                cell.setSize(cellSize - cellPading)
                cell.draw(canvas, textPaint)
            }
        }
        // With 90 px cells, b0 is 22.5, b1 is 45 (the cell centre) and b2 is 60. A row line runs
        // from x 37.5 to 555, at the height of that row's centre.
        val b0 = (cellSize - cellPading ) / 4f
        val b1 = ((cellSize - cellPading)/2f )
        val b2 = (cellSize - cellPading) / 1.5f
        for (pad in 0 until cellCount) {
            //horizontal
            if(logic.horizontalLines[pad]) {
                canvas.drawLine(
                    hPading.toFloat() + b0,
                    vPading + (b1 + ((cellSize ) * pad)),
                    hPading + cellSize * 4 + b2,
                    vPading + (b1 + ((cellSize) * pad)),
                    linePaint
                )
            }
        }
        for (pad in 0 until cellCount) {
            //vertical
            if(logic.verticalLines[pad]) {
                canvas.drawLine(
                    hPading + (b1 + cellSize * pad),
                    vPading.toFloat() + b0,
                    hPading + (b1 + cellSize * pad),
                    vPading + cellSize * 4 + b2,
                    linePaint
                )
            }
        }
        // end offset of the diagonals, computed in whole pixels
        val b3 = (cellSize * 5 - (cellSize - cellPading) / 4 - cellPading).toFloat()
        //diagonal left right
        if(logic.diagonalLR) {
            canvas.drawLine(
                hPading.toFloat() + b0,
                vPading.toFloat() + b0,
                hPading + b3,
                vPading + b3,
                linePaint
            )
        }
        //diagonal right left
        if(logic.diagonalRL) {
            canvas.drawLine(
                hPading + b3,
                vPading.toFloat() + b0,
                hPading.toFloat() + b0,
                vPading + b3,
                linePaint
            )
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square view sized from the width spec only
        val size: Int = View.resolveSizeAndState(300, widthMeasureSpec, 0)

        setMeasuredDimension(size, size)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches are refused once the board result reaches cellCount, or while the view is
        // disabled.
        if (logic.result >= cellCount || !isEnabled) return false
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
              // Returning true on DOWN is what makes the view receive the matching UP, where all
              // the work happens.
              return true
            }
            MotionEvent.ACTION_UP -> {
                if (addNum) {
                    cells.forEachIndexed { it, cell ->
                        if(cell.bound.contains(event.x.toInt(), event.y.toInt())){
                            if(cell.value == 0) {
                                logic.virtualBorad[it / cellCount][it % cellCount] = cellVal
                                // values maps a number back to its cell index; number n is stored
                                // at position n - 1.
                                logic.values[cellVal - 1] = it
                                cell.value = cellVal++
                                onBingo?.onAddNum(event.x / width, cellVal)
                            }
                        }
                    }
                    if (cellVal > cellCount * cellCount) {
                        addNum = false
                    }
                } else {
                    cells.forEachIndexed { it, cell ->
                        if(cell.bound.contains(event.x.toInt(), event.y.toInt())){
                            if(!cells[it].checked) {
                                cells[it].checked = true
                                setDrawableColor(colorTo)
                                animDrawable = cells[it].mainBg
                                logic.bingo[it / cellCount][it % cellCount] = true
                                onBingo?.onCrossed(
                                    event.x / width,
                                    cells[it].value
                                )
                                animator.start()
                            }
                        }
                    }
                    // This is reported on every tap in crossing mode, even when the tap crossed
                    // nothing.
                    val result = logic.result
                    onBingo?.onBingo(result, event.x / width)
                }
                invalidate()
                return false
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Passing null stops all callbacks.
     */
    fun setOnBingoCall(onBingo: BingoListener?) {
        this.onBingo = onBingo
    }

    /**
     * Font size of the cell numbers, backed by the example dimension attribute.
     */
    private var textSize: Float
        get() = _exampleDimension
        set(value) {
            // Assigning through this setter rebuilds the paints; writing _exampleDimension
            // directly would not.
            _exampleDimension = value
            invalidateTextPaintAndMeasurements()
        }

    private fun getColor(id: Int): Int {
        // A null theme resolves the colour without theme attributes.
        return ResourcesCompat.getColor(resources, id, null)
    }

    companion object {
        @JvmStatic
        val cellPading = 30
    }
}
