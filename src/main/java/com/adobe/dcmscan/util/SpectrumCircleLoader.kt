/*
 * A custom Android View that draws a circular loader: a full track ring plus an arc that either
 * shows progress as a share of a maximum (determinate) or swoops around the ring (indeterminate).
 * The constructors run init, which reads styled attributes into fields, lets setVariant pick the
 * diameter and stroke width from dimension resources, and copies colors and width into two Paints
 * through updatePaint. Animation state sits in three animators, whose update listeners write the
 * angle, sweep and progress fields that onDraw reads. resetAnimation cancels running animators and
 * rebuilds them for the current mode; attach, becoming visible and a mode switch trigger it, while
 * detach and hiding call stopAnimation. Registered listeners hear about progress updates, mode
 * changes and each rebuilt indeterminate cycle.
 */
package com.adobe.dcmscan.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import com.adobe.dcmscan.R

class SpectrumCircleLoader : View {

    /**
     * setVariant picks a constant by indexing values() with the integer from the radial_size
     * attribute, so 0 is S, 1 is M and 2 is L; reordering the constants changes which size an XML
     * value selects.
     */
    enum class SpectrumActivityIndicatorSize {
        S, M, L
    }

    /**
     * Holds the TypedArray only while initAttributes runs, which recycles it after the last read.
     */
    private var styledAttributes: TypedArray? = null

    /**
     * Colors as read from XML. setDisabled(false) copies them back over trackColor and
     * progressColor after the disabled theme colors replaced those. setProgressColor does not
     * touch them, so re-enabling restores the XML progress color.
     */
    private var mTrackColor = 0
    private var mProgressColor = 0


    /**
     * Written only by setProgressColor and returned by getColor; drawing uses progressColor
     * instead.
     */
    private var color = 0
    private var trackColor = 0
    private var progressColor = 0
    /**
     * Arc length in degrees drawn in indeterminate mode; the offset below is added to startAngle
     * to get where that arc begins.
     */
    private var indeterminateSweep = 0f
    private var indeterminateRotateOffset = 0f
    private var maxProgress = 0.0f
    /**
     * currentProgress is the target value from XML or setProgress, while actualProgress is the
     * animated value that onDraw uses outside edit mode.
     */
    private var currentProgress = 0.0f
    private var actualProgress = 0.0f
    private var thickness = 0
    private var mThickness = 0 // stroke width in pixels, taken from the size variant
    /**
     * Ring diameter in pixels from the size variant; onMeasure adds the stroke width on both
     * sides.
     */
    private var size = 0
    /**
     * Degrees where the track ring and the indeterminate arc begin; animated by the determinate
     * swoop and by each indeterminate retract phase.
     */
    private var startAngle = 0f
    /**
     * Durations in milliseconds. animSteps is the number of chained step sets in one indeterminate
     * cycle.
     */
    private var animDuration = 0
    private var animSwoopDuration = 0
    private var animSyncDuration = 0
    private var animSteps = 0
    private var isDisabled = false
    private var isIndeterminate = false
    private var initialStartAngle = 0f
    private var autostartAnimation = false

    private var startAngleRotate: ValueAnimator? = null
    private var progressAnimator: ValueAnimator? = null
    private var indeterminateAnimator: AnimatorSet? = null


    /**
     * paint draws the progress or indeterminate arc and paintFull draws the track ring;
     * updatePaint sets both and must run again after a color or mThickness change.
     */
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var paintFull = Paint(Paint.ANTI_ALIAS_FLAG)

    private var bounds = RectF()
    /**
     * Notified in insertion order. addListener does not check for duplicates, so a listener added
     * twice is called twice.
     */
    private val listeners: MutableList<SpectrumCircleLoaderListener> = ArrayList()

    /**
     * Defaults to S, but size and mThickness stay 0 unless the radial_size attribute makes
     * setVariant run, so without it the view measures 0 by 0.
     */
    private var variant = SpectrumActivityIndicatorSize.S

    constructor(context: Context) : this(context, null)

