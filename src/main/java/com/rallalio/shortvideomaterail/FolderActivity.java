/*
 * Lists the audio items the local database marks as collected and lets the user play, share or
 * remove each one. getData loads that list into the adapter, or shows an empty view when there is
 * none, and runs again after each deletion. Taps on a row's child views are routed by view id:
 * delete opens a confirmation dialog, share sends the item's download path, and play either pauses
 * the shared AudioPlayer or restarts it on the tapped item. Each item's playing flag drives its
 * row, so every play or pause first clears all flags and then sets at most one.
 */
package com.rallalio.shortvideomaterail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.shortvideomaterail.adapter.AudioDownloadAdapter;
import com.rallalio.shortvideomaterail.bean.AudioListResponse;
import com.rallalio.shortvideomaterail.dao.MaterialDataBase;
import com.rallalio.shortvideomaterail.databinding.ActivityFolderBinding;
import com.rallalio.shortvideomaterail.dialog.TipsDialog;
import com.rallalio.shortvideomaterail.util.AudioPlayer;
import com.rallalio.shortvideomaterail.util.ShareIntentUtil;

import java.util.List;

public class FolderActivity extends BaseActivity<ActivityFolderBinding> {

    private AudioDownloadAdapter audioDownloadAdapter;
    /**
     * Shared player taken from AudioPlayer.getPlayer(); other screens may drive it too, which is
     * why onDestroy checks playedHere before releasing it.
     */
    private AudioPlayer audioPlayer;
    /** Set once this screen has played an item, so leaving it stops only its own playback. */
    private boolean playedHere;

    @Override
    protected void initData() {
        // The hint is shown only while the list has items; getData hides it otherwise.
        binding.pathTipsTv.setText("下载路径:sdcard/MaterialLibrary/Audio");
        audioPlayer = AudioPlayer.getPlayer();
        initRecycleView();
        initListener();
        getData();
    }

    private void initListener() {

        binding.backImg.setOnClickListener(v -> {
            finish();
        });

        audioDownloadAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


                int id = view.getId();

                if (id == R.id.deleteIcon) {

                    showDeleteDialog(audioDownloadAdapter.getItem(position));


                }else if (id == R.id.shareImg) {
                    // Shares the file at the item's download path, not its remote URL.
                    ShareIntentUtil.shareOneFile(FolderActivity.this,audioDownloadAdapter.getItem(position).getDownloadPath(),"分享");


                }else if (id == R.id.playIcon) {
                    //停止所有播放动画
                    resetAllState();

                    // Pauses only when the player is busy with this very item: with A playing,
                    // tapping A pauses it, while tapping B releases A and starts B. resetAllState
                    // has already cleared every flag, so after a pause no row shows as playing.
                    if(audioPlayer.isPlaying()&&audioPlayer.getPath().equals(audioDownloadAdapter.getItem(position).getUrl())){
                        pauseMusic(audioDownloadAdapter.getItem(position));
                    }else {
                        playMusic(audioDownloadAdapter.getItem(position));
                    }

                }
            }
        });
    }

    private void pauseMusic(AudioListResponse.DataBean item) {
        item.setPlaying(false);
        audioPlayer.pause();
        audioDownloadAdapter.notifyDataSetChanged();
    }

    private void initRecycleView() {
        audioDownloadAdapter = new AudioDownloadAdapter();
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(audioDownloadAdapter);

    }

    private void getData() {
        // Reads the whole collected list afresh on each call; a null or empty result clears the
        // adapter and swaps in the empty view.
        List<AudioListResponse.DataBean> collectListByAll = MaterialDataBase.getInstance(this).getAudioDao().getCollectAudioListByAll();
        if(collectListByAll!=null&&collectListByAll.size()!=0){
            binding.pathTipsTv.setVisibility(View.VISIBLE);
            audioDownloadAdapter.setList(collectListByAll);
        }else {
            audioDownloadAdapter.setList(null);
            binding.pathTipsTv.setVisibility(View.GONE);
            audioDownloadAdapter.setEmptyView(getEmptyView());
        }

    }

    //重置所有按钮,停止所有的动画
    private void resetAllState() {
        List<AudioListResponse.DataBean> data = audioDownloadAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPlaying(false);
        }
        audioDownloadAdapter.notifyDataSetChanged();
    }

    private void playMusic( AudioListResponse.DataBean dataBean) {
        playedHere = true;
        // Release first so the previous source stops before the new URL is played.
        audioPlayer.release();
        audioPlayer.play(dataBean.getUrl());
        dataBean.setPlaying(true);
        audioDownloadAdapter.notifyDataSetChanged();

        // The callback is replaced on every play and captures only this item, so player events
        // update just the row started last.
        audioPlayer.setAudioCallback(new AudioPlayer.AudioCallback() {

            @Override
            public void playDuration(int duration) {
                dataBean.setPlaying(true);
                audioDownloadAdapter.notifyDataSetChanged();
            }

            @Override
            public void playProgress(int progress, int duration) {

            }

            @Override
            public void playComplete() {
                // Completion and errors both clear this item's flag so its row returns to idle.
                dataBean.setPlaying(false);
                audioDownloadAdapter.notifyDataSetChanged();
            }

            @Override
            public void playError(String error) {
                dataBean.setPlaying(false);
                audioDownloadAdapter.notifyDataSetChanged();
            }

            @Override
            public void playTrial() {

            }
        });

    }


    @Override
    protected void onDestroy() {
        // The player is shared: what this screen played stops with it, and its callback goes.
        if (playedHere) {
            audioPlayer.release();
            audioPlayer.setAudioCallback(null);
        }
        super.onDestroy();
    }

    private View getEmptyView() {
        return LayoutInflater.from(this).inflate(R.layout.empty_view, binding.recycleView, false);
    }


    private void showDeleteDialog(AudioListResponse.DataBean dataBean) {

        TipsDialog tipsDialog = new TipsDialog(new TipsDialog.MyDialogInterface() {
            @Override
            public void sureIsClick() {
                // 删除收藏记录
                MaterialDataBase.getInstance(FolderActivity.this).getAudioDao().unCollectAudioById(dataBean.getId());
                // Reloads after the collection record is removed so the row disappears; removing
                // the last item brings up the empty view.
                getData();
            }

            @Override
            public void cancelIsClick() {

            }
        });
        tipsDialog.setCancelText("取消");
        tipsDialog.setSureText("确认");

        tipsDialog.show(getSupportFragmentManager(),"aa");

    }
}
