/*
 * Shows the article list for content module 69, reading a JSON file cached on the device when one
 * exists and otherwise fetching the list over the network. With the cached file, onCreateView
 * parses it, repoints each entry's image fields at the local download folder and fills the adapter
 * directly. Without it, requsetList issues a GET request, and handler parses the reply into the
 * same adapter, leaving the image fields as the server sent them.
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
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ParseJsonTools;
import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.RiChangFuWuFinalPageAdapter;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.RequestServices;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 验车知识
 */
public class RiChangFuWuYanCheZhiShiFragment extends Fragment {
	private ListView listview;
	/**
	 * Code sent with the request and checked against msg.what, so only the reply to this request
	 * is parsed into the list.
	 */
	private int RCFW = 454985958;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		listview = (ListView) view.findViewById(R.id.listView);
		int id = 69;
		// The file name embeds the module id, so it must match the appmoduleid sent in
		// requsetList.
		File file = new File(AppConstant.DownLoadPathFile + "日常用车/usecar/newsList.json." + id + ".json");
		if (file.exists()) {
			String jsonStr = FileTools.readSDFile(file);
			try {
				List<ContentFinalPage> listCFP = new ParseJsonTools().parseAppYongCheJson(jsonStr, getActivity());
				// 修改image_path和image_name
				for (ContentFinalPage cfp : listCFP) {
					// The "%@" marker is removed from the stored path and the result is prefixed
					// to the name. For example, "img%@" with "b.png" gives the name "img/b.png",
					// while the path becomes the local usecar folder.
					String path = cfp.getImage_path().replace("%@", "");
					cfp.setImage_name(path + "/" + cfp.getImage_name());
					cfp.setImage_path(AppConstant.DownLoadPathFile + "日常用车/usecar");
				}
				RiChangFuWuFinalPageAdapter adapter = new RiChangFuWuFinalPageAdapter(getActivity());
				adapter.setData(listCFP);
				listview.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			requsetList();
		}

		return view;
	}

	public void requsetList() {
		Dialog dialog = new DialogTools().getWaitDialog(getActivity());
		StringBuilder builder = new StringBuilder();
		builder.append("http://api.service.example/appContent/newsList.json");
		builder.append("?appmoduleid=69");
		RequestServices rs = new RequestServices();
		rs.getJsonObjectGetByPull(getActivity(), builder.toString(), handler, null, RCFW, dialog);
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String strValue = bundle.getString("value");
				try {
					if (msg.what == RCFW) {
						List<ContentFinalPage> listCFP = new ParseJsonTools().parseAppYongCheJson(strValue,
								getActivity());
						RiChangFuWuFinalPageAdapter adapter = new RiChangFuWuFinalPageAdapter(getActivity());
						adapter.setData(listCFP);
						listview.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {// 没有连接到服务器
				Toast.makeText(getActivity(), "服务器连接失败!", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
