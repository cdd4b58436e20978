package com.melverio.game.cache;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A list of fixed capacity, backed by one array. add refuses items past the capacity, so the
 * snapshot arrays that callers size to the capacity always hold the whole list. Callers lock on
 * the list itself.
 */
public class ListBuffer<T> implements Iterable<T> {

	private final Object[] items;
	private int size = 0;

	public ListBuffer(int capacity) {
		items = new Object[capacity];
	}

	/**
	 * @return false, leaving the list as it was, when the list is full
	 */
	public boolean add(T item) {
		if (size == items.length) {
			return false;
		}
		items[size++] = item;
		return true;
	}

	public boolean add(int index, T item) {
		if (index < 0 || index > size) {
			throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		}
		if (size == items.length) {
			return false;
		}
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = item;
		size++;
		return true;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		}
		return (T) items[index];
	}

	public T remove(int index) {
		T item = get(index);
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		items[--size] = null;
		return item;
	}

	public T removeLast() {
		return remove(size - 1);
	}

	public int size() {
		return size;
	}

	public boolean isFull() {
		return size == items.length;
	}

	public void clear() {
		for (int i = 0; i < size; i++) {
			items[i] = null;
		}
		size = 0;
	}

	/**
	 * Copies the items, as many as fit, into the front of array; slots after them are left as they were.
	 */
	public T[] toArray(T[] array) {
		System.arraycopy(items, 0, array, 0, Math.min(size, array.length));
		return array;
	}

	/**
	 * Copies list into snap under the list's lock.
	 *
	 * @return the number of items copied
	 */
	public static <T> int takeSnap(ListBuffer<T> list, T[] snap) {
		synchronized (list) {
			list.toArray(snap);
			return Math.min(list.size, snap.length);
		}
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int next = 0;
			int last = -1;

			@Override
			public boolean hasNext() {
				return next < size;
			}

			@Override
			public T next() {
				if (next >= size) {
					throw new NoSuchElementException();
				}
				last = next;
				return get(next++);
			}

			@Override
			public void remove() {
				if (last < 0) {
					throw new IllegalStateException();
				}
				ListBuffer.this.remove(last);
				next = last;
				last = -1;
			}
		};
	}
}
