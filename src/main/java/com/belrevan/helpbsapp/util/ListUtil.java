/*
 * Small list helpers: arrayToList returns a fixed-size view backed by the array, and
 * combineArrayList appends in place and returns the same ArrayList.
 */
package com.belrevan.helpbsapp.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtil {

	public static <T> List<T> arrayToList(T[] array) {
		return Arrays.asList(array);
	}

	// 把list追加到arrayList之后，保持原有顺序
	public static <T> ArrayList<T> combineArrayList(ArrayList<T> arrayList, List<T> list) {
		arrayList.addAll(list);
		return arrayList;
	}
}
