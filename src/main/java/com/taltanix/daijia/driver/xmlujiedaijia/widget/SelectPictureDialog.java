/*
 * Shows a picture-selection dialog sized to the whole screen, with a sample picture and hint
 * chosen by the type argument, camera and gallery buttons, a close icon for the sample panel and a
 * dismiss button. The constructor inflates the layout, binds its views into ViewHolder, sets the
 * sample for the type and wires every click. Only then does it set the content and the window
 * size. Camera and gallery taps go to the OnSelectPictureListener given later through
 * setOnSelectPictureListener; until one is set, those taps do nothing.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class SelectPictureDialog extends Dialog {

    /**
     * Values for the constructor's type argument; each picks its own sample image and hint text.
     */
    public static final int TYPE_LOADED_GOODS = 1;
    public static final int TYPE_SHIPPING_NOTE = 2;

    private ViewHolder           viewHolder;
    private OnSelectPictureListener onSelectPictureListener;

    public void setOnSelectPictureListener(OnSelectPictureListener onSelectPictureListener) {
        this.onSelectPictureListener = onSelectPictureListener;
    }

    public SelectPictureDialog(@NonNull Context context, int type) {
        super(context, R.style.dialogBottomSlide);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_picture, null, false);
        this.viewHolder = new ViewHolder(contentView);
        // Any type other than TYPE_LOADED_GOODS or TYPE_SHIPPING_NOTE keeps the image and text that come from the layout.
        if (type == TYPE_LOADED_GOODS){
            this.viewHolder.simpleImg.setImageResource(R.mipmap.simple_picture_1);
            this.viewHolder.simpleText.setText("请拍摄货物装车后照片");
        } else if(type == TYPE_SHIPPING_NOTE){
            this.viewHolder.simpleImg.setImageResource(R.mipmap.simple_picture_2);
            this.viewHolder.simpleText.setText("请拍摄发货单,没有可不传");
        }
        // The close icon shrinks the sample panel vertically to nothing over 400 ms. Setting it
        // GONE at the end is what frees its space, since a scale of zero still keeps the panel's
        // layout size.
        this.viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.simpleLayout.animate().scaleY(0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewHolder.simpleLayout.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
        // The listener field is read at click time, so a listener set after construction still
        // receives the taps.
        this.viewHolder.camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectPictureListener != null) onSelectPictureListener.onClickCamera();
            }
        });
        this.viewHolder.Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectPictureListener != null) onSelectPictureListener.onClickGallery();
            }
        });
        this.viewHolder.dialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setContentView(contentView);

        // Stretches the window to the display's full pixel size, e.g. 1080 × 1920 on such a
        // screen, by writing the sizes into the window's attributes and setting them back.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        getWindow().setAttributes(layoutParams);
    }

    public interface OnSelectPictureListener {
        void onClickCamera();

        void onClickGallery();
    }

    static class ViewHolder {

        @Bind(R.id.simple_img)
        ImageView simpleImg;
        @Bind(R.id.simple_text)
        TextView  simpleText;
        @Bind(R.id.close)
        ImageView close;
        @Bind(R.id.camera)
        TextView  camera;
        @Bind(R.id.gallery)
        TextView  Gallery;
        @Bind(R.id.dialog_dismiss)
        TextView  dialogDismiss;
        @Bind(R.id.simple_layout)
        LinearLayout simpleLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
