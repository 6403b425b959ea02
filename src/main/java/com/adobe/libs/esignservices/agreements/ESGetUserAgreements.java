/*
 * Fetches the user's agreement list from the server page by page, caches it locally, and reports
 * both the cached and the fresh list to one ESCacheResponseHandler. getUserAgreements() first
 * starts a cache read, whose result returns through the static onFetchFromCacheCompletion(). It
 * then starts a background task that calls makePaginatedRequest(), which follows each page's next
 * cursor, adds agreements to an instance map keyed by id, and signals completion when no cursor
 * remains. On completion the task replaces the cache with that map and sends a list filtered by
 * size and status to the handler. Failures and progress are passed straight through.
 */
package com.adobe.libs.esignservices.agreements;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.libs.esignservices.ESCacheResponseHandler;
import com.adobe.libs.esignservices.ESErrorResponse;
import com.adobe.libs.esignservices.ESManager;
import com.adobe.libs.esignservices.ESResponseHandler;
import com.adobe.libs.esignservices.constants.ESPaginationSize;
import com.adobe.libs.esignservices.controller.ESAgreementController;
import com.adobe.libs.esignservices.models.ESUserAgreementModel;
import com.adobe.libs.esignservices.services.request.ESGetAgreementRequest;
import com.adobe.libs.esignservices.services.response.ESUserAgreementResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

public class ESGetUserAgreements {

    private static final String TAG = ESGetUserAgreements.class.getSimpleName();

    /**
     * Static, so it holds the handler from the latest getUserAgreements() call on any instance;
     * onFetchFromCacheCompletion() reads it.
     */
    private static ESCacheResponseHandler sCacheResponseHandler;

    /**
     * Keyed by agreement id in insertion order, so server order is kept; an id seen on two pages
     * keeps its first position but takes the later value. Created once per instance and filled by
     * makePaginatedRequest().
     */
    private LinkedHashMap<String, ESUserAgreementModel.ESUserAgreement> mAgreementResponseHashMap;

    /**
     * Shared by all instances and used only to convert a response into ESUserAgreementModel
     * through a JSON round trip.
     */
    private static Gson mGson = new GsonBuilder().create();

    public ESGetUserAgreements() {
        mAgreementResponseHashMap = new LinkedHashMap<>();
    }

    private ESAgreementController agreementController() {
        return ESManager.getInstance().getAgreementController();
    }

    public void getUserAgreements(final ESCacheResponseHandler responseHandler)
    {
        getUserAgreements(-1, null, responseHandler);
    }

    public void getUserAgreements(final int maxResultSize, final ESCacheResponseHandler responseHandler)
    {
        getUserAgreements(maxResultSize, null, responseHandler);
    }

    public void getUserAgreements(final String status, final ESCacheResponseHandler responseHandler)
    {
        getUserAgreements(-1, status, responseHandler);
    }

    /**
     * A negative maxResultSize means no cap and a null or empty status means no filter, the same
     * rules as the cache read. The first request carries no cursor and asks for the fixed page
     * size. The method returns at once, and results come through responseHandler.
     */
    public void getUserAgreements(final int maxResultSize, final String status, final ESCacheResponseHandler responseHandler) {

        // The cache read starts before the handler is stored, but its result is delivered later
        // from onPostExecute; when called on the main thread, the assignment below has run by
        // then.
        ESCacheUserAgreementsUtils.getCachedUserAgreements(maxResultSize, status);
        sCacheResponseHandler = responseHandler;

        final ESGetAgreementRequest.ESGetAgreementBuilder getAgreementBuilder = new ESGetAgreementRequest.ESGetAgreementBuilder();
        getAgreementBuilder.setPageSize(ESPaginationSize.USER_AGREEMENT_PAGINATION_SIZE);
        ESGetAgreementRequest esGetAgreementRequest = new ESGetAgreementRequest(getAgreementBuilder);

        // The request goes both to the constructor and to execute(); doInBackground uses only the
        // copy passed to the constructor.
        new ESGetUserAgreementAsyncTask(this, esGetAgreementRequest, maxResultSize, status, responseHandler).execute(esGetAgreementRequest);
    }


