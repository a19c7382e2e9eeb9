/*
 * Bounded queue over a synchronized list where new elements go to the front and poll also takes
 * from the front, so the newest element leaves first. When full, offer evicts the element at the
 * back and passes it to the optional full-queue callback.
 */
package com.net.daylily.http.util;

import com.net.daylily.interfaces.IQueueFull;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("hiding")
public class SyncListHelper<E> extends AbstractQueue<E>{

	public List<E> mList;
	public final int maxSize;
	private IQueueFull<E> queueFull;
	final ReentrantLock lock;

	public SyncListHelper(int maxSize) {
		this(maxSize, null);
	}
	
	public SyncListHelper(int maxSize, IQueueFull<E> queueFull){
		mList = Collections.synchronizedList(new ArrayList<E>());
		this.maxSize = maxSize;
		this.queueFull = queueFull;
		lock = new ReentrantLock();
	}

	/**
	 * Iteration and peek are unsupported and throw, so only offer, poll, size and contains are
	 * usable.
	 */
	public Iterator<E> iterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public synchronized int size() {
		return mList.size();
	}

	@Override
	public synchronized boolean contains(Object o) {
		return !mList.isEmpty() && mList.contains(o);
	}
	
	@Override
	public boolean offer(E e) {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			int s = mList.size();
			// when full, drop the oldest (last) element to make room
			if (s >= maxSize){
				int lastPosition = mList.size()-1;
				E ee = mList.remove(lastPosition);
				if(queueFull != null){
					queueFull.queueFullWhenOffer(ee);
				}
			}
			// Example with maxSize 3: [c,b,a] plus d evicts a, giving [d,c,b]; add also succeeds,
			// since offer always returns true.
			mList.add(0, e);
			return true;
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	public E poll() {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			if(mList.isEmpty()){
				return null;
			}
			else{
				return mList.remove(0);
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public E peek() {
		throw new UnsupportedOperationException();
	}
}
