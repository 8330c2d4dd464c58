/*
 * Loads a list of content entries from a remote JSON endpoint and displays them in a list view.
 * onCreateView inflates the layout, keeps the ListView in a field, and then starts the request.
 * The result comes back as a Message to the handler field, which parses the "value" string into
 * ContentFinalPage objects and attaches a RiChangFuWuFinalPageAdapter.
 */
package com.fenmeza.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.apptools.DialogTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.RiChangFuWuFinalPageAdapter;
import com.fenmeza.internet.RequestServices;

import java.util.List;

import org.json.JSONException;

public class RiChangFuWuZiJiaYouZhiShi extends Fragment {
	/**
	 * Request code passed with the request and compared against msg.what, so the handler reacts
	 * only to this request's reply.
	 */
	private int RCFWZJY = 454555454;
	private ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		// listview is assigned before requsetList runs, so it is set when the handler later uses
		// it.
		listview = (ListView) view.findViewById(R.id.listView);
		requsetList();
		return view;

	}

	/**
	 * 请求数据
	 */
	public void requsetList() {
		DialogTools dialogtool = new DialogTools();
		Dialog waitDialog = dialogtool.getWaitDialog(getActivity());
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.example/appContent/newsList.json");
		sb.append("?appmoduleid=73");
		RequestServices rs = new RequestServices();
		// The wait dialog is handed to RequestServices together with the handler. The request code
		// tags the reply Message.
		rs.getJsonObjectGetByPull(getActivity(), sb.toString(), handler, null, RCFWZJY,
				waitDialog);
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (data != null) {
				String value = data.getString("value");
				try {
					// Messages whose what differs from RCFWZJY carry a bundle but are ignored.
					if (msg.what == RCFWZJY) {
						ParseJsonTools parseJsonTools = new ParseJsonTools();
						List<ContentFinalPage> parseAppYongCheJson = parseJsonTools
								.parseAppYongCheJson(value, getActivity());
						RiChangFuWuFinalPageAdapter rcfwfp = new RiChangFuWuFinalPageAdapter
								(getActivity());
						rcfwfp.setData(parseAppYongCheJson);
						listview.setAdapter(rcfwfp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "服务器连接失败!", Toast.LENGTH_SHORT).show();
			}
		}
	};


}
