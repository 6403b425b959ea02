/*
 * Mirrors the user-agreement list in a local database and reads it back, running each database
 * step in an AsyncTask. cacheUserAgreements() replaces the whole stored table with entities built
 * from a map of server models, and it waits for that write to finish before returning.
 * getCachedUserAgreements() reads rows back, optionally capped in number and filtered by status.
 * It rebuilds the model objects and hands the result to
 * ESGetUserAgreements.onFetchFromCacheCompletion() on the main thread. clearCachedUserAgreements()
 * empties the table without waiting, and every method shares one database handle opened when the
 * class loads.
 */
package com.adobe.libs.esignservices.agreements;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.esignservices.MellaRiaContext;
import com.adobe.libs.esignservices.database.ESDatabase;
import com.adobe.libs.esignservices.database.entity.ESUserAgreementEntity;
import com.adobe.libs.esignservices.models.ESUserAgreementModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ESCacheUserAgreementsUtils
{
    private static final String TAG = "ESCacheUserAgreementsUtils";

    /**
     * This runs at class load and calls MellaRiaContext.getInstance(). MellaRiaContext must
     * therefore be registered before this class is first used, otherwise loading fails with the
     * "Library not registered." exception.
     */
    private static final ESDatabase mInstance = ESDatabase.getESignDatabase(MellaRiaContext.getInstance().getAppContext());

    /**
     * Synchronized so that two callers never interleave their delete and insert steps. get()
     * blocks the calling thread until the background task ends. It returns true once that task
     * completes, and false if the wait is interrupted or the task throws. Map keys are not used;
     * each entity takes its id from the model's getId().
     */
    public static synchronized boolean cacheUserAgreements(LinkedHashMap<String, ESUserAgreementModel.ESUserAgreement> agreementResponseHashMap)
    {

        Boolean isSuccessful = false;

        ArrayList<ESUserAgreementEntity> items = new ArrayList<>();


        for (Map.Entry<String, ESUserAgreementModel.ESUserAgreement> entry : agreementResponseHashMap.entrySet()) {
            String id = entry.getKey();
            ESUserAgreementModel.ESUserAgreement currAgreement = entry.getValue();

            ESUserAgreementEntity agreement = new ESUserAgreementEntity();
            agreement.setAgreementId(currAgreement.getId());
            agreement.setAgreementName(currAgreement.getName());
            agreement.setAgreementStatus(currAgreement.getStatus());
            agreement.setEsign(currAgreement.getEsign());
            agreement.setDisplayDate(currAgreement.getDisplayDate());
            // The entity stores one user name and one email from the model's display-user getters;
            // getCachedUserAgreements() rebuilds a single participant set holding a single member
            // from them.
            agreement.setUserName(currAgreement.getDisplayUserName());
            agreement.setUserEmail(currAgreement.getDisplayUserEmail());
            items.add(agreement);
        }

        try
        {
            isSuccessful = new AsyncTask<ArrayList<ESUserAgreementEntity>, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(ArrayList<ESUserAgreementEntity>... userAgreementEntities) {

                    // Deleting before inserting makes the table hold only the newest list instead
                    // of merging it with old rows; the fetchAll() calls just supply row counts for
                    // the log lines.
                    mInstance.userAgreementDao().deleteAll();
                    BBLogUtils.logWithTag(TAG, "After cache clearing : " + String.valueOf(mInstance.userAgreementDao().fetchAll().size()));
                    mInstance.userAgreementDao().insertAll(userAgreementEntities[0]);
                    BBLogUtils.logWithTag(TAG, "After storing new agreements list : " + String.valueOf(mInstance.userAgreementDao().fetchAll().size()));
                    return true;
                }
            }.execute(items).get();
        }
        catch (InterruptedException ex)
        {
            BBLogUtils.logException(TAG, ex);
        }
        catch (ExecutionException ex)
        {
            BBLogUtils.logException(TAG,ex);
        }
        // Stays false when the wait failed; both exception types are logged and not rethrown.
        return isSuccessful;
    }

    public static void getCachedUserAgreements()
    {
        getCachedUserAgreements(-1, null);
    }

    public static void getCachedUserAgreements(int maxResultSize)
    {
        getCachedUserAgreements(maxResultSize, null);
    }
    public static void getCachedUserAgreements(final String status)
    {
        getCachedUserAgreements(-1, status);
    }
    /**
     * A negative maxResultSize means no limit, and the shorter overloads pass -1; a null or empty
     * status means no filter. The method returns at once, and the result arrives later through
     * onFetchFromCacheCompletion().
     */
    public static void getCachedUserAgreements(final int maxResultSize, final String status)
    {

        // A fresh model and fresh lists are made per call, and they are filled only inside
        // doInBackground.
        final ESUserAgreementModel responseModelEntity = new ESUserAgreementModel();

        final ArrayList<ESUserAgreementModel.ESUserAgreement> userAgreementList = new ArrayList<>();
        final ArrayList<ESUserAgreementEntity> list = new ArrayList<>();

        try {

            new AsyncTask<Integer, ESUserAgreementModel, ESUserAgreementModel>() {
                @Override
                protected ESUserAgreementModel doInBackground(Integer... inputNumber) {

                    // The size arrives as the task's only parameter: 5 with a null status runs
                    // fetchFixedSize(5), while -1 with a status runs fetchAllWithStatus(status).
                    if (inputNumber[0] < 0)
                    {
                        List<ESUserAgreementEntity> items = TextUtils.isEmpty(status) ? mInstance.userAgreementDao().fetchAll() : mInstance.userAgreementDao().fetchAllWithStatus(status);

                        for (ESUserAgreementEntity item : items) {
                            list.add(item);
                        }
                    } else
                    {
                        List<ESUserAgreementEntity> items = TextUtils.isEmpty(status) ? mInstance.userAgreementDao().fetchFixedSize(inputNumber[0]) : mInstance.userAgreementDao().fetchFixedSizeWithStatus(inputNumber[0], status);

                        for (ESUserAgreementEntity item : items) {
                            list.add(item);
                        }
                    }
                    // Reverses the mapping in cacheUserAgreements(): the flat name and email
                    // columns are wrapped into a one-member list inside a one-entry
                    // participant-set list, the shape ESUserAgreementModel expects.
                    for (ESUserAgreementEntity agreement : list) {
                        ESUserAgreementModel.ESUserAgreement curr = new ESUserAgreementModel.ESUserAgreement();
                        curr.setId(agreement.getAgreementId());
                        curr.setName(agreement.getAgreementName());
                        curr.setDisplayDate(agreement.getDisplayDate());
                        curr.setStatus(agreement.getAgreementStatus());
                        curr.setEsign(agreement.getEsign());

                        ESUserAgreementModel.ESDisplayUserSetMemberInfo displayUserSetMemberInfo = new ESUserAgreementModel.ESDisplayUserSetMemberInfo();
                        displayUserSetMemberInfo.setFullName(agreement.getUserName());
                        displayUserSetMemberInfo.setEmail(agreement.getUserEmail());

                        ArrayList<ESUserAgreementModel.ESDisplayUserSetMemberInfo> infoList = new ArrayList<ESUserAgreementModel.ESDisplayUserSetMemberInfo>();
                        infoList.add(displayUserSetMemberInfo);

                        ESUserAgreementModel.ESDisplayParticipantSetInfo info = new ESUserAgreementModel.ESDisplayParticipantSetInfo();
                        info.setDisplayUserSetMemberInfos(infoList);

                        ArrayList<ESUserAgreementModel.ESDisplayParticipantSetInfo> setInfoList = new ArrayList<ESUserAgreementModel.ESDisplayParticipantSetInfo>();
                        setInfoList.add(info);

                        curr.setDisplayParticipantSetInfos(setInfoList);

                        userAgreementList.add(curr);
                    }

                    responseModelEntity.setUserAgreementList(userAgreementList);
                    return responseModelEntity;
                }

                // Runs on the main thread after doInBackground; ESGetUserAgreements forwards the
                // model to its statically stored handler, so that handler must be set by then.
                @Override
                protected void onPostExecute(ESUserAgreementModel esUserAgreementModel) {
                    ESGetUserAgreements.onFetchFromCacheCompletion(esUserAgreementModel);
                }
            }.execute(maxResultSize);

        } catch (Exception e){
            // Catches only failures raised while creating or starting the task; an exception
            // inside doInBackground happens on a worker thread and never reaches this block.
            BBLogUtils.logException(TAG, e);
        }
    }

    /**
     * Starts the delete and returns without waiting; the task returns null, so no result is
     * reported to anyone.
     */
    public static void clearCachedUserAgreements()
    {
        try
        {
            new AsyncTask<ArrayList<ESUserAgreementEntity>, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(ArrayList<ESUserAgreementEntity>... userAgreementEntities) {

                    mInstance.userAgreementDao().deleteAll();
                    BBLogUtils.logWithTag(TAG, "Clearning cache after session end : " + String.valueOf(mInstance.userAgreementDao().fetchAll().size()));
                    return null;
                }
            }.execute();
        }
        catch (Exception e)
        {
            BBLogUtils.logException(TAG, e);
        }
    }
}
