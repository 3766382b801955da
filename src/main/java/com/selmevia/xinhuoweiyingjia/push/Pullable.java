package com.selmevia.xinhuoweiyingjia.push;

/**
 * 
 *  下拉刷新
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return false
	 * 
	 * @return true如果可以下拉否则返回false
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以加载更多, 如果不需要加载更多可以直接return false
	 * 
	 * @return true如果可以加载否则返回false
	 */
	boolean canPullUp();
}
