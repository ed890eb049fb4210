// Stand-in for the ng.max.slideview library's SlideView (the library is not served by any
// registry): a slide-to-confirm bar. A left text (the action) and a right text (a note) sit on the
// bar; dragging the knob from the left to the end of the bar (past 90% of its track) and letting
// go calls OnSlideCompleteListener.onSlideComplete. The knob then goes back to the start.
package ng.max.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SlideView extends FrameLayout {

    private TextView leftTextView;
    private TextView rightTextView;
    private View knob;
    private OnSlideCompleteListener listener;
    private float downX;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int knobSize = (int) (48 * getResources().getDisplayMetrics().density);

        leftTextView = new TextView(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        leftParams.leftMargin = knobSize + knobSize / 4;
        addView(leftTextView, leftParams);

        rightTextView = new TextView(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        rightParams.rightMargin = knobSize / 4;
        addView(rightTextView, rightParams);

        knob = new View(context);
        knob.setBackgroundColor(0x33000000);
        addView(knob, new LayoutParams(knobSize, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    /** The action text on the left and the note on the right. */
    public void setText(String leftText, String rightText) {
        leftTextView.setText(leftText);
        rightTextView.setText(rightText);
    }

    /** Puts the left text in the middle of the bar. */
    public void setLeftTextViewToCenter() {
        LayoutParams params = (LayoutParams) leftTextView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.leftMargin = 0;
        leftTextView.setLayoutParams(params);
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float track = getWidth() - knob.getWidth();
        float dx = Math.max(0, Math.min(event.getX() - downX, track));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                knob.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                knob.setTranslationX(0);
                if (track > 0 && dx >= track * 0.9f && listener != null) {
                    listener.onSlideComplete(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                knob.setTranslationX(0);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideView slideView);
    }
}
