/*
 * Points the page behaviour inherited from ChunJieBaoDianGaoSu at the congestion page under the
 * site path.
 */
package com.fenmeza.fragment;

import com.fenmeza.internet.AppConstant;

/**
 * 自驾游宝典"拥堵"页：网页显示易拥堵路段
 */
public class ChunJieBaoDianYongDu extends ChunJieBaoDianGaoSu {

	@Override
	protected String getUrl() {
		return AppConstant.WebSite_Path + "/congestion.html";
	}
}
