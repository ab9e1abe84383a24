/*
 * Each call to a() or b(result) decrements counter b, and a() first increments c. When b reaches
 * zero while d is true, the callback receives whether c is nonzero.
 */
package com.yandex.div.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class a0_2 extends q9.b_2
{
	public final z_2 a_4;
	public final AtomicInteger b;
	public final AtomicInteger c;
	public final AtomicBoolean d;

	public a0_2(z_2 callback)
	{
		super();
		u8.a.k(callback, "callback");
		this.a_4 = callback;
		b = new AtomicInteger(0);
		c = new AtomicInteger(0);
		d = new AtomicBoolean(false);
	}

	@Override
	public final void a()
	{
		c.incrementAndGet();
		c();
	}

	@Override
	public final void b(q9.a result)
	{
		c();
	}
	
	public final void c()
	{
		b.decrementAndGet();
		// Example: with b at 1 and d true, one more call drops b to 0 and passes true if a() ran
		// at least once, else false.
		if (b.get() == 0 && d.get())
		{
			boolean anyCounted = c.get() != 0;
			a_4.b(anyCounted);
		}
	}
}
