/*
 * Click handler that opens the NameSettings activity from the menu, with no ad shown first.
 */
package com.talbevo.x_sakura_free;

import android.content.Intent;
import android.view.View;

class NameSettingsClickListener implements View.OnClickListener {
	final AppMenu menu;
	NameSettingsClickListener(AppMenu menu) {
		this.menu=menu;
	}

	public void onClick(View v) {
		Intent intent=new Intent(menu, NameSettings.class);
		menu.startActivity(intent);
	}
}
