/*
 * Shows the app's locally saved images and videos in a four-column grid, newest first, with each
 * day's files listed under a date header row. getFiles reads the media under the app folder's
 * "_local_" directory on a worker thread, then fills two lists on the UI thread: items, the flat
 * header-and-file list the grid shows, and fileList, the files alone in the order the viewer pages
 * through. Each file keeps the index of its header in items (its parent position).
 * changeSelectState, checkWholeGroup, delete and the spacing decoration all read that index, so it
 * has to be recomputed whenever items shrinks. In edit mode, files and whole date groups can be
 * selected and deleted; outside it, tapping a file opens the pager activity at that file.
 */
package com.pw.app.ipcpro.presenter.main.appsetting.album;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import lib.common.util.click.ThrottleClickListener;
import lib.core.common.media.MediaFileInfo;
import lib.core.common.media.MediaSaveUtil;
import lib.common.ui.res.ResourceUtil;
import app.device.ApiLevelUtils;
import app.device.AppFolderUtil;
import app.date.CalendarUtils;
import base.common.ui.navigation.ActivityNavigator;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.log.AppLog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.pw.app.ipcpro.component.main.appsetting.album.ActivityAppSettingAlbumViewpager;
import com.pw.app.ipcpro.viewholder.VhNoNetAlbum;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumDate;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumFile;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumImage;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumItem;
import com.pw.sdk.android.ext.model.base.item.ModelAlbumVideo;
import com.pw.sdk.android.ext.model.dataadapter.AdapterAlbumItemList;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoNetConnectionState;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.widget.NpaGridLayoutManager;
import com.pw.sdk.android.thread.ThreadExeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PresenterNoNetAlbum extends PresenterAndroidBase {

    /**
     * Tag passed to AppLog when the loaded file list is logged.
     */
    private static String TAG = "PresenterNoNetAlbum";

    /**
     * View holder with the grid, edit toggle and delete button; initView dereferences it, so it
     * must be set before onInitView runs.
     */
    VhNoNetAlbum vh;

    /**
     * Date headers, each followed by the files of that day, in the order shown; getFiles clears
     * and refills this same instance, which is the one given to the adapter.
     */
    private List<ModelAlbumItem> items;
    private AdapterAlbumItemList adapter;
    private boolean isEditable;
    /**
     * Files only, newest first; an index into this list is the "currentPosition" handed to the
     * viewer.
     */
    private List<ModelAlbumFile> fileList = new ArrayList<>();
    /**
     * Running number of selected files, raised and lowered by the selection methods and reset to
     * zero by clearSelected.
     */
    private int selectedCount;

    /**
     * Set on the first "1" from currentTarget so that the load and permission request happen only
     * once.
     */
    public boolean isFirstInit = false;


    @Override
    public void onInitView() {
        super.onInitView();
        initView();
    }

    /**
     * The cast assumes the list's item animator is a SimpleItemAnimator; turning off change
     * animations keeps the many notifyItemChanged calls made on selection from animating each
     * cell.
     */
    private void initView() {
        ((SimpleItemAnimator) vh.vAlbumList.getItemAnimator()).setSupportsChangeAnimations(false);
        items = new ArrayList<>();
        // The 4 here matches the grid's span count and the decoration's column count.
        adapter =  new AdapterAlbumItemList(items, 4);

        adapter.setOnItemChildClickListener(new OnItemChildViewClickListener());
        adapter.setOnItemClickListener(new OnItemViewClickListener());
        adapter.setOnItemLongClickListener(new OnItemViewLongClickListener());

        vh.vAlbumList.setAdapter(adapter);

        // Header rows (view type 1) span all 4 columns; every other row takes one cell.
        final GridLayoutManager gridLayoutManager = new NpaGridLayoutManager(mFragmentActivity.getApplicationContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // date 项占满整行
                if (adapter.getItemViewType(position) != 1) {
                    return 1;
                }
                return 4;
            }
        });

        // Pixels left over when the screen width is split into 4 columns, e.g. 1081 % 4 = 1; the
        // decoration adds them to the fourth column's left offset.
        int remainder = ScreenUtils.getScreenWidth() % 4;
        vh.vAlbumList.addItemDecoration(new SpaceItemDecoration(4, 4, remainder));
        vh.vAlbumList.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
    }

    @Override
    public void initData(Fragment fragment) {
        super.initData(fragment);
    }


    @Override
    public void initViewEvent() {
        vh.vEditLl.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                checkEditable();
            }
        });

        // Order matters: delete removes rows, updateParentPosition then re-indexes headers for the
        // shortened list, and checkEditable (always in edit mode here, since the button is only
        // visible then) leaves edit mode and clears selection.
        vh.vDelete.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                delete();
                updateParentPosition();
                checkEditable();
            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner context) {

        // Reloads the album whenever isCapture turns true; null and false are ignored.
        DataRepoPlay.getInstance().isCapture.observe(mFragmentActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean!=null&&aBoolean){
                    getFilesProgress();
                }
            }
        });

        DataRepoNetConnectionState.getInstance().currentTarget.observe(mFragmentActivity, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Only the value "1" triggers loading, and only the first time it arrives.
                if(s.equals("1")){
                    if(!isFirstInit){
                        isFirstInit = true;
                        // From Android 10 the files are loaded directly; below it the storage
                        // permission group is requested first.
                        if (ApiLevelUtils.isAndroid10OrAbove()) {
                            getFilesProgress();
                        } else {

                            PermissionUtils permissionRequest = PermissionUtils.permission("android.permission-group.STORAGE");
                            permissionRequest.callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onDenied(List<String> list, List<String> list1) {
                                    // Refusing the permission closes the screen instead of showing
                                    // an empty album.
                                    mFragmentActivity.finish();
                                }

                                @Override
                                public void onGranted(List<String> list) {
                                    getFilesProgress();
                                }
                            });
                            permissionRequest.request();
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows a modal progress dialog and loads on the global thread pool under the name "GetAlbum".
     */
    private void getFilesProgress(){
        DialogProgressModal.getInstance().show(mFragmentActivity);
        // Files are loaded off the UI thread. Only the adapter refresh is posted back to the UI
        // thread. items is built on the worker thread and swapped in on the UI thread before
        // that refresh runs.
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
                // Called from the worker thread once getFiles returns, which can be before the
                // runnables posted to the UI thread have run.
                DialogProgressModal.getInstance().close();
            }
        });
    }

    /**
     * Builds fresh local lists and hands them to the UI thread at the end, so the fields shown by
     * the adapter are never modified from this worker thread.
     */
    private void getFiles(){
        final List<ModelAlbumFile> fileList = new ArrayList<>();
        // Directory queried is "<app folder>/_local_/"; entries that are neither image nor video
        // are skipped.
        String galleryPath = String.format("%s/%s/",
                AppFolderUtil.getAppFolder(mFragmentActivity), "_local_");

        for (MediaFileInfo info : MediaSaveUtil.queryMediaFiles(mFragmentActivity, galleryPath)) {
            ModelAlbumFile modelAlbumFile = null;
            if (info.isImage()) {
                modelAlbumFile = new ModelAlbumImage(info.getUri());
                modelAlbumFile.setTime(info.getTime());
                modelAlbumFile.setId(info.getId());
                modelAlbumFile.setMimeType(info.getMimeType());
                fileList.add(modelAlbumFile);
            } else if (info.isVideo()) {
                modelAlbumFile = new ModelAlbumVideo(info.getUri());
                modelAlbumFile.setTime(info.getTime());
                modelAlbumFile.setId(info.getId());
                modelAlbumFile.setMimeType(info.getMimeType());
                fileList.add(modelAlbumFile);
            }
        }
        AppLog.log(TAG, "ModelAlbumFile : " + fileList.toString());

        // Sorts by time descending with explicit comparisons, e.g. times 100, 300, 200 become 300,
        // 200, 100.
        Collections.sort(fileList, new Comparator<ModelAlbumFile>() {
            @Override
            public int compare(ModelAlbumFile o1, ModelAlbumFile o2) {
                if (o1.getTime() < o2.getTime()) {
                    return 1;
                } else if (o1.getTime() > o2.getTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // Worked example: files dated A, A, B give [DateA, f1, f2, DateB, f3], where f1 and f2 get
        // parent position 0 and f3 gets 3.
        final List<ModelAlbumItem> items = new ArrayList<>();
        if(fileList.size()>0){
            // 加第一个date item
            ModelAlbumFile file = fileList.get(0);
            String date = CalendarUtils.formatDateSlashFromMillis(file.getTime());
            // A header's position is items.size() taken just before it is added, so it equals its
            // own index in items.
            ModelAlbumDate albumDateTime = new ModelAlbumDate(items.size(), date, new ArrayList<>());
            albumDateTime.getFiles().add(file);
            file.setParentPosition(albumDateTime.getPosition());
            items.add(albumDateTime);

            items.add(file);

            for (int i = 1; i < fileList.size(); i++) {
                ModelAlbumFile file1 = fileList.get(i);
                // 日期变化时新增date item
                String nowDate = CalendarUtils.formatDateSlashFromMillis(file1.getTime());
                // Since the list is sorted, a date that differs from the previous one starts a new
                // group; files with equal dates are always adjacent.
                if (!nowDate.equals(date)) {
                    date = nowDate;
                    albumDateTime = new ModelAlbumDate(items.size(), date, new ArrayList<>());
                    items.add(albumDateTime);
                }
                albumDateTime.getFiles().add(file1);
                file1.setParentPosition(albumDateTime.getPosition());

                items.add(file1);
            }
        }

        for (int i = 0; i < items.size(); i++) {
            ModelAlbumItem albumItem = items.get(i);
            if (albumItem instanceof ModelAlbumDate) {

            }
        }

        // The local lists shadow the fields, so the fields are named through
        // PresenterNoNetAlbum.this; both are refilled in place before the adapter refresh.
        mFragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PresenterNoNetAlbum.this.fileList.clear();
                PresenterNoNetAlbum.this.fileList.addAll(fileList);
                PresenterNoNetAlbum.this.items.clear();
                PresenterNoNetAlbum.this.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Toggles between edit and normal mode; the edit button and the delete flow both go through
     * here.
     */
    private void checkEditable() {
        if (isEditable) {
            exitEdit();
        } else {
            edit();
        }
    }



    /**
     * 进入编辑模式
     */
    private void edit() {
        // Long-press reaches this too; the label switches to "done", the delete button appears,
        // and header rows are redrawn for edit mode.
        isEditable = true;
        adapter.setEditable(true);
        vh.vEdit.setText(mFragmentActivity.getString(R.string.str_done));
        vh.vDelete.setVisibility(View.VISIBLE);
        setCheckAllState();
    }

    /**
     * 退出编辑模式
     */
    public void exitEdit() {
        // Public so other code can leave edit mode; clearSelected runs before the headers are
        // redrawn so they show the cleared state.
        isEditable = false;
        adapter.setEditable(false);
        vh.vEdit.setText(mFragmentActivity.getString(R.string.str_edit));
        vh.vDelete.setVisibility(View.GONE);
        clearSelected();
        setCheckAllState();
    }

    /**
     * Only header rows are notified; file cells are refreshed individually by the selection
     * methods.
     */
    private void setCheckAllState() {
        for (int i = 0; i < items.size(); i++) {
            ModelAlbumItem item = items.get(i);
            if (item instanceof ModelAlbumDate) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 查看相片
     */
    private void enterViewPager(int position) {
        // Maps a row in items to its index in fileList by equals; if no match is found the viewer
        // opens at 0. Example: in [DateA, f1, f2, DateB, f3], row 4 is f3, giving pos 2.
        ModelAlbumItem albumItem = items.get(position);
        int pos = 0;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).equals(albumItem)) {
                pos = i;
                break;
            }
        }

        Intent intent = new Intent(mFragmentActivity, ActivityAppSettingAlbumViewpager.class);
        intent.putExtra("currentPosition", pos);
        intent.putExtra("albumFiles", (ArrayList) fileList);

        // The host activity must implement ActivityResultHost for this cast; a result code of 1
        // reloads the album.
        ActivityNavigator.startActivityForResult((ActivityResultHost) mFragmentActivity, intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                if(resultCode == 1){
                    getFilesProgress();
                }
            }
        });
    }

    /**
     * Toggles one file and keeps its header in step, which relies on the file's parent position
     * being current. Example: a group of 3 with 2 selected; selecting the third makes the count 3
     * equal to the size 3, so the header becomes selected and is redrawn. Deselecting any file
     * unselects the header.
     */
    private void changeSelectState(int position) {
        ModelAlbumFile albumFile = (ModelAlbumFile) items.get(position);
        ModelAlbumDate albumDate = (ModelAlbumDate) items.get(albumFile.getParentPosition());

        if (albumFile.isSelected()) {
            albumFile.setSelected(false);
            selectedCount = selectedCount - 1;
            albumDate.setSelectedCount(albumDate.getSelectedCount() - 1);

            if (albumDate.isSelected()) {
                albumDate.setSelected(false);
                adapter.notifyItemChanged(albumDate.getPosition());
            }
        } else {
            albumFile.setSelected(true);
            selectedCount = selectedCount + 1;
            albumDate.setSelectedCount(albumDate.getSelectedCount() + 1);

            int size = albumDate.getFiles().size();
            if (albumDate.getSelectedCount() == size) {
                albumDate.setSelected(true);
                adapter.notifyItemChanged(albumDate.getPosition());
            }
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * Flips the header, then walks forward from the row after it until the next header, changing
     * only files not already in the target state. Example: a group of 3 with 1 selected; "check
     * all" flips 2 files, so selectedCount rises by 2, not 3.
     */
    private void checkWholeGroup(int position, AppCompatTextView view) {
        ModelAlbumDate albumDate = (ModelAlbumDate) items.get(position);
        albumDate.setSelected(!albumDate.isSelected());
        int count = 0;
        if (albumDate.isSelected()) {
            // The button's text is set directly on the clicked view as well as through the
            // header's selected state.
            view.setText(mFragmentActivity.getString(R.string.str_clear));
            albumDate.setSelectedCount(albumDate.getFiles().size());

            for (int i = position + 1; i < items.size(); i++) {
                ModelAlbumItem albumItem = items.get(i);
                if (albumItem instanceof ModelAlbumDate) {
                    break;
                } else {
                    ModelAlbumFile albumFile = (ModelAlbumFile) albumItem;
                    if (!albumFile.isSelected()) {
                        albumFile.setSelected(true);
                        adapter.notifyItemChanged(i);
                        count++;
                    }
                }
            }
        } else {
            view.setText(mFragmentActivity.getString(R.string.str_check_all));
            albumDate.setSelectedCount(0);

            for (int i = position + 1; i < items.size(); i++) {
                ModelAlbumItem albumItem = items.get(i);
                if (albumItem instanceof ModelAlbumDate) {
                    break;
                } else {
                    ModelAlbumFile albumFile = (ModelAlbumFile) albumItem;
                    if (albumFile.isSelected()) {
                        albumFile.setSelected(false);
                        adapter.notifyItemChanged(i);
                        count--;
                    }
                }
            }
        }
        selectedCount = selectedCount + count;
    }

    /**
     * Resets every header's count and unselects every selected row, headers included; only rows
     * that were selected are notified.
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
     * 删除
     */
    private void delete() {
        // Walks backwards so removing row i never shifts rows not yet visited; since a header sits
        // before its files, it is still present at its parent position when those files are
        // removed.
        for (int i = items.size() - 1; i >= 0; i--) {

            ModelAlbumItem albumItem = items.get(i);
            if (albumItem.isSelected()) {
                if (albumItem instanceof ModelAlbumFile) {
                    ModelAlbumFile albumFile = (ModelAlbumFile) albumItem;

                    // The stored media is deleted by id and MIME type only when the file has an
                    // image URI; the row is removed from the lists either way.
                    if (albumFile.getImgUri() != null) {
                        MediaSaveUtil.deleteMedia(mFragmentActivity, albumFile.getId(), albumFile.getMimeType());
                    }

                    fileList.remove(albumItem);
                    ((ModelAlbumDate) items.get(albumFile.getParentPosition())).getFiles().remove(albumFile);
                }
                // A selected header is removed as well; a header is not removed while it is
                // unselected, even if some of its files are.
                items.remove(i);
            }
        }

        // The whole data set is refreshed because removals can be scattered across many rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds positions after removals: each header gets its current index and each following
     * file takes that index as its parent position. Files before any header would get 0.
     */
    private void updateParentPosition() {
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ModelAlbumDate) {
                ((ModelAlbumDate) items.get(i)).setPosition(i);
                position = i;
            } else {
                ((ModelAlbumFile) items.get(i)).setParentPosition(position);
            }
        }
    }



    /**
     * Long-pressing a file cell (view type 2 or 3) enters edit mode if needed and toggles it,
     * consuming the event; other rows return false so the press is not consumed.
     */
    private class OnItemViewLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            int viewType = adapter.getItemViewType(position);
            if (viewType != 2 && viewType != 3) {
                return false;
            }
            if (!isEditable) {
                edit();
            }
            changeSelectState(position);
            return true;
        }
    }

    /**
     * Only the header's check-all text view reacts, and only in edit mode.
     */
    private class OnItemChildViewClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (isEditable && view.getId() == R.id.album_date_item_check_tv) {
                checkWholeGroup(position, (AppCompatTextView) view);
            }
        }
    }

    /**
     * File cells toggle selection in edit mode and open the viewer otherwise; header rows are
     * ignored.
     */
    private class OnItemViewClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (isEditable) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 2 || viewType == 3) {
                    changeSelectState(position);
                }
            } else {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 2 || viewType == 3) {
                    enterViewPager(position);
                }
            }
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Inner rather than static because it reads the presenter's adapter and items to find each
     * file's place in its group.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int column;
        private int space;
        private int remainder;

        /**
         * @param column    多少列
         * @param space     分割线宽度
         * @param remainder 屏幕宽度除以列数多出来的像素数
         */
        public SpaceItemDecoration(int column, int space, int remainder) {
            this.space = space;
            this.column = column;
            this.remainder = remainder;
        }

        /**
         * Header rows get no offsets; file cells are spaced by their column within their date
         * group, not by their adapter position.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int viewType = adapter.getItemViewType(position);
            if (viewType == 2 || viewType == 3) {
                // 在所属日期分组内的列号，从1开始
                int dataPosition = position - ((ModelAlbumFile) items.get(position)).getParentPosition();
                // row is the 1-based column number: with the header at 3, the file at 8 is 5th in
                // its group, 5 % 4 = 1, column 1; a zero remainder means column 4.
                int row = column;
                int mod = dataPosition % column;
                if (mod != 0) {
                    row = mod;
                }

                int edgeSmall = ResourceUtil.getDimensionFromAttr(mFragmentActivity, R.attr.dimen_edge_small);
                // With space 4 and 4 columns each step is 1px: column 1 gets left 0 and right 3,
                // column 4 gets left 3 and right 0, plus any remainder added to column 4's left.
                int mNewSpace = space / column;
                if (remainder > 0 && row == column)
                    outRect.left = (row - 1) * mNewSpace + remainder;
                else
                    outRect.left = (row - 1) * mNewSpace;
                // The small edge dimension is added on the left and top and subtracted on the
                // right and bottom.
                outRect.left = edgeSmall + outRect.left;
                outRect.top = outRect.top + edgeSmall;
                outRect.right = (column - row) * mNewSpace - edgeSmall;
                outRect.bottom = space - edgeSmall;
            }
        }
    }
}
