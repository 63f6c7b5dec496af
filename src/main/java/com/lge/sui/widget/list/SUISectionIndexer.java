/*
 * Extends Android's SectionIndexer with a data count per section and an int lookup that takes a
 * section index and a position.
 */
package com.lge.sui.widget.list;

import android.widget.SectionIndexer;

public abstract interface SUISectionIndexer extends SectionIndexer
{
	public abstract int getDataCount(int sectionIndex);
	
	public abstract int getDataPosition(int sectionIndex, int position);
	
}
