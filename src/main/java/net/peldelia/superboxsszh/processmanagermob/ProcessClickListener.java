/*
 * Passes the tapped row's position to ProcessMain.endApp, which ends that package's background
 * processes and reloads the list.
 */
package net.peldelia.superboxsszh.processmanagermob;

import android.view.View;
import android.widget.AdapterView;

class ProcessClickListener implements AdapterView.OnItemClickListener {
	private final ProcessMain owner;
	ProcessClickListener(ProcessMain processMain) {
		owner = processMain;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.endApp(position);
	}
}
