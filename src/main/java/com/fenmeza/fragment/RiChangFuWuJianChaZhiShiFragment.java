/*
 * Shows the article list for content module 72 in a ListView, preferring a JSON file already saved
 * on the device and falling back to a network request. onCreateView checks for the cached file. If
 * it is there, the file is parsed, each entry's image fields are rewritten to point into the local
 * download folder, and the adapter is filled at once. If it is absent, requsetList sends a GET
 * request whose reply arrives in handler, which parses it and fills the adapter with the image
 * fields as received.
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
 * 用户进行日常检查知识
 */
public class RiChangFuWuJianChaZhiShiFragment extends Fragment {
	private ListView listview;
	/**
	 * Request code passed with the request and matched against msg.what, so the handler only
	 * parses replies meant for this list.
	 */
	private int RCFW = 454985958;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		listview = (ListView) view.findViewById(R.id.listView);
		int id = 72;
		// The file name embeds the module id, so it must match the appmoduleid sent in
		// requsetList.
		File file = new File(AppConstant.DownLoadPathFile + "日常用车/usecar/newsList.json." + id + ".json");
		if (file.exists()) {
			String jsonStr = FileTools.readSDFile(file);
			try {
				List<ContentFinalPage> listCFP = new ParseJsonTools().parseAppYongCheJson(jsonStr, getActivity());
				// 修改image_path和image_name
				for (ContentFinalPage cfp : listCFP) {
					// Example: image_path "pics%@" and image_name "a.jpg" become image_name
					// "pics/a.jpg", with image_path set to the local usecar folder.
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
		builder.append("?appmoduleid=72");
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
					// On malformed JSON the list stays empty and no toast is shown. Only a missing
					// bundle produces the failure toast.
					e.printStackTrace();
				}
			} else {// 没有连接到服务器
				Toast.makeText(getActivity(), "服务器连接失败!", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
