// Stand-in for android-viewflow's FlowIndicator (org.taptwo.android.widget; not served by any registry):
// what a ViewFlow tells its indicator when the shown item changes.
package org.taptwo.android.widget;

public interface FlowIndicator {

	void setViewFlow(ViewFlow view);

	void onSwitched(int position, int count);
}