    /**
     * A raw AsyncTask whose doInBackground only starts the paginated chain and returns null; it
     * keeps the outer instance to reach its map and makePaginatedRequest().
     */
    private static class ESGetUserAgreementAsyncTask extends AsyncTask {

        private final ESGetAgreementRequest mRequest;
        private final int mResponseSize;
        private final String mStatus;
        private final ESCacheResponseHandler mResponseHandler;
        private ESGetUserAgreements mGetUserAgreements;

        public ESGetUserAgreementAsyncTask(final ESGetUserAgreements GetUserAgreements, ESGetAgreementRequest request, int responseSize, String status, ESCacheResponseHandler responseHandler) {
            super();
            mRequest = request;
            mResponseSize = responseSize;
            mStatus = status;
            mResponseHandler = responseHandler;
            mGetUserAgreements = GetUserAgreements;
        }

        @Override
        protected Object doInBackground(Object[] params) {

            mGetUserAgreements.makePaginatedRequest(mRequest, new ESResponseHandler() {
                @Override
                public void OnSuccess(Object response, Headers responseHeaders) {

                    // Caching is skipped when no agreement came back, so an empty server result
                    // leaves the previous cache in place; the write blocks this callback until its
                    // database task ends.
                    if (mGetUserAgreements.mAgreementResponseHashMap.size() > 0) {
                        Boolean result = ESCacheUserAgreementsUtils.cacheUserAgreements(mGetUserAgreements.mAgreementResponseHashMap);
                    }

                    ESUserAgreementModel responseModelEntity = new ESUserAgreementModel();

                    ArrayList<ESUserAgreementModel.ESUserAgreement> userAgreementList = new ArrayList<>();

                    // With a cap, agreements are taken in map order until mResponseSize are added,
                    // and with a status only matching ones count. For example, a cap of 2 with
                    // status S over statuses [S, T, S, S] adds the first and third, then breaks. A
                    // cap of 0 gives an empty list.
                    if (mResponseSize >= 0) {
                        int count = 1;
                        if (TextUtils.isEmpty(mStatus)) {
                            for (Map.Entry<String, ESUserAgreementModel.ESUserAgreement> entry : mGetUserAgreements.mAgreementResponseHashMap.entrySet()) {
                                ESUserAgreementModel.ESUserAgreement currAgreement = entry.getValue();
                                if (count <= mResponseSize) {
                                    userAgreementList.add(currAgreement);
                                    count++;
                                } else break;
                            }
                        } else {
                            for (Map.Entry<String, ESUserAgreementModel.ESUserAgreement> entry : mGetUserAgreements.mAgreementResponseHashMap.entrySet()) {
                                ESUserAgreementModel.ESUserAgreement currAgreement = entry.getValue();
                                if (count <= mResponseSize) {
                                    // getStatus() is dereferenced here, so each agreement the loop
                                    // reaches needs a non-null status whenever a status filter is
                                    // given.
                                    if (currAgreement.getStatus().equals(mStatus)) {
                                        userAgreementList.add(currAgreement);
                                        count++;
                                    }
                                } else break;
                            }
                        }
                    } else {
                        // With no cap, the list gets every agreement, or only those whose status
                        // exactly equals mStatus.
                        if (TextUtils.isEmpty(mStatus)) {
                            for (Map.Entry<String, ESUserAgreementModel.ESUserAgreement> entry : mGetUserAgreements.mAgreementResponseHashMap.entrySet()) {
                                ESUserAgreementModel.ESUserAgreement currAgreement = entry.getValue();
                                userAgreementList.add(currAgreement);
                            }
                        } else {
                            for (Map.Entry<String, ESUserAgreementModel.ESUserAgreement> entry : mGetUserAgreements.mAgreementResponseHashMap.entrySet()) {
                                ESUserAgreementModel.ESUserAgreement currAgreement = entry.getValue();
                                if (currAgreement.getStatus().equals(mStatus)) {
                                    userAgreementList.add(currAgreement);
                                }
                            }
                        }
                    }

                    responseModelEntity.setUserAgreementList(userAgreementList);

                    // The handler receives the filtered list, while the cache was written with the
                    // full unfiltered map.
                    mResponseHandler.onFetchFromServerSuccess(responseModelEntity);
                }

                @Override
                public void OnAuthenticationFailure() {
                    mResponseHandler.onAuthenticationFailure();
                }

                @Override
                public void OnNetworkFailure() {
                    mResponseHandler.onNetworkFailure();
                }

                @Override
                public void OnFailure(int statusCode, ESErrorResponse errorResponse) {
                    mResponseHandler.onFailure(statusCode, errorResponse);
                }

                // This flow does not use the no-argument success; completion arrives through the
                // two-argument OnSuccess with null arguments.
                @Override
                public void OnSuccess() {

                }

                @Override
                public void sendHTTPProgress(long bytesTransfered, long totalSize) {
                    mResponseHandler.sendHTTPProgress(bytesTransfered, totalSize);
                }
            });

            return null;
        }
    }

