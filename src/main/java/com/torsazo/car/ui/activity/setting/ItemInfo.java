/*
 * Holds the title and URL tagged onto each About Us row.
 */
package com.torsazo.car.ui.activity.setting;

class ItemInfo {

	final AboutUsActivity activity;
	
	ItemInfo(AboutUsActivity activity){
		this.activity = activity;
	}
	
	String title;
	String url;
}
