/*
 * Holds the integer resource id of the app name string and cannot be instantiated.
 */
package com.example.huawei.multiClothingSDK;

public final class R$string {

	public static final int app_name = 2131886132;

	private R$string() {
	}
}
