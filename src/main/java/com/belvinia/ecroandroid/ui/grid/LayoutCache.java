/*
 * Process-wide singleton that caches GridLayout objects keyed by their layout id; getLayout
 * returns null for an unknown id, and putLayout replaces any layout already stored under the same
 * id.
 */
package com.belvinia.ecroandroid.ui.grid;

import com.belvinia.ecroandroid.ui.grid.layouts.GridLayout;

import java.util.HashMap;

public class LayoutCache
{
	private static LayoutCache instance = new LayoutCache();
	private HashMap<Integer, GridLayout> layouts = new HashMap<Integer, GridLayout>();

	private LayoutCache()
	{
	}

	public static LayoutCache getInstance()
	{
		return instance;
	}

	public GridLayout getLayout(int id)
	{
		GridLayout layout = null;
		if (layouts.containsKey(id))
			layout = layouts.get(id);
		return layout;
	}

	public void putLayout(GridLayout layout)
	{
		layouts.put(layout.getLayoutId(), layout);
	}

	public void removeLayout(GridLayout layout)
	{
		// Removes whatever is stored under this layout's id, even a different instance.
		if (layout != null)
			layouts.remove(layout.getLayoutId());
	}

}
