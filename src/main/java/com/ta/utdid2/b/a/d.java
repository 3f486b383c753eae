package com.ta.utdid2.b.a;

import java.io.File;

// a folder of key/value stores, one file each
public class d {
	private final File dir;

	public d(String dirPath) {
		this.dir = new File(dirPath);
	}

	// the store named name, read from its file in this folder; mode is not used
	public b a(String name, int mode) {
		// A new store is read from disk on every call; two stores for one name don't see each
		// other's changes in memory.
		return new b(new File(this.dir, name));
	}
}
