/*
 * Lists plain strings one per row, putting each into textView1 of textview_item.
 */
package com.fenmeza.fragment.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fenmeza.assistant.R;

/**
 * 服务站筛选弹窗（类型、离我最近）的列表，每个字符串一行
 */
public class FuWuZhanLsitAdapter extends ArrayAdapter<String> {

	public FuWuZhanLsitAdapter(Context context, String[] items) {
		super(context, R.layout.textview_item, R.id.textView1, items);
	}
}
