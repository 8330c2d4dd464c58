package com.fenmeza.Javabean;

/**
 * 商家的附加属性（附加服务）：字段与 WenTiFilter 相同
 */
public class AddtionProperty extends WenTiFilter {
}
