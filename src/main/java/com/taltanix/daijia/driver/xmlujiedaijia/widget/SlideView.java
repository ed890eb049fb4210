/*
 * Draws a slide-to-confirm control: a line of text with a moving gradient shimmer, and a slider
 * bitmap the user drags to the right. A Handler message loop shifts the gradient every 50 ms;
 * touching the view pauses it, and releasing the slider short of the goal restarts it. Dragging
 * moves the slider and fades the text. On release, a drag past the effective length or a fast
 * enough fling animates the slider to the end and then calls SlideListener.onDone; anything else
 * animates it back to the start. onMeasure derives the slide lengths from the measured width and
 * centres the text, and reset() returns the slider to rest.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class SlideView extends View {

    private String         mText;
    private int            mTextSize;
    private int            mTextLeft;
    private int            mTextTop;
    private int            mSlider;
    private int            mSliderLeft;
    private int            mSliderTop;
    private int            mSliderHeight;
    private int            mSliderWidtht;
    private Bitmap         mSliderBitmap;
    /**
     * Slider bounds at its rest position. A touch sequence is tracked only when its down point
     * lies inside this rect, however far the slider has moved.
     */
    private Rect           mSliderRect;
    /**
     * Read from attributes at first, then replaced in onMeasure by the width left over after the
     * slider; it caps the drag and bounds the shimmer offset.
     */
    private int            mSlidableLength;    //可滑动的长度
    /**
     * Also replaced in onMeasure, by 60% of mSlidableLength.
     */
    private int            mEffectiveLength;   //有效长度
    /**
     * Pixels per second, compared with the release velocity and used as the animators' minimum
     * speed.
     */
    private float          mEffectiveVelocity; //有效速度
    private SlideListener  mSlideListener;     //滑动完成回调
    private int[]          mGradientColors;    //着色颜色数组
    private LinearGradient mGradient;    //线性着色器,用于着色
    private int            mGradientIndex;     //着色位置
    private Paint          mPaint;
    private Matrix         mMatrix;
    private Interpolator         mInterpolator;        //滑块动画插值器,加速后减速
    private float                mStartX;
    private float                mStartY;
    private float                mLastX;
    /**
     * Slider offset from mSliderLeft in pixels, kept between 0 and mSlidableLength; onDraw reads
     * it.
     */
    private float                mMoveX;
    private float                mDensity;
    private VelocityTracker      mVelocityTracker;
    private int                  mMaxVelocity;
    private ValueAnimator        mValueAnimator;

    private static final int DRAW_INTERVAL  = 50;
    private static final int MSG_REDRAW     = 1;
    private static final int STEP_LENGTH    = 5;

    /**
     * The Handler is created without a looper argument, so it runs on the thread that builds the
     * view. Each MSG_REDRAW shifts the gradient, redraws and queues the next message, so a single
     * message keeps the shimmer going until removeMessages stops it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REDRAW:
                    mMatrix.setTranslate(mGradientIndex, 0);
                    mGradient.setLocalMatrix(mMatrix);
                    invalidate();
                    // The offset grows by STEP_LENGTH scaled to pixels. At density 2.0 that is 10
                    // px per 50 ms tick, and the offset wraps to 0 once it passes mSlidableLength.
                    mGradientIndex += STEP_LENGTH * mDensity;
                    if (mGradientIndex > mSlidableLength) mGradientIndex = 0;
                    mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
                    break;
            }
        }
    };

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        this.mInterpolator = new AccelerateDecelerateInterpolator();

        mDensity = getResources().getDisplayMetrics().density;

        // Being clickable makes super.onTouchEvent consume the down event, so the move and up
        // events of the gesture keep arriving.
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // a size left out takes its dimen from dimens.xml
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
        this.mText = typeArray.getString(R.styleable.SlideView_maskText);
        // Without maskText the text is empty, as measureText and drawText need one.
        if (mText == null) mText = "";
        this.mTextSize = typeArray.getDimensionPixelSize(R.styleable.SlideView_maskTextSize, getResources().getDimensionPixelSize(R.dimen.mask_text_size));
        this.mTextLeft = typeArray.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginLeft, getResources().getDimensionPixelSize(R.dimen.mask_text_margin_left));
        this.mTextTop = typeArray.getDimensionPixelSize(R.styleable.SlideView_maskTextMarginTop, getResources().getDimensionPixelSize(R.dimen.mask_text_margin_top));
        this.mSlider = typeArray.getResourceId(R.styleable.SlideView_slider, R.mipmap.ic_launcher);
        this.mSliderLeft = typeArray.getDimensionPixelSize(R.styleable.SlideView_sliderMarginLeft, getResources().getDimensionPixelSize(R.dimen.slider_margin_left));
        this.mSliderTop = typeArray.getDimensionPixelSize(R.styleable.SlideView_sliderMarginTop, getResources().getDimensionPixelSize(R.dimen.slider_margin_top));
        this.mSliderHeight = typeArray.getDimensionPixelSize(R.styleable.SlideView_sliderHeight, getResources().getDimensionPixelSize(R.dimen.slider_height));
        this.mSliderWidtht = typeArray.getDimensionPixelSize(R.styleable.SlideView_sliderWidth, getResources().getDimensionPixelSize(R.dimen.slider_width));
        this.mSliderBitmap = decodeBitmap(getResources(), mSlider, mSliderWidtht, mSliderHeight);
        this.mSliderRect = new Rect(mSliderLeft, mSliderTop, mSliderLeft + mSliderBitmap.getWidth(), mSliderTop + mSliderBitmap.getHeight());
        this.mSlidableLength = typeArray.getDimensionPixelSize(R.styleable.SlideView_slidableLength, getResources().getDimensionPixelSize(R.dimen.slidable_length));
        this.mEffectiveLength = typeArray.getDimensionPixelSize(R.styleable.SlideView_effectiveLength, getResources().getDimensionPixelSize(R.dimen.effective_length));
        this.mEffectiveVelocity = typeArray.getDimensionPixelSize(R.styleable.SlideView_effectiveVelocity, getResources().getDimensionPixelSize(R.dimen.effective_velocity));
        typeArray.recycle();
        // Grey covers 0 to 0.7 of each 100 dp span and blends to white at the span's end. MIRROR
        // tiling reflects the span, so a white band recurs every 200 dp and travels as the local
        // matrix shifts.
        this.mGradientColors = new int[]{Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120), Color.argb(255, 255, 255, 255)};
        this.mGradient = new LinearGradient(0, 0, 100*mDensity, 0, mGradientColors, new float[]{0f, 0.7f, 1f}, Shader.TileMode.MIRROR);
        this.mGradientIndex = 0;
        this.mPaint = new Paint();
        this.mMatrix = new Matrix();
        this.mPaint.setTextSize(mTextSize);

        // Starts the shimmer loop; onAttachedToWindow swaps this pending message for a fresh one.
        mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
    }

    /**
     * 解码图片
     *
     * @param res           Resources
     * @param resourceId    资源ID
     * @param displayWidth  显示宽度
     * @param displayHeight 显示高度
     */
    public Bitmap decodeBitmap(Resources res, int resourceId, int displayWidth, int displayHeight) {

        // Decodes the resource at its own size and returns a filtered copy scaled to displayWidth
        // × displayHeight. The unscaled decode sits in mSliderBitmap until the constructor stores
        // the return value there.
        final BitmapFactory.Options op = new BitmapFactory.Options();
        op.outHeight = displayHeight;
        op.outWidth = displayWidth;
        mSliderBitmap = BitmapFactory.decodeResource(res, resourceId, op);
        return Bitmap.createScaledBitmap(mSliderBitmap, displayWidth, displayHeight, true);

    }

    /**
     * 设置滑动完成监听
     */
    public void setSlideListener(SlideListener slideListener) {
        this.mSlideListener = slideListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a 600 px width and a 100 px slider give a slidable length of 500 px and an
        // effective length of 300 px. Text measuring 200 px starts at x = 200, which centres it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mSlidableLength = width - mSliderBitmap.getWidth();
        mEffectiveLength = (int) (mSlidableLength * 0.6);
        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextSize);

        float textWidth = mTextPaint.measureText(mText);
        mTextLeft = (int) ((width - textWidth) * 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text is drawn through the shifted gradient with the paint's alpha, which dragging
        // lowers, and mTextTop is its baseline. The slider is drawn mMoveX to the right of its
        // rest position.
        mPaint.setShader(mGradient);
        canvas.drawText(mText, mTextLeft, mTextTop, mPaint);
        canvas.drawBitmap(mSliderBitmap, mSliderLeft + mMoveX, mSliderTop, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The shimmer runs again when the view comes back to a window.
        mHandler.removeMessages(MSG_REDRAW);
        mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shimmer stops when the view leaves its window.
        mHandler.removeMessages(MSG_REDRAW);
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        mText = text;
        // onMeasure centres the new text
        requestLayout();
        invalidate();
    }

    /**
     * 滑块复位
     */
    public void reset() {
        // Cancelling first keeps a running slide animation from writing mMoveX after it is zeroed.
        // The redraw message is then sent without delay, so the slider and the opaque text
        // reappear at once, and the earlier removal leaves just one shimmer chain.
        if (mValueAnimator != null) mValueAnimator.cancel();
        mMoveX = 0;
        mPaint.setAlpha(255);
        mHandler.removeMessages(MSG_REDRAW);
        mHandler.sendEmptyMessage(MSG_REDRAW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // A down event is always handled. Later events are handled only if the stored down point
        // lies in mSliderRect, so a gesture begun off the slider never moves it.
        if (event.getAction() == MotionEvent.ACTION_DOWN || mSliderRect.contains((int)mStartX, (int)mStartY)){
            acquireVelocityTrackerAndAddMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getX();
                    mStartY = event.getY();
                    mLastX = mStartX;
                    // The shimmer pauses on every down, whether or not it lands on the slider.
                    mHandler.removeMessages(MSG_REDRAW);
                    break;

                case MotionEvent.ACTION_MOVE:
                    mLastX = event.getX();
                    if (mLastX > mStartX) {
                        // The text fades 3 alpha units per dp dragged. At density 2.0, a 100 px
                        // drag gives 255 − 150 = 105, and from about 170 px on the alpha is 0.
                        int alpha = (int) (255 - (((mLastX - mStartX)) * 3 / mDensity));
                        if (alpha > 1) {
                            mPaint.setAlpha(alpha);
                        } else {
                            mPaint.setAlpha(0);
                        }
                        //超过长度
                        if (mLastX - mStartX > mSlidableLength) {
                            mLastX = mStartX + mSlidableLength;
                            mMoveX = mSlidableLength;
                        } else {
                            //正常
                            mMoveX = (int) (mLastX - mStartX);
                        }
                    } else {
                        //向左移动
                        mLastX = mStartX;
                        mMoveX = 0;
                    }
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Velocity is in pixels per second, capped at mMaxVelocity. A leftward fling
                    // is negative, so it never passes the speed test.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // Example: with a 300 px effective length, releasing at 320 px completes the
                    // slide. Releasing at 100 px completes it only if the rightward speed beats
                    // mEffectiveVelocity; otherwise the slider returns and the shimmer restarts.
                    if (mLastX - mStartX > mEffectiveLength || velocityX > mEffectiveVelocity) {
                        startAnimator(mLastX - mStartX, mSlidableLength, velocityX,true);
                    } else {
                        startAnimator(mLastX - mStartX, 0f, velocityX,false);
                        mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);
                    }
                    releaseVelocityTracker();
                    break;
            }
            result = super.onTouchEvent(event);
        } else {
            // A gesture that began off the slider paused the shimmer on its down event, so its end
            // restarts it here.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) mHandler.sendEmptyMessageDelayed(MSG_REDRAW, DRAW_INTERVAL);

            result = super.onTouchEvent(event);
        }

        return result;
    }

    private void startAnimator(float start, float end,float velocity,final boolean isRightMoving) {
        // Slow or leftward speeds are raised to mEffectiveVelocity. The duration is the distance
        // at that speed: 300 px left to cover at 600 px/s takes 500 ms.
        velocity = (velocity < mEffectiveVelocity ? mEffectiveVelocity : velocity);
        int duration = (int) ((Math.abs(end - start) * 1000) / velocity);
        mValueAnimator = ValueAnimator.ofFloat(start, end);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fade follows the animated offset by the same 3-per-dp rule as dragging, so
                // the text regains full alpha as the slider returns to 0.
                mMoveX = (float) animation.getAnimatedValue();
                int alpha = (int) (255 - (mMoveX * 3 / mDensity));
                if (alpha > 1) {
                    mPaint.setAlpha(alpha);
                } else {
                    mPaint.setAlpha(0);
                }
                invalidate();
            }
        });
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(mInterpolator);

        // Only the slide toward the end carries this listener, so a return to the start never
        // calls onDone.
        if (isRightMoving){
            mValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mSlideListener != null) mSlideListener.onDone();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        mValueAnimator.start();
    }

    /**
     * 滑动完成回调
     */
    public interface SlideListener {
        void onDone();
    }

    /**
     * The tracker is obtained on the first tracked event and collects every later one until
     * release.
     */
    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /**
     * Recycling on each release means the next down event obtains a new tracker.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
