/*
 * Gives callers one shared manager that forwards domain-filter and token-append questions to a
 * session object it holds. The instance is made lazily with double-checked locking and starts with
 * the shared session. setTestingInProgressByCSDK and the package-private test setter then replace
 * that session, and every later query goes to the replacement.
 */
package com.adobe.creativesdk.foundation.adobeinternal.tokenleak;

import com.adobe.creativesdk.foundation.adobeinternal.tokenleak.dao.AdobeFilteredDomains;

import java.net.URL;

public class AdobeTokenLeakPreventionManager {

	/**
	 * Volatile, so a thread that skips the lock still sees a fully constructed instance once the
	 * field is non-null.
	 */
	private static volatile  AdobeTokenLeakPreventionManager tokenLeakPreventionManager;
	private AdobeTokenLeakPreventionSession tokenLeakPreventionSession;

	public static AdobeTokenLeakPreventionManager getInstance(){
		if (tokenLeakPreventionManager == null) {
			// only lock while the instance has not been created yet
			synchronized (AdobeTokenLeakPreventionManager.class) {
				if (tokenLeakPreventionManager == null) {
					tokenLeakPreventionManager = new AdobeTokenLeakPreventionManager();
				}
			}
		}

		return tokenLeakPreventionManager;
	}

	public AdobeFilteredDomains getFilteredDomains(){
		return tokenLeakPreventionSession.getFilteredDomains();
	}

	public boolean shouldAppendToken(URL url){
		// A null URL returns false without asking the session.
		return url != null && tokenLeakPreventionSession.shouldAppendToken(url);
	}

	public void setTestingInProgressByCSDK(boolean isTestingInProgressByCSDK){
		tokenLeakPreventionSession = AdobeTokenLeakPreventionSession.setTestingInProgressByCSDK(isTestingInProgressByCSDK);
	}

	public boolean isTestingInProgressByCSDK(){
		return tokenLeakPreventionSession.isTestingInProgressByCSDK();
	}

	private AdobeTokenLeakPreventionManager(){
		this.tokenLeakPreventionSession = AdobeTokenLeakPreventionSession.getSharedSession();

	}

	/**Set a Test instance for testing **/
	void setTokenLeakPreventionSessionForTesting(AdobeTokenLeakPreventionSession tokenLeakPreventionSession){
		this.tokenLeakPreventionSession = tokenLeakPreventionSession;
	}

}
