/*
 * Single-method callback interface that hands a String result to whoever implements it.
 */
package com.mivevel.handdriver.slidingcalk;

public interface CallBack {
	public void SuccessText(String s);
}
