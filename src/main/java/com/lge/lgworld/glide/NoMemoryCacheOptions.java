package com.lge.lgworld.glide;

public final class NoMemoryCacheOptions extends com.a.a.e.a {
	@Override
	public boolean c() {
		return false;
	}
}
