/*
 * Coordinates native ad loading, display, image prefetching and teardown through one process-wide
 * instance. load runs on the main thread, resets identifier-dependent state when needed, and
 * starts a loader kept per listener in loadersByListener. When a loader reports ads, onDisplayed
 * queues their images in pendingRequests, and releaseLoader hands the ads to the listener only
 * once that loader waits on no image. showImage records ImageViews weakly per image; imageListener
 * then binds them through viewRequests and ImageLoadManager, and onImageLoaded sets the bitmap.
 * releaseUnused runs after most operations to release images whose views or listeners are gone,
 * and failures become an AdResult routed to the listener by handleFailure.
 */
package com.bribetra.sdk.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.error.kind.NullActivityException;
import com.bribetra.sdk.error.kind.WrappedException;
import com.bribetra.sdk.config.empty.EmptyPairSetting;
import com.bribetra.sdk.config.empty.MissingLayoutParamsException;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.advertising.SessionManager;
import com.bribetra.sdk.manager.cache.DiskCache;
import com.bribetra.sdk.manager.cache.ImageLoadManager;
import com.bribetra.sdk.manager.request.AdCache;
import com.bribetra.sdk.manager.request.AdRequestManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.manager.request.ManagerCallback;
import com.bribetra.sdk.manager.request.ManagerConfig;
import com.bribetra.sdk.manager.request.RequestState;
import com.bribetra.sdk.manager.loader.LoadLockRegistry;
import com.bribetra.sdk.manager.nativead.DisplayedTask;
import com.bribetra.sdk.manager.nativead.FailedTask;
import com.bribetra.sdk.manager.nativead.ImageAdapterManager;
import com.bribetra.sdk.manager.nativead.NativeEventNotifier;
import com.bribetra.sdk.manager.storage.AdResponseCache;
import com.bribetra.sdk.manager.storage.ResponseStore;
import com.bribetra.sdk.manager.userconsent.ConsentManager;
import com.bribetra.sdk.manager.userconsent.ConsentManagerProvider;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.imagecache.BitmapSizeCache;
import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.device.AndroidVersion;
import com.bribetra.sdk.util.manifest.ManifestUtil;
import com.bribetra.sdk.util.storage.DeviceIdentifierStore;
import com.bribetra.sdk.util.storage.RequestHistory;

