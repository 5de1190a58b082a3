/*
 * A full-screen pager over the album files passed in the intent, with share, delete and inline
 * video playback. initData reads the list, and onInitView opens at the "currentPosition" extra.
 * currentPosition follows the page shown through setTitle and is the index that share and delete
 * act on. Playing a video hides the pager behind the video view. Back first stops playback,
 * otherwise it returns result 1, which makes the album reload.
 */
package com.pw.app.ipcpro.presenter.main.appsetting.album;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import app.date.CalendarUtils;

import lib.app.system.intent.IntentHelper;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.core.common.media.MediaSaveUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.main.appsetting.album.AdapterImageVideoPager;
import com.pw.app.ipcpro.viewholder.VhAppSettingAlbumViewpager;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumFile;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumImage;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumVideo;
import com.pw.sdk.android.ext.utils.ToastUtil;

import java.util.List;
import java.util.Objects;

public class PresenterAppSettingAlbumViewpager extends PresenterAndroidBase {

    /**
     * Extra key that the album presenter uses to send the file list.
     */
    public static final String KEY_ALBUM_FILES = "albumFiles";

    private VhAppSettingAlbumViewpager vh;
    private AdapterImageVideoPager adapter;
    private List<ModelAlbumFile> albumFiles;

    /**
     * Index of the page shown, updated by setTitle and clamped after a delete.
     */
    private int currentPosition;

    @Override
    public void initDataEvent(LifecycleOwner owner) {

    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                if (isPlaying()) {
                    stop();
                } else {
                    returnPosition();
                    // The caller gets result code 1, which makes the album reload.
                    mFragmentActivity.setResult(1);
                    mFragmentActivity.finish();
                }
            }
        });
        vh.vShare.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                ModelAlbumFile albumFile = albumFiles.get(currentPosition);

                String type = null;

                if (albumFile instanceof ModelAlbumVideo) {
                    type = "video/*";
                } else if (albumFile instanceof ModelAlbumImage) {
                    // The MIME type stays null for any file that is neither video nor image.
                    type = "image/*";
                }

                IntentHelper.shareFile(mFragmentActivity,
                        ResourceUtil.getString(mFragmentActivity, R.string.str_share),
                        type, albumFile.getImgUri());
            }
        });
        // Deletes the current file. If it was the only one, the screen finishes with result 1.
        // Otherwise it is removed locally, the index is clamped, and the pager is rebuilt because
        // the adapter holds the list. For example, deleting index 4 of 5 leaves 4 files and moves
        // to index 3.
        vh.vDelete.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                if (albumFiles == null) {
                    return;
                }
                int size = albumFiles.size();
                if (size <= 0) {
                    return;
                }
                ModelAlbumFile modelAlbumFile = albumFiles.get(currentPosition);

                if (modelAlbumFile.getImgUri() != null) {
                    MediaSaveUtil.deleteMedia(mFragmentActivity, modelAlbumFile.getId(), modelAlbumFile.getMimeType());
                }

                ToastUtil.show(mFragmentActivity, R.string.str_success);

                if (size == 1) {
                    mFragmentActivity.setResult(1);
                    mFragmentActivity.finish();
                } else {
                    albumFiles.remove(currentPosition);
                    if (currentPosition >= albumFiles.size()) {
                        currentPosition = albumFiles.size() - 1;
                    }
                    initViewPage();
                }
            }
        });
    }

    @Override
    public void initData(FragmentActivity savedInstanceState) {
        albumFiles = mFragmentActivity.getIntent().getParcelableArrayListExtra(KEY_ALBUM_FILES);
        // Fails right away if the extra is missing, because every later step indexes into this
        // list.
        albumFiles = Objects.requireNonNull(albumFiles);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        setTitle(mFragmentActivity.getIntent().getIntExtra("currentPosition", 0));
        initViewPage();
    }

    /**
     * Keeps currentPosition and the date title in step with swiping.
     */
    private class OnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            setTitle(position);
        }
    }

    public void returnPosition() {
        Intent intent = new Intent();
        intent.putExtra("currentPosition", currentPosition);
        mFragmentActivity.setResult(-1, intent);
    }

    public boolean isPlaying() {
        return vh.vVideoView.isPlaying();
    }

    public void stop() {
        vh.vVideoView.stopPlayback();
        hide();
    }

    /**
     * Stores the index and shows that file's date as the title.
     */
    private void setTitle(int position) {
        currentPosition = position;
        String title = CalendarUtils.formatDateSlashFromMillis(albumFiles.get(position).getTime());
        vh.vTitle.setText(title);
    }

    private void initViewPage() {
        adapter = new AdapterImageVideoPager(mFragmentActivity, albumFiles);
        adapter.setOnItemPlay(new AdapterImageVideoPager.OnItemPlay() {
            @Override
            public void onPlay(int position) {
                play(position);
            }
        });
        vh.vViewPager.setAdapter(adapter);
        vh.vViewPager.addOnPageChangeListener(new OnPageChangeListener());
        vh.vViewPager.setCurrentItem(currentPosition);
    }

    /**
     * Swaps the pager for the video view and starts playback once the file is prepared. On
     * completion the video is suspended and the pager returns. On error a toast is shown, and
     * returning false leaves the error to VideoView's own handling.
     */
    private void play(int position) {
        ModelAlbumFile modelAlbumFile = albumFiles.get(position);

        vh.vViewPager.setVisibility(View.GONE);
        vh.vVideoView.setVisibility(View.VISIBLE);

        MediaController mediaController = new MediaController(mFragmentActivity);
        vh.vVideoView.setMediaController(mediaController);
        if (modelAlbumFile.getImgUri() != null) {
            vh.vVideoView.setVideoURI(modelAlbumFile.getImgUri());
        }
        vh.vVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                vh.vVideoView.start();
            }
        });
        vh.vVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vh.vVideoView.suspend();
                hide();
            }
        });
        vh.vVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                return false;
            }
        });
    }

    /**
     * Restores the pager after playback stops or completes.
     */
    private void hide() {
        vh.vVideoView.setVisibility(View.GONE);
        vh.vViewPager.setVisibility(View.VISIBLE);
    }
}
