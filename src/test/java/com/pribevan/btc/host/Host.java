package com.pribevan.btc.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, not the app's: what Robolectric on SDK 35 needs so that ActivityGroup children
 * (MainActivity's pages, HelpSuggestActivity's) start and see their group.
 */
public class Host {

	/**
	 * Turns off the SDK sandbox feature flags, whose check throws in LocalActivityManager under
	 * Robolectric. Call before the first activity is built.
	 */
	public static void prepare() throws Exception {
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		Object off = Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags },
				(proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"),
				"FEATURE_FLAGS", off);
	}

	/** Offline: no connection (so no version check) and background tasks that never run (no fetches). */
	public static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
	}

	/** Runs the main looper until done holds, for up to 30 s: background work posts to it from its threads. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** ShadowActivity answers getParent() from a field of its own; this gives the real parent. */
	@Implements(Activity.class)
	public static class ParentShadow extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/**
	 * ShadowContextImpl refuses every implicit service intent; Android refuses them only from
	 * targetSdkVersion 21, and the app targets 19 (HomeRefleshService.createIntent()).
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class ServiceIntentShadow extends ShadowContextImpl {
		@Implementation
		protected void validateServiceIntent(Intent service) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
				super.validateServiceIntent(service);
			}
		}
	}
}
