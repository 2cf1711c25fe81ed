/*
 * Tells Moxy which presenter fields ConnectionEditActivity has. getPresenterFields builds a new
 * list on each call, holding one ConnectionEditPresenterField.
 */
package com.zalrirex.adrama.ui.activities;

import java.util.ArrayList;
import java.util.List;

import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ConnectionEditActivity$$PresentersBinder extends PresenterBinder<ConnectionEditActivity> {

	public List<PresenterField<? super ConnectionEditActivity>> getPresenterFields() {
		// A capacity of 1 matches the single field added below.
		List<PresenterField<? super ConnectionEditActivity>> fields = new ArrayList<PresenterField<? super ConnectionEditActivity>>(1);
		fields.add(new ConnectionEditPresenterField());
		return fields;
	}
}
