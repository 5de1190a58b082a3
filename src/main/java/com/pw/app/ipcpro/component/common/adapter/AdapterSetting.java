/*
 * Builds and fills the rows of a grouped settings list from ModelAppSetting items, as a
 * GroupItemAdapter. genGroup makes the rounded card that holds a group and genSep makes the
 * divider between rows. genView picks a layout from the item's setting type and tags the new view
 * with the item. adapter then wraps that view in the view holder for the same type and copies
 * text, icons, colors and listeners from the model. Card colors follow the adapter-wide isDark
 * flag, while row colors follow each model's own isDark().
 */
package com.pw.app.ipcpro.component.common.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingBindWay;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingClick;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingContentSeek;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrow;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrowPoint;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrowRemainingCameraData;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingImgClick;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoBindStep;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoString;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoWifi;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingLampdDetect;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingLampdOn;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingLampdPlan;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingPlayPageNightVision;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSeek;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSelectDate;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSelectTime;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingString;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitle;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitleIcon;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitleNullString;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitleSeek;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitleSelectTime;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSwitchRadioSeek;
import com.pw.app.ipcpro.viewholder.VhItemHorImgTitleContextArrow;
import com.pw.app.ipcpro.viewholder.VhItemTabContainer;
import com.pw.app.ipcpro.viewholder.VhTemplateCard;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.itf.OnObjectResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.widget.drawable.DrawableUtil;
import com.un.componentax.widget.GroupItemAdapter;

/**
 * Holds no per-row state. Every call to adapter builds a new holder and new listeners from the
 * model it is given, so nothing carries over between binds except what is left on the views
 * themselves.
 */
public class AdapterSetting implements GroupItemAdapter {

    /**
     * Used as the context for every inflater and resource lookup, and as the host that help
     * dialogs are shown on. It is set once in the constructor and never replaced.
     */
    private FragmentActivity mFragmentActivity;

    /**
     * Read only by genGroup, to choose card colors; rows never look at it. It starts as false,
     * which gives the light card.
     */
    private boolean isDark = false;

    /**
     * The activity passed in serves as context for layout and theme lookups and as the owner of
     * the help dialogs opened from rows.
     */
    public AdapterSetting(FragmentActivity fragmentActivity) {
        this.mFragmentActivity = fragmentActivity;
    }

