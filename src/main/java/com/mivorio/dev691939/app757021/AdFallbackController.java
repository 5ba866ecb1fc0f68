/*
 * Keeps one static slot per ad handler type and sends Activity create, resume and stop events to
 * each slot that is non-null, in the same fixed order every time. It also acts as a
 * FallbackListener: a fallback network that gets picked receives this controller as its listener.
 * fallbackIndex records how far the fallback search has gone. resetFallbackIndex rewinds it so the
 * next loadFallbackAd scans again from index 1. All state is static, so every instance shares the
 * same handlers and search position.
 */
package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.view.View;

public final class AdFallbackController implements FallbackListener {
	private static final boolean fallbackNetworkEnabled = false;
	private static final boolean alternateNetworkEnabled = false;
	/**
	 * Handler slots are static and shared by every instance; the dispatch methods skip any slot
	 * left null.
	 */
	private static VideoAdHandler videoHandler;
	private static LifecycleAdHandler lifecycleHandler;
	private static ExitAdHandler exitHandler;
	private static PromoAdHandler promoHandler;
	private static OfferAdHandler offerHandler;
	private static FallbackAdNetwork fallbackNetwork;
	private static BannerAdHandler bannerHandler;
	private static NativeAdHandler nativeHandler;
	private static SplashAdHandler splashHandler;
	private static InterstitialAdHandler interstitialHandler;
	private static RewardAdHandler rewardHandler;

	private static int firstNetworkIndex = -1;
	private static int secondNetworkIndex = -1;
	private static int thirdNetworkIndex = -1;
	private static int fourthNetworkIndex = -1;
	private static int fifthNetworkIndex = -1;
	private static int sixthNetworkIndex = 0;
	private static int seventhNetworkIndex = -1;
	private static int eighthNetworkIndex = -1;
	private static int ninthNetworkIndex = -1;
	private static int tenthNetworkIndex = -1;
	private static int eleventhNetworkIndex = -1;
	private static int twelfthNetworkIndex = -1;
	private static int thirteenthNetworkIndex = -1;
	private static int fourteenthNetworkIndex = -1;
	private static int fifteenthNetworkIndex = -1;
	private static int sixteenthNetworkIndex = -1;
	private static int seventeenthNetworkIndex = -1;
	private static int eighteenthNetworkIndex = -1;
	private static int nineteenthNetworkIndex = -1;
	private static int twentiethNetworkIndex = -1;
	private static int twentyFirstNetworkIndex = -1;
	private static int twentySecondNetworkIndex = -1;
	private static boolean networkFlag = false;

	/**
	 * With fallbackNetworkEnabled false this is max(0, 9) = 9, so a fallback search scans indices
	 * up to and including 9.
	 */
	private static final int maxFallbackIndex = Math.max(fallbackNetworkEnabled ? 1 : 0, 9);
	/**
	 * Starts at 0. loadFallbackAd advances it before each search and sets it to the index of a
	 * network it picks.
	 */
	private static int fallbackIndex;

	static void noOpResume() {
	}

	static void dispatchOnResume(Activity activity) {
		// The switch fixes the call order: video, lifecycle, exit, promo, offer, fallback network,
		// banner, native, splash, interstitial, reward.
		for (int dispatchIndex = 0; dispatchIndex < 11; dispatchIndex++) {
			switch (dispatchIndex) {
			case 0:
				if (videoHandler != null) {
					videoHandler.onResume(activity);
				}
				break;
			case 1:
				if (lifecycleHandler != null) {
					lifecycleHandler.onResume(activity);
				}
				break;
			case 2:
				if (exitHandler != null) {
					exitHandler.onResume(activity);
				}
				break;
			case 3:
				if (promoHandler != null) {
					promoHandler.onResume(activity);
				}
				break;
			case 4:
				if (offerHandler != null) {
					offerHandler.onResume(activity);
				}
				break;
			case 5:
				if (fallbackNetwork != null) {
					fallbackNetwork.onResume(activity);
				}
				break;
			case 6:
				if (bannerHandler != null) {
					bannerHandler.onResume(activity);
				}
				break;
			case 7:
				if (nativeHandler != null) {
					nativeHandler.onResume(activity);
				}
				break;
			case 8:
				if (splashHandler != null) {
					splashHandler.onResume(activity);
				}
				break;
			case 9:
				if (interstitialHandler != null) {
					interstitialHandler.onResume(activity);
				}
				break;
			case 10:
				if (rewardHandler != null) {
					rewardHandler.onResume(activity);
				}
				break;
			default:
				break;
			}
		}
	}

	static void noOpStop() {
	}

