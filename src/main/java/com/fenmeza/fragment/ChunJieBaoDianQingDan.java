package com.fenmeza.fragment;

/**
 * 自驾游宝典"清单"页：与日常服务自驾游的出行物品清单相同
 */
public class ChunJieBaoDianQingDan extends RiChangFuWuZiJiaYouQingDan {
}
