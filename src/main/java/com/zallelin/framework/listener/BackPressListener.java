/*
 * Single-method callback for objects that handle a back press.
 */
package com.zallelin.framework.listener;

public interface BackPressListener {
	public void onBackPressListener();
}
