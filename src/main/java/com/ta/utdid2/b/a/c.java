package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.f;

import java.io.File;
import java.util.Map;

public class c {
	// preferences file name
	private String a = "";
	// directory name on external storage
	private String b = "";
	private boolean c = false;
	// external storage readable
	private boolean d = false;
	// external storage writable
	private boolean e = false;

	private SharedPreferences a_6 = null;
	private b a_7 = null;
	private SharedPreferences.Editor a_8 = null;
	private b.a_2 a_9 = null;
	private Context mContext = null;
	private d a_10 = null;

	// compare the "t2" stamps instead of "t"
	private boolean f_2 = false;

	public c(Context context, String externalDirName, String prefsName, boolean enabled, boolean useSecondTimestamp) {
		this.c = enabled;
		this.f_2 = useSecondTimestamp;
		this.a = prefsName;
		this.b = externalDirName;
		this.mContext = context;
		long localStamp = 0L;
		long externalStamp = 0L;
		if (this.mContext != null) {
			this.a_6 = this.mContext.getSharedPreferences(prefsName, 0);
			localStamp = this.a_6.getLong("t", 0L);
		}

		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (f.isEmpty(state)) {
			this.d = (this.e = false);
		} else if (state.equals("mounted")) {
			this.d = (this.e = true);
		} else if (state.equals("mounted_ro")) {
			this.d = true;
			this.e = false;
		} else {
			this.d = (this.e = false);
		}

		// bring the local and the external copy in line, the newer stamp decides the direction
		if (((this.d) || (this.e)) && (this.mContext != null) && (!f.isEmpty(externalDirName))) {
			this.a_10 = a(externalDirName);

			if (this.a_10 != null)
				try {
					this.a_7 = this.a_10.a(prefsName, 0);
					externalStamp = this.a_7.getLong("t", 0L);

					if (!this.f_2) {
						if (localStamp > externalStamp) {
							a(this.a_6, this.a_7);
							this.a_7 = this.a_10.a(prefsName, 0);
						} else if (localStamp < externalStamp) {
							a(this.a_7, this.a_6);
							this.a_6 = this.mContext.getSharedPreferences(prefsName, 0);
						} else if (localStamp == externalStamp) {
							a(this.a_6, this.a_7);
							this.a_7 = this.a_10.a(prefsName, 0);
						}
					} else {
						localStamp = this.a_6.getLong("t2", 0L);
						externalStamp = this.a_7.getLong("t2", 0L);
						if ((localStamp < externalStamp) && (localStamp > 0L)) {
							a(this.a_6, this.a_7);
							this.a_7 = this.a_10.a(prefsName, 0);
						} else if ((localStamp > externalStamp) && (externalStamp > 0L)) {
							a(this.a_7, this.a_6);
							this.a_6 = this.mContext.getSharedPreferences(prefsName, 0);
						} else if ((localStamp == 0L) && (externalStamp > 0L)) {
							a(this.a_7, this.a_6);
							this.a_6 = this.mContext.getSharedPreferences(prefsName, 0);
						} else if ((externalStamp == 0L) && (localStamp > 0L)) {
							a(this.a_6, this.a_7);
							this.a_7 = this.a_10.a(prefsName, 0);
						} else {
							if (localStamp == externalStamp) {
								a(this.a_6, this.a_7);
								this.a_7 = this.a_10.a(prefsName, 0);
							}
						}
					}
				} catch (Exception ignored) {
				}
		}
		if ((localStamp != externalStamp) || ((localStamp == 0L) && (externalStamp == 0L))) {
			long now = System.currentTimeMillis();
			if ((!this.f_2) || ((this.f_2) && (localStamp == 0L) && (externalStamp == 0L))) {
				if (this.a_6 != null) {
					SharedPreferences.Editor editor = this.a_6.edit();
					editor.putLong("t2", now);
					editor.commit();
				}

				try {
					if (this.a_7 != null) {
						b.a_2 externalEditor = this.a_7.a();
						externalEditor.a("t2", now);
						externalEditor.commit();
					}
				} catch (Exception ignored) {
				}
			}
		}
	}

	private d a(String dirName) {
		d store = null;
		File dir = a_6(dirName);
		if (dir != null) {
			this.a_10 = new d(dir.getAbsolutePath());
			store = this.a_10;
		}
		return store;
	}

	private File a_6(String dirName) {
		File dir = null;
		File root = Environment.getExternalStorageDirectory();
		if (root != null) {
			dir = new File(String.format("%s%s%s", new Object[] { root.getAbsolutePath(), File.separator, dirName }));
			if ((dir != null) && (!dir.exists()))
				dir.mkdirs();
		}
		return dir;
	}

	// copies all local values into the external store
	private void a(SharedPreferences preferences, b store) {
		if ((preferences == null) || (store == null))
			return;
		b.a_2 editor = store.a();
		if (null == editor)
			return;
		editor.b();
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
	private void a(b store, SharedPreferences preferences) {
		if ((store == null) || (preferences == null))
			return;
		SharedPreferences.Editor editor = preferences.edit();
		if (null == editor)
			return;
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

	private boolean b() {
		boolean result = false;

		if (this.a_7 != null) {
			result = this.a_7.a_6();
			if (!result) {
				commit();
			}
		}
		return result;
	}

	private void b_4() {
		if ((this.a_8 == null) && (this.a_6 != null)) {
			this.a_8 = this.a_6.edit();
		}

		if ((this.e) && (this.a_9 == null) && (this.a_7 != null)) {
			this.a_9 = this.a_7.a();
		}

		b();
	}

	public void putString(String key, String value) {
		if ((f.isEmpty(key)) || (key.equals("t"))) {
			return;
		}
		b_4();

		if (this.a_8 != null) {
			this.a_8.putString(key, value);
		}

		if (this.a_9 != null)
			this.a_9.a(key, value);
	}

	public void remove(String key) {
		if ((f.isEmpty(key)) || (key.equals("t"))) {
			return;
		}
		b_4();

		if (this.a_8 != null) {
			this.a_8.remove(key);
		}

		if (this.a_9 != null)
			this.a_9.a(key);
	}

	public boolean commit() {
		boolean success = true;
		long now = System.currentTimeMillis();

		if (this.a_8 != null) {
			if ((!this.f_2) && (this.a_6 != null)) {
				this.a_8.putLong("t", now);
			}

			if (!this.a_8.commit()) {
				success = false;
			}
		}

		if ((this.a_6 != null) && (this.mContext != null)) {
			this.a_6 = this.mContext.getSharedPreferences(this.a, 0);
		}

		String state = null;
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (!f.isEmpty(state)) {
			if (state.equals("mounted")) {
				if (this.a_7 == null) {
					d store = a(this.b);
					if (store != null) {
						this.a_7 = store.a(this.a, 0);
						if (!this.f_2)
							a(this.a_6, this.a_7);
						else
							a(this.a_7, this.a_6);
						this.a_9 = this.a_7.a();
					}
				} else if (this.a_9 != null && !this.a_9.commit()) {
					success = false;
				}
			}

			if (state.equals("mounted") || ((state.equals("mounted_ro")) && (this.a_7 != null)))
				try {
					if (this.a_10 != null)
						this.a_7 = this.a_10.a(this.a, 0);
				} catch (Exception ignored) {
				}
		}
		return success;
	}

	public String getString(String key) {
		b();

		if (this.a_6 != null) {
			String value = this.a_6.getString(key, "");
			if (!f.isEmpty(value)) {
				return value;
			}
		}

		if (this.a_7 != null) {
			return this.a_7.getString(key, "");
		}
		return "";
	}
}