    /**
     * A static bridge called by ESCacheUserAgreementsUtils; it forwards to the handler stored by
     * the latest getUserAgreements(), which must already be set.
     */
    public static void onFetchFromCacheCompletion(ESUserAgreementModel finalResponse) {
        sCacheResponseHandler.onFetchFromCacheSuccess(finalResponse);
    }

    /**
     * Each success adds one page to mAgreementResponseHashMap. While the page has a non-empty next
     * cursor, the method calls itself with a new request for that cursor, passing the same
     * paginationResponseHandler along. The caller therefore sees one completion after the last
     * page, or the failure of whichever page failed. Pages merged before a failure stay in the
     * map.
     */
    public void makePaginatedRequest(ESGetAgreementRequest request, final ESResponseHandler paginationResponseHandler) {
        agreementController().getUserAgreementList(request, new ESResponseHandler<ESUserAgreementResponse>() {

            @Override
            public void OnAuthenticationFailure() {
                paginationResponseHandler.OnAuthenticationFailure();
            }

            @Override
            public void OnNetworkFailure() {
                paginationResponseHandler.OnNetworkFailure();
            }

            @Override
            public void OnFailure(int statusCode, ESErrorResponse errorResponse) {
                paginationResponseHandler.OnFailure(statusCode, errorResponse);
            }

            @Override
            public void OnSuccess() {

            }

            @Override
            public void OnSuccess(ESUserAgreementResponse response, Headers responseHeaders) {

                // Serializing the response and parsing it as ESUserAgreementModel converts between
                // the two classes by matching JSON field names; fields without a counterpart are
                // dropped.
                String jsonString = mGson.toJson(response);
                ESUserAgreementModel userAgreementModel = mGson.fromJson(jsonString, ESUserAgreementModel.class);

                //response is not empty
                if (userAgreementModel.getUserAgreementList() != null) {
                    // A page with no list adds nothing, but paging still continues from its
                    // cursor.
                    for (ESUserAgreementModel.ESUserAgreement agreement : userAgreementModel.getUserAgreementList()) {
                        mAgreementResponseHashMap.put(agreement.getId(), agreement);
                    }
                }

                ESUserAgreementResponse.ESPage pageResponse = response.getPage();
                // A missing page object and an empty cursor both mark this as the last page.
                String nextCursor = pageResponse != null ? pageResponse.getNextCursor() : null;

                if (!TextUtils.isEmpty(nextCursor)) {
                    ESGetAgreementRequest.ESGetAgreementBuilder getAgreementBuilder = new ESGetAgreementRequest.ESGetAgreementBuilder();
                    getAgreementBuilder.setPageSize(ESPaginationSize.USER_AGREEMENT_PAGINATION_SIZE);
                    getAgreementBuilder.setCursor(nextCursor);
                    ESGetAgreementRequest esGetAgreementRequest = new ESGetAgreementRequest(getAgreementBuilder);

                    makePaginatedRequest(esGetAgreementRequest, paginationResponseHandler);
                } else {
                    // Null arguments are sent because the caller reads the accumulated map, not a
                    // response object.
                    paginationResponseHandler.OnSuccess(null, null);
                }
            }

            @Override
            public void sendHTTPProgress(long bytesTransfered, long totalSize) {
                paginationResponseHandler.sendHTTPProgress(bytesTransfered, totalSize);
            }
        });
    }

    /**
     * Delegates to the cache utility, which returns before the delete completes.
     */
    public static void clearCacheOnSessionEnd()
    {
        ESCacheUserAgreementsUtils.clearCachedUserAgreements();
    }
}
