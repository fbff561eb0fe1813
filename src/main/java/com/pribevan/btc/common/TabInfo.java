package com.pribevan.btc.common;

import android.content.Intent;

/**
 * A tab page: the tag it is started under and the intent of its activity.
 */
public class TabInfo {

	private String tag;
	private Intent intent;

	public TabInfo(String tag, Intent intent) {
		this.tag = tag;
		this.intent = intent;
	}

	public String getTag() {
		return tag;
	}

	public Intent getIntent() {
		return intent;
	}
}
