/*
 * Closes every collected closeable in list order, then empties the list and sets c to true.
 */
package com.yandex.div.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class a implements e_2 {
	public final ArrayList b = new ArrayList<>();
	public boolean c = false;

	@Override
	public final void close() throws IOException {
		Iterator iterator = this.b.iterator();

		while(iterator.hasNext()) {
			e_2 closeable = (e_2)iterator.next();
			// If one close throws, the later entries stay unclosed, the list is kept and c stays
			// false.
			closeable.close();
		}

		this.b.clear();
		this.c = true;
	}
}