    /**
     * Passes the loader theme attribute as the default style attribute, so a theme can give the
     * view its defaults when the layout sets none.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, R.attr.adobe_spectrum_circle_loader)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    fun getColor(): Int {
        return color
    }

    fun getMaxProgress(): Float {
        return maxProgress
    }

    fun getProgress(): Float {
        return currentProgress
    }

    fun isDisabled(): Boolean {
        return isDisabled
    }

    fun isIndeterminate(): Boolean {
        return isIndeterminate
    }


    /**
     * Enabling restores the XML colors. Disabling reads two colors from the style that the theme
     * attribute points to; if the theme lacks that attribute, the colors stay as they were, but
     * the view is still marked disabled.
     */
    fun setDisabled(value: Boolean) {
        val theme: Resources.Theme = context.getTheme()
        val outValue = TypedValue()

        if (value) {
            this.isDisabled = true
            if (theme.resolveAttribute(R.attr.adobe_spectrum_circle_loader_disabled, outValue, true)) {
                val attr = intArrayOf(
                    R.attr.adobe_spectrum_loader_track_disabled,
                    R.attr.adobe_spectrum_loader_track_fill_disabled
                )

                // Values come back in the order of the attr array, so index 0 is the track color
                // and index 1 the fill color used for the progress arc; a missing value becomes 0,
                // which is transparent.
                val a: TypedArray =
                    this.context.obtainStyledAttributes(outValue.resourceId, attr)

                this.trackColor = a.getColor(0, 0)
                this.progressColor = a.getColor(1, 0)
                a.recycle()
            }

            updatePaint()
            invalidate()
        } else {
            this.isDisabled = false
            this.trackColor = this.mTrackColor
            this.progressColor = this.mProgressColor

            updatePaint()
            invalidate()
        }
    }

    /**
     * Attributes are read before updatePaint so the Paints pick up the variant's stroke width and
     * the XML colors; onSizeChanged fills the new bounds later.
     */
    protected fun init(attrs: AttributeSet?, defStyle: Int) {
        initAttributes(attrs, defStyle)
        updatePaint()
        bounds = RectF()
    }

    private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
        this.styledAttributes = context.obtainStyledAttributes(
            attrs, R.styleable.SpectrumCircleLoader, defStyle, 0
        )

        val resources = resources