	static void dispatchOnStop(Activity activity) {
		// Uses the same fixed order and null-skipping as dispatchOnResume, but calls onStop.
		for (int dispatchIndex = 0; dispatchIndex < 11; dispatchIndex++) {
			switch (dispatchIndex) {
			case 0:
				if (videoHandler != null) {
					videoHandler.onStop(activity);
				}
				break;
			case 1:
				if (lifecycleHandler != null) {
					lifecycleHandler.onStop(activity);
				}
				break;
			case 2:
				if (exitHandler != null) {
					exitHandler.onStop(activity);
				}
				break;
			case 3:
				if (promoHandler != null) {
					promoHandler.onStop(activity);
				}
				break;
			case 4:
				if (offerHandler != null) {
					offerHandler.onStop(activity);
				}
				break;
			case 5:
				if (fallbackNetwork != null) {
					fallbackNetwork.onStop(activity);
				}
				break;
			case 6:
				if (bannerHandler != null) {
					bannerHandler.onStop(activity);
				}
				break;
			case 7:
				if (nativeHandler != null) {
					nativeHandler.onStop(activity);
				}
				break;
			case 8:
				if (splashHandler != null) {
					splashHandler.onStop(activity);
				}
				break;
			case 9:
				if (interstitialHandler != null) {
					interstitialHandler.onStop(activity);
				}
				break;
			case 10:
				if (rewardHandler != null) {
					rewardHandler.onStop(activity);
				}
				break;
			default:
				break;
			}
		}
	}

	static void noOpDestroy() {
	}

	static void dispatchOnCreate(Activity activity) {
		// Uses the same fixed order and null-skipping as dispatchOnResume, but calls onCreate.
		for (int dispatchIndex = 0; dispatchIndex < 11; dispatchIndex++) {
			switch (dispatchIndex) {
			case 0:
				if (videoHandler != null) {
					videoHandler.onCreate(activity);
				}
				break;
			case 1:
				if (lifecycleHandler != null) {
					lifecycleHandler.onCreate(activity);
				}
				break;
			case 2:
				if (exitHandler != null) {
					exitHandler.onCreate(activity);
				}
				break;
			case 3:
				if (promoHandler != null) {
					promoHandler.onCreate(activity);
				}
				break;
			case 4:
				if (offerHandler != null) {
					offerHandler.onCreate(activity);
				}
				break;
			case 5:
				if (fallbackNetwork != null) {
					fallbackNetwork.onCreate(activity);
				}
				break;
			case 6:
				if (bannerHandler != null) {
					bannerHandler.onCreate(activity);
				}
				break;
			case 7:
				if (nativeHandler != null) {
					nativeHandler.onCreate(activity);
				}
				break;
			case 8:
				if (splashHandler != null) {
					splashHandler.onCreate(activity);
				}
				break;
			case 9:
				if (interstitialHandler != null) {
					interstitialHandler.onCreate(activity);
				}
				break;
			case 10:
				if (rewardHandler != null) {
					rewardHandler.onCreate(activity);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void resetFallbackIndex() {
		new StringBuilder("resetting mCurrentFallbackIndex from ").append(fallbackIndex).append(" to 0");
		// After this, the next loadFallbackAd increments to 1 before scanning, so index 0 is never
		// scanned.
		fallbackIndex = 0;
	}

	@Override
	public final void loadFallbackAd(Activity activity, View view) {
		AdNetwork adnet;
		// A null container makes the call do nothing, not even advance fallbackIndex.
		if (view != null) {
			new StringBuilder("getNextFallbackNetwork - mCurrentFallbackIndex is: ").append(fallbackIndex);
			new StringBuilder("getNextFallbackNetwork starting from: ").append(fallbackIndex + 1);
			// Incrementing first makes each search start one past the last position, so the
			// network just used is not tried again.
			++fallbackIndex;
			adnet = null;
			for (int adIndex = fallbackIndex; adIndex <= maxFallbackIndex; ++adIndex) {
				// A network is picked only when fallbackNetworkEnabled is true and the index is
				// -1. The shared FallbackAdNetwork is then created once and reused on later calls.
				if (fallbackNetworkEnabled && adIndex == -1) {
					fallbackIndex = adIndex;
					if (fallbackNetwork == null) {
						fallbackNetwork = new FallbackAdNetwork();
					}
					adnet = fallbackNetwork;
					break;
				}
			}
			if (adnet != null) {
				// The picked network reports back through this controller's FallbackListener
				// methods, and it is enabled before it is shown.
				adnet.listener = this;
				adnet.enabled = true;
			}
			if (adnet != null) {
				// The ad is shown only when the container holds a target view with the network's
				// id. Otherwise nothing is shown and fallbackIndex keeps its advanced value.
				View adView = ViewUtils.findTarget(view, adnet.getViewId());
				if (adView != null) {
					adnet.show(activity, adView);
					return;
				}
			}
		}
	}
}
