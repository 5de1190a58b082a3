/*
 * Shows the signed-in user's saved photos and videos as a four-column grid grouped under date
 * headers, with an edit mode for multi-select and delete. onAfterInit gets storage permission when
 * the API level needs it, then getFilesProgress calls getFiles on a worker thread. getFiles sorts
 * files newest first and builds the flat items list, where each ModelAlbumDate header is followed
 * by its ModelAlbumFile entries. Selection is kept on the items, in the per-header counts and in
 * selectedCount. Each file stores its header's index as parentPosition, so updateParentPosition
 * must run after removals before those indices are used again.
 */
package com.pw.app.ipcpro.presenter.main.appsetting.album;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.core.common.media.MediaFileInfo;
import lib.core.common.media.MediaSaveUtil;

import app.date.CalendarUtils;
import app.device.ApiLevelUtils;
import app.device.AppFolderUtil;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.pw.app.ipcpro.component.base.AppProject;
import com.pw.app.ipcpro.component.main.appsetting.album.ActivityAppSettingAlbumViewpager;
import com.pw.app.ipcpro.viewholder.VhAppSettingAlbum;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumDate;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumFile;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumImage;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumItem;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumVideo;
import com.pw.sdk.android.ext.model.dataadapter.AdapterAlbumItemList;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册
 */
public class PresenterAppSettingAlbum extends PresenterAndroidBase {

    VhAppSettingAlbum vh;

    private AdapterAlbumItemList adapter;
    /**
     * Flat list of headers and files. The adapter is built around this same list, so it is changed
     * in place and never replaced.
     */
    private List<ModelAlbumItem> items;
    /**
     * Only the files, newest first; used to find a file's pager index and sent whole to the pager
     * screen.
     */
    private List<ModelAlbumFile> fileList = new ArrayList<>();

    private boolean isEditable;

    /**
     * Running total of selected files across all groups. changeSelectState and checkWholeGroup
     * change it step by step, and clearSelected resets it.
     */
    private int selectedCount;