import strings.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class NativeAdManager implements NativeEventNotifier.Callback, ImageLoadManager.Listener {

	static private NativeAdManager instance;

	/**
	 * Checks once without a lock for the fast path, then again inside the class lock, so
	 * concurrent first callers still create a single instance.
	 */
	static public NativeAdManager getInstance() {
		if (NativeAdManager.instance == null) {
			synchronized (NativeAdManager.class) {
				if (NativeAdManager.instance == null) {
					NativeAdManager.instance = new NativeAdManager();
				}

			}
		}
		return NativeAdManager.instance;
	}

	private AdvertisingIdManager appManager = null;
	private SessionManager resourceManager = null;
	private ImageAdapterManager requestBuilder = null;

	/**
	 * One loader per listener object; an entry lives from load until releaseLoader or
	 * unregisterListener removes it, so a second load with the same listener while its entry
	 * exists reuses the existing loader.
	 */
	private final Map<BribeTraNativeEventListener, com.bribetra.sdk.manager.nativead.NativeAdManager> loadersByListener = new HashMap<>();
	/**
	 * Images still being fetched, mapped to the loaders waiting on them; a loader's ads are
	 * released only when it no longer appears in any of these sets.
	 */
	private final Map<CachedImage, Set<com.bribetra.sdk.manager.nativead.NativeAdManager>> pendingRequests = new HashMap<>();
	/**
	 * ImageViews waiting for an image, held weakly so a discarded view does not keep the entry
	 * alive; releaseUnused releases images left with no live view.
	 */
	private final Map<CachedImage, List<WeakReference<ImageView>>> imageViews = new HashMap<>();
	/**
	 * Each view's most recent image binding; weak keys let collected views drop out, and
	 * onImageLoaded removes a view once its bitmap has been set.
	 */
	private final Map<ImageView, CachedImage> viewRequests = new WeakHashMap<>();

	/**
	 * Caches the shared managers used for the advertising id, session setup and image request
	 * conversion.
	 */
	public NativeAdManager() {
		this.appManager = AdvertisingIdManager.getInstance();
		this.resourceManager = SessionManager.getInstance();
		this.requestBuilder = ImageAdapterManager.getInstance();
	}

	/**
	 * Returns the loader already registered for this listener, or builds a native-format loader
	 * wired with a fresh notifier, response store, request state and request manager plus shared
	 * singletons. Context and options only matter when a new loader is built; an existing one
	 * keeps those it was created with. Synchronized on this object, while the other methods lock
	 * loadersByListener itself.
	 */
	private synchronized com.bribetra.sdk.manager.nativead.NativeAdManager getOrCreateLoader(Context context, NativeAdOptions options, BribeTraNativeEventListener listener) {
		com.bribetra.sdk.manager.nativead.NativeAdManager result = this.loadersByListener.get(listener);
		if (result == null) {
			RequestHistory requestHistory = RequestHistory.getInstance();
			AdapterRegistry adapterRegistry = AdapterRegistry.getInstance();
			ManagerConfig managerConfig = ManagerConfig.forFormat(AdFormat.NATIVE);
			ResponseStore responseStore = new AdResponseCache(AdFormat.NATIVE);
			RequestState requestState = new RequestState(AdFormat.NATIVE, this.appManager);
			LoadLockRegistry loadLockRegistry = LoadLockRegistry.getInstance();
			// The notifier keeps the listener and receives this manager as its Callback, so the
			// loader's outcomes come back to this class.
			NativeEventNotifier notifier = new NativeEventNotifier(listener, this);
			AdCache adCache = AdCache.getInstance();
			AdRequestManager adRequestManager = new AdRequestManager(AdFormat.NATIVE, this.appManager, requestState, adCache, adapterRegistry);
			ConsentManager consentStatusProvider = ConsentManagerProvider.getInstance();
			ManagerCallback managerCallback = ManagerCallback.getInstance();

			result = new com.bribetra.sdk.manager.nativead.NativeAdManager(
					context, this.appManager, requestHistory, notifier, adapterRegistry,
					responseStore, adRequestManager, loadLockRegistry, managerConfig, adCache,
					consentStatusProvider, managerCallback, options
			);
			this.loadersByListener.put(listener, result);
		}
		return result;
	}

	/**
	 * Reports the result, then, when a notifier is given, posts a FailedTask to its listener
	 * through ThreadUtil.dispatch. Anything thrown along the way is logged and reported rather
	 * than propagated, so error paths can call this safely from their own catch blocks.
	 */
	private static void handleFailure(AdResult adResult, NativeEventNotifier eventNotifier) {
		try {
			adResult.report();

			if (eventNotifier != null) {
				StringBuilder b = new StringBuilder(StringDecoder.decode(""));
				b.append(adResult.getMessage());
				ThreadUtil.dispatch(eventNotifier.listener, new FailedTask(eventNotifier, adResult));
			}
		} catch (Throwable e) {
			Logger.error(StringDecoder.decode(""), e);
			ErrorReportingHelper.report(StringDecoder.decode(""), e);
		}
	}

	/**
	 * Finishes a loader: removes it from loadersByListener under its notifier's listener, asks it
	 * for its ads with loadAds(true), and posts a DisplayedTask when the list is non-empty; an
	 * empty list posts nothing. An AdResult goes to handleFailure unchanged, any other throwable
	 * is reported and then wrapped first.
	 */
	private void releaseLoader(com.bribetra.sdk.manager.nativead.NativeAdManager loader) {
		NativeEventNotifier eventNotifier = (NativeEventNotifier) loader.tracker;
		AdResult adResult = null;

		try {
			com.bribetra.sdk.manager.nativead.NativeAdManager loader2;
			synchronized (this.loadersByListener) {
				loader2 = this.loadersByListener.remove(eventNotifier.listener);
			}

			List<NativeAdItem> readyAds = loader2.loadAds(true);
			if (!readyAds.isEmpty()) {
				// The task gets its own copy of the list, not the loader's list.
				ArrayList<NativeAdItem> ads = new ArrayList<>(readyAds);
				ThreadUtil.dispatch(eventNotifier.listener, new DisplayedTask(eventNotifier, ads));
			}
		} catch (AdResult e) {
			adResult = e;
		} catch (Throwable t) {
			adResult = new WrappedException(t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}

		if (adResult != null) {
			NativeAdManager.handleFailure(adResult, eventNotifier);
		}
	}

	/**
	 * Turns an icon or cover into a size-aware request and queues it for the loader, returning
	 * true when it still has to be fetched. When the image is already on disk nothing is queued,
	 * and if the ad image lacks a width or a height both are copied from the request, so the ad
	 * has dimensions without waiting.
	 */
	private boolean registerImage(
			NativeAd.Image img,
			com.bribetra.sdk.manager.nativead.NativeAdManager loader
	) {
		BitmapSizeCache cachedImage = this.requestBuilder.toCachedImage(img);
		// The shared listener must be set before queuing so that onLoaded or onFailed for this
		// request reach this manager.
		cachedImage.listener = imageListener;
		if (!this.addPendingRequest(cachedImage, loader)) {
			NativeAdItem.ImageInfo imgInfo = (NativeAdItem.ImageInfo) img;
			if (img.getWidth() == null || img.getHeight() == null) {
				imgInfo.width = cachedImage.width;
				imgInfo.height = cachedImage.height;
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns false and records nothing when the disk cache already has the image. Otherwise
	 * starts or joins the load and adds the loader to that image's waiting set; a loader waiting
	 * on several images sits in several sets, and adding it twice to one set has no effect.
	 */
	private boolean addPendingRequest(
			CachedImage cachedImage,
			com.bribetra.sdk.manager.nativead.NativeAdManager loader
	) {
		DiskCache cache = DiskCache.getInstance();
		if (!cache.isReady(cachedImage)) {
			synchronized (this.pendingRequests) {
				// The object returned by load, not the argument, becomes the map key, and onLoaded
				// and onFailed look the waiters up by the image they receive.
				cachedImage = cache.load(cachedImage);
				Set<com.bribetra.sdk.manager.nativead.NativeAdManager> forImg = this.pendingRequests.get(cachedImage);
				if (forImg == null) {
					forImg = new HashSet<>();
					this.pendingRequests.put(cachedImage, forImg);
				}
				forImg.add(loader);
			}
			return true;
		}
		return false;
	}

	/**
	 * Makes two passes. The first drops view references whose views were collected and releases
	 * each image that no live view waits for; the second drops loaders whose tracker no longer has
	 * a listener and releases images no loader waits for. The two maps are locked one after the
	 * other, never both at once.
	 */
	private void releaseUnused() {
		DiskCache cache = DiskCache.getInstance();
		synchronized (this.imageViews) {
			Iterator<Map.Entry<CachedImage, List<WeakReference<ImageView>>>> i =
					this.imageViews.entrySet().iterator();

			while (i.hasNext()) {
				Map.Entry<CachedImage, List<WeakReference<ImageView>>> entry = i.next();
				List<WeakReference<ImageView>> refs = entry.getValue();
				Iterator<WeakReference<ImageView>> iW = refs.iterator();
				while (iW.hasNext()) {
					if (iW.next().get() == null) {
						iW.remove();
					}
				}

				if (refs.isEmpty()) {
					cache.release(entry.getKey());
					i.remove();
				}
			}
		}

		synchronized (this.pendingRequests) {
			Iterator<Map.Entry<CachedImage, Set<com.bribetra.sdk.manager.nativead.NativeAdManager>>> i =
					this.pendingRequests.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<CachedImage, Set<com.bribetra.sdk.manager.nativead.NativeAdManager>> entry = i.next();
				Set<com.bribetra.sdk.manager.nativead.NativeAdManager> loaders = entry.getValue();
				Iterator<com.bribetra.sdk.manager.nativead.NativeAdManager> iL = loaders.iterator();
				while (iL.hasNext()) {
					com.bribetra.sdk.manager.nativead.NativeAdManager l = iL.next();
					if (!l.tracker.hasListener()) {
						iL.remove();
					}
				}

				if (loaders.isEmpty()) {
					cache.release(entry.getKey());
					i.remove();
				}
			}
		}
	}

	/**
	 * Forgets a listener: removes its loader, clears the notifier's listener so later callbacks
	 * have no target, and takes the loader out of every waiting set, releasing images left with no
	 * waiters. A null or unknown listener returns without effect, and errors are logged and
	 * reported, not thrown.
	 */
	private void unregisterListener(BribeTraNativeEventListener listener) {
		if (listener == null) {
			return;
		}

		try {
			com.bribetra.sdk.manager.nativead.NativeAdManager loader;
			synchronized (this.loadersByListener) {
				loader = this.loadersByListener.remove(listener);
			}
			if (loader == null) { return; }

			((NativeEventNotifier) loader.tracker).listener = null;

			DiskCache cache = DiskCache.getInstance();
			synchronized (this.pendingRequests) {
				Iterator<Map.Entry<CachedImage, Set<com.bribetra.sdk.manager.nativead.NativeAdManager>>> i =
						this.pendingRequests.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry<CachedImage, Set<com.bribetra.sdk.manager.nativead.NativeAdManager>> entry = i.next();
					// remove returns true only when the loader was in that set, so images it never
					// waited on are left alone.
					if (entry.getValue() != null && entry.getValue().remove(loader)) {
						if (entry.getValue().isEmpty()) {
							cache.release(entry.getKey());
							i.remove();
						}
					}
				}
			}
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}
	}

	/**
	 * Loads native ads for the given listener. Calls made outside the main thread are posted to it.
	 *
	 * @param context             The current context
	 * @param requestListener     The listener that will get the loading events
	 * @param autoRequestOnDemand Passed on to the requirements check
	 */
	public final void load(final Context context, final NativeAdOptions options, final boolean autoRequestOnDemand, final BribeTraNativeEventListener requestListener) {
		// Holds a failure until after the try, so both error kinds share the same
		// report-and-unregister path below.
		AdResult r = null;

		try {
			// Runs before the thread check, so it happens on the calling thread and again when a
			// re-posted call runs.
			ContextHolder.init(context);

			// Off the main thread the whole call is re-posted with the same arguments and this
			// call returns at once; every check below then runs on the main thread.
			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				ThreadUtil.runOnMainThread(new LoadRunnable(this, context, options, autoRequestOnDemand, requestListener));
				return;
			}

			Logger.debug(StringDecoder.decode(""));

			AndroidVersion.checkMinimumSdk();

			// A null context or more than 10 requested ads fails here; for example getNbAds() of
			// 11 throws EmptyPairSetting, while 10 passes.
			if (context == null) {
				throw new NullActivityException(StringDecoder.decode(""));
			} else if (options.getNbAds() > 10) {
				throw new EmptyPairSetting();
			}

			this.resourceManager.initialize(context);

			DeviceIdentifierStore.initialize(context);
			AdvertisingIdManager.checkRequirements(context, autoRequestOnDemand);

			// When the identifier store reports a refresh, request history, advertising id state,
			// activity state and the store itself are reset before any loader starts.
			if (DeviceIdentifierStore.refreshIdentifier()) {
				Logger.debug(StringDecoder.decode(""));
				RequestHistory.getInstance().clear2();
				AdvertisingIdManager.getInstance().reset();
				ActivityHelper.reset();
				DeviceIdentifierStore.reset();
			}

			// Started after the resets so the loader sees the new state; a listener already in the
			// map reuses its loader.
			this.getOrCreateLoader(context, options, requestListener).startLoading();

			this.releaseUnused();
		} catch (AdResult e) {
			r = e;
		} catch (Throwable t) {
			r = new WrappedException(t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}

		// The listener gets the error through a fresh notifier and is then unregistered, dropping
		// its loader, if one was made, and its pending images.
		if (r != null) {
			NativeAdManager.handleFailure(r, new NativeEventNotifier(requestListener, this));
			this.unregisterListener(requestListener);
		}
	}

	/**
	 * Display the provided native ad.
	 *
	 * @param container The ViewGroup used as the root view of your native ad layout
	 * @param nativeAd  The native ad to display
	 * @throws MissingLayoutParamsException Rethrown when raised by the display operation.
	 * @throws IllegalStateException        If container or nativeAd is null, or nativeAd is not an SDK native ad.
	 */
	public final void display(final ViewGroup container, final NativeAd nativeAd) {
		AdException exc = null;

		// Argument errors are logged and rethrown to the caller on the calling thread, unlike
		// errors in the display step below.
		try {
			if (container == null) {
				throw new IllegalStateException(StringDecoder.decode(""));
			}
			if (nativeAd == null) {
				throw new IllegalStateException(StringDecoder.decode(""));
			}
			if (!(nativeAd instanceof NativeAdItem)) {
				throw new IllegalStateException(StringDecoder.decode(""));
			}
			((NativeAdItem) nativeAd).checkNotDestroyed();
		} catch (RuntimeException e) {
			Logger.debug(StringDecoder.decode(""));
			throw e;
		}

		try {
			// Display must happen on the main thread, so other threads re-post the call and
			// return.
			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				ThreadUtil.runOnMainThread(new DisplayRunnable(this, container, nativeAd));
				return;
			}

			Logger.debug(StringDecoder.decode(""));

			NativeAdItem nativeAdItem = (NativeAdItem) nativeAd;
			// The holder is the loader that produced this ad and performs the actual binding to
			// the container.
			nativeAdItem.holder.display(nativeAd, container);

			this.releaseUnused();
		} catch (MissingLayoutParamsException e) {
			throw e;
		} catch (AdException e) {
			exc = e;
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}

		if (exc != null) {
			exc.report();
		}
	}

	/**
	 * Display an image of a native ad in the provided view.
	 *
	 * @param imageView The ImageView in which to display the image.
	 * @param image     The image to be displayed.
	 */
	public final void showImage(final ImageView imageView, final NativeAd.Image image) {
		try {
			// Off the main thread the call is re-posted and returns at once, so the checks below
			// always run on the main thread.
			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				ThreadUtil.runOnMainThread(new ImageRunnable(this, imageView, image));
				return;
			}

			Logger.debug(StringDecoder.decode(""));

			// A null view is ignored, while a null or non-SDK image clears the view and stops.
			if (imageView == null) {
				return;
			}
			if (image == null || !(image instanceof NativeAdItem.ImageInfo)) {
				imageView.setImageBitmap(null);
				return;
			}

			NativeAdItem.ImageInfo imgInfo = (NativeAdItem.ImageInfo) image;
			// An icon that failed to load is marked scaled by onFailed; it gets a transparent
			// ALPHA_8 bitmap of the declared size, with 1 for a missing side, so the layout keeps
			// its space. For example width 64 and no height give a 64 by 1 bitmap.
			if (imgInfo.scaled) {
				Bitmap placeholder = Bitmap.createBitmap(
						(image.getWidth() != null) ? image.getWidth() : 1,
						(image.getHeight() != null) ? image.getHeight() : 1,
						Bitmap.Config.ALPHA_8
				);
				Canvas c = new Canvas(placeholder);
				c.drawColor(Color.TRANSPARENT);
				imageView.setImageBitmap(placeholder);
			} else {
				ContextHolder.init(imageView.getContext());

				// Clearing first keeps an older bitmap from staying visible while the new image
				// loads.
				imageView.setImageBitmap(null);

				// The bitmap is not set here; the view is only recorded, and
				// imageListener.onLoaded later binds it through ImageLoadManager, whose result
				// reaches onImageLoaded.
				synchronized (this.imageViews) {
					CachedImage cachedImage = this.requestBuilder.toCachedImage(image);
					cachedImage.listener = this.imageListener;
					DiskCache cache = DiskCache.getInstance();
					cachedImage = cache.load(cachedImage);
					List<WeakReference<ImageView>> refs = this.imageViews.get(cachedImage);
					if (refs == null) {
						refs = new ArrayList<>();
						this.imageViews.put(cachedImage, refs);
					}
					// Held weakly so a view that leaves the screen can be collected and its entry
					// dropped by releaseUnused.
					refs.add(new WeakReference<>(imageView));
				}

				this.releaseUnused();
			}
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}
	}

	/**
	 * Runs when a listener's loader has ads. If any image type is disabled, the ads are released
	 * at once without prefetching; otherwise every icon, cover, media and extra image still
	 * missing from disk is queued, and the ads are released now only when nothing had to be
	 * fetched.
	 */
	@Override
	public final void onDisplayed(BribeTraNativeEventListener requestListener) {
		if (requestListener == null) {
			return;
		}

		AdResult r = null;

		try {
			// A listener already released or unregistered has no loader and is ignored.
			com.bribetra.sdk.manager.nativead.NativeAdManager loader = this.loadersByListener.get(requestListener);
			if (loader == null) { return; }

			boolean imagesEnabled = true;
			ImageAdapterManager imageAdapterManager = ImageAdapterManager.getInstance();
			for (ImageAdapterManager.ImageType imgType : ImageAdapterManager.ImageType.all()) {
				if (!imageAdapterManager.isEnabled(imgType)) {
					imagesEnabled = false;
					break;
				}
			}

			if (imagesEnabled) {
				// Counts only images that had to be fetched. For example one ad whose icon is on
				// disk and whose cover is not gives 1, so release waits for the cover's onLoaded
				// or onFailed.
				int nbPendingLoading = 0;
				List<NativeAdItem> items = loader.loadAds(false);
				for (NativeAdItem item : items) {
					if (item.getIcon() != null
							&& this.requestBuilder.isEnabled(ImageAdapterManager.ImageType.ICON)
							&& this.registerImage(item.getIcon(), loader)) {
						nbPendingLoading++;
					}
					if (item.getCover() != null
							&& this.requestBuilder.isEnabled(ImageAdapterManager.ImageType.COVER)
							&& this.registerImage(item.getCover(), loader)) {
						nbPendingLoading++;
					}
					if (item.getDetails() != null
							&& this.requestBuilder.isEnabled(ImageAdapterManager.ImageType.MEDIA)) {
						NativeAdItem.AdDetails details = item.getDetails();
						CachedImage cachedImage = this.requestBuilder.toCachedImage(details);
						cachedImage.listener = this.imageListener;
						if (this.addPendingRequest(cachedImage, loader)) {
							nbPendingLoading++;
						}
					}
					// The link value becomes the key of an extra image request sized for EXTRA and
					// queued like the other images.
					if (item.linkInfo != null && item.linkInfo.isNotEmpty()) {
						final NativeAdItem.TextValue textValue = item.linkInfo;
						final ImageAdapterManager builder = this.requestBuilder;

						final CachedImage cachedImage = new CachedImage(textValue.value);
						cachedImage.size = ImageAdapterManager.sizeFor(ImageAdapterManager.ImageType.EXTRA);
						builder.prepare(cachedImage);
						cachedImage.listener = this.imageListener;
						if (this.addPendingRequest(cachedImage, loader)) {
							nbPendingLoading++;
						}
					}
				}
				if (nbPendingLoading == 0) {
					this.releaseLoader(loader);
				}
			} else {
				this.releaseLoader(loader);
			}
		} catch (AdResult e) {
			r = e;
		} catch (Throwable t) {
			r = new WrappedException(t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}

		// Here the listener is unregistered before the failure is dispatched to it.
		if (r != null) {
			this.unregisterListener(requestListener);
			NativeAdManager.handleFailure(r, new NativeEventNotifier(requestListener, this));
		}
	}

	/**
	 * Unregisters the listener, dropping its loader and pending images, then reports the given
	 * AdResult to it through a fresh notifier.
	 */
	@Override
	public final void onClicked(BribeTraNativeEventListener requestListener, AdResult error) {
		this.unregisterListener(requestListener);
		NativeAdManager.handleFailure(error, new NativeEventNotifier(requestListener, this));
	}

	/**
	 * Unbinds the provided native ad and releases it, see {@link #unbind(NativeAd)}.
	 *
	 * @param nativeAd The native ad to destroy
	 */
	public final void destroy(NativeAd nativeAd) {
		try {
			Logger.debug(StringDecoder.decode(""));

			this.unbind(nativeAd);
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}
	}

	/**
	 * Single listener attached to every image request this manager creates; its callbacks resolve
	 * the loaders in pendingRequests and the views in imageViews.
	 */
	private CachedImage.Listener imageListener = new CachedImage.Listener() {

		// Returns the loader's ads that use this image as icon, cover, media or extra; an AdResult
		// from loadAds yields an empty list instead of an error.
		private static List<com.bribetra.sdk.mediation.nativead2.NativeAdItem> collectMatchingAds(
				com.bribetra.sdk.manager.nativead.NativeAdManager ai,
				CachedImage ci
		) {
			List<com.bribetra.sdk.mediation.nativead2.NativeAdItem> result = new ArrayList<>();
			boolean include;

			try {
				List<com.bribetra.sdk.mediation.nativead2.NativeAdItem> items = ai.loadAds(false);
				for (com.bribetra.sdk.mediation.nativead2.NativeAdItem item : items) {
					include = (
							matchesIcon(ci, item)
									|| matchesCover(ci, item)
									|| matchesMedia(ci, item)
									|| matchesExtra(ci, item)
					);
					if (include) {
						result.add(item);
					}
				}
			} catch (AdResult ignored) {
			}

			return result;
		}

		// Copies the request's resolved width and height only when it is a size-aware request for
		// this same URL, so other images of the ad are untouched.
		private static void applyRequestSize(CachedImage ci, NativeAdItem.ImageInfo image) {
			if (image == null) {
				return;
			}
			if (!(ci instanceof BitmapSizeCache)) {
				return;
			}
			if (!image.getUrl().equals(ci.key)) {
				return;
			}

			BitmapSizeCache requestCache = (BitmapSizeCache) ci;
			image.width = requestCache.width;
			image.height = requestCache.height;
		}

		// Releases each loader that no other pending image still lists. For example a loader
		// waiting on icon and cover is still in the cover's set when the icon finishes, so it
		// stays; after the cover finishes it appears nowhere and its ads are released. The lock is
		// reentrant, so callers already holding pendingRequests may call this.
		private void removeOrphanedLoaders(Set<com.bribetra.sdk.manager.nativead.NativeAdManager> ll) {
			synchronized (NativeAdManager.this.pendingRequests) {
				for (com.bribetra.sdk.manager.nativead.NativeAdManager l : ll) {
					boolean found = false;
					for (Set<com.bribetra.sdk.manager.nativead.NativeAdManager> ll2 : NativeAdManager.this.pendingRequests.values()) {
						if (ll2.contains(l)) {
							found = true;
							break;
						}
					}
					if (!found) {
						NativeAdManager.this.releaseLoader(l);
					}
				}
			}
		}

		private static boolean matchesCover(CachedImage ci, com.bribetra.sdk.mediation.nativead2.NativeAdItem item) {
			return (item.getCover() != null && ci.key.equals(item.getCover().getUrl()));
		}

		private static boolean matchesIcon(CachedImage ci, com.bribetra.sdk.mediation.nativead2.NativeAdItem item) {
			return (item.getIcon() != null && ci.key.equals(item.getIcon().getUrl()));
		}

		// Media is matched by the details name and extra images by the link value, since those are
		// the keys their requests were built from.
		private static boolean matchesMedia(CachedImage ci, com.bribetra.sdk.mediation.nativead2.NativeAdItem item) {
			return (item.getDetails() != null && ci.key.equals(item.getDetails().name));
		}

		private static boolean matchesExtra(CachedImage ci, com.bribetra.sdk.mediation.nativead2.NativeAdItem item) {
			return (item.linkInfo != null && ci.key.equals(item.linkInfo.value));
		}

		// First removes the image's waiting set, copies its size into each waiting loader's ad
		// images and releases loaders now waiting on nothing. Then, for each live view recorded by
		// showImage, moves the view's ImageLoadManager subscription from its previous image to
		// this one and records it in viewRequests, before dropping the image's view list and
		// running releaseUnused.
		@Override
		public final void onLoaded(CachedImage cachedImage) {
			try {
				Set<com.bribetra.sdk.manager.nativead.NativeAdManager> remaining;

				synchronized (NativeAdManager.this.pendingRequests) {
					remaining = NativeAdManager.this.pendingRequests.remove(cachedImage);
					if (remaining != null) {
						for (com.bribetra.sdk.manager.nativead.NativeAdManager loader : remaining) {
							List<com.bribetra.sdk.mediation.nativead2.NativeAdItem> items =
									loader.loadAds(false);

							for (com.bribetra.sdk.mediation.nativead2.NativeAdItem item : items) {
								NativeAdItem.ImageInfo icon = (NativeAdItem.ImageInfo) item.getIcon();
								NativeAdItem.ImageInfo cover = (NativeAdItem.ImageInfo) item.getCover();
								// Applied to both icon and cover because the image could be
								// either; the URL check inside leaves the other one unchanged.
								applyRequestSize(cachedImage, icon);
								applyRequestSize(cachedImage, cover);
							}
						}
						this.removeOrphanedLoaders(remaining);
					}
				}

				synchronized (NativeAdManager.this.imageViews) {
					List<WeakReference<ImageView>> refs = NativeAdManager.this.imageViews.get(cachedImage);
					if (refs != null) {
						for (WeakReference<ImageView> ref : refs) {
							ImageView view = ref.get();
							if (view == null) {
								NativeAdManager.this.imageViews.remove(cachedImage);
								continue;
							}

							synchronized (NativeAdManager.this.viewRequests) {
								ImageLoadManager loadManager = ImageLoadManager.getInstance();

								CachedImage previous = NativeAdManager.this.viewRequests.remove(view);
								// The previous image's subscription is dropped only when no other
								// view still maps to it, so a shared image keeps serving the
								// remaining views.
								if (previous != null && !NativeAdManager.this.viewRequests.containsValue(previous)) {
									synchronized (loadManager.listenersByImage) {
										Set<ImageLoadManager.Listener> listeners = loadManager.listenersByImage.get(previous);
										if (listeners != null) {
											listeners.remove(NativeAdManager.this);
											if (listeners.isEmpty()) {
												loadManager.listenersByImage.remove(previous);
											}
										}
									}
								}

								synchronized (loadManager.listenersByImage) {
									Set<ImageLoadManager.Listener> listeners = loadManager.listenersByImage.get(cachedImage);
									// The first subscriber for an image submits a LoadTask; later
									// ones only join the set, so one load serves every view.
									if (listeners == null) {
										listeners = new HashSet<>();
										loadManager.listenersByImage.put(cachedImage, listeners);
										loadManager.executor.submit(loadManager.new LoadTask(cachedImage));
									}
									listeners.add(NativeAdManager.this);
								}

								// onImageLoaded finds the view through this entry when the bitmap
								// arrives.
								NativeAdManager.this.viewRequests.put(view, cachedImage);
							}
						}

						NativeAdManager.this.imageViews.remove(cachedImage);
					}
				}

				NativeAdManager.this.releaseUnused();
			} catch (Throwable t) {
				Logger.error(StringDecoder.decode(""), t);
				ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
			}
		}

		// Drops the views waiting on the failed image, then strips the failed asset from each
		// waiting loader's matching ads: cover, media and extra are set to null, while an icon is
		// marked scaled so showImage draws a transparent placeholder. Loaders then left waiting on
		// nothing are released, so their ads are still delivered without the failed asset.
		@Override
		public final void onFailed(CachedImage cachedImage) {
			try {
				Set<com.bribetra.sdk.manager.nativead.NativeAdManager> remaining;

				synchronized (NativeAdManager.this.imageViews) {
					NativeAdManager.this.imageViews.remove(cachedImage);
				}

				synchronized (NativeAdManager.this.pendingRequests) {
					remaining = NativeAdManager.this.pendingRequests.remove(cachedImage);
					if (remaining != null) {
						for (com.bribetra.sdk.manager.nativead.NativeAdManager ai : remaining) {
							List<com.bribetra.sdk.mediation.nativead2.NativeAdItem> ads = collectMatchingAds(ai, cachedImage);
							for (com.bribetra.sdk.mediation.nativead2.NativeAdItem ad : ads) {
								if (matchesCover(cachedImage, ad)) {
									Logger.warn(StringDecoder.decode(""), ad.getTitle(), ad.getNetwork());
									ad.cover = null;
								}
								if (matchesIcon(cachedImage, ad)) {
									Logger.warn(StringDecoder.decode(""), ad.getTitle(), ad.getNetwork());
									((NativeAdItem.ImageInfo) ad.getIcon()).scaled = true;
								}
								if (matchesMedia(cachedImage, ad)) {
									Logger.warn(StringDecoder.decode(""), ad.getTitle(), ad.getNetwork());
									ad.details = null;
								}
								if (matchesExtra(cachedImage, ad)) {
									Logger.warn(StringDecoder.decode(""), ad.getTitle(), ad.getNetwork());
									ad.linkInfo = null;
								}
							}
						}

						this.removeOrphanedLoaders(remaining);
					}
				}
			} catch (Throwable t) {
				Logger.error(StringDecoder.decode(""), t);
				ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
			}
		}

	};

	/**
	 * Unbinds the native ad from its views and releases it.
	 * Does nothing if the provided native ad has already been destroyed.
	 *
	 * @param nativeAd The native ad to destroy
	 */
	public final void unbind(NativeAd nativeAd) {
		if (nativeAd == null) {
			return;
		} else if (!(nativeAd instanceof NativeAdItem)) {
			return;
		}

		try {
			final NativeAdItem nativeAdItem = (NativeAdItem) nativeAd;

			if (nativeAdItem.destroyed) {
				return;
			}

			// Teardown must run on the main thread, so other threads re-post the call and return.
			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				ThreadUtil.runOnMainThread(new DestroyRunnable(this, nativeAd));
				return;
			}

			// Un-bind the nativeAd
			final com.bribetra.sdk.manager.nativead.NativeAdManager loader = nativeAdItem.holder;
			loader.unbind(nativeAd);

			// Check if all provided ads from this loader are destroyed or not.
			boolean allDestroyed = true;
			// Stops at the first other ad still alive; the ad being unbound is skipped because it
			// is released only further down. For example, with three ads of which one other is
			// still live, the loader is kept.
			Iterator<NativeAdItem> it = loader.loadAds(false).iterator();
			while (allDestroyed && it.hasNext()) {
				NativeAdItem item = it.next();
				if (item != nativeAdItem) {
					allDestroyed &= item.destroyed;
				}
			}

			// The loader itself is destroyed only when every other ad it produced is already
			// destroyed, and before this ad is released.
			if (allDestroyed) {
				String appName = ManifestUtil.getLabel(nativeAdItem.holder);
				(new Object[1])[0] = appName;
				nativeAdItem.holder.destroy();
			}

			// Release the nativeAd
			nativeAdItem.release();

			// Release images that are no longer referenced
			this.releaseUnused();
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}
	}

	/**
	 * Sets the bitmap on every view whose current request is this exact image object and removes
	 * those entries. A failure on one view is logged and reported, and the loop goes on with the
	 * others.
	 */
	@Override
	public final void onImageLoaded(CachedImage cachedImage, Bitmap bitmap) {
		try {
			synchronized (this.viewRequests) {
				Iterator<Map.Entry<ImageView, CachedImage>> it = this.viewRequests.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<ImageView, CachedImage> entry = it.next();
					// Compared by identity, so a view rebound to another request in the meantime
					// keeps its newer image.
					if (entry.getValue() == cachedImage) {
						ImageView imageView = entry.getKey();
						try {
							imageView.setImageBitmap(bitmap);
						} catch (Throwable t) {
							Logger.error(StringDecoder.decode(""), t);
							ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
						}
						it.remove();
					}
				}
			}
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}
	}

	@Override
	public final void reportError(Throwable t) {
		Logger.error(StringDecoder.decode(""), t);
		ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
	}

	/**
	 * Unbinds the ad from its views without releasing or destroying it, unlike unbind. Null and
	 * non-SDK ads are ignored, as are ads already destroyed.
	 */
	public final void unbindView(ViewGroup container, NativeAd nativeAd) {
		if (nativeAd == null) {
			return;
		} else if (!(nativeAd instanceof NativeAdItem)) {
			return;
		}

		try {
			final NativeAdItem nativeAdItem = (NativeAdItem) nativeAd;

			if (nativeAdItem.destroyed) {
				return;
			}

			if (!Looper.getMainLooper().equals(Looper.myLooper())) {
				ThreadUtil.runOnMainThread(new UnbindRunnable(this, container, nativeAd));
				return;
			}

			// With a container given, nothing happens unless the ad is tracked on that exact
			// container; a null container unbinds wherever the ad is shown.
			if (container != null && nativeAdItem.viewTracker.view != container) {
				return;
			}

			nativeAdItem.holder.unbind(nativeAd);
		} catch (Throwable t) {
			Logger.error(StringDecoder.decode(""), t);
			ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
		}
	}

}
