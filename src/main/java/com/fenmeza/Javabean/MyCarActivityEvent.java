/*
 * Wraps a single int list position so it can be posted as one event object.
 */
package com.fenmeza.Javabean;

/**
 * 携带当前ListView位置的事件
 */
public class MyCarActivityEvent {
    public int currentListViewPositon;
    public MyCarActivityEvent(int currentListViewPositon){
    	this.currentListViewPositon = currentListViewPositon;
    }
}
