package com.net.daylily.interfaces;

/**
 * 队列在 offer 时已满的回调
 * 
 */
public interface IQueueFull<E> {
	/**
	 * 队列已满时调用
	 */
	public abstract void queueFullWhenOffer(E queue);
}