        if (styledAttributes != null) {

            // An integer outside 0..2 makes values()[value] throw.
            if (styledAttributes!!.hasValue(R.styleable.SpectrumCircleLoader_radial_size)) {
                setVariant(
                    styledAttributes!!.getInt(
                        R.styleable.SpectrumCircleLoader_radial_size,
                        0
                    )
                )
            }

            // android:tint becomes the track color and android:progressTint the progress color;
            // each is also saved so setDisabled can restore it.
            if (styledAttributes!!.hasValue(R.styleable.SpectrumCircleLoader_android_tint)) {
                this.trackColor = styledAttributes!!.getColor(R.styleable.SpectrumCircleLoader_android_tint, 0)
                this.mTrackColor = this.trackColor
            }

            if (styledAttributes!!.hasValue(R.styleable.SpectrumCircleLoader_android_progressTint)) {
                this.progressColor = styledAttributes!!.getColor(
                    R.styleable.SpectrumCircleLoader_android_progressTint, 0
                )
                this.mProgressColor = this.progressColor
            }

            // Progress values are read as floats, while their defaults come from integer resources
            // converted to Float.
            currentProgress = styledAttributes!!.getFloat(
                R.styleable.SpectrumCircleLoader_cpv_progress,
                resources.getInteger(R.integer.cpv_default_progress).toFloat()
            )
            maxProgress = styledAttributes!!.getFloat(
                R.styleable.SpectrumCircleLoader_cpv_maxProgress,
                resources.getInteger(R.integer.cpv_default_max_progress).toFloat()
            )
            thickness = styledAttributes!!.getDimensionPixelSize(
                R.styleable.SpectrumCircleLoader_cpv_thickness,
                resources.getDimensionPixelSize(R.dimen.cpv_default_thickness)
            )

            isIndeterminate = styledAttributes!!.getBoolean(
                R.styleable.SpectrumCircleLoader_cpv_indeterminate,
                resources.getBoolean(R.bool.cpv_default_is_indeterminate)
            )
            autostartAnimation = styledAttributes!!.getBoolean(
                R.styleable.SpectrumCircleLoader_cpv_animAutostart,
                resources.getBoolean(R.bool.cpv_default_anim_autostart)
            )
            // Kept apart from startAngle so resetAnimation can restart the determinate swoop from
            // the same angle each time.
            initialStartAngle = styledAttributes!!.getFloat(
                R.styleable.SpectrumCircleLoader_cpv_startAngle,
                resources.getInteger(R.integer.cpv_default_start_angle).toFloat()
            )
            startAngle = initialStartAngle
            // Length of one full indeterminate cycle; each of its sub-animations gets animDuration
            // / animSteps / 2, using integer division.
            animDuration = styledAttributes!!.getInteger(
                R.styleable.SpectrumCircleLoader_cpv_animDuration,
                resources.getInteger(R.integer.adobe_spectrum_circleloader_large_animation_animation_spin_duration)
            )
            animSwoopDuration = styledAttributes!!.getInteger(
                R.styleable.SpectrumCircleLoader_cpv_animSwoopDuration,
                resources.getInteger(R.integer.cpv_default_anim_swoop_duration)
            )
            animSyncDuration = styledAttributes!!.getInteger(
                R.styleable.SpectrumCircleLoader_cpv_animSyncDuration,
                resources.getInteger(R.integer.cpv_default_anim_sync_duration)
            )
            animSteps = styledAttributes!!.getInteger(
                R.styleable.SpectrumCircleLoader_cpv_animSteps,
                resources.getInteger(R.integer.cpv_default_anim_steps)
            )

            // Recycled only after the last read, so styledAttributes must not be read again after
            // this.
            styledAttributes!!.recycle()
        }
    }

    /**
     * The result ignores the measure specs and padding: width and height are both size + 2 *
     * mThickness, so size 40 and thickness 4 give a 48 by 48 view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val xPad: Float =
            (paddingLeft + paddingRight).toFloat()
        val yPad: Float = (paddingTop + paddingBottom).toFloat()

        setMeasuredDimension(
            (this.size + mThickness * 2),
            ((this.size + mThickness * 2))
        )
    }

    /**
     * The bounds depend only on size and mThickness, not on w and h, so the ring keeps its size if
     * the parent gives the view other dimensions.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Kotlin turns this indexed assignment into RectF.set(left, top, right, bottom). The oval
        // is inset by mThickness; with size 40 and thickness 4 it spans 4..44, and the stroke
        // centered on it covers 2..46 inside the 48-pixel view.
        bounds[mThickness.toFloat(), mThickness.toFloat(), (this.size + mThickness).toFloat()] =
            (this.size + mThickness).toFloat()
    }

    private fun updateBounds() {
        bounds[mThickness.toFloat(), mThickness.toFloat(), (this.size + mThickness).toFloat()] =
            (this.size + mThickness).toFloat()
    }

    /**
     * BUTT caps end the arcs flat at their sweep, so an arc never reaches past the angle it is
     * meant to cover.
     */
    private fun updatePaint() {
        paint.color = progressColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mThickness.toFloat()
        paint.strokeCap = Paint.Cap.BUTT

        paintFull.style = Paint.Style.STROKE
        paintFull.strokeWidth = mThickness.toFloat()
        paintFull.strokeCap = Paint.Cap.BUTT
        paintFull.color = trackColor
    }


    /**
     * In edit mode the animators do not run, so the preview draws currentProgress directly. For
     * example, progress 25 of max 100 gives a sweep of 360 * 25 / 100 = 90 degrees.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val mProgress = if (isInEditMode) currentProgress else actualProgress
        val progressSweep: Float = 360 * mProgress / maxProgress

        // full ring
        canvas.drawArc(bounds, startAngle, 360f, false, paintFull)
        // The track ring is drawn first so the arc paints over it. The determinate arc always
        // starts at -90 degrees, the top, because Canvas angles run clockwise from three o'clock.
        if (!isIndeterminate) {
            // progress
            canvas.drawArc(bounds, -90f, progressSweep, false, paint)
        } else {
            canvas.drawArc(
                bounds,
                startAngle + this.indeterminateRotateOffset,
                this.indeterminateSweep,
                false,
                paint
            )
        }
    }

    /**
     * Setting the same mode again does nothing; a real switch rebuilds the animators for the new
     * mode before listeners are told.
     */
    fun setIndeterminate(isIndeterminate: Boolean) {
        val oldMode = this.isIndeterminate
        val isModeChanged = oldMode != isIndeterminate

        this.isIndeterminate = isIndeterminate

        if (isModeChanged) {
            resetAnimation()
        }

        if (oldMode != isIndeterminate) {
            for (listener in this.listeners) {
                listener.onModeChanged(isIndeterminate)
            }
        }
    }

    /**
     * The color also goes into progressColor and the Paint right away, so it shows on the next
     * draw.
     */
    fun setProgressColor(color: Int) {
        this.color = color
        this.progressColor = color
        updatePaint()
        invalidate()
    }

    /**
     * The sweep is recomputed from the new maximum on the next draw, without animation.
     */
    fun setMaxProgress(maxProgress: Float) {
        this.maxProgress = maxProgress
        invalidate()
    }


    /**
     * In determinate mode the animation starts from the current actualProgress, so an update that
     * arrives mid-animation continues from where the arc is drawn. Cancelling an Animator also
     * fires onAnimationEnd, so the replaced animator still sends onProgressUpdateEnd with its own
     * older value. In indeterminate mode the value is only stored, to be shown after a switch
     * back. onProgressUpdate fires at once in both modes.
     */
    fun setProgress(newProgress: Float) {
        currentProgress = newProgress
        if (!isIndeterminate) {
            if (this.progressAnimator != null && this.progressAnimator!!.isRunning) {
                this.progressAnimator!!.cancel()
            }
            progressAnimator = ValueAnimator
                .ofFloat(actualProgress, newProgress)
            progressAnimator!!.duration = animSyncDuration.toLong()
            progressAnimator!!.interpolator = LinearInterpolator()
            progressAnimator!!.addUpdateListener { animation ->
                actualProgress = (animation.animatedValue as Float)
                invalidate()
            }
            progressAnimator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    for (listener in this@SpectrumCircleLoader.listeners) {
                        listener.onProgressUpdateEnd(newProgress)
                    }
                }
            })
            progressAnimator!!.start()
        }
        invalidate()

        for (listener in this.listeners) {
            listener.onProgressUpdate(newProgress)
        }
    }

    /**
     * A null listener is ignored. removeListener drops only the first matching entry.
     */
    fun addListener(listener: SpectrumCircleLoaderListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: SpectrumCircleLoaderListener?) {
        listeners.remove(listener)
    }


    private fun startAnimation() {
        resetAnimation()
    }

    /**
     * Running animators are cancelled first so their update listeners stop writing the shared
     * angle, sweep and progress fields before new ones start.
     */
    fun resetAnimation() {
        if (this.startAngleRotate != null && startAngleRotate!!.isRunning) {
            startAngleRotate!!.cancel()
        }

        if (this.progressAnimator != null && progressAnimator!!.isRunning) {
            progressAnimator!!.cancel()
        }

        if (this.indeterminateAnimator != null && indeterminateAnimator!!.isRunning) {
            indeterminateAnimator!!.cancel()
        }

        // if not indeterminate mode:
        if (!isIndeterminate) {
            // rotating ring
            this.startAngle = this.initialStartAngle
            startAngleRotate = ValueAnimator.ofFloat(
                this.initialStartAngle,
                this.initialStartAngle + 360
            )
            startAngleRotate!!.duration = animSwoopDuration.toLong()
            startAngleRotate!!.interpolator = DecelerateInterpolator(2f)
            startAngleRotate!!.addUpdateListener { updatedAnimation ->
                startAngle = updatedAnimation.animatedValue as Float
                invalidate()
            }
            startAngleRotate!!.start()

            actualProgress = 0f

            progressAnimator = ValueAnimator
                .ofFloat(actualProgress, currentProgress).apply {
                    duration = animSyncDuration.toLong()
                    interpolator = LinearInterpolator()
                    addUpdateListener { updatedAnimation ->
                        actualProgress = updatedAnimation.animatedValue as Float
                        invalidate()
                    }
                    start()
                }
        } else {
            // Each step builds the sweep back up from this minimum.
            indeterminateSweep = INDETERMINANT_MIN_SWEEP
            indeterminateAnimator = AnimatorSet()

            var previousAnimator: AnimatorSet? = null
            var rotationAnimator: AnimatorSet?
            for (k in 0 until this.animSteps) {
                rotationAnimator = createIndeterminateAnimator(k.toFloat())
                val builder = indeterminateAnimator?.play(rotationAnimator)
                if (previousAnimator != null) {
                    builder?.after(previousAnimator)
                }
                previousAnimator = rotationAnimator
            }

            // Cancelling also fires onAnimationEnd, so the flag keeps a cancelled cycle from
            // restarting itself; only a cycle that finishes normally calls resetAnimation again,
            // which loops the indeterminate animation.
            indeterminateAnimator?.addListener(object : AnimatorListenerAdapter() {
                var wasCancelled = false

                override fun onAnimationEnd(animation: Animator) {
                    if (!wasCancelled) {
                        this@SpectrumCircleLoader.resetAnimation()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    wasCancelled = true
                }
            })


            indeterminateAnimator?.start()

            // Sent each time an indeterminate cycle is built, including each automatic restart.
            for (listener in this.listeners) {
                listener.onAnimationReset()
            }
        }
    }

    /**
     * Cancels whether or not an animator is running and drops the references; the indeterminate
     * end listener sees the cancel and does not restart.
     */
    private fun stopAnimation() {
        if (this.startAngleRotate != null) {
            startAngleRotate!!.cancel()
        }
        startAngleRotate = null

        if (this.progressAnimator != null) {
            progressAnimator!!.cancel()
        }
        progressAnimator = null

        if (indeterminateAnimator != null) {
            indeterminateAnimator!!.cancel()
        }
        indeterminateAnimator = null
    }

    /**
     * With animSteps 4, maxSweep = 360 * 3 / 4 + 90 = 360 and start = -90 + step * 270. Phase one
     * grows the sweep from 90 to 360 while the offset moves from 720 * step / 4 to 720 * (step +
     * 0.5) / 4, which is 0 to 90 for step 0. Phase two moves startAngle from start to start + 270
     * and shrinks the sweep back to 90, while the offset goes 90 to 180. Each step ends at the
     * next step's start angle, so the arc never jumps. With animDuration 2000, each phase lasts
     * 2000 / 4 / 2 = 250 ms.
     */
    private fun createIndeterminateAnimator(step: Float): AnimatorSet {
        val maxSweep = 360f * (this.animSteps - 1) / this.animSteps + INDETERMINANT_MIN_SWEEP
        val start: Float = -90f + step * (maxSweep - INDETERMINANT_MIN_SWEEP)

        // foreground extend sweep
        val frontEndExtend: ValueAnimator = ValueAnimator.ofFloat(INDETERMINANT_MIN_SWEEP, maxSweep).apply {
            duration = (this@SpectrumCircleLoader.animDuration /
                    this@SpectrumCircleLoader.animSteps /
                    2).toLong()
            interpolator = DecelerateInterpolator(1f)
            addUpdateListener {
                indeterminateSweep = it.animatedValue as Float
                invalidate()
            }
        }
        // foreground move forward
        val frontEndSlow: ValueAnimator = ValueAnimator.ofFloat(
            (720 * step / this@SpectrumCircleLoader.animSteps),
            (720 * (step + .5f) / this@SpectrumCircleLoader.animSteps)
        ).apply {
            duration = (this@SpectrumCircleLoader.animDuration /
                    this@SpectrumCircleLoader.animSteps /
                    2).toLong()
            interpolator = LinearInterpolator()
            // This listener does not invalidate; the new offset is drawn on the frame that the
            // paired sweep animator invalidates.
            addUpdateListener {
                indeterminateRotateOffset = it.animatedValue as Float
            }
        }

        // synchronous animation
        val frontEndRetract: ValueAnimator = ValueAnimator
            .ofFloat(start, start + (maxSweep - INDETERMINANT_MIN_SWEEP)).apply {
                duration = (this@SpectrumCircleLoader.animDuration /
                        this@SpectrumCircleLoader.animSteps /
                        2).toLong()
                interpolator = DecelerateInterpolator(1f)
                addUpdateListener {
                    val angle = it.animatedValue as Float
                    startAngle= angle
                    // The end of the arc stays at start + maxSweep while its beginning moves
                    // forward, so only the arc's tail retracts.
                    indeterminateSweep = maxSweep + start - angle
                    invalidate()
                }
            }
        // synchronous animation
        val frontEndRetractSlow: ValueAnimator = ValueAnimator.ofFloat(
            (720 * (step + .5f) / this@SpectrumCircleLoader.animSteps),
            (720 * (step + 1) / this@SpectrumCircleLoader.animSteps)
        ).apply {
            duration = (this@SpectrumCircleLoader.animDuration /
                    this@SpectrumCircleLoader.animSteps /
                    2).toLong()
            interpolator = LinearInterpolator()
            addUpdateListener {
                indeterminateRotateOffset = it.animatedValue as Float
            }
        }

        val animationOperator = AnimatorSet()
        val builder: AnimatorSet.Builder = animationOperator.play(frontEndExtend)
        builder.with(frontEndSlow)
        // Phase one plays extend and the forward move together. The retract pair starts after the
        // forward move ends, which, with equal durations, is when extend ends too.
        animationOperator.play(frontEndRetract).with(frontEndRetractSlow).after(frontEndSlow)
        return animationOperator
    }

    /**
     * getDimension returns pixels as a float; toInt drops the fraction.
     */
    private fun setVariant(value: Int) {
        this.variant = SpectrumActivityIndicatorSize.values()[value]
        when (this.variant) {
            SpectrumActivityIndicatorSize.L -> {
                this.size = resources.getDimension(
                    R.dimen.adobe_spectrum_circleloader_large_dimensions_height
                ).toInt()
                mThickness = resources.getDimension(
                    R.dimen.adobe_spectrum_circleloader_large_dimensions_border_size
                ).toInt()
            }
            SpectrumActivityIndicatorSize.M -> {
                this.size = resources.getDimension(
                    R.dimen.adobe_spectrum_circleloader_medium_dimensions_height
                ).toInt()
                mThickness = resources.getDimension(
                    R.dimen.adobe_spectrum_circleloader_medium_dimensions_border_size
                ).toInt()
            }
            SpectrumActivityIndicatorSize.S -> {
                this.size = resources.getDimension(
                    R.dimen.adobe_spectrum_circleloader_small_dimensions_height
                ).toInt()
                mThickness = resources.getDimension(
                    R.dimen.adobe_spectrum_circleloader_small_dimensions_border_size
                ).toInt()
            }
            else -> {
                this.size = resources.getDimension(
                    R.dimen.adobe_spectrum_circleloader_small_dimensions_height
                ).toInt()
                mThickness = resources.getDimension(
                    R.dimen.adobe_spectrum_circleloader_small_dimensions_border_size
                ).toInt()
            }
        }
    }

    /**
     * Starts only when the autostart attribute is set; otherwise nothing animates until a mode or
     * visibility change.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (autostartAnimation) {
            startAnimation()
        }
    }

    /**
     * Cancels the animators so they stop invalidating a view that is no longer attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    /**
     * The animators are touched only when visibility actually changes. Becoming visible restarts
     * the animation for the current mode, so a determinate view replays its progress from 0.
     */
    override fun setVisibility(visibility: Int) {
        val oldVisibility = getVisibility()
        super.setVisibility(visibility)

        if (visibility != oldVisibility) {
            when (visibility) {
                GONE, INVISIBLE -> {
                    stopAnimation()
                }

                VISIBLE -> resetAnimation()
            }
        }
    }

    companion object {
        /**
         * Shortest arc, in degrees, drawn in indeterminate mode.
         */
        private const val INDETERMINANT_MIN_SWEEP = 90f

        /**
         * Uses the same formula as onMeasure but truncates only the sum, so the two can differ:
         * height 40.5 and border 4.5 give 49 here, while onMeasure gives 40 + 2 * 4 = 48.
         */
        fun Resources.getViewSizeForSpectrumLoader(indicatorSize: SpectrumActivityIndicatorSize): Int {
            val sizes: Pair<Int, Int> = when(indicatorSize) {
                SpectrumActivityIndicatorSize.L -> Pair(
                    R.dimen.adobe_spectrum_circleloader_large_dimensions_height,
                    R.dimen.adobe_spectrum_circleloader_large_dimensions_border_size)
                SpectrumActivityIndicatorSize.M -> Pair(
                    R.dimen.adobe_spectrum_circleloader_medium_dimensions_height,
                    R.dimen.adobe_spectrum_circleloader_medium_dimensions_border_size)
                else -> Pair(
                    R.dimen.adobe_spectrum_circleloader_small_dimensions_height,
                    R.dimen.adobe_spectrum_circleloader_small_dimensions_border_size)
            }
            return (getDimension(sizes.first) + getDimension(sizes.second) * 2).toInt()
        }
    }

}
