/*
 * Pulls the user's agreement list from the REST service and turns each entry into a cached row
 * that keeps the download state it already had. It saves those rows, reloads application data from
 * the cache, and then queues the waiting-for-you and waiting-for-others documents for download,
 * newest first. Locally persisted agreements that the server no longer lists are put back into
 * their status buckets, and those it still lists are dropped from the cached-agreements list. When
 * the REST call yields nothing, a SOAP user-info call is used only to report an invalid API key.
 */
package com.adobe.mellaria.controller;

import android.content.Context;

import com.adobe.mellaria.caching.DocumentListItemDownloadManager;
import com.adobe.mellaria.echosignutils.MellariaConfig;
import com.adobe.mellaria.model.AgreementResult;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.DocumentListItemInfo;
import com.adobe.mellaria.nativesigning.cache.CachedDocument;
import com.adobe.mellaria.nativesigning.cache.DownloadState;
import com.adobe.mellaria.rest.JsonHelper;
import com.adobe.mellaria.rest.UserAgreement;
import com.adobe.mellaria.rest.UserDocumentStatus;
import com.adobe.mellaria.util.ApplicationDataHelper;
import com.adobe.mellaria.util.Profiler;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentListItem;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.GetUserInfoResult;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.WS_Enums;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class GetUserDocuments {

	/**
	 * Parses document dates written as a three-letter month, day and four-digit year, then 12-hour
	 * time with an AM/PM marker. It uses the default locale, so month names and markers must match
	 * that locale.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy, h:mm a");
    /**
     * Orders newest first because the arguments are swapped in Long.compare, so items with millis
     * 200 and 100 sort as 200, 100.
     */
    private Comparator<DocumentListItemInfo> downloadListComparatorByDisplayDate = (previousAgreement, currentAgreement) -> {
        return 
                Long.compare(currentAgreement.getDocumentDateInMillis(), previousAgreement.getDocumentDateInMillis());
    };

	/**
	 * Returns null if any step throws. Otherwise the success and error fields are set on the REST
	 * branches or on an invalid-API-key SOAP reply, and left as constructed when the SOAP fallback
	 * finds no such error.
	 */
	public AgreementResult getEnvelopes(String accessToken, final Context context) {
		Profiler p = new Profiler("GetUserDocuments.getEnvelopes");
		AgreementResult agreementResult;
		try {
            agreementResult = new AgreementResult();
            
            DocumentListItemDownloadManager.INSTANCE.clearDownloadQueue();

			JSONObject jsonResult = DocumentManager.getInstance().getAgreements(accessToken);
			// A null JSON reply sends control to the SOAP fallback below instead of being treated
			// as an error.
			if (jsonResult != null) {
				JSONArray agreementList = JsonHelper.getArray(jsonResult,
						"userAgreementList");
				final ArrayList<String> serverAgreementIds = new ArrayList<String>();

				// A reply without userAgreementList is treated as a server error whose code and
				// message are read from the same object.
				if (agreementList != null) {
					agreementResult.setSuccess(true);
					int numAgreements = agreementList.size();
                    final List<CachedDocument> documentsToCache = new ArrayList<>();
                    // Read once before the loop so each rebuilt row keeps the download state the
                    // cache already had for its agreement id.
                    final Map<String, DownloadState> cachedDocumentsAgreementIdAndDownloadStateMap = ApplicationDataHelper.Companion.getCachedDocumentsAgreementIdAndDownloadStateMap();
					for (int i = 0; i < numAgreements; ++i) {
						JSONObject row = JsonHelper.getIndexedObject(agreementList, i);
						UserAgreement restAgreement = new UserAgreement(row);

						//List view docs
                        DocumentListItemInfo agreement = new DocumentListItemInfo(restAgreement);
						// Collected so the cached-agreements pass below can tell which locally
						// stored agreements the server still returns.
						serverAgreementIds.add(agreement.getAgreementId());
						
                        // Joins name, user and document date with pipes; for example, name N, user
                        // U and date D give "N|U|D".
                        String searchText = String.format("%s|%s|%s", agreement.getAgreementName(), agreement.getDisplayUserInfo(), agreement.getDocumentDate());
                        
                        CachedDocument cachedDocument = new CachedDocument();
                        cachedDocument.setDocumentKey(agreement.getAgreementId());
                        cachedDocument.setSearchableValues(searchText);
                        cachedDocument.setName(agreement.getAgreementName());
                        cachedDocument.setUser(agreement.getDisplayUserInfo());
					    cachedDocument.setDisplayDate(agreement.getDisplayDate());
					    // The sort date comes from the raw document date, not from the display
					    // string set above, and empty or unparseable dates become 0.
					    cachedDocument.setDate(convertDisplayDateToLong(agreement.getDocumentDate()));
                        cachedDocument.setStatus(agreement.getAgreementStatus());
                        // Agreements not yet in the cache map start as Unqueued.
                        cachedDocument.setDownloadState(cachedDocumentsAgreementIdAndDownloadStateMap.getOrDefault(agreement.getAgreementId(), DownloadState.Unqueued));
                        
                        documentsToCache.add(cachedDocument);
					}
					//Save truncated agreement metadata for all user agreements to the cache.
					ApplicationDataHelper.Companion.saveCachedDocuments(documentsToCache);
					//Reload application data from the cache.
					ApplicationDataHelper.Companion.loadApplicationDataFromCacheOnCoroutine();
					//Delete metadata of completed and cancelled agreements if exists.
					deleteCompletedAndCancelledAgreementsMetadataIfExists();

					//Start Downloading Documents
                    final List<DocumentListItemInfo> documentListItemInfos = new ArrayList<>();
					
					// Only these two lists are downloaded; they are merged and then sorted newest
					// first with the comparator field.
					documentListItemInfos.addAll(ApplicationData.getInstance().getWaitingForYouList());
					documentListItemInfos.addAll(ApplicationData.getInstance().getWaitingForOthersList());
					documentListItemInfos.sort(downloadListComparatorByDisplayDate);
					DocumentListItemDownloadManager.INSTANCE.startDownloads(context, documentListItemInfos);

					//Update agreement status for documents already persisted locally.
					final ArrayList<DocumentListItemInfo> allCachedAgreementsList = ApplicationData.getInstance().getCachedAgreementsList();
					final ArrayList<DocumentListItemInfo> agreementsToBeRemovedList = new ArrayList<>();
					// Agreements the server no longer lists are inserted at the head of the bucket
					// for their status, and a status with no bucket leaves them out. Agreements
					// the server still lists are collected and removed after the loop, because
					// removing from the list being iterated would throw
					// ConcurrentModificationException.
					for(DocumentListItemInfo listItemInfo : allCachedAgreementsList) {
						final Map<Integer, ArrayList<DocumentListItemInfo>> agreementCollectionBasedOnStatus = ApplicationData.getInstance().getAgreementCollection();
                        if(!serverAgreementIds.contains(listItemInfo.getAgreementId())){
							final ArrayList<DocumentListItemInfo> userAgreements = agreementCollectionBasedOnStatus.get(listItemInfo.getAgreementStatus());
                            if(userAgreements != null) {
								userAgreements.add(0, listItemInfo);
							}
						} else {
							agreementsToBeRemovedList.add(listItemInfo);
						}
					}
					for(DocumentListItemInfo listItemInfo : agreementsToBeRemovedList) {
						allCachedAgreementsList.remove(listItemInfo);
					}
				}

				else {
					agreementResult.setSuccess(false);
					agreementResult.setErrorCode(JsonHelper.getString(jsonResult, "code"));
					agreementResult.setErrorMessage(JsonHelper.getString(jsonResult, "message"));
				}
			} else {
				// Used only to detect an invalid API key; a null reply or any other SOAP outcome
				// leaves the result as constructed.
				SoapObject soapUserInfo = DocumentManager.getInstance().getUserInfo(accessToken);

				if( soapUserInfo != null) {
					GetUserInfoResult userInfo = new GetUserInfoResult(soapUserInfo);
					if( !userInfo.success && userInfo.errorCode == WS_Enums.GetUserInfoResultErrorCode.INVALID_API_KEY) {
						agreementResult.setSuccess(false);
						agreementResult.setErrorCode("INVALID_API_KEY");
						agreementResult.setErrorMessage(userInfo.errorMessage);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including one from the cache or download steps, makes the method
			// return null after the profiler is closed.
			e.printStackTrace();
			p.end();
			return null;
		}
		p.end();
		return agreementResult;
	}

	/**
	 * Collects the ids of every cancelled and completed agreement known to ApplicationData and
	 * hands them to the helper in one call.
	 */
	private void deleteCompletedAndCancelledAgreementsMetadataIfExists() {
		final List<DocumentListItemInfo> cancelledAndCompletedAgreements = ApplicationData.getInstance().getAllCancelledAndCompletedAgreements();
		List<String> cancelledAndCompletedAgreementIdsList = new ArrayList<>();
		for(DocumentListItemInfo agreement : cancelledAndCompletedAgreements) {
			cancelledAndCompletedAgreementIdsList.add(agreement.getAgreementId());
		}
		ApplicationDataHelper.Companion.deleteCompletedAndCancelledCachedAgreements(cancelledAndCompletedAgreementIdsList);
	}

	/**
	 * Splits one MegaSign's child documents into two lists. Those whose status equals the given
	 * status go to waitingForYouList, SIGNED ones go to completedList, and both are flagged as
	 * MegaSign; any other status is skipped. An IOException is printed, and the lists keep
	 * whatever was added before it.
	 */
	private void getMegaSignDocumentList(String accessToken, String megaSignId, int status, ArrayList<DocumentListItemInfo> waitingForYouList,ArrayList<DocumentListItemInfo> completedList) {
		Profiler p = new Profiler("GetUserDocuments.getMegaSignDocumentList");
		try {
			SoapObject response = DocumentManager.getInstance().getMegaSignDocument(
					accessToken, megaSignId);
			
			Object propertyValue = null;
			propertyValue = response.getProperty("documents");
			SoapObject soapList = (SoapObject) propertyValue;
			if (soapList != null) {
				int size = soapList.getPropertyCount();

				for (int i = 0; i < size; ++i) {
					SoapObject soapDocumentListItem = (SoapObject) soapList
							.getProperty(i);
					DocumentListItem docListItem = new DocumentListItem(
							soapDocumentListItem);
					DocumentListItemInfo documentListItemInfo = new DocumentListItemInfo(
							docListItem) ;
					if(documentListItemInfo.getAgreementStatus() == status) {
						documentListItemInfo.setMegaSign(true);
						waitingForYouList.add(documentListItemInfo);
					} else if(documentListItemInfo.getAgreementStatus() == UserDocumentStatus.SIGNED) {
						documentListItemInfo.setMegaSign(true);
						completedList.add(documentListItemInfo);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		p.end();
	}

	/**
	 * Returns epoch millis for a date in the simpleDateFormat pattern, or 0 for null, empty or
	 * unparseable input; parse errors are printed only when SHOW_LOGS is on.
	 */
	private long convertDisplayDateToLong(final String displayDate) {
		if(displayDate == null || displayDate.isEmpty()) return 0L;
		try {
			return simpleDateFormat.parse(displayDate).getTime();
		} catch (ParseException e) {
			if(MellariaConfig.SHOW_LOGS) {
				e.printStackTrace();
			}
		}
		return 0L;
	}
}
