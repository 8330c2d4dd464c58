/*
 * Shows a list of content items for app module 73. It prefers a cached JSON file under the
 * download folder and otherwise fetches the same list from the server. Both paths parse the JSON
 * with parseAppYongCheJson and bind the result to the list view through a
 * RiChangFuWuFinalPageAdapter. Only the cached path rewrites image names and paths to point at
 * local files.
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

public class ChunJieBaoDianShouCe extends Fragment {
    /**
     * Message code that handler matches to pick out this fragment's reply.
     */
    private final int CJBDQD = 67677;
    private ListView listview;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chunjiebaodian_shouce, container, false);
        listview = (ListView) view.findViewById(R.id.listView);

        // The cache's fixed relative path is appended to AppConstant.DownLoadPathFile.
        File file = new File(AppConstant.DownLoadPathFile+"出行必读/spring/newsList.json.73.json");
        if (file.exists()){
            String json = FileTools.readSDFile(file);
            List<ContentFinalPage> my_finalpages = null;
            try {
                my_finalpages = new ParseJsonTools().parseAppYongCheJson(json,getActivity());
                for (ContentFinalPage cp:my_finalpages){
                    // With image path "pics%@" and name "x.png", the name becomes "pics/x.png" and
                    // the path becomes the local spring folder, so images resolve against the
                    // cached files.
                    String replace = cp.getImage_path().replace("%@", "");
                    cp.setImage_name(replace+"/"+cp.getImage_name());
                    cp.setImage_path(AppConstant.DownLoadPathFile+"出行必读/spring");
                }
            } catch (JSONException e) {
                // On a parse error, my_finalpages stays null and that null is still handed to the
                // adapter below.
                e.printStackTrace();
            }
            RiChangFuWuFinalPageAdapter finalPageAdapter = new RiChangFuWuFinalPageAdapter(getActivity());
            finalPageAdapter.setData(my_finalpages);
            listview.setAdapter(finalPageAdapter);
        }else{
            StringBuilder urlSb = new StringBuilder();
            urlSb.append("http://api.carservice.example/appContent/newsList.json");
            urlSb.append("?appmoduleid=73");
            // With no cache file, the list comes from the network and fills in when handler gets
            // the reply.
            requestService(urlSb.toString());
        }

        return view;
    }

    public void requestService(String url){
        Dialog dialog = new DialogTools().getWaitDialog(getActivity());
        RequestServices rs = new RequestServices();
        // No handle or key listener is kept, so this fragment offers no back-key cancel for the
        // request.
        rs.getJsonObjectGetByPull(getActivity(),url, handler, null, CJBDQD, dialog);
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CJBDQD){
                Bundle bundle = msg.getData();
                if (bundle!=null){
                    String value = bundle.getString("value");
                    try {
                        // Network items are bound as parsed, with no image rewriting. A parse
                        // error leaves the list view without an adapter.
                        List<ContentFinalPage> my_finalpages = new ParseJsonTools().parseAppYongCheJson(value,getActivity());
                        RiChangFuWuFinalPageAdapter finalPageAdapter = new RiChangFuWuFinalPageAdapter(getActivity());
                        finalPageAdapter.setData(my_finalpages);
                        listview.setAdapter(finalPageAdapter);
                    } catch (JSONException e) {  e.printStackTrace(); }
                }
                else{ Toast.makeText(getActivity(),"服务器连接失败!",Toast.LENGTH_SHORT).show(); }
            }
        }
    };
}
