/*
 * Switches one container between fragments in a single transaction. The current fragment is
 * hidden, and the target is looked up by its class-name tag and shown again, or created and added.
 * Each class therefore has at most one tagged instance in the manager, and it stays alive while
 * hidden.
 */
package com.fenmeza.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在一个容器里切换 Fragment：已添加过的按类名标签找回来重用，当前的隐藏
 */
public class FragmentUtils {

	/**
	 * 隐藏 fromFragment（可为 null），显示 toClass 的实例（没有就新建并加进 containerId），返回显示的实例
	 */
	public static Fragment switchFragment(FragmentManager fragmentManager,
			int containerId, Fragment fromFragment,
			Class<? extends Fragment> toClass, Bundle args,
			boolean isAddToBackStack) {
		// The class name serves as both the lookup tag and the back stack entry name.
		String tag = toClass.getName();
		Fragment toFragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fromFragment != null) {
			ft.hide(fromFragment);
		}
		if (toFragment != null && toFragment.isAdded()) {
			ft.show(toFragment);
		} else {
			try {
				// The target class needs an accessible no-argument constructor; any reflection
				// failure is rethrown unchecked.
				toFragment = toClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Args reach only a newly created fragment; a reused one keeps the arguments it was
			// created with.
			toFragment.setArguments(args);
			ft.add(containerId, toFragment, tag);
		}
		if (isAddToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commit();
		return toFragment;
	}
}
