package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

// a key/value store kept in one file; each value keeps its type (String, int, long, float, boolean)
public class b {
	private final File file;
	private final Map<String, Object> map = new HashMap<String, Object>();
	// the file's stamp and size as last read or written
	private long lastModified = -1L;
	private long length = -1L;

	/**
	 * A missing, unreadable or non-map file leaves the store empty with stamp and size at -1, so
	 * a_6() reports false.
	 */
	@SuppressWarnings("unchecked")
	b(File file) {
		this.file = file;
		if (file.isFile()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				this.map.putAll((Map<String, Object>) in.readObject());
				this.lastModified = file.lastModified();
				this.length = file.length();
			} catch (Exception ignored) {
			}
		}
	}

	public synchronized long getLong(String key, long defValue) {
		Object value = this.map.get(key);
		// Only a stored Long is returned; an Integer under the same key gives defValue.
		return value instanceof Long ? ((Long) value).longValue() : defValue;
	}

	public synchronized String getString(String key, String defValue) {
		Object value = this.map.get(key);
		return value instanceof String ? (String) value : defValue;
	}

	public synchronized Map<String, ?> getAll() {
		// A copy, so callers can't change the store except through an editor.
		return new HashMap<String, Object>(this.map);
	}

	// an editor whose changes reach the store and its file on commit()
	public a_2 a() {
		return new a_2();
	}

	// true while the file stands as this store last read or wrote it
	public synchronized boolean a_6() {
		return this.file.isFile() && this.file.lastModified() == this.lastModified && this.file.length() == this.length;
	}

	/**
	 * Memory is changed before the file is written; if writing fails, the new values stay in
	 * memory and false is returned.
	 */
	private synchronized boolean write(boolean clear, Map<String, Object> changes) {
		if (clear) {
			this.map.clear();
		}
		for (Map.Entry<String, Object> change : changes.entrySet()) {
			if (change.getValue() == null) {
				this.map.remove(change.getKey());
			} else {
				this.map.put(change.getKey(), change.getValue());
			}
		}
		// The folder is created first because FileOutputStream fails when it is missing.
		File dir = this.file.getParentFile();
		if (dir != null && !dir.isDirectory()) {
			dir.mkdirs();
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this.file))) {
			out.writeObject(new HashMap<String, Object>(this.map));
		} catch (Exception e) {
			return false;
		}
		// Stamp and size are taken after the write so that a_6() treats this store's own write as
		// unchanged.
		this.lastModified = this.file.lastModified();
		this.length = this.file.length();
		return true;
	}

	public class a_2 {
		private boolean clear = false;
		// a null value removes its key
		private final Map<String, Object> changes = new HashMap<String, Object>();

		public a_2 a(String key, String value) {
			return put(key, value);
		}

		/**
		 * Values are boxed, so the stored type follows the overload used: a(k, 5) stores an
		 * Integer, a(k, 5L) a Long.
		 */
		public a_2 a(String key, int value) {
			return put(key, value);
		}

		public a_2 a(String key, long value) {
			return put(key, value);
		}

		public a_2 a(String key, float value) {
			return put(key, value);
		}

		public a_2 a(String key, boolean value) {
			return put(key, value);
		}

		// removes key
		public synchronized a_2 a(String key) {
			this.changes.put(key, null);
			return this;
		}

		// clears the store
		public synchronized a_2 b() {
			this.clear = true;
			return this;
		}

		/**
		 * Pending changes and the clear flag are dropped whether or not the write succeeded.
		 */
		public synchronized boolean commit() {
			boolean written = write(this.clear, this.changes);
			this.clear = false;
			this.changes.clear();
			return written;
		}

		private synchronized a_2 put(String key, Object value) {
			this.changes.put(key, value);
			return this;
		}
	}
}
