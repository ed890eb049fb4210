/*
 * Binds the four views of AddMoneyDialog.ViewHolder through ButterKnife: bind finds each required
 * view by resource id in the source and casts it into the matching field, and unbind sets those
 * fields back to null.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class AddMoneyDialog$ViewHolder$$ViewBinder<T extends AddMoneyDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The field description passed along lets ButterKnife name the field when a required view is
    // not found.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.edit_money, "field 'editMoney'");
    target.editMoney = finder.castView(view, R.id.edit_money, "field 'editMoney'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
  }

  /**
   * Clears every bound field so the holder no longer references the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.editMoney = null;
    target.confirmBtn = null;
    target.close = null;
  }
}