    @Override
    public ViewGroup[] genGroup(ViewGroup parent) {
        // Inflated with attachToRoot false, so parent only supplies layout params and the card is
        // not added to it here.
        View view = LayoutInflater.from(mFragmentActivity)
                .inflate(
                        R.layout.layout_template_card,
                        parent,
                        false
                );

        VhTemplateCard vh = new VhTemplateCard(view);
        // The theme's small radius dimension becomes the clip radius of the inner container, so
        // the container's corners follow the card.
        int _dimen = ResourceUtil.getThemeDimen(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setClipRadius(vh.vContainer, _dimen);
        // The flag is read each time a group is built, so setIsDark has to be called before the
        // card is generated for it to take effect. The dark card uses the half-transparent theme
        // color and leaves the container transparent.
        if (isDark) {
            int _color = ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_half_transparent);
            vh.vCard.setCardBackgroundColor(_color);
            vh.vContainer.setBackgroundColor(ResourceUtil.getColor(mFragmentActivity, R.color.transparent));
        } else {
            // The light card takes the theme's main background, and the container is painted plain
            // white on top of it.
            int _color = ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_main_background);
            vh.vCard.setCardBackgroundColor(_color);
            vh.vContainer.setBackgroundColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
        }
        // The outer card is returned first and the inner container second.
        return new ViewGroup[]{vh.vCard, vh.vContainer};
    }

    @Override
    public View genSep(ViewGroup parent) {
        // Inflates one separator per call, again without attaching it to parent.
        return LayoutInflater.from(mFragmentActivity)
                .inflate(
                        R.layout.layout_item_sep,
                        parent,
                        false
                );
    }

    /**
     * Chooses a layout only from getSettingType(). The numbers are sparse and fall into ranges:
     * small values for basic rows, 10000 and up for icon-title rows, 20000 for the tab container
     * and 30000 and up for lamp rows. A type with no case leaves view null; for example type 5
     * inflates the seek layout, but type 4 returns null. Each case must have a matching case in
     * adapter, whose holder reads the layout inflated here.
     */
    @Override
    public View genView(ViewGroup parent, Object data) {
        View view = null;
        // Any item that is not a ModelAppSetting throws ClassCastException here, and a null item
        // fails when its type is read.
        ModelAppSetting model = (ModelAppSetting) data;
        int type = model.getSettingType();
        LayoutInflater layoutInflater = LayoutInflater.from(mFragmentActivity);
        switch (type) {
            case 0:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_click,
                        parent,
                        false
                );
                break;
            //字符串配置
            case 1:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_string,
                        parent,
                        false
                );
                break;
            //进度条
            case 5:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_seek,
                        parent,
                        false
                );
                break;
            //无更多操作业务
            case 3:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_info_string,
                        parent,
                        false
                );
                break;
            // Type 21 inflates the bind-way layout, whose holder in adapter shows a picture
            // instead of an icon.
            case 21:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_bind_way,
                        parent,
                        false
                );
                break;
            //tab容器设置界面
            case 20000:
                view = layoutInflater.inflate(
                        R.layout.layout_item_tab_container,
                        parent,
                        false
                );
                break;
            case 14:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_subtitle_icon,
                        parent,
                        false
                );
                break;
            case 9:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_subtitle,
                        parent,
                        false
                );
                break;
            case 8:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_subtitle_switch,
                        parent,
                        false
                );
                break;
            case 12:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_subtitle_seek,
                        parent,
                        false
                );
                break;
            case 7:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_subtitle_null_string,
                        parent,
                        false
                );
                break;
            //选择日期
            case 10:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_select_date,
                        parent,
                        false
                );
                break;
            //选择时间
            case 11:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_select_time,
                        parent,
                        false
                );
                break;
            //选择时间
            case 13:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_subtitle_select_time,
                        parent,
                        false
                );
                break;
            //图片点击item
            case 20:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_img_click,
                        parent,
                        false
                );
                break;
            case 32:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_info_wifi,
                        parent,
                        false
                );
                break;
            case 31:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_info_bind_step,
                        parent,
                        false
                );
                break;
            case 17:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_play_page_night_vision,
                        parent,
                        false
                );
                break;
            case 33:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_content_seek,
                        parent,
                        false
                );
                break;
            //带有图标，标题，上下文，箭头
            case 10000:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_hor_icon_title_context_arrow,
                        parent,
                        false
                );
                break;
            //带有图标，标题，上下文，箭头(小圆点)
            case 10002:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_hor_icon_title_context_arrow_point,
                        parent,
                        false
                );
                break;

            //带有图标，标题，上下文，箭头
            case 30003:
                // Has its own layout, but is bound in adapter by the same rules as 10000 through
                // the remaining-camera-data holder.
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_hor_icon_title_context_arrow_remaining_camera_data,
                        parent,
                        false
                );
                break;
            // Type 10001 pairs an icon and title with a switch instead of content text and an
            // arrow.
            case 10001:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_hor_icon_title_switch,
                        parent,
                        false
                );
                break;
            //横着放图片，标题标题，箭头
            case 10003:
                view = layoutInflater.inflate(
                        R.layout.layout_item_hor_img_title_context_arrow,
                        parent,
                        false
                );
                break;
            //开关单选框+进度条
            case 6:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_switch_radio_seek,
                        parent,
                        false
                );
                break;
            //灯泡常亮
            case 30000:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_lampd_on,
                        parent,
                        false
                );
                break;
            //灯泡移动侦测
            case 30001:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_lampd_detect,
                        parent,
                        false
                );
                break;
            //灯泡定时计划
            case 30002:
                view = layoutInflater.inflate(
                        R.layout.layout_item_app_setting_lampd_plan,
                        parent,
                        false
                );
                break;
        }

        // Tagging the view with its item lets code that holds only the view read the model through
        // getTag(). This is skipped when the type was unknown and view is null.
        if (view != null)
            view.setTag(data);

        return view;
    }

    /**
     * Binds one row by type. For that type, a new view holder is created over the given view, then
     * fields from the model are written into it. Unknown types are ignored. Most throttled click
     * handlers fetch the model's listener at tap time, so a listener set on the model after
     * binding still runs. The 10000-series rows instead install the listener they find at bind
     * time, directly and without throttling.
     */
    @Override
    public void adapter(View view, Object data) {
        ModelAppSetting model = (ModelAppSetting) data;
        int type = model.getSettingType();
        switch (type) {
            // An icon resource of 0 means no icon and hides the view; any other value is loaded as
            // the image. The name is set from getSettingName().
            case 0: {
                VhItemAppSettingClick vhItemAppSettingClick = new VhItemAppSettingClick(view);
                if (model.getIconRes() == 0) {
                    vhItemAppSettingClick.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingClick.vIcon.setImageResource(model.getIconRes());
                }

                vhItemAppSettingClick.vSettingName.setText(model.getSettingName());
                // Taps pass through ThrottleClickListener and are forwarded only when the model
                // has a click listener at that moment; otherwise a tap does nothing.
                vhItemAppSettingClick.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                });
            }
            break;
            //字符串配置
            case 1: {
                // Binds like type 0 over the string layout's holder: optional icon, setting name
                // and a throttled row click forwarded to the model.
                VhItemAppSettingString vhItemAppSettingString = new VhItemAppSettingString(view);
                if (model.getIconRes() == 0) {
                    vhItemAppSettingString.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingString.vIcon.setImageResource(model.getIconRes());
                }

                vhItemAppSettingString.vSettingName.setText(model.getSettingName());
                vhItemAppSettingString.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                });
            }
            break;
            //无更多操作业务
            case 3: {
                // Info-only row. Only the name is shown and no listener is attached, so a tap on
                // the row triggers nothing from here.
                VhItemAppSettingInfoString vhItemAppSettingInfoString = new VhItemAppSettingInfoString(view);
                vhItemAppSettingInfoString.vSettingName.setText(model.getSettingName());
            }
            break;
            //进度条
            case 5: {
                VhItemAppSettingSeek vhItem = new VhItemAppSettingSeek(view);
                int iconId = model.getIconRes();
                // Here any non-positive id hides the icon. A positive id makes it visible again,
                // so binding the same view a second time with an icon undoes an earlier GONE.
                if (iconId <= 0) {
                    vhItem.vIcon.setVisibility(View.GONE);
                } else {
                    vhItem.vIcon.setVisibility(View.VISIBLE);
                    vhItem.vIcon.setImageResource(iconId);
                }

                vhItem.vSettingName.setText(model.getSettingName());


                // Icon tint and name color come from the model's isDark(), not the adapter's
                // field: white when dark, and the theme's primary content color otherwise.
                if (model.isDark()) {
                    ImageViewCompat.setImageTintList(vhItem.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhItem.vSettingName.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhItem.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhItem.vSettingName.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }

                // Progress changes and touch start are ignored; only on release is the final
                // progress passed to the model's result callback, boxed as an Integer. For
                // example, dragging from 10 to 40 and lifting reports 40 once, not each step in
                // between.
                vhItem.vSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        OnObjectResult onObjectResult = model.getOnResultEvent();
                        if (onObjectResult != null) {
                            onObjectResult.onResult(seekBar.getProgress());
                        }
                    }
                });

            }
            break;
            case 21: {
                // The picture is set from getIconRes() unconditionally. The name and a throttled
                // row click that forwards to the model complete the row.
                VhItemAppSettingBindWay vh = new VhItemAppSettingBindWay(view);
                vh.vPic.setImageResource(model.getIconRes());
                vh.vSettingName.setText(model.getSettingName());
                vh.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }

                    }
                });
            }
            break;
            //tab容器设置界面
            case 20000: {
                VhItemTabContainer vh = new VhItemTabContainer(view);
            }
            break;

            //图片点击item
            case 20: {
                // Image-click row. The icon is loaded without a visibility check, then the name is
                // set and a throttled row click is forwarded to the model's listener.
                VhItemAppSettingImgClick contentView = new VhItemAppSettingImgClick(view);
                contentView.vIcon.setImageResource(model.getIconRes());
                contentView.vSettingName.setText(model.getSettingName());

                contentView.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });
            }
            break;
            case 14: {
                // A null or empty subtitle hides its view, since TextUtils.isEmpty covers both;
                // any other text is shown. No row click is bound for this type.
                VhItemAppSettingSubtitleIcon contentView = new VhItemAppSettingSubtitleIcon(view);
                contentView.vSettingName.setText(model.getSettingName());
                String _subTitle = model.getSubtitle();
                // The hint is read now and captured by the help-icon handler, so the dialog shows
                // the text the model held at bind time, not at tap time.
                String _helpStr = model.getHintText();
                if (TextUtils.isEmpty(_subTitle)) {
                    contentView.vSubTitle.setVisibility(View.GONE);
                } else {
                    contentView.vSubTitle.setVisibility(View.VISIBLE);
                    contentView.vSubTitle.setText(_subTitle);
                }

                contentView.vHelpIcon.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view) {
                        // Each tap opens a single-button dialog with the hint and the localized
                        // confirm label, hosted by the activity.
                        DialogSingleButton.getInstance()
                                .setContentText(_helpStr)
                                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                                .show(mFragmentActivity);
                    }
                });
            }
            break;
            case 9: {
                // Applies the same empty-subtitle rule as type 14, but here the whole row forwards
                // throttled taps to the model instead of opening a help dialog.
                VhItemAppSettingSubtitle contentView = new VhItemAppSettingSubtitle(view);
                contentView.vSettingName.setText(model.getSettingName());
                String _subTitle = model.getSubtitle();
                if (TextUtils.isEmpty(_subTitle)) {
                    contentView.vSubTitle.setVisibility(View.GONE);
                } else {
                    contentView.vSubTitle.setVisibility(View.VISIBLE);
                    contentView.vSubTitle.setText(_subTitle);
                }

                contentView.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });
            }
            break;
            case 32: {
                VhItemAppSettingInfoWifi vhItemAppSettingInfoWifi = new VhItemAppSettingInfoWifi(view);
                // The signal icon is always the strong-wifi drawable, whatever the model holds.
                // The name comes from getTitle(), not getSettingName().
                vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_strong);
                vhItemAppSettingInfoWifi.vSettingName.setText(model.getTitle());
            }
            break;
            case 31: {
                VhItemAppSettingInfoBindStep vhItemAppSettingInfoWifi = new VhItemAppSettingInfoBindStep(view);
                vhItemAppSettingInfoWifi.vStepName.setText(model.getSettingName());

                //显示图片
                Drawable _drawable = DrawableUtil.getAnimDrawable(mFragmentActivity, model.getDrawableResIds(), 250);
                // The model's drawable ids go to DrawableUtil together with the value 250, which
                // returns a single drawable. The drawable is placed on the image view first. It is
                // started only if it is an AnimationDrawable; any other drawable type is shown as
                // it is.
                vhItemAppSettingInfoWifi.vStepImage.setImageDrawable(_drawable);
                if (_drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) _drawable).start();
                }
            }
            break;
            case 33: {
                // Name and optional subtitle only; a null or empty subtitle is hidden. No seek
                // listener is attached here, so moving a seek bar reports nothing through the
                // model.
                VhItemAppSettingContentSeek vhItemAppSettingContentSeek = new VhItemAppSettingContentSeek(view);
                vhItemAppSettingContentSeek.vSettingName.setText(model.getSettingName());
                String _content = model.getSubtitle();
                if (TextUtils.isEmpty(_content)) {
                    vhItemAppSettingContentSeek.vSubTitle.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingContentSeek.vSubTitle.setVisibility(View.VISIBLE);
                    vhItemAppSettingContentSeek.vSubTitle.setText(_content);
                }
            }
            break;
            //带有图标，标题，上下文，箭头
            case 10000: {
                // Icon-title-content row. Tint and title color follow model.isDark(), and a
                // non-positive icon id hides the icon while a positive one shows it.
                VhItemAppSettingHorIconTitleContextArrow vhItemAppSettingHorIconTitleContextArrow = new VhItemAppSettingHorIconTitleContextArrow(view);

                if (model.isDark()) {
                    ImageViewCompat.setImageTintList(vhItemAppSettingHorIconTitleContextArrow.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhItemAppSettingHorIconTitleContextArrow.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhItemAppSettingHorIconTitleContextArrow.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhItemAppSettingHorIconTitleContextArrow.vTitle.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }

                int iconId = model.getIconRes();
                if (iconId <= 0) {
                    vhItemAppSettingHorIconTitleContextArrow.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingHorIconTitleContextArrow.vIcon.setVisibility(View.VISIBLE);
                    vhItemAppSettingHorIconTitleContextArrow.vIcon.setImageResource(iconId);
                }

                // Title and content come from getTitle() and getContent(), not getSettingName(),
                // so models for this type have to fill those fields.
                String title = model.getTitle();
                vhItemAppSettingHorIconTitleContextArrow.vTitle.setText(title);

                String content = model.getContent();
                vhItemAppSettingHorIconTitleContextArrow.vContent.setText(content);

                // The listener is fetched once, here, and installed directly without throttling.
                // With no listener the arrow is hidden and the row is set not clickable. With one,
                // the arrow shows only when isEnter() is true. For example, a listener with
                // isEnter false gives a clickable row with no arrow.
                View.OnClickListener onClickListener = model.getOnClickListener();
                if (onClickListener == null) {
                    vhItemAppSettingHorIconTitleContextArrow.vArrow.setVisibility(View.GONE);
                    vhItemAppSettingHorIconTitleContextArrow.vAll.setClickable(false);
                } else {
                    if (model.isEnter()) {
                        vhItemAppSettingHorIconTitleContextArrow.vArrow.setVisibility(View.VISIBLE);
                    } else {
                        vhItemAppSettingHorIconTitleContextArrow.vArrow.setVisibility(View.GONE);
                    }
                    vhItemAppSettingHorIconTitleContextArrow.vAll.setOnClickListener(onClickListener);
                }
            }
            break;
            //带有图标，标题，上下文，箭头
            case 10002: {
                // Same binding as type 10000 over the point layout's holder, so a change to the
                // tint, icon or arrow rules needs repeating here and in 30003.
                VhItemAppSettingHorIconTitleContextArrowPoint vhItemAppSettingHorIconTitleContextArrowPoint = new VhItemAppSettingHorIconTitleContextArrowPoint(view);

                if (model.isDark()) {
                    ImageViewCompat.setImageTintList(vhItemAppSettingHorIconTitleContextArrowPoint.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhItemAppSettingHorIconTitleContextArrowPoint.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhItemAppSettingHorIconTitleContextArrowPoint.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhItemAppSettingHorIconTitleContextArrowPoint.vTitle.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }

                int iconId = model.getIconRes();
                if (iconId <= 0) {
                    vhItemAppSettingHorIconTitleContextArrowPoint.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingHorIconTitleContextArrowPoint.vIcon.setVisibility(View.VISIBLE);
                    vhItemAppSettingHorIconTitleContextArrowPoint.vIcon.setImageResource(iconId);
                }

                String title = model.getTitle();
                vhItemAppSettingHorIconTitleContextArrowPoint.vTitle.setText(title);

                String content = model.getContent();
                vhItemAppSettingHorIconTitleContextArrowPoint.vContent.setText(content);

                View.OnClickListener onClickListener = model.getOnClickListener();
                if (onClickListener == null) {
                    vhItemAppSettingHorIconTitleContextArrowPoint.vArrow.setVisibility(View.GONE);
                    vhItemAppSettingHorIconTitleContextArrowPoint.vAll.setClickable(false);
                } else {
                    if (model.isEnter()) {
                        vhItemAppSettingHorIconTitleContextArrowPoint.vArrow.setVisibility(View.VISIBLE);
                    } else {
                        vhItemAppSettingHorIconTitleContextArrowPoint.vArrow.setVisibility(View.GONE);
                    }
                    vhItemAppSettingHorIconTitleContextArrowPoint.vAll.setOnClickListener(onClickListener);
                }
            }
            break;
            //带有图标，标题，上下文，箭头
            case 30003: {
                // Third copy of the 10000 binding; its holder exposes the same vIcon, vTitle,
                // vContent, vArrow and vAll fields and follows the same rules.
                VhItemAppSettingHorIconTitleContextArrowRemainingCameraData vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData = new VhItemAppSettingHorIconTitleContextArrowRemainingCameraData(view);

                if (model.isDark()) {
                    ImageViewCompat.setImageTintList(vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vTitle.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }

                int iconId = model.getIconRes();
                if (iconId <= 0) {
                    vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vIcon.setVisibility(View.VISIBLE);
                    vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vIcon.setImageResource(iconId);
                }

                String title = model.getTitle();
                vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vTitle.setText(title);

                String content = model.getContent();
                vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vContent.setText(content);

                View.OnClickListener onClickListener = model.getOnClickListener();
                if (onClickListener == null) {
                    vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vArrow.setVisibility(View.GONE);
                    vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vAll.setClickable(false);
                } else {
                    if (model.isEnter()) {
                        vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vArrow.setVisibility(View.VISIBLE);
                    } else {
                        vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vArrow.setVisibility(View.GONE);
                    }
                    vhItemVhItemAppSettingHorIconTitleContextArrowRemainingCameraData.vAll.setOnClickListener(onClickListener);
                }
            }
            break;
            case 10001: {
                // Icon-title-switch row with the same tint and icon rules as 10000, but no content
                // text or arrow.
                VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch = new VhItemAppSettingHorIconTitleSwitch(view);
                if (model.isDark()) {
                    ImageViewCompat.setImageTintList(vhItemAppSettingHorIconTitleSwitch.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhItemAppSettingHorIconTitleSwitch.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhItemAppSettingHorIconTitleSwitch.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhItemAppSettingHorIconTitleSwitch.vTitle.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }

                int iconId = model.getIconRes();
                if (iconId <= 0) {
                    vhItemAppSettingHorIconTitleSwitch.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingHorIconTitleSwitch.vIcon.setVisibility(View.VISIBLE);
                    vhItemAppSettingHorIconTitleSwitch.vIcon.setImageResource(iconId);
                }

                String title = model.getTitle();
                vhItemAppSettingHorIconTitleSwitch.vTitle.setText(title);

                // A checked-change listener is installed only when the model has a result
                // callback, and null is passed otherwise. The callback is looked up again on each
                // change and receives the new state as a Boolean; for example, switching on
                // reports true.
                if (model.getOnResultEvent() != null) {
                    vhItemAppSettingHorIconTitleSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            OnObjectResult onObjectResult = model.getOnResultEvent();
                            if (onObjectResult != null) {
                                onObjectResult.onResult(isChecked);
                            }
                        }
                    });
                } else {
                    vhItemAppSettingHorIconTitleSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(null);
                }
            }
            break;
            //横着放图片，标题标题，箭头
            case 10003: {
                // Same icon, title, content and arrow rules as 10000. This case never reads
                // isDark(), so no tint or text color is set here.
                VhItemHorImgTitleContextArrow vhItemHorImgTitleContextArrow = new VhItemHorImgTitleContextArrow(view);
                int iconId = model.getIconRes();

                if (iconId <= 0) {
                    vhItemHorImgTitleContextArrow.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemHorImgTitleContextArrow.vIcon.setVisibility(View.VISIBLE);
                    vhItemHorImgTitleContextArrow.vIcon.setImageResource(iconId);
                }

                String title = model.getTitle();
                vhItemHorImgTitleContextArrow.vTitle.setText(title);

                String content = model.getContent();
                vhItemHorImgTitleContextArrow.vContent.setText(content);

                View.OnClickListener onClickListener = model.getOnClickListener();

                if (onClickListener == null) {
                    vhItemHorImgTitleContextArrow.vArrow.setVisibility(View.GONE);
                    vhItemHorImgTitleContextArrow.vAll.setClickable(false);
                } else {
                    if (model.isEnter()) {
                        vhItemHorImgTitleContextArrow.vArrow.setVisibility(View.VISIBLE);
                    } else {
                        vhItemHorImgTitleContextArrow.vArrow.setVisibility(View.GONE);
                    }
                    vhItemHorImgTitleContextArrow.vAll.setOnClickListener(onClickListener);

                }
            }
            break;
            case 8: {
                // The subtitle is set as given, with no hiding when it is null or empty.
                VhItemAppSettingSubtitleSwitch contentView = new VhItemAppSettingSubtitleSwitch(view);
                contentView.vSettingName.setText(model.getSettingName());
                String _subTitle = model.getSubtitle();
                contentView.vSubTitle.setText(_subTitle);

                // Taps on the switch go to the model's click listener rather than a checked-change
                // callback, so the handler gets the switch view and no checked value.
                contentView.vSwitch.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });
            }
            break;
            case 12: {
                // Only vTitle is made tappable and forwards to the model's click listener. The
                // subtitle is set without an empty check, and no seek listener is bound.
                VhItemAppSettingSubtitleSeek contentView = new VhItemAppSettingSubtitleSeek(view);
                contentView.vSettingName.setText(model.getSettingName());
                String _subTitle = model.getSubtitle();
                contentView.vSubTitle.setText(_subTitle);

                contentView.vTitle.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });
            }
            break;
            //选择日期
            case 10: {
                // Only taps on the date view, not the whole row, forward to the model's listener.
                VhItemAppSettingSelectDate contentView = new VhItemAppSettingSelectDate(view);
                contentView.vSettingName.setText(model.getSettingName());

                contentView.vSelectDate.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });
            }
            break;
            //选择时间
            case 11: {
                VhItemAppSettingSelectTime contentView = new VhItemAppSettingSelectTime(view);
                contentView.vSettingName.setText(model.getSettingName());

                // Start and end time views share the model's one click listener. Each forwards the
                // view its own throttled callback receives, so that view is the only way the
                // handler can tell which one was tapped.
                contentView.vSelectStartTime.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });

                contentView.vSelectEndTime.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });
            }
            break;

            //选择时间
            case 13: {
                // Three tap targets, the row and the start and end times, all forward to the same
                // model listener, each passing on the view from its own callback.
                VhItemAppSettingSubtitleSelectTime contentView = new VhItemAppSettingSubtitleSelectTime(view);
                contentView.vSettingName.setText(model.getSettingName());
                String _subTitle = model.getSubtitle();
                contentView.vSubTitle.setText(_subTitle);

                contentView.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });

                contentView.vStartTime.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });

                contentView.vEndTime.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View settingItemView) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(settingItemView);
                        }
                    }
                });
            }
            break;
            case 7: {
                // Name-only row whose whole area forwards throttled taps to the model's listener
                // when one is set.
                VhItemAppSettingSubtitleNullString vhItemAppSettingSubtitleNullString = new VhItemAppSettingSubtitleNullString(view);
                vhItemAppSettingSubtitleNullString.vSettingName.setText(model.getSettingName());
                vhItemAppSettingSubtitleNullString.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view) {
                        View.OnClickListener onClickListener = model.getOnClickListener();
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                });
            }
            break;
            //开关单选框+进度条
            case 6: {
                // Only the name is bound; the switch, radio and seek parts get no listener or
                // value here.
                VhItemAppSettingSwitchRadioSeek vhItemAppSettingSwitchRadioSeek = new VhItemAppSettingSwitchRadioSeek(view);
                vhItemAppSettingSwitchRadioSeek.vSettingName.setText(model.getSettingName());
            }
            break;
            case 17: {

                // Night-vision row with two optional help icons. A hint that passes
                // ObjectUtil.isNotNull greys both title and subtitle. It then loads its icon into
                // the matching help view, getIconRes for the first and getIconResSub for the
                // second, and opens the hint in a dialog on tap.
                VhItemAppSettingPlayPageNightVision vhItemAppSettingPlayPageNightVision = new VhItemAppSettingPlayPageNightVision(view);
                vhItemAppSettingPlayPageNightVision.vTitle.setText(model.getTitle());
                vhItemAppSettingPlayPageNightVision.vSubTitle.setText(model.getSubtitle());

                int iconId1 = model.getIconRes();
                int iconId2 = model.getIconResSub();

                // Both hints are captured by the dialog handlers, so each dialog shows the hint as
                // it was at bind time.
                String hintText1 = model.getHintText();
                String hintText2 = model.getHintTextSub();

                if (ObjectUtil.isNotNull(hintText1)) {
                    vhItemAppSettingPlayPageNightVision.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingPlayPageNightVision.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingPlayPageNightVision.vHelp1.setImageResource(iconId1);
                    vhItemAppSettingPlayPageNightVision.vHelp1.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View view) {
                            DialogSingleButton.getInstance()
                                    .setContentText(hintText1)
                                    .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                                    .show(mFragmentActivity);
                        }
                    });
                }

                if (ObjectUtil.isNotNull(hintText2)) {
                    vhItemAppSettingPlayPageNightVision.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingPlayPageNightVision.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingPlayPageNightVision.vHelp2.setImageResource(iconId2);
                    vhItemAppSettingPlayPageNightVision.vHelp2.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View view) {
                            DialogSingleButton.getInstance()
                                    .setContentText(hintText2)
                                    .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                                    .show(mFragmentActivity);
                        }
                    });
                }

                // Colors run after the hint blocks, so the order matters. Tab, icon and item text
                // follow model.isDark(), while the title and subtitle are recolored only when
                // their own hint passes ObjectUtil.isNull. For example, with hint1 present, hint2
                // absent and a dark model, both texts are greyed first, then the subtitle is
                // overwritten with white, leaving only the title grey.
                if (model.isDark()) {
                    ImageViewCompat.setImageTintList(vhItemAppSettingPlayPageNightVision.vTab, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    ImageViewCompat.setImageTintList(vhItemAppSettingPlayPageNightVision.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));

                    if (ObjectUtil.isNull(hintText1))
                        vhItemAppSettingPlayPageNightVision.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                    if (ObjectUtil.isNull(hintText2))
                        vhItemAppSettingPlayPageNightVision.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));

                    vhItemAppSettingPlayPageNightVision.vItem.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    // The light branch mirrors the dark one, using the theme's primary content
                    // tint for the images and the primary black color for the text.
                    ImageViewCompat.setImageTintList(vhItemAppSettingPlayPageNightVision.vTab, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    ImageViewCompat.setImageTintList(vhItemAppSettingPlayPageNightVision.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));

                    if (ObjectUtil.isNull(hintText1))
                        vhItemAppSettingPlayPageNightVision.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black));
                    if (ObjectUtil.isNull(hintText2))
                        vhItemAppSettingPlayPageNightVision.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black));

                    vhItemAppSettingPlayPageNightVision.vItem.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black));
                }
            }
            break;
            //灯泡常亮
            case 30000: {
                // Lamp rows 30000 to 30002 each bind only a name and a subtitle, with no empty
                // check on the subtitle and no listeners.
                VhItemAppSettingLampdOn vhItemAppSettingLampdOn = new VhItemAppSettingLampdOn(view);
                vhItemAppSettingLampdOn.vSettingName.setText(model.getSettingName());
                vhItemAppSettingLampdOn.vSubTitle.setText(model.getSubtitle());
            }
            break;

            //灯泡移动侦测
            case 30001: {
                VhItemAppSettingLampdDetect vhItemAppSettingLampdDetect = new VhItemAppSettingLampdDetect(view);
                vhItemAppSettingLampdDetect.vSettingName.setText(model.getSettingName());
                vhItemAppSettingLampdDetect.vSubTitle.setText(model.getSubtitle());
            }
            break;

            //灯泡定时计划
            case 30002: {
                VhItemAppSettingLampdPlan vhItemAppSettingLampdPlan = new VhItemAppSettingLampdPlan(view);
                vhItemAppSettingLampdPlan.vSettingName.setText(model.getSettingName());
                vhItemAppSettingLampdPlan.vSubTitle.setText(model.getSubtitle());
            }
            break;

        }
    }

    /**
     * Affects only cards built by later genGroup calls; cards already made keep their colors. Rows
     * are never affected, since they use each model's isDark().
     */
    public void setIsDark(boolean isDark) {
        this.isDark = isDark;
    }
}
