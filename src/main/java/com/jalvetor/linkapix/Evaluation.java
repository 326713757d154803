/*
 * Asks the player once for a rating after value passes 10. The first yes/no dialog leads either to
 * a store-review prompt or to an offer of a social-network page. Every final button marks the
 * prompt as shown through DataHelper, so later calls to run do nothing.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class Evaluation {

	public static void run (int value) {
		if (value > 10 && !DataHelper.isEvaluationShown ()) {

			// Queued with postRunnable, so the dialog opens on the application's main loop thread
			// rather than the caller's.
			Gdx.app.postRunnable (new Runnable () {
				@Override
				public void run () {
					LpxGame.Instance.ActionResolver.messageBox2But (
							DataHelper.Strings.get ("evalQuest"), null, 
							DataHelper.Strings.get ("yes"), new Runnable () {
								@Override
								public void run () {
									openStoreEval ();
								}
							}, 
							DataHelper.Strings.get ("no"), new Runnable () {
								@Override
								public void run () {
									openSocialFeedback ();
								}
							});
				}
			});
		}
	}

	private static void openSocialFeedback () {
		// Players with IsRu set go to the VK page and others to Facebook. The flag is read before
		// the dialog so the button callback uses that value.
		final boolean isRu = LpxGame.Instance.IsRu;
		LpxGame.Instance.ActionResolver.messageBox2But (
				DataHelper.Strings.get ("evalNeg"), null, 
				DataHelper.Strings.get ("evalNegBtn"), new Runnable () {
					@Override
					public void run () {
						Gdx.net.openURI (isRu ? NetHelper.VK_PAGE_URL : NetHelper.FACEBOOK_PAGE_URL);
						LpxGame.Instance.ActionResolver.sendTrackEvent (
								"Оценка", 
								"Переход на соцсеть " + (isRu ? "VK" : "FB"), 
								"dialog"
								);
						DataHelper.setEvaluationShown ();
					}
				}, 
				DataHelper.Strings.get ("no"), new Runnable () {
					@Override
					public void run () {
						DataHelper.setEvaluationShown ();
					}
				});
	}

	private static void openStoreEval () {
		// On Android the store page opens directly. Elsewhere requestReview is tried first, and
		// the store page opens only when it returns false.
		final boolean isAndroid = Gdx.app.getType () == Application.ApplicationType.Android;
		LpxGame.Instance.ActionResolver.messageBox2But (
				DataHelper.Strings.get (isAndroid ? "evalPositiveAndroid" : "evalPositiveIOS"), null, 
				DataHelper.Strings.get ("evalPositiveBtn"), new Runnable () {
					@Override
					public void run () {
						DataHelper.setEvaluationShown ();
						if (isAndroid) {
							Gdx.net.openURI (NetHelper.ANDROID_APP_URL);
						}
						else {
							if (!LpxGame.Instance.ActionResolver.requestReview ()) {
								Gdx.net.openURI (NetHelper.IOS_APP_URL);
							}
						}
					}
				}, 
				DataHelper.Strings.get ("no"), new Runnable () {
					@Override
					public void run () {
						DataHelper.setEvaluationShown ();
					}
				});
	}

}
