/*
 * Draws a sound's writing paths stroke by stroke, scaled and centred to fit the view, and sends
 * message 1 to a Handler once every stroke is drawn. Each layout pass loads the paths, derives
 * scale and offset from their combined bounds, and builds the paint. startAnimating stores the
 * handler, which marks the animation as started, and loads the first path. Each onDraw then
 * samples the point at the current distance along the active path, maps it to view coordinates,
 * extends currentPath to it and draws. It advances the distance and invalidates until that path's
 * length is passed, then loads the next path. Because currentPath keeps every earlier stroke,
 * finished strokes stay visible.
 */
package com.calrivan.lessons.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.os.Handler
import android.util.Log
import android.view.View

import com.calrivan.lessons.data.models.sound.Sound

class AnimatedSoundView(context: Context, private val sound: Sound) : View(context) {

    companion object {
        private val TAG = AnimatedSoundView::class.java.simpleName
    }

    //keys and vars
    private var paint: Paint? = null
    /**
     * Set only by startAnimating. A non-null value is what animationHasStarted checks.
     */
    private var completionHandler: Handler? = null


    private var paths: List<Path>? = null

    //path animation vars
    private var currentPath: Path? = null
    /**
     * Index of the next path to load, not the one being drawn. It rises right after loading, so it
     * is 1 while the first path draws, and ends at size + 1 after completion.
     */
    private var animatingPathIndex: Int = 0
    private var pathMeasure: PathMeasure? = null
    /**
     * Distance along the current path in unscaled path units. At zero, a new stroke begins with
     * moveTo.
     */
    private var distance: Float = 0f

    //animation speed vars
    private var speed: Float = 0f

    //drawing vars
    private var offset: FloatArray? = null
    // a single scale to apply to both the x and y coordinates
    private var scale: Float = 0.toFloat()
    var strokeWidth = 15f


    /**
     * Scale and offset depend on width and height, so they are recomputed on every layout. If
     * animating, the animation restarts from the first path on the fresh currentPath.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setupPaths()
        setupPaint()
        if (animationHasStarted()) {
            animatingPathIndex = 0
            moveToNextPath()
        }
    }

    private fun setupPaths() {
        currentPath = Path()
        paths = sound.writingPaths
        calculateOffsets()
    }


    /**
     * If this runs before the first layout, paths is null and moveToNextPath does nothing. The
     * next onLayout then starts from the first path.
     */
    fun startAnimating(completionHandler: Handler) {
        this.completionHandler = completionHandler
        currentPath = Path()
        invalidate()
        animatingPathIndex = 0
        moveToNextPath()
    }


    /**
     * Example: a 200x100 view and bounds with left 10, top 0, size 50x25 give scale 0.8 * 4 = 3.2.
     * The x offset is -32 + (200 - 160) / 2 = -12, and the y offset is 0 + (100 - 80) / 2 = 10.
     */
    private fun calculateOffsets() {
        val pathBounds = getCombinedBounds()
        //the path needs a little padding, so it doesnt run over the edge
        scale = 0.8f * calculateScale(pathBounds)
        // path start position and Jolly Phonics path position starts below and left of zero
        offset = floatArrayOf(/* x */
                getRelativePos(pathBounds.left) * -1f + (width - getRelativePos(pathBounds.width())) / 2f,
                /* y */ getRelativePos(pathBounds.top) * -1f + (height - getRelativePos(pathBounds.height())) / 2f)

    }

    private fun calculateScale(pathBounds: RectF): Float {
        val widthScale = width.toFloat() / pathBounds.width()
        val heightScale = height.toFloat() / pathBounds.height()
        // The smaller ratio makes the drawing fit both directions.
        return if (widthScale > heightScale) heightScale else widthScale
    }


    private fun getCombinedBounds(): RectF {
        var combinedBounds = RectF()
        paths!!.forEach { path ->
            val bounds = RectF()
            path.computeBounds(bounds, true)
            // The first path's bounds seed the union, so an empty rectangle at the origin is never
            // merged in.
            if (paths!!.indexOf(path) == 0) combinedBounds = bounds else combinedBounds.union(bounds)
        }

        Log.d(TAG, combinedBounds.toString())
        return combinedBounds
    }

    private fun setupPaint() {
        paint = Paint()
        paint!!.color = Color.BLACK
        paint!!.strokeWidth = strokeWidth
        paint!!.style = Paint.Style.STROKE
        paint!!.isAntiAlias = true
        paint!!.strokeJoin = Paint.Join.ROUND
        paint!!.strokeCap = Paint.Cap.ROUND
    }


    private fun setupAnimVars() {
        speed = 0.3f
        distance = 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animationHasStarted()) {
            addSegmentToPath()
            canvas.drawPath(currentPath!!, paint!!)
            incrementDistance()
        }

    }

    private fun addSegmentToPath() {
        val pos = floatArrayOf(0f, 0f)
        val tan = floatArrayOf(0f, 0f)
        // Fills pos with the point at distance along the measured path. tan is filled but not
        // used.
        pathMeasure!!.getPosTan(distance, pos, tan)
        offsetAndScale(pos)
        Log.d(TAG, "addSegmentToPath: ")
        // Exactly zero only on the first frame after setupAnimVars, because later frames add
        // speed.
        if (distance == 0f)
            currentPath!!.moveTo(pos[0], pos[1])
        else
            currentPath!!.lineTo(pos[0], pos[1])

    }

    private fun offsetAndScale(pos: FloatArray) {
        pos[0] = offset!![0] + getRelativePos(pos[0])
        pos[1] = offset!![1] + getRelativePos(pos[1])
    }

    private fun getRelativePos(pos: Float): Float {
        return scale * pos
    }

    /**
     * Each frame moves 0.3 path units and requests another frame. A path of length 3 therefore
     * takes about 11 frames before the next path loads.
     */
    private fun incrementDistance() {
        if (distance < pathMeasure!!.length) {
            invalidate()
            distance += speed

        } else {
            moveToNextPath()
        }

    }

    /**
     * When the index equals the path count, the index is bumped past it, so the completion message
     * is sent only once.
     */
    private fun moveToNextPath() {
        if (paths == null) return
        if (animatingPathIndex < paths!!.size) {
            val path = paths!![animatingPathIndex]
            pathMeasure = PathMeasure(path, false)
            setupAnimVars()
            animatingPathIndex++
            invalidate()
        } else if (animatingPathIndex == paths!!.size) {
            // Counting past the last path makes later redraws send nothing more.
            animatingPathIndex++
            completionHandler!!.sendEmptyMessage(1)
        }
    }


    private fun animationHasStarted(): Boolean {
        return completionHandler != null
    }
}
