/*
 * Builds a SimpleAdapter from column arrays: each Object[] in item holds one field for every row,
 * stored under the key "Item" plus its index. For example, item [["a","b"],[1,2]] yields the rows
 * {Item0:"a",Item1:1} and {Item0:"b",Item1:2}.
 */
package com.app.star.util;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleAdapterUtil
{

	public static SimpleAdapter create(Context context, List<Object[]> item, int resource, int[] to)
	{
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		// The row count comes from the first array. An empty list throws here, and a later array
		// shorter than the first throws when it is indexed.
		final int itemLength = item.get(0).length;
		final int itemCount = item.size();
		String[] adapterFroms = new String[itemCount];
		int i;
		for (i = 0; i < itemCount; i++)
		{
			adapterFroms[i] = "Item" + String.valueOf(i);
		}
		Map<String, Object> map;
		for (i = 0; i < itemLength; i++)
		{
			map = new HashMap<String, Object>();
			for (int j = 0; j < itemCount; j++)
			{
				map.put(adapterFroms[j], item.get(j)[i]);
			}
			data.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, data, resource, adapterFroms, to);
		return simpleAdapter;
	}
}
