/*
 * Stores receipt lines as pages and exposes them as one flat list by index. addSection adds a page
 * ending in a header-flagged separator and first evicts the oldest pages, so at most maxPages
 * remain after the add; appendLines adds a page with no separator and evicts nothing. The listener
 * learns of evictions and additions in flat-index terms.
 */
package com.belvinia.ecroandroid.ui.grid.OnScreenPrinter;

import java.util.ArrayList;

public class ReceiptBuffer
{
	private int maxPages;
	private ArrayList<ArrayList<ReceiptLine>> pages = new ArrayList<>();
	private ReceiptListener listener;

	public ReceiptBuffer(int maxPages)
	{
		this.maxPages = maxPages;
	}

	private ArrayList<ReceiptLine> buildEntries(ArrayList<String> lines, boolean addSeparator) {
		ArrayList<ReceiptLine> entries = new ArrayList<>();
		for (String line : lines) {
			entries.add(new ReceiptLine(false, line));
		}
		if (addSeparator) {
			entries.add(new ReceiptLine(true,
					"================================"));
		}
		return entries;
	}

	public int getLineCount() {
		int count = 0;
		for (ArrayList<ReceiptLine> page : pages) {
			count += page.size();
		}
		return count;
	}

	public ReceiptLine getEntry(int index) {
		for (int offset = 0, i = 0; i < pages.size(); i++) {
			ArrayList<ReceiptLine> page = pages.get(i);
			// Walks pages with a running offset: with page sizes 4 and 3, index 5 misses the first
			// page (4 > 5 is false), then 3 + 4 > 5 picks entry 1 of the second.
			if (page.size()+offset > index) {
				return page.get(index-offset);
			}
			offset += page.size();
		}
		return null; // out of bounds
	}

	public void setListener(ReceiptListener l) {
		listener = l;
	}

	public void addSection(ArrayList<String> lines) {
		ArrayList<ReceiptLine> page = buildEntries(lines, true);
		while (pages.size() >= maxPages) {
			ArrayList<ReceiptLine> left = pages.remove(0);
			if (listener != null) listener.onPageEvicted(left.size());
		}
		pages.add(page);
		// The new page's first flat index; evictions were reported before, so the listener sees
		// indices after removal.
		if (listener != null) listener.onLinesAdded(getLineCount() - page.size(), page.size());
	}

	public void appendLines(ArrayList<String> lines) {
		ArrayList<ReceiptLine> page = buildEntries(lines, false);
		pages.add(page);
		if (listener != null) listener.onLinesAdded(getLineCount() - page.size(), page.size());
	}

	public interface ReceiptListener {
		void onLinesAdded(int start, int count);
		void onPageEvicted(int count); // how many lines were evicted
	}
}
