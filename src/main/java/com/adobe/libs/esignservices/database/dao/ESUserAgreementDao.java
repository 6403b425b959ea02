/*
 * Declares the Room queries for the ESUserAgreementEntity table. It offers a batch insert, single
 * and batch update, and deletion of one entity or of all rows. Its reads return every row, or
 * filter by agreementStatus or agreementId, or cap the row count with LIMIT. Insert and update use
 * ABORT on conflict, so a clashing row makes the call throw instead of replacing stored data.
 */
package com.adobe.libs.esignservices.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.adobe.libs.esignservices.database.entity.ESUserAgreementEntity;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ESUserAgreementDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(ArrayList<ESUserAgreementEntity> input_user_agreement_entity);

    @Delete
    void delete(ESUserAgreementEntity userAgreementEntity);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateSingleRecord(ESUserAgreementEntity userAgreementEntity);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateRecords(ArrayList<ESUserAgreementEntity> userAgreementEntity);

    @Query("DELETE FROM ESUserAgreementEntity")
    void deleteAll();

    @Query("SELECT * FROM ESUserAgreementEntity")
    List<ESUserAgreementEntity> fetchAll();

    @Query("SELECT * FROM ESUserAgreementEntity WHERE agreementStatus = :status")
    List<ESUserAgreementEntity> fetchAllWithStatus(String status);

    @Query("SELECT * FROM ESUserAgreementEntity LIMIT :sizeLimit")
    List<ESUserAgreementEntity> fetchFixedSize(int sizeLimit);

    /**
     * The parameter order here differs from the SQL, which binds status first and the limit
     * second.
     */
    @Query("SELECT * FROM ESUserAgreementEntity WHERE agreementStatus = :status LIMIT :sizeLimit")
    List<ESUserAgreementEntity> fetchFixedSizeWithStatus(int sizeLimit, String status);

    @Query("SELECT * FROM ESUserAgreementEntity WHERE agreementId = :agreementId")
    List<ESUserAgreementEntity> fetchAgreement(String agreementId);

}
