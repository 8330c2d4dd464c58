/*
 * Reuses the whole brand picker and only swaps the series screen a tapped brand opens.
 */
package com.fenmeza.activity;

/**
 * 首次登录流程的品牌选择：选中品牌后进入 MyCarCarSeriesActivity2
 */
public class MyCarCarBrandActivity2 extends MyCarCarBrandActivity {

	@Override
	protected Class<?> getSeriesActivity() {
		return MyCarCarSeriesActivity2.class;
	}
}
