/*
 * Wires the voice-order screen. bind stores three ImageViews in their fields and attaches click
 * handlers to three views. The accepted_window view gets both a field and a click handler. The
 * create_order and call_cus views only get click handlers, so unbind has just three fields to
 * clear.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class VoiceAcceptedActivity$$ViewBinder<T extends VoiceAcceptedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.big_play_icon, "field 'bigPlayIcon'");
    target.bigPlayIcon = finder.castView(view, R.id.big_play_icon, "field 'bigPlayIcon'");
    view = finder.findRequiredView(source, R.id.voice_img, "field 'voiceImg'");
    target.voiceImg = finder.castView(view, R.id.voice_img, "field 'voiceImg'");
    // The same view is used twice: it is stored in the field, and it receives the listener below.
    view = finder.findRequiredView(source, R.id.accepted_window, "field 'acceptedWindow' and method 'acceptedWindow'");
    target.acceptedWindow = finder.castView(view, R.id.accepted_window, "field 'acceptedWindow'");
    // ButterKnife's debouncing listener drops a second click that arrives while an earlier one is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.acceptedWindow();
      }
    });
    // No field is kept for this view. Only its click handler is attached.
    view = finder.findRequiredView(source, R.id.create_order, "method 'createOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.call_cus, "method 'callCus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callCus();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bigPlayIcon = null;
    target.voiceImg = null;
    target.acceptedWindow = null;
  }
}
