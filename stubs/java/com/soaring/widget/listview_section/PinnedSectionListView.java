/*
 * Stand-in for the soaring widget library's PinnedSectionListView (com.soaring.widget), which is
 * not published anywhere. The only caller looks it up from a layout and uses nothing of its own,
 * so it is a plain ListView.
 */
package com.soaring.widget.listview_section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView; section headers are not pinned by this stand-in.
 */
public class PinnedSectionListView extends ListView {

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
