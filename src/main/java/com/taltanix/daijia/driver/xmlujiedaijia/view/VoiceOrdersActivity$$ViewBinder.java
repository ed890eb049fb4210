/*
 * Binds VoiceOrdersActivity's four view fields to their layout views and clears them again. bind
 * looks up each id in source, failing if the view is missing, and casts it to the field's type.
 * unbind sets the same four fields back to null, so the activity must not use them after
 * unbinding.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class VoiceOrdersActivity$$ViewBinder<T extends VoiceOrdersActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The third argument only names the field in the error raised when the view is absent.
		view = finder.findRequiredView(source, R.id.voice_recyclerView, "field 'voiceRecyclerView'");
		target.voiceRecyclerView = finder.castView(view, R.id.voice_recyclerView, "field 'voiceRecyclerView'");
		view = finder.findRequiredView(source, R.id.clear_list, "field 'clearList'");
		target.clearList = finder.castView(view, R.id.clear_list, "field 'clearList'");
		view = finder.findRequiredView(source, R.id.voice_refreshLayout, "field 'voiceSwipe'");
		target.voiceSwipe = finder.castView(view, R.id.voice_refreshLayout, "field 'voiceSwipe'");
		view = finder.findRequiredView(source, R.id.empty_con, "field 'emptyCon'");
		target.emptyCon = finder.castView(view, R.id.empty_con, "field 'emptyCon'");
	}

	@Override
	public void unbind(T target) {
		target.voiceRecyclerView = null;
		target.clearList = null;
		target.voiceSwipe = null;
		target.emptyCon = null;
	}
}
