/*
 * Keeps an app's SharedPreferences file in step with a second store opened from a directory on
 * external storage, and offers string reads and writes across both. The constructor compares
 * stamps, copies the whole content one way and may write a "t2" stamp to both sides. putString and
 * remove stage changes in both editors through prepareEditors, and commit writes them and reopens
 * the stores. getString reads the local side first. putString and remove refuse the key "t",
 * leaving that stamp to commit.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Map;

public class c {
	private String prefsName = "";
	// directory name on external storage
	private String externalDirName = "";
	private boolean enabled = false;
	private boolean externalReadable = false;
	private boolean externalWritable = false;

	private SharedPreferences preferences = null;
	private b externalStore = null;
	private SharedPreferences.Editor preferencesEditor = null;
	private b.a_2 externalEditor = null;
	private Context mContext = null;
	private d storeFolder = null;

	// compare the "t2" stamps instead of "t"
	private boolean useSecondTimestamp = false;

	public c(Context context, String externalDirName, String prefsName, boolean enabled, boolean useSecondTimestamp) {
		this.enabled = enabled;
		this.useSecondTimestamp = useSecondTimestamp;
		this.prefsName = prefsName;
		this.externalDirName = externalDirName;
		this.mContext = context;
		long localStamp = 0L;
		long externalStamp = 0L;
		// Without a context no local preferences are opened and localStamp stays 0, which also
		// skips the sync below.
		if (this.mContext != null) {
			this.preferences = this.mContext.getSharedPreferences(prefsName, 0);
			localStamp = this.preferences.getLong("t", 0L);
		}

		String state = null;
		try {
			// If the call throws, state stays null and external storage counts as unavailable.
			state = Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (f.isEmpty(state)) {
			this.externalReadable = (this.externalWritable = false);
		} else if (state.equals("mounted")) {
			this.externalReadable = (this.externalWritable = true);
		} else if (state.equals("mounted_ro")) {
			this.externalReadable = true;
			this.externalWritable = false;
		} else {
			this.externalReadable = (this.externalWritable = false);
		}

		// bring the local and the external copy in line, the newer stamp decides the direction
		if (((this.externalReadable) || (this.externalWritable)) && (this.mContext != null) && (!f.isEmpty(externalDirName))) {
			this.storeFolder = getStoreFolder(externalDirName);

			if (this.storeFolder != null)
				try {
					this.externalStore = this.storeFolder.a(prefsName, 0);
					externalStamp = this.externalStore.getLong("t", 0L);

					// Default mode: the larger "t" wins and a tie copies local out; e.g. local 200
					// and external 100 copy the preferences into the external store, which is then
					// reopened.
					if (!this.useSecondTimestamp) {
						if (localStamp > externalStamp) {
							copyToExternal(this.preferences, this.externalStore);
							this.externalStore = this.storeFolder.a(prefsName, 0);
						} else if (localStamp < externalStamp) {
							copyToLocal(this.externalStore, this.preferences);
							this.preferences = this.mContext.getSharedPreferences(prefsName, 0);
						} else if (localStamp == externalStamp) {
							copyToExternal(this.preferences, this.externalStore);
							this.externalStore = this.storeFolder.a(prefsName, 0);
						}
					} else {
						// Second-stamp mode reverses this: the smaller nonzero "t2" wins, zero
						// loses to any nonzero stamp, and a tie, both zero included, copies local
						// out; e.g. local 100 and external 300 copy local out. The stamp variables
						// now hold "t2" values for the check below.
						localStamp = this.preferences.getLong("t2", 0L);
						externalStamp = this.externalStore.getLong("t2", 0L);
						if ((localStamp < externalStamp) && (localStamp > 0L)) {
							copyToExternal(this.preferences, this.externalStore);
							this.externalStore = this.storeFolder.a(prefsName, 0);
						} else if ((localStamp > externalStamp) && (externalStamp > 0L)) {
							copyToLocal(this.externalStore, this.preferences);
							this.preferences = this.mContext.getSharedPreferences(prefsName, 0);
						} else if ((localStamp == 0L) && (externalStamp > 0L)) {
							copyToLocal(this.externalStore, this.preferences);
							this.preferences = this.mContext.getSharedPreferences(prefsName, 0);
						} else if ((externalStamp == 0L) && (localStamp > 0L)) {
							copyToExternal(this.preferences, this.externalStore);
							this.externalStore = this.storeFolder.a(prefsName, 0);
						} else {
							if (localStamp == externalStamp) {
								copyToExternal(this.preferences, this.externalStore);
								this.externalStore = this.storeFolder.a(prefsName, 0);
							}
						}
					}
				} catch (Exception ignored) {
				}
		}
		// This uses the stamps read before copying: in default mode a mismatch or two zero stamps
		// writes "t2" = now to both sides, while in second-stamp mode only two zero stamps do, so
		// "t2" is set on first use.
		if ((localStamp != externalStamp) || ((localStamp == 0L) && (externalStamp == 0L))) {
			long now = System.currentTimeMillis();
			if ((!this.useSecondTimestamp) || ((this.useSecondTimestamp) && (localStamp == 0L) && (externalStamp == 0L))) {
				if (this.preferences != null) {
					SharedPreferences.Editor editor = this.preferences.edit();
					editor.putLong("t2", now);
					editor.commit();
				}

				try {
					if (this.externalStore != null) {
						b.a_2 storeEditor = this.externalStore.a();
						storeEditor.a("t2", now);
						storeEditor.commit();
					}
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Besides returning the new folder it also stores it in storeFolder; the result is null when
	 * no external directory is available.
	 */
	private d getStoreFolder(String dirName) {
		d store = null;
		File dir = getExternalDir(dirName);
		if (dir != null) {
			this.storeFolder = new d(dir.getAbsolutePath());
			store = this.storeFolder;
		}
		return store;
	}

	private File getExternalDir(String dirName) {
		File dir = null;
		File root = Environment.getExternalStorageDirectory();
		if (root != null) {
			dir = new File(String.format("%s%s%s", root.getAbsolutePath(), File.separator, dirName));
			if ((dir != null) && (!dir.exists()))
				dir.mkdirs();
		}
		return dir;
	}

	// copies all local values into the external store
	private void copyToExternal(SharedPreferences preferences, b store) {
		if ((preferences == null) || (store == null))
			return;
		b.a_2 editor = store.a();
		if (null == editor)
			return;
		editor.b();
		// Only String, Integer, Long, Float and Boolean values are copied; other types, such as
		// string sets, are left out.
		for (Map.Entry entry : preferences.getAll().entrySet()) {
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			if (value instanceof String) {
				editor.a(key, (String) value);
				continue;
			}
			if (value instanceof Integer) {
				editor.a(key, ((Integer) value).intValue());
				continue;
			}
			if (value instanceof Long) {
				editor.a(key, ((Long) value).longValue());
				continue;
			}
			if (value instanceof Float) {
				editor.a(key, ((Float) value).floatValue());
				continue;
			}
			if (value instanceof Boolean) {
				editor.a(key, ((Boolean) value).booleanValue());
			}
		}
		editor.commit();
	}

	// copies all external values into the local preferences
	private void copyToLocal(b store, SharedPreferences preferences) {
		if ((store == null) || (preferences == null))
			return;
		SharedPreferences.Editor editor = preferences.edit();
		if (null == editor)
			return;
		// Android's editor applies clear before the puts whatever the call order, so after commit
		// the local file holds only the copied keys.
		editor.clear();
		for (Map.Entry entry : store.getAll().entrySet()) {
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			if (value instanceof String) {
				editor.putString(key, (String) value);
				continue;
			}
			if (value instanceof Integer) {
				editor.putInt(key, ((Integer) value).intValue());
				continue;
			}
			if (value instanceof Long) {
				editor.putLong(key, ((Long) value).longValue());
				continue;
			}
			if (value instanceof Float) {
				editor.putFloat(key, ((Float) value).floatValue());
				continue;
			}
			if (value instanceof Boolean) {
				editor.putBoolean(key, ((Boolean) value).booleanValue());
			}
		}
		editor.commit();
	}

	/**
	 * Returns what externalStore.a_6() reports, and when that is false it calls commit, which
	 * writes staged edits and reopens the stores; with no external store it returns false and does
	 * nothing.
	 */
	private boolean isExternalFileCurrent() {
		boolean result = false;

		if (this.externalStore != null) {
			result = this.externalStore.a_6();
			if (!result) {
				commit();
			}
		}
		return result;
	}

	/**
	 * Each editor is made once and reused for later puts and removes, the external one only if
	 * storage was writable at construction; the closing check may itself commit edits already
	 * staged.
	 */
	private void prepareEditors() {
		if ((this.preferencesEditor == null) && (this.preferences != null)) {
			this.preferencesEditor = this.preferences.edit();
		}

		if ((this.externalWritable) && (this.externalEditor == null) && (this.externalStore != null)) {
			this.externalEditor = this.externalStore.a();
		}

		isExternalFileCurrent();
	}

	public void putString(String key, String value) {
		// Empty keys and "t" are ignored, so callers cannot overwrite or remove the stamp; the
		// value is only staged until commit.
		if ((f.isEmpty(key)) || (key.equals("t"))) {
			return;
		}
		prepareEditors();

		if (this.preferencesEditor != null) {
			this.preferencesEditor.putString(key, value);
		}

		if (this.externalEditor != null)
			this.externalEditor.a(key, value);
	}

	public void remove(String key) {
		if ((f.isEmpty(key)) || (key.equals("t"))) {
			return;
		}
		prepareEditors();

		if (this.preferencesEditor != null) {
			this.preferencesEditor.remove(key);
		}

		if (this.externalEditor != null)
			this.externalEditor.a(key);
	}

	public boolean commit() {
		boolean success = true;
		long now = System.currentTimeMillis();

		if (this.preferencesEditor != null) {
			// Only default mode stamps "t" here; second-stamp mode leaves all stamps unchanged on
			// commit.
			if ((!this.useSecondTimestamp) && (this.preferences != null)) {
				this.preferencesEditor.putLong("t", now);
			}

			// success turns false if this commit or the external editor's commit fails, but the
			// later steps still run.
			if (!this.preferencesEditor.commit()) {
				success = false;
			}
		}

		if ((this.preferences != null) && (this.mContext != null)) {
			this.preferences = this.mContext.getSharedPreferences(this.prefsName, 0);
		}

		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (!f.isEmpty(state)) {
			if (state.equals("mounted")) {
				// When storage was mounted after construction, the store is opened now and filled
				// in full, local to external in default mode and external to local in second-stamp
				// mode, before an external editor is made.
				if (this.externalStore == null) {
					d store = getStoreFolder(this.externalDirName);
					if (store != null) {
						this.externalStore = store.a(this.prefsName, 0);
						if (!this.useSecondTimestamp)
							copyToExternal(this.preferences, this.externalStore);
						else
							copyToLocal(this.externalStore, this.preferences);
						this.externalEditor = this.externalStore.a();
					}
				} else if (this.externalEditor != null && !this.externalEditor.commit()) {
					success = false;
				}
			}

			// The store is reopened when writable, or when read-only and already open; errors here
			// do not affect success.
			if (state.equals("mounted") || ((state.equals("mounted_ro")) && (this.externalStore != null)))
				try {
					if (this.storeFolder != null)
						this.externalStore = this.storeFolder.a(this.prefsName, 0);
				} catch (Exception ignored) {
				}
		}
		return success;
	}

	public String getString(String key) {
		isExternalFileCurrent();

		// An empty local value counts as missing: a key absent locally but "x" in the external
		// store returns "x", and "" comes back when neither side has it.
		if (this.preferences != null) {
			String value = this.preferences.getString(key, "");
			if (!f.isEmpty(value)) {
				return value;
			}
		}

		if (this.externalStore != null) {
			return this.externalStore.getString(key, "");
		}
		return "";
	}
}
