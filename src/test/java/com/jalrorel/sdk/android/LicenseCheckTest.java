/*
 * Runs LicenseChecker against a licensing service registered on Robolectric's shadow application,
 * recording every LicenseResult the policy receives. One test gets a refusal, and another gets no
 * answer and advances the main looper past the time-out. The third calls LicenseValidator.onResult
 * directly with data signed by a freshly generated RSA key pair, to see which combinations unlock
 * GameSettings.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The licence check at the start: refused by the service, or dropped at its time-out. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

	/**
	 * The anonymous policy in checkWith fills this list, so each test can read what reached the
	 * policy.
	 */
	private final java.util.List<LicenseResult> answers = new java.util.ArrayList<>();

	/**
	 * Registers the service for the bind intent so that LicenseChecker's bind reaches it, and
	 * points AppCtrl.context at a new activity. It then starts one check with nonce 7 and idles
	 * the main looper so the bind and any reply run before returning.
	 */
	private LicenseChecker checkWith(LicensingServiceStandIn service) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(LicensingServiceProxy.DESCRIPTOR).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "LicensingService"), service);
		Activity activity = Robolectric.setupActivity(Activity.class);
		AppCtrl.context = activity;
		LicenseChecker checker = new LicenseChecker(activity);
		// Records each result before passing it on to the normal LicensePolicy handling.
		LicensePolicy policy = new LicensePolicy() {
			@Override
			public void onEvent(LicenseResult result, ScoreRecord data) {
				answers.add(result);
				super.onEvent(result, data);
			}
		};
		checker.checkAccess(new LicenseValidator(null, policy, new AlwaysLicensedChecker(), 7));
		shadowOf(Looper.getMainLooper()).idle();
		return checker;
	}

	@Test
	public void aRefusalKeepsTheGameLocked() {
		LicenseChecker checker = checkWith(new LicensingServiceStandIn());
		// A refusal leaves no pending callback and exactly one NOT_LICENSED result, and the game
		// stays locked and in trial.
		assertTrue(checker.pendingCallbacks.isEmpty());
		assertEquals(java.util.Arrays.asList(LicenseResult.NOT_LICENSED), answers);
		assertTrue(GameSettings.isLocked());
		assertTrue(GameSettings.isTrial());
	}

	@Test
	public void anUnansweredCheckIsDroppedAtItsTimeOut() {
		LicensingServiceStandIn service = new LicensingServiceStandIn();
		// With silent set, the check stays in pendingCallbacks. idleFor moves the looper clock 11
		// seconds, past the time-out, which drops the check without giving the policy any result.
		service.silent = true;
		LicenseChecker checker = checkWith(service);
		assertFalse(checker.pendingCallbacks.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(checker.pendingCallbacks.isEmpty());
		assertTrue(answers.isEmpty());
	}

	@Test
	public void aLicensedAnswerCountsOnlyWithItsSignatureAndNonce() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		// The fields are separated by '|', with the nonce 7 second and the package name third. The
		// text is signed with SHA1withRSA over its UTF-8 bytes and Base64-encoded.
		String data = "0|7|" + activity.getPackageName() + "|1|user|0";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

		// Each call changes one thing: no public key, then nonce 8, then a signature with an extra
		// character. Only the last call, with the matching key, nonce 7 and the untouched
		// signature, unlocks the game.
		new LicenseValidator(null, new LicensePolicy(), new AlwaysLicensedChecker(), 7).onResult(activity, 0, data, signature);
		assertTrue(GameSettings.isLocked());
		new LicenseValidator(keys.getPublic(), new LicensePolicy(), new AlwaysLicensedChecker(), 8).onResult(activity, 0, data, signature);
		assertTrue(GameSettings.isLocked());
		new LicenseValidator(keys.getPublic(), new LicensePolicy(), new AlwaysLicensedChecker(), 7).onResult(activity, 0, data, signature + "A");
		assertTrue(GameSettings.isLocked());
		new LicenseValidator(keys.getPublic(), new LicensePolicy(), new AlwaysLicensedChecker(), 7).onResult(activity, 0, data, signature);
		assertFalse(GameSettings.isLocked());
	}
}
