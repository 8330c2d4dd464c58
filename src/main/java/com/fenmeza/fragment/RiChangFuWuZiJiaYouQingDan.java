/*
 * Builds a fixed, grouped packing and preparation checklist for a self-drive trip and shows it in
 * a sectioned list. createData returns a map from section title to that section's item strings.
 * onCreateView walks the map and feeds a VariableLayoutAdapter one separator per section, followed
 * by that section's items, before attaching the adapter to the list view. The data is built in
 * code, with no loading or saved state.
 */
package com.fenmeza.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenmeza.assistant.R;
import com.fenmeza.fragment.adapter.VariableLayoutAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RiChangFuWuZiJiaYouQingDan extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// The layout is inflated against the container with attachToRoot false, so the returned
		// view is attached by the fragment machinery rather than here.
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View inflate = layoutInflater.inflate(R.layout.richangfuwu_jiancha_jidu_fragment, container,
				false);
		ListView listview = (ListView) inflate.findViewById(R.id.listView1);
		VariableLayoutAdapter adapter = new VariableLayoutAdapter(getActivity());
		Map<String, ArrayList<String>> createData = createData();
		// The map is a HashMap, so the order of sections on screen follows its iteration order,
		// not the order in which createData inserts them. Items inside each section keep their
		// insertion order because they are ArrayLists.
		for (Map.Entry<String, ArrayList<String>> entry : createData.entrySet()) {
			// Each section adds one separator row and then its items. For example, the three-item
			// 资金 section adds four adapter rows in total.
			adapter.addSeparatorItem(entry.getKey());
			ArrayList<String> value = entry.getValue();
			for (String duiyingshuju : value) {
				adapter.additem(duiyingshuju);
			}
		}
		// The adapter is set only after it holds every row, so the list is filled in a single
		// pass.
		listview.setAdapter(adapter);

		return inflate;
	}

	/**
	 * Returns a fresh map on every call, with ten sections and distinct keys, so no put overwrites
	 * an earlier section.
	 */
	public Map<String, ArrayList<String>> createData() {
		Map<String, ArrayList<String>> map = new HashMap<>();

		ArrayList<String> list = new ArrayList<>();
		list.add("给电子设备充电");
		list.add("购买旅途食品饮料");
		list.add("检查车辆");
		list.add("检查随车工具");
		list.add("了解目的地交规和限行规定");
		list.add("加玻璃水");
		list.add("第二把钥匙（分开携带）");
		list.add("加油");
		list.add("关好水电煤气（北方注意防冻）");
		list.add("关好门窗");
		list.add("倒掉垃圾");
		map.put("行前事项", list);

		// A new ArrayList is created before each section. Reusing and clearing the previous list
		// would leave every key pointing at one shared list holding only the last section's items.
		list = new ArrayList<>();
		list.add("身份证及复印件");
		list.add("驾驶证及复印件");
		list.add("行驶证及复印件");
		list.add("下载本地地图包");
		list.add("保险单及复印件（在保险期内）");
		list.add("目的地4S店地址");
		list.add("地图");
		list.add("挪车牌");
		list.add("收藏目的地景点餐馆");
		list.add("行程单");
		list.add("紧急联系人信息");
		list.add("学生证/老年证/记者证");
		map.put("文件/资料", list);

		list = new ArrayList<>();
		list.add("现金");
		list.add("银行卡");
		list.add("信用卡");
		map.put("资金", list);

		list = new ArrayList<>();
		list.add("充气枕/耳塞/眼罩");
		list.add("毛毯");
		list.add("帽子");
		list.add("墨镜");
		list.add("魔术头巾");
		list.add("纱巾/围巾");
		list.add("外裤");
		list.add("快干裤");
		list.add("牛仔裤");
		list.add("秋裤");
		list.add("短裤");
		list.add("内衣裤");
		list.add("袜子");
		list.add("T恤");
		list.add("长袖衬衫");
		list.add("抓绒衫");
		list.add("冲锋衣");
		list.add("外套");
		list.add("旅游鞋");
		list.add("拖鞋");
		list.add("凉鞋");
		list.add("睡衣");
		list.add("游泳衣裤");
		list.add("泳镜");
		list.add("防晒服");
		map.put("服装", list);

		list = new ArrayList<>();
		list.add("防晒霜/晒后修复");
		list.add("护肤品");
		list.add("洗面奶");
		list.add("面膜");
		list.add("牙膏牙刷");
		list.add("毛巾/浴巾");
		list.add("眼镜");
		list.add("隐形眼镜");
		list.add("隐形眼镜护理液");
		list.add("指甲剪");
		list.add("剃须刀");
		list.add("垃圾袋");
		map.put("个护/化妆", list);

		list = new ArrayList<>();
		list.add("止泻/通便药");
		list.add("解热止痛药");
		list.add("抗生素");
		list.add("抗过敏药");
		list.add("抗感染");
		list.add("凡士林");
		list.add("防虫驱蚊");
		list.add("碘伏");
		list.add("晕车药");
		map.put("医疗/健康", list);

		list = new ArrayList<>();
		list.add("酒精棉");
		list.add("生理盐水");
		list.add("绷带");
		list.add("纱布");
		list.add("医用胶布");
		list.add("医用敷贴");
		list.add("安全别针");
		list.add("创可贴");
		list.add("医用剪刀");
		list.add("灭菌橡胶手套");
		list.add("体温计");
		list.add("口罩");
		list.add("急救手册");
		map.put("车载急救包", list);

		list = new ArrayList<>();
		list.add("手机（就在手上）");
		list.add("手机数据线");
		list.add("手机充电器");
		list.add("耳机");
		list.add("蓝牙耳机");
		list.add("移动电源及充电器");
		list.add("笔记本及适配器");
		list.add("平板电脑及适配器");
		list.add("插线板");
		list.add("相机");
		list.add("摄像机");
		list.add("存储卡/读卡器");
		list.add("电池");
		map.put("电子/数码", list);

		list = new ArrayList<>();
		list.add("小瓶机油");
		list.add("燃油添加剂");
		list.add("行车记录仪");
		list.add("车载逆变电");
		list.add("点烟器USB输出");
		list.add("手电筒");
		list.add("行李网");
		list.add("拖车绳");
		list.add("电瓶搭线");
		list.add("备用油箱");
		list.add("破窗器");
		list.add("工作手套");
		list.add("安全反光衣");
		list.add("一次性雨衣");
		list.add("车载打气泵");
		list.add("快速补胎工具");
		list.add("胎压计");
		list.add("十字一字螺丝刀");
		list.add("钳子");
		list.add("10号扳手");
		list.add("雪铲");
		list.add("防滑链");
		list.add("儿童安全座椅或增高垫");
		map.put("随车物品", list);

		list = new ArrayList<>();
		list.add("水壶");
		list.add("干湿纸巾");
		list.add("多用途刀");
		list.add("筷子");
		map.put("其他", list);

		return map;
	}
}
