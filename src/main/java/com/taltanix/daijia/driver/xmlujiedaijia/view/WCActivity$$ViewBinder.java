/*
 * Binds WCActivity's map, refresh layout and list fields to their layout views, failing in bind if
 * any id is missing, and nulls the same three fields in unbind.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class WCActivity$$ViewBinder<T extends WCActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView looks the id up in source; castView then gives it the field's type.
		view = finder.findRequiredView(source, R.id.map_wc, "field 'map_wc'");
		target.map_wc = finder.castView(view, R.id.map_wc, "field 'map_wc'");
		view = finder.findRequiredView(source, R.id.place_refreshLayout, "field 'placeRefresh'");
		target.placeRefresh = finder.castView(view, R.id.place_refreshLayout, "field 'placeRefresh'");
		view = finder.findRequiredView(source, R.id.place_recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.place_recyclerView, "field 'recyclerView'");
	}

	@Override
	public void unbind(T target) {
		target.map_wc = null;
		target.placeRefresh = null;
		target.recyclerView = null;
	}
}