    @Override
    public void initDataEvent(LifecycleOwner owner) {

    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                mFragmentActivity.finish();
            }
        });
        vh.vEditLl.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                checkEditable();
            }
        });
        vh.vDelete.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // Order matters: removal shifts indices, so parent positions are rebuilt before
                // checkEditable leaves edit mode and redraws the headers.
                delete();
                updateParentPosition();
                checkEditable();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        initView();
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // From Android 10 the files are listed with no runtime storage request; on older versions
        // a denial closes the screen.
        if (ApiLevelUtils.isAndroid10OrAbove()) {
            getFilesProgress();
            return;
        }
        PermissionUtils
                .permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        getFilesProgress();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        mFragmentActivity.finish();
                    }
                })
                .request();
    }

    /**
     * Toggles one file and keeps its header in step. For example, in a date with 3 files and 2
     * selected, selecting the third makes the count 3, which equals the file count, so the header
     * is marked selected and redrawn. Deselecting any file clears that mark again.
     */
    private void changeSelectState(int position) {
        ModelAlbumFile modelAlbumFile = (ModelAlbumFile) items.get(position);

        // Depends on parentPosition still pointing at this file's header.
        ModelAlbumDate modelAlbumDate = (ModelAlbumDate) items.get(modelAlbumFile.getParentPosition());

        if (modelAlbumFile.isSelected()) {
            modelAlbumFile.setSelected(false);
            selectedCount--;
            modelAlbumDate.setSelectedCount(modelAlbumDate.getSelectedCount() - 1);
            if (modelAlbumDate.isSelected()) {
                modelAlbumDate.setSelected(false);
                adapter.notifyItemChanged(modelAlbumDate.getPosition());
            }
        } else {
            modelAlbumFile.setSelected(true);
            selectedCount++;
            modelAlbumDate.setSelectedCount(modelAlbumDate.getSelectedCount() + 1);
            if (modelAlbumDate.getSelectedCount() == modelAlbumDate.getFiles().size()) {
                modelAlbumDate.setSelected(true);
                adapter.notifyItemChanged(modelAlbumDate.getPosition());
            }
        }

        adapter.notifyItemChanged(position);
    }

    private void checkEditable() {
        if (isEditable) {
            exitEdit();
        } else {
            edit();
        }
    }

    /**
     * Toggles a whole date group by walking forward from the header until the next header or the
     * end. count only tracks files whose state actually changes, which keeps selectedCount
     * correct. For example, with 4 files and 1 already selected, selecting all adds 3.
     */
    private void checkWholeGroup(int position, AppCompatTextView appCompatTextView) {

        ModelAlbumDate modelAlbumDate = (ModelAlbumDate) items.get(position);

        int count = 0;

        // The flag is flipped first, so the branch below runs for the new state.
        modelAlbumDate.setSelected(!modelAlbumDate.isSelected());

        if (modelAlbumDate.isSelected()) {
            appCompatTextView.setText(mFragmentActivity.getString(R.string.str_clear));
            modelAlbumDate.setSelectedCount(modelAlbumDate.getFiles().size());

            for (int i = position + 1; i < items.size(); i++) {
                ModelAlbumItem modelAlbumItem = items.get(i);
                if (modelAlbumItem instanceof ModelAlbumDate) {
                    break;
                }
                ModelAlbumFile modelAlbumFile = (ModelAlbumFile) modelAlbumItem;

                if (!modelAlbumFile.isSelected()) {
                    modelAlbumFile.setSelected(true);
                    adapter.notifyItemChanged(i);
                    count++;
                }
            }

        } else {
            appCompatTextView.setText(mFragmentActivity.getString(R.string.str_check_all));
            modelAlbumDate.setSelectedCount(0);
            for (int i = position + 1; i < items.size(); i++) {
                ModelAlbumItem modelAlbumItem = items.get(i);
                if (modelAlbumItem instanceof ModelAlbumDate) {
                    break;
                }
                ModelAlbumFile modelAlbumFile = (ModelAlbumFile) modelAlbumItem;
                if (modelAlbumFile.isSelected()) {
                    modelAlbumFile.setSelected(false);
                    adapter.notifyItemChanged(i);
                    count--;
                }
            }
        }

        selectedCount = selectedCount + count;
    }

    /**
     * Clears every item and zeroes each header's count, redrawing only the rows that were
     * selected.
     */
    private void clearSelected() {
        selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ModelAlbumDate) {
                ((ModelAlbumDate) items.get(i)).setSelectedCount(0);
            }
            if (items.get(i).isSelected()) {
                items.get(i).setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Walks backwards so that removing index i never shifts a row not yet visited. Each file's
     * header sits at a lower index and so is still in place when the file is removed from its
     * header's list. A header is selected only when all its files are, so a selected header goes
     * together with its whole group.
     */
    private void delete() {

        int size = items.size();
        for (int i = size - 1; i >= 0; i--) {
            ModelAlbumItem item = items.get(i);
            if (item.isSelected()) {
                if (item instanceof ModelAlbumFile) {
                    ModelAlbumFile modelAlbumFile = (ModelAlbumFile) item;
                    if (modelAlbumFile.getImgUri() != null) {
                        MediaSaveUtil.deleteMedia(mFragmentActivity, modelAlbumFile.getId(), modelAlbumFile.getMimeType());
                    }
                    ((ModelAlbumDate) items.get(modelAlbumFile.getParentPosition())).getFiles().remove(modelAlbumFile);
                    fileList.remove(item);
                }
                items.remove(i);
            }
        }

        // Many positions can move at once, so the whole list is refreshed.
        adapter.notifyDataSetChanged();
    }

    private void edit() {
        isEditable = true;
        adapter.setEditable(true);
        vh.vEdit.setText(mFragmentActivity.getString(R.string.str_done));
        vh.vDelete.setVisibility(View.VISIBLE);

        setCheckAllState();
    }

    /**
     * Finds the tapped file's index in fileList by equals, falling back to 0, and opens the pager
     * with the whole list. Result code 1 from the pager, sent on back or after its last file is
     * deleted, reloads the album.
     */
    private void enterViewPager(int position) {

        ModelAlbumItem item = items.get(position);
        int current = 0;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).equals(item)) {
                current = i;
                break;
            }
        }

        Intent intent = new Intent(mFragmentActivity, ActivityAppSettingAlbumViewpager.class);

        intent.putExtra("currentPosition", current);
        intent.putExtra(PresenterAppSettingAlbumViewpager.KEY_ALBUM_FILES, (ArrayList<? extends Parcelable>) fileList);

        ActivityNavigator.startActivityForResult((ActivityResultHost) mFragmentActivity, intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == 1) {
                    getFilesProgress();
                }
            }
        });
    }

    /**
     * Runs on the worker thread. It lists media under "<appFolder>/<userName>/" and keeps only
     * images and videos.
     */
    private void getFiles() {

        fileList.clear();

        String uuid = AppClient.getInstance(AppProject.getContext()).getUserName();
        String appFolder = AppFolderUtil.getAppFolder(mFragmentActivity);
        String format = String.format("%s/%s/", appFolder, uuid);
        List<MediaFileInfo> daoSessions = MediaSaveUtil.listFiles(mFragmentActivity, format);

        ModelAlbumFile albumFile;
        for (MediaFileInfo daoSession : daoSessions) {
            if (daoSession.isImage()) {
                albumFile = new ModelAlbumImage(daoSession.getUri());
                albumFile.setTime(daoSession.getTime());
                albumFile.setId(daoSession.getId());
                albumFile.setMimeType(daoSession.getMimeType());
                fileList.add(albumFile);
            } else if (daoSession.isVideo()) {
                albumFile = new ModelAlbumVideo(daoSession.getUri());
                albumFile.setTime(daoSession.getTime());
                albumFile.setId(daoSession.getId());
                albumFile.setMimeType(daoSession.getMimeType());
                fileList.add(albumFile);
            }
        }

        // Sorts descending by time, so the newest files come first.
        Collections.sort(fileList, new Comparator<ModelAlbumFile>() {
            @Override
            public int compare(ModelAlbumFile o1, ModelAlbumFile o2) {
                if (o1.getTime() < o2.getTime()) {
                    return 1;
                }
                if (o1.getTime() > o2.getTime()) {
                    return -1;
                }
                return 0;
            }
        });

        int mark = 0;
        String curDate;
        ModelAlbumDate albumDate;

        List<ModelAlbumItem> newItems = new ArrayList<>();

        // Each header is given newItems.size() when it is added, which is its own index. For
        // example, dates A, A, B give [A-header 0, file, file, B-header 3, file], with
        // parentPosition 0, 0 and 3.
        if (fileList.size() > 0) {
            albumFile = fileList.get(0);
            curDate = CalendarUtils.formatDateSlashFromMillis(albumFile.getTime());
            albumDate = new ModelAlbumDate(newItems.size(), curDate, new ArrayList<>());
            albumDate.getFiles().add(albumFile);
            albumFile.setParentPosition(albumDate.getPosition());
            newItems.add(albumDate);
            newItems.add(albumFile);

            for (int i = 1; i < fileList.size(); i++) {
                albumFile = fileList.get(i);
                String newDate = CalendarUtils.formatDateSlashFromMillis(albumFile.getTime());
                if (!newDate.equals(curDate)) {
                    albumDate = new ModelAlbumDate(newItems.size(), newDate, new ArrayList<>());
                    newItems.add(albumDate);
                    curDate = newDate;
                }
                albumDate.getFiles().add(albumFile);
                albumFile.setParentPosition(albumDate.getPosition());
                newItems.add(albumFile);
            }
        }

        for (int i = mark; i < newItems.size(); i++) {
            boolean isDate = newItems.get(i) instanceof ModelAlbumDate;
        }

        // The shared list is swapped on the UI thread because the adapter reads it there.
        mFragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(newItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * items is built off the UI thread and swapped in on the UI thread before the adapter is
     * notified on the UI thread.
     */
    private void getFilesProgress() {
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("GetAlbum", new Runnable() {
            @Override
            public void run() {
                getFiles();
                mFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                DialogProgressModal.getInstance().close();
            }
        });
    }

    private void initView() {
        ((SimpleItemAnimator) (vh.vAlbumList.getItemAnimator())).setSupportsChangeAnimations(false);

        items = new ArrayList<>();

        // The 4 is passed to the adapter here and matches the grid's span count below.
        adapter = new AdapterAlbumItemList(items, 4);
        adapter.setOnItemChildClickListener(new OnItemChildViewClickListener());
        adapter.setOnItemClickListener(new OnItemViewClickListener());
        adapter.setOnItemLongClickListener(new OnItemViewLongClickListener());

        vh.vAlbumList.setAdapter(adapter);

        GridLayoutManager manager = new GridLayoutManager(mFragmentActivity.getApplicationContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1, a date header, fills the whole row; every other type takes one
                // cell.
                if (adapter.getItemViewType(position) == 1) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });

        int edge = ScreenUtils.getScreenWidth();
        // Pixels left over when the screen width is split four ways. For example, a width of 1082
        // gives 2, which the decoration adds to the last column.
        int remainder = edge % 4;

        vh.vAlbumList.addItemDecoration(new SpaceItemDecoration(4, 4, remainder));
        vh.vAlbumList.setLayoutManager(manager);

    }

    /**
     * Redraws only the header rows so that their check label follows the edit state.
     */
    private void setCheckAllState() {
        for (int i = 0; i < items.size(); i++) {
            ModelAlbumItem modelAlbumItem = items.get(i);
            if (modelAlbumItem instanceof ModelAlbumDate) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Rebuilds indices after removals: each header stores its new index, and each file takes the
     * index of the last header seen. For example, [H, f, H, f] gives the headers positions 0 and
     * 2, and the files 0 and 2.
     */
    private void updateParentPosition() {
        ModelAlbumItem modelAlbumItem;
        int parentPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            modelAlbumItem = items.get(i);
            if (modelAlbumItem instanceof ModelAlbumDate) {
                ((ModelAlbumDate) (items.get(i))).setPosition(i);
                parentPosition = i;
            } else {
                ((ModelAlbumFile) (items.get(i))).setParentPosition(parentPosition);
            }
        }
    }

    public void exitEdit() {
        isEditable = false;
        adapter.setEditable(false);
        vh.vEdit.setText(mFragmentActivity.getString(R.string.str_edit));
        vh.vDelete.setVisibility(View.GONE);
        // The selection is cleared before the headers are redrawn, so their labels show the
        // cleared state.
        clearSelected();
        setCheckAllState();

    }

    public boolean isEditable() {
        return isEditable;
    }

    private class OnItemViewClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (isEditable) {
                int type = adapter.getItemViewType(position);
                // Types 2 and 3 are file cells, which changeSelectState casts to ModelAlbumFile.
                if (type == 2 || type == 3) {
                    changeSelectState(position);
                }
            } else {
                int type = adapter.getItemViewType(position);
                if (type == 2 || type == 3) {
                    enterViewPager(position);
                }
            }
        }
    }

    private class OnItemChildViewClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (isEditable) {
                int id = view.getId();
                // In edit mode, the check label on a header toggles that whole group.
                if (id == R.id.album_date_item_check_tv) {
                    checkWholeGroup(position, (AppCompatTextView) view);
                }
            }
        }
    }

    private class OnItemViewLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // A long press enters edit mode if needed and also toggles the pressed file. Returning
            // true consumes the press.
            if (!isEditable) {
                edit();
            }
            int type = adapter.getItemViewType(position);
            if (type == 2 || type == 3) {
                changeSelectState(position);
            }
            return true;
        }
    }

    /**
     * Spaces file cells by their column within their own date group, since each header starts a
     * new row.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        private int column;

        private int remainder;

        public SpaceItemDecoration(int column, int space, int remainder) {
            this.space = space;
            this.column = column;
            this.remainder = remainder;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int index = parent.getChildAdapterPosition(view);

            int type = adapter.getItemViewType(index);

            if (type == 2 || type == 3) {
                int position = ((ModelAlbumFile) (items.get(index))).getParentPosition();
                // The first file after a header, at index p+1, gives 1, and the fourth gives 0,
                // which maps to column 4.
                int currentColumn = (index - position) % column;
                if (currentColumn == 0) {
                    currentColumn = column;
                }

                int edge = ResourceUtil.getDimensionFromAttr(mFragmentActivity, R.attr.dimen_edge_small);
                int interval = this.space / column;

                // Example with column 4 and space 4: interval is 1, so column 2 gets left 1+edge
                // and right 2-edge. The last column also gets the remainder on its left.
                if (this.remainder > 0 && currentColumn == column) {
                    outRect.left = interval * (currentColumn - 1) + remainder;
                } else {
                    outRect.left = interval * (currentColumn - 1);
                }
                outRect.left += edge;

                outRect.top += edge;

                outRect.right = interval * (column - currentColumn) - edge;

                // Bottom gap is space minus the edge, the same for every file cell.
                outRect.bottom = this.space - edge;
            }
        }
    }
}
