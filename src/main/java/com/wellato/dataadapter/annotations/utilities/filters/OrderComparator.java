/*
 * Sorts Ordered objects in ascending getOrder value through one shared, stateless instance that
 * getInstance returns, since the constructor is private.
 */
package com.wellato.dataadapter.annotations.utilities.filters;

import com.wellato.adapter.util.Ordered;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public final class OrderComparator implements Comparator<Ordered> {

	private static final OrderComparator INSTANCE = new OrderComparator();

	private OrderComparator() {}

	@Override
	public int compare(Ordered o1, Ordered o2) {
		// Integer.compare cannot overflow, so a pair such as Integer.MIN_VALUE and 1 still orders
		// correctly.
		return Integer.compare(o1.getOrder(), o2.getOrder());
	}

	public static OrderComparator getInstance() {
		return INSTANCE;
	}
}
