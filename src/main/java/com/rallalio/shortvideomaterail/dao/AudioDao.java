package com.rallalio.shortvideomaterail.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rallalio.shortvideomaterail.bean.AudioListResponse;

import java.util.List;

/**
 * The downloaded ("collected") audio records, one per backend id, in table {@code collect_audio}.
 */
@Dao
public interface AudioDao {

    /**
     * Records a downloaded item; a record with the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void collectAudio(AudioListResponse.DataBean dataBean);

    /**
     * The record for this id, or null when the item was never recorded.
     */
    @Query("SELECT * FROM collect_audio WHERE id = :id LIMIT 1")
    AudioListResponse.DataBean getCollectAudioById(int id);

    /**
     * Every record, in id order; an empty list when there is none.
     */
    @Query("SELECT * FROM collect_audio ORDER BY id")
    List<AudioListResponse.DataBean> getCollectAudioListByAll();

    /**
     * Removes the record for this id; nothing happens when there is none.
     */
    @Query("DELETE FROM collect_audio WHERE id = :id")
    void unCollectAudioById(int id);
}
