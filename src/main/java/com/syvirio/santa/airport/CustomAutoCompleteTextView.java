/*
 * An AutoCompleteTextView that fills the box with the chosen suggestion's description.
 */
package com.syvirio.santa.airport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// show the selected place's description as the text
	@Override
	protected CharSequence convertSelectionToString(Object selectedItem) {
		// Items must be String-to-String HashMaps like those PlaceJSONParser builds; any other
		// type throws ClassCastException, and a map lacking description yields null.
		@SuppressWarnings("unchecked")
		HashMap<String, String> hm = (HashMap<String, String>) selectedItem;
		return hm.get("description");
	}
}
