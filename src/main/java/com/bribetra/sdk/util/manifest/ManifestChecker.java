/*
 * Collects integration problems for an Android app: named classes must load, activities and
 * services must resolve through the PackageManager, permissions must be held and manifest
 * meta-data keys must exist. Each check adds an Issue to the shared issues list instead of failing
 * at once, so callers run any number of checks and then call throwIfIssues, which flattens every
 * Issue into lines and throws them together with the title.
 */
package com.bribetra.sdk.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bribetra.sdk.error.InvalidListException;
import com.bribetra.sdk.util.device.PermissionUtil;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ManifestChecker {
	private Context context;

	/**
	 * Stays null when the lookup in the constructor throws; checkMetaData then records nothing.
	 */
	private ApplicationInfo appInfo = null;

	/**
	 * Filled in call order by the check methods and never cleared, so calling throwIfIssues again
	 * reports the same issues again.
	 */
	public List<Issue> issues = new ArrayList<>();

	private String title;

	public ManifestChecker(String title2, Context context2) {
		this.title = title2;
		this.context = context2;
		try {
			// GET_META_DATA is needed so that appInfo.metaData is populated for checkMetaData.
			this.appInfo = context2.getPackageManager()
					.getApplicationInfo(context2.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the detail lines for an unresolved component from str, str2 and one line per map
	 * entry. With a null or empty map only two lines come out and the sections are ignored.
	 * Otherwise the closing text is attached to the last entry when list is empty, or follows the
	 * section lines. Example: two entries and no sections give five lines. A non-empty map needs a
	 * non-null list.
	 */
	private static List<String> buildLines(String str, String str2, Map<String, String> map,
										   List<Section> list) {
		String format;
		String format2;
		ArrayList arrayList = new ArrayList();
		arrayList.add(StringDecoder.decode(""));
		if (map == null || map.isEmpty()) {
			format2 = String
					.format(Locale.US, StringDecoder.decode(""),
							str, str2, str);
		} else {
			arrayList.add(StringDecoder.decode("") + str);
			arrayList.add(String.format(Locale.US, StringDecoder.decode(""),
					str2));
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				format = String.format(Locale.US, StringDecoder.decode(""),
						entry.getKey(), entry.getValue());
				// the last entry gets a closing suffix
				if (!iterator.hasNext()) {
					if (list.size() == 0) {
						format2 = String.format(StringDecoder.decode(""), str);
						arrayList.add(format + format2);
					} else {
						arrayList.add(format + StringDecoder.decode(""));
					}
				} else {
					arrayList.add(format);
				}
			}
			// Without sections the closing text is already on the last entry, so returning here
			// keeps it from being added twice.
			if (list.size() <= 0) {
				return arrayList;
			}
			for (Section section : list) {
				arrayList.addAll(section.toLines());
			}
			format2 = String.format(StringDecoder.decode(""), str);
		}
		arrayList.add(format2);
		return arrayList;
	}

	/**
	 * Each label line is followed by that issue's detail lines, with issues kept in the order they
	 * were added.
	 */
	private List<String> collectLines() {
		ArrayList arrayList = new ArrayList();
		for (Issue issue : this.issues) {
			arrayList.add(StringDecoder.decode("") + issue.label);
			for (String str : issue.details) {
				arrayList.add(StringDecoder.decode("") + str);
			}
		}
		return arrayList;
	}

	public final void checkActivity(String className, Map<String, String> map) {
		checkActivity(className, map, Collections.emptyList());
	}

	public final void checkClassExists(String className) {
		try {
			// Only a missing class is recorded; other errors from loading or initialising the
			// class reach the caller.
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			Issue appIssue = new Issue();
			appIssue.setLabel(StringDecoder.decode(""), className);
			appIssue.addDetail(StringDecoder.decode(""), className);
			this.issues.add(appIssue);
		}
	}

	public final void checkMetaData(String str) {
		if (this.appInfo == null) {
			return;
		}
		if (this.appInfo.metaData == null || !this.appInfo.metaData.containsKey(str)) {
			Issue appIssue = new Issue();
			appIssue.setLabel(StringDecoder.decode(""), str);
			appIssue.addDetail(StringDecoder.decode(""), str);
			appIssue.addDetail(StringDecoder.decode(""));
			this.issues.add(appIssue);
		}
	}

	public final void checkPermission(String permission) {
		if (!PermissionUtil.hasPermission(this.context, permission)) {
			Issue appIssue = new Issue();
			appIssue.setLabel(StringDecoder.decode(""), permission);
			appIssue.addDetail(StringDecoder.decode(""), permission);
			this.issues.add(appIssue);
		}
	}

	public final void checkService(String className) {
		checkServiceWithDetails(className, null, Collections.emptyList());
	}

	/**
	 * A class that fails to load gets a short issue. A class that loads but matches no activity,
	 * for example one not declared in the manifest, gets the detailed lines from buildLines.
	 */
	public final void checkActivity(String className, Map<String, String> map, List<Section> list) {
		try {
			Intent intent = new Intent(this.context, Class.forName(className));
			if (this.context.getPackageManager().resolveActivity(intent,
					PackageManager.MATCH_DEFAULT_ONLY) == null) {
				Issue appIssue = new Issue();
				appIssue.setLabel(StringDecoder.decode(""), className);
				appIssue.addDetails(
						buildLines(StringDecoder.decode(""),
								className, map, list));
				this.issues.add(appIssue);
			}
		} catch (ClassNotFoundException e) {
			Issue appIssue2 = new Issue();
			appIssue2.setLabel(StringDecoder.decode(""), className);
			appIssue2.addDetail(StringDecoder.decode(""), className);
			this.issues.add(appIssue2);
		}
	}

	/**
	 * Works like checkActivity but resolves a service; checkService passes a null map, so its
	 * detail lines never include sections.
	 */
	public final void checkServiceWithDetails(String className, Map<String, String> map,
											  List<Section> list) {
		try {
			Intent intent = new Intent(this.context, Class.forName(className));
			if (this.context.getPackageManager().resolveService(intent,
					PackageManager.MATCH_DEFAULT_ONLY) == null) {
				Issue appIssue = new Issue();
				appIssue.setLabel(StringDecoder.decode(""), className);
				appIssue.addDetails(
						buildLines(StringDecoder.decode(""), className,
								map,
								list));
				this.issues.add(appIssue);
			}
		} catch (ClassNotFoundException e) {
			Issue appIssue2 = new Issue();
			appIssue2.setLabel(StringDecoder.decode(""), className);
			appIssue2.addDetail(StringDecoder.decode(""), className);
			this.issues.add(appIssue2);
		}
	}

	/**
	 * The exception is rethrown unchanged through sneakyThrow, so this method declares no throws
	 * clause whatever the exception type; with no issues it returns normally.
	 */
	public final void throwIfIssues() {
		try {
			if (!this.issues.isEmpty()) {
				throw new InvalidListException(this.title, collectLines());
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the throwable leaves as is; the method never
		// returns.
		throw (T) thrown;
	}

	public static final class Section {
		public List<String> entries;
		private List<String> headers;

		public Section() {
			this.headers = new ArrayList();
			this.entries = new ArrayList();
		}

		public final List<String> toLines() {
			ArrayList arrayList = new ArrayList();
			arrayList.add(StringDecoder.decode(""));
			for (String str : this.headers) {
				arrayList.add(
						String.format(StringDecoder.decode(""), str));
			}
			for (String str2 : this.entries) {
				arrayList.add(
						String.format(StringDecoder.decode(""), str2));
			}
			arrayList.add(StringDecoder.decode(""));
			return arrayList;
		}
	}

	/**
	 * Label and details are formatted with Locale.US, so numbers render the same on every device
	 * locale.
	 */
	public static final class Issue {
		String label;

		List<String> details = new ArrayList<>();

		public final void setLabel(String format, Object... objArr) {
			label = String.format(Locale.US, format, objArr);
		}

		public final void addDetails(Collection<String> collection) {
			this.details.addAll(collection);
		}

		public final void addDetail(String format, Object... objArr) {
			details.add(String.format(Locale.US, format, objArr));
		}
	}
}
