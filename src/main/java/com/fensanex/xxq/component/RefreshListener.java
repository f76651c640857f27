/*
 * Single-method callback for a pull-down refresh; implementers reload their data in onRefresh.
 */
package com.fensanex.xxq.component;

/**
 * 下拉刷新的监听接口
 */
public interface RefreshListener {
	void onRefresh();
}
