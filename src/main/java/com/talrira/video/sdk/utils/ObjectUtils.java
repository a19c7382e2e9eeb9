/*
 * Null-tolerant helpers for equality and varargs checks. objectEquals treats two nulls as equal
 * and a single null as unequal before it falls back to equals, and bundleEquals applies it key by
 * key. The check methods test an argument array's length and element types without throwing on a
 * null array.
 */
package com.talrira.video.sdk.utils;

import android.os.Bundle;

public class ObjectUtils {

	public static boolean bundleEquals(Bundle bundleCompare1, Bundle bundleCompare2) {
		if((bundleCompare1 == null && bundleCompare2 != null) || (bundleCompare1 != null && bundleCompare2 == null)) {
			return false;
		}
		
		if(bundleCompare1 == bundleCompare2) {
			return true;
		}
		
		// Only keys of the first bundle are looked up; a key missing from the second bundle yields
		// null there, which matches only a null value.
		for(String tmpKey : bundleCompare1.keySet()) {
			if(!objectEquals(bundleCompare1.get(tmpKey), bundleCompare2.get(tmpKey))) {
				return false;
			}
		}
		
		return true;
	}

	public static boolean classEquals(Class<?> objectCompare1, Class<?> objectCompare2) {
		if(objectCompare1 == null || objectCompare2 == null) {
			return objectCompare1 == objectCompare2;
		}

		// Comparing names means that same-named classes from different class loaders count as
		// equal.
		return objectCompare1.getName().equals(objectCompare2.getName());
	}

	public static boolean objectEquals(Object objectCompare1, Object objectCompare2) {
		if(objectCompare1 == null || objectCompare2 == null) {
			return objectCompare1 == objectCompare2;
		}

		return objectCompare1.equals(objectCompare2);
	}

	public static int checkValidArraySize(Object... objects) {
		return objects == null ? 0 : objects.length;
	}

	public static boolean checkFirstValidElement(Class<?> clazz, Object... objects) {
		return (objects != null && objects.length != 0 && clazz.isInstance(objects[0]));
	}

	public static boolean checkIndexValidElement(Class<?> clazz, int index, Object... objects) {
		return (objects != null && objects.length > index && clazz.isInstance(objects[index]));
	}

	public static boolean checkNonNull(Object object) {
		return object != null;
	}
}
