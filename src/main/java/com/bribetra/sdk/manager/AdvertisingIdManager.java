/*
 * Keeps one process-wide UserState that is loaded lazily from a ConfigStore and replaced only by a
 * newer timestamp, and checks permission, activity and connectivity before ad work. getCachedInfo
 * fills the static cache from the store on first use and filters it by the caller's flags. update
 * installs a newer state, notifies listeners and saves it; reset clears both memory and store.
 * Because the cache is static, every caller of the single instance shares it.
 */
package com.bribetra.sdk.manager;

import android.content.Context;

import com.bribetra.sdk.error.kind.AdResultImpl;
import com.bribetra.sdk.core.exception.MissingPermissionException;
import com.bribetra.sdk.core.exception.NoActivityException;
import com.bribetra.sdk.manager.ads.storage.config.ConfigStore;
import com.bribetra.sdk.manager.ads.storage.config.ConfigStoreImpl;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.device.NetworkUtil;
import com.bribetra.sdk.util.device.PermissionUtil;

import strings.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public final class AdvertisingIdManager {

	/**
	 * Created on the first getInstance call; the synchronized method keeps concurrent first calls
	 * from building two managers.
	 */
	private static AdvertisingIdManager instance;

	/**
	 * Null means not yet loaded, nothing stored, or cleared by reset.
	 */
	private static UserState current;

	public ConfigStore store = null;

	public Set<Listener> listeners;

	private AdvertisingIdManager() {
		this.listeners = new HashSet<>();
		this.store = new ConfigStoreImpl(StringDecoder.decode(""));
	}

	public static synchronized AdvertisingIdManager getInstance() {
		if (AdvertisingIdManager.instance == null) {
			AdvertisingIdManager.instance = new AdvertisingIdManager();
		}
		return AdvertisingIdManager.instance;
	}

	/**
	 * Checks run in order (permission, then current activity, then connectivity if asked), and the
	 * first failure throws, so a missing permission is reported even when there is also no
	 * activity.
	 */
	public static void checkRequirements(Context context, boolean requireInternet) throws NoActivityException, MissingPermissionException, AdResultImpl {
		if (!PermissionUtil.hasPermission(context, StringDecoder.decode(""))) {
			throw new MissingPermissionException();
		}

		if (ActivityHelper.getCurrentActivity() == null) {
			throw new NoActivityException();
		}

		if (requireInternet) {
			// Connection is assumed unless a second permission is granted and no connected network
			// is found; without that permission this check cannot fail.
			boolean isConnected = true;

			if (PermissionUtil.hasPermission(context, StringDecoder.decode("")) && NetworkUtil.getConnectedNetworkInfo(context) == null) {
				isConnected = false;
			}

			if (!isConnected) {
				throw new AdResultImpl();
			}
		}
	}

	// An ad call from an activity: the SDK keeps it as its current activity.
	public static void onActivity(android.app.Activity activity, boolean fromAdCall) {
		ActivityHelper.setCurrentActivity(activity);
	}

	/**
	 * Returns null when no context is set, when nothing is cached or stored, when the state is
	 * ready and includeReady is false, or when it is active and includeOptOut is false; e.g. with
	 * current.ready true, getCachedInfo(false, true) gives null.
	 */
	public final synchronized UserState getCachedInfo(boolean includeReady, boolean includeOptOut) {
		if (ContextHolder.getContext() == null) {
			return null;
		}

		if (AdvertisingIdManager.current == null) {
			// A null load leaves the cache empty, so the store is read again on the next call.
			AdvertisingIdManager.current = this.store.load();
		}
		if (AdvertisingIdManager.current == null) {
			return null;
		}
		if (AdvertisingIdManager.current.ready && !includeReady) {
			return null;
		}
		if (AdvertisingIdManager.current.active && !includeOptOut) {
			return null;
		}

		return AdvertisingIdManager.current;
	}

	public final Long getTimestamp(boolean includeReady) {
		// includeOptOut is false here, so an active state yields null rather than its timestamp.
		UserState info = this.getCachedInfo(includeReady, false);
		if (info == null) {
			return null;
		}
		return info.timestamp;
	}

	public final synchronized void update(UserState info) {
		// Only a strictly newer timestamp replaces the cache: with current at 100, an info at 100
		// is ignored and one at 101 is taken; listeners hear of it before it is saved.
		if (AdvertisingIdManager.current == null || AdvertisingIdManager.current.timestamp < info.timestamp) {
			AdvertisingIdManager.current = info;
			synchronized (this.listeners){
				for (Listener listener : this.listeners) {
					listener.onInfoChanged(info);
				}
			}
			this.store.save(info);
		}
	}

	public final void reset() {
		// Both filters are off, so any cached or stored state triggers the clear; with neither
		// present the store is left untouched.
		if (this.getCachedInfo(true, true) != null) {
			AdvertisingIdManager.current = null;
			this.store.clear();
		}
	}

	public interface Listener {
		void onInfoChanged(UserState info);
	}

}
