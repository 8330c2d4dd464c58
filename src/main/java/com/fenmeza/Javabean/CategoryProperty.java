package com.fenmeza.Javabean;

/**
 * 商家业务类型属性：字段与 WenTiFilter 相同
 */
public class CategoryProperty extends WenTiFilter {
}
