/*
 * Fills the view fields of SelectPictureDialog.ViewHolder from an inflated layout and clears them
 * again. bind looks up each of the seven ids in the source view, casts the found view to the
 * field's declared type through the finder and stores it in the target. unbind sets the same seven
 * fields back to null.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class SelectPictureDialog$ViewHolder$$ViewBinder<T extends SelectPictureDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from source, findRequiredView fails and reports
   * the quoted field description. The layout must therefore hold all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simple_img, "field 'simpleImg'");
    target.simpleImg = finder.castView(view, R.id.simple_img, "field 'simpleImg'");
    view = finder.findRequiredView(source, R.id.simple_text, "field 'simpleText'");
    target.simpleText = finder.castView(view, R.id.simple_text, "field 'simpleText'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.camera, "field 'camera'");
    target.camera = finder.castView(view, R.id.camera, "field 'camera'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'Gallery'");
    target.Gallery = finder.castView(view, R.id.gallery, "field 'Gallery'");
    view = finder.findRequiredView(source, R.id.dialog_dismiss, "field 'dialogDismiss'");
    target.dialogDismiss = finder.castView(view, R.id.dialog_dismiss, "field 'dialogDismiss'");
    view = finder.findRequiredView(source, R.id.simple_layout, "field 'simpleLayout'");
    target.simpleLayout = finder.castView(view, R.id.simple_layout, "field 'simpleLayout'");
  }

  /**
   * Clearing the fields drops the holder's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.simpleImg = null;
    target.simpleText = null;
    target.close = null;
    target.camera = null;
    target.Gallery = null;
    target.dialogDismiss = null;
    target.simpleLayout = null;
  }
}
