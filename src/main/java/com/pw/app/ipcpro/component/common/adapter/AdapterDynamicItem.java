/*
 * Builds the views of a settings-style list from ModelAppSetting entries for a generic item
 * generator. genView(int, Object) sends kind 0 to genGroup, which returns a rounded card and its
 * inner container. It sends kind 1 to genView(Object), which looks the entry's setting type up in
 * MAP_RES, inflates that layout and hands it to adapter to fill through a view holder for that
 * layout. genDivider supplies the separator view placed between rows. The isDark flag set through
 * setIsDark changes only genGroup's colours, so it must be set before groups are generated; row
 * colours follow each model's own isDark().
 */
package com.pw.app.ipcpro.component.common.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;

import base.framework.ui.dynamic.item.ItemGenerator;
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
import com.pw.app.ipcpro.viewholder.VhItemAppSettingIconTitleSubtitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingIconTitleSwitch;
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
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.widget.drawable.DrawableUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Every view is inflated against the FragmentActivity given to the constructor, which also
 * resolves theme attributes, colours and strings and hosts the hint dialogs.
 */
public class AdapterDynamicItem implements ItemGenerator {

    /**
     * Maps a ModelAppSetting setting type to its layout resource. A type missing here makes
     * genView(Object) return null before adapter runs, so a new row style needs both an entry here
     * and a matching case in adapter. The order of the put calls has no effect because this is a
     * HashMap keyed by the int. A second put with an existing key would replace the earlier layout
     * without any error.
     */
    private final Map<Integer, Integer> MAP_RES = new HashMap<Integer, Integer>() {{
        //点击事件
        put(0, R.layout.layout_item_app_setting_click);

        //信息一个文字
        put(1, R.layout.layout_item_app_setting_string);
        //信息两个文字
        put(3, R.layout.layout_item_app_setting_info_string);

        //选择Seek
        put(5, R.layout.layout_item_app_setting_seek);
        //带开关和选择seek
        put(6, R.layout.layout_item_app_setting_switch_radio_seek);


        //子头空白文字
        put(7, R.layout.layout_item_app_setting_subtitle_null_string);
        //子头开关
        put(8, R.layout.layout_item_app_setting_subtitle_switch);
        //子头文字
        put(9, R.layout.layout_item_app_setting_subtitle);


        //子头icon
        put(14, R.layout.layout_item_app_setting_subtitle_icon);
        //icon 标题开关
        put(15, R.layout.layout_item_app_setting_icon_title_switch);
        //icon 标题子头开关
        put(16, R.layout.layout_item_app_setting_icon_title_subtitle_switch);
        //播放界面夜视灯
        put(17, R.layout.layout_item_app_setting_play_page_night_vision);

        //选择日期
        put(10, R.layout.layout_item_app_setting_select_date);
        //选择时间
        put(11, R.layout.layout_item_app_setting_select_time);
        //带图片点击
        put(20, R.layout.layout_item_app_setting_img_click);
        //绑定方式
        put(21, R.layout.layout_item_app_setting_bind_way);
        //子头seek
        put(12, R.layout.layout_item_app_setting_subtitle_seek);
        //子头选择时间text
        put(13, R.layout.layout_item_app_setting_subtitle_select_time);
        //绑定步骤
        put(31, R.layout.layout_item_app_setting_info_bind_step);
        // wifi显示
        put(32, R.layout.layout_item_app_setting_info_wifi);
        // content seek
        put(33, R.layout.layout_item_app_setting_content_seek);

        //***************** 应用自己样式定义 ******************//
        //左边图片 文字 右边文字 箭头
        put(10000, R.layout.layout_item_app_setting_hor_icon_title_context_arrow);
        //标题图片开关
        put(10001, R.layout.layout_item_app_setting_hor_icon_title_switch);
        // 点点
        put(10002, R.layout.layout_item_app_setting_hor_icon_title_context_arrow_point);
        // 图片 标题 内容 箭头
        put(10003, R.layout.layout_item_hor_img_title_context_arrow);

        //***************** 应用自己容器定义 ******************//
        //tab容器
        put(20000, R.layout.layout_item_tab_container);


        //灯设置相关
        put(30000, R.layout.layout_item_app_setting_lampd_on);
        put(30001, R.layout.layout_item_app_setting_lampd_detect);
        put(30002, R.layout.layout_item_app_setting_lampd_plan);
        // 30003 uses its own layout, but adapter binds it exactly as it binds 10000.
        put(30003, R.layout.layout_item_app_setting_hor_icon_title_context_arrow_remaining_camera_data);
    }};

    /**
     * Context for every inflation and resource lookup and the host passed to
     * DialogSingleButton.show; in the shown code it is assigned only in the constructor.
     */
    private FragmentActivity mFragmentActivity;

    /**
     * Only genGroup reads this flag, so the call affects cards generated afterwards and never the
     * rows; row dark styling comes from ModelAppSetting.isDark() instead.
     */
    public void setIsDark(boolean isDark) {
        this.isDark = isDark;
    }

    /**
     * Defaults to false, which gives the light card styling until setIsDark(true) is called.
     */
    private boolean isDark = false;

    public AdapterDynamicItem(FragmentActivity fragmentActivity) {
        mFragmentActivity = fragmentActivity;
    }

    /**
     * Dispatches on the generator's element kind. Kind 0 returns the card pair from genGroup and
     * ignores model, kind 1 returns a single bound row, and any other kind returns null. For
     * example, genView(1, setting of type 9) inflates the subtitle layout, binds it in adapter and
     * returns a one-element array.
     */
    @Override
    public View[] genView(int type, Object model) {
        if (type == 0) {
            return genGroup();
        }
        if (type == 1) {
            return genView(model);
        }
        return null;
    }

    /**
     * model must be a ModelAppSetting, otherwise the cast throws ClassCastException. A setting
     * type absent from MAP_RES returns null. A found type returns a one-element array holding the
     * newly inflated row, already bound.
     */
    public View[] genView(Object model) {
        ModelAppSetting modelAppSetting = (ModelAppSetting) model;
        int settingType = modelAppSetting.getSettingType();
        Integer resId = MAP_RES.get(settingType);
        // The autoboxed map lookup yields null rather than throwing for an unknown type, and this
        // check turns that into a null result for the caller.
        if (resId == null) {
            return null;
        }
        // Inflating with a null parent drops the layout root's own width and height attributes, so
        // the next line sets full width and content height explicitly.
        View inflate = LayoutInflater.from(mFragmentActivity).inflate(resId, null, false);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // adapter reads the setting type from the same model again, so the layout chosen above and
        // the holder built there always come from the same key.
        adapter(inflate, model);
        return new View[]{inflate};
    }

    /**
     * Each call inflates a new separator, 1 pixel high and full width, inset on the left and right
     * by the theme's standard edge dimension; it uses neither a model nor isDark.
     */
    @Override
    public View genDivider() {
        View inflate = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_sep, null, false);
        int dimen_10 = ResourceUtil.getThemeDimen(mFragmentActivity, R.attr.dimen_edge_standard);
        // The height is given in raw pixels, so the line stays one pixel thick at any screen
        // density.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(dimen_10, 0, dimen_10, 0);
        inflate.setLayoutParams(params);
        return inflate;
    }

    /**
     * Returns two views from one VhTemplateCard over a fresh template inflation: the card first
     * and its content container second. The array's runtime type is ViewGroup[], which is still a
     * valid View[] for the caller.
     */
    public View[] genGroup() {
        View inflate = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_template_card, null, false);
        //边距
        int dimen_10 = ResourceUtil.getThemeDimen(mFragmentActivity, R.attr.dimen_edge_standard);
        // The margins are carried by LinearLayout params, so the standard edge spacing on all four
        // sides takes effect when the card sits in a LinearLayout. The same theme dimension is
        // used as the divider's side inset.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dimen_10, dimen_10, dimen_10, dimen_10);
        inflate.setLayoutParams(params);
        VhTemplateCard vhTemplateCard = new VhTemplateCard(inflate);
        //设置圆角
        int dimen_8 = ResourceUtil.getThemeDimen(mFragmentActivity, R.attr.dimen_radius_small);
        // Clipping the container to the small theme radius keeps its background and child rows
        // inside the card's rounded corners.
        ViewClipUtil.setClipRadius(vhTemplateCard.vContainer, dimen_8);
        // Dark mode gives the card the half-transparent theme colour and makes the container
        // transparent, so the card tint shows through. Light mode gives the card the main
        // background colour and paints the container white over it.
        if (isDark) {
            //通透
            int halfTransparent = ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_half_transparent);
            //设置背景色
            vhTemplateCard.vCard.setCardBackgroundColor(halfTransparent);
            vhTemplateCard.vContainer.setBackgroundColor(ResourceUtil.getColor(mFragmentActivity, R.color.transparent));
        } else {
            int colorBackground = ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_main_background);
            //设置背景色
            vhTemplateCard.vCard.setCardBackgroundColor(colorBackground);
            vhTemplateCard.vContainer.setBackgroundColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
        }
        return new ViewGroup[]{vhTemplateCard.vCard, vhTemplateCard.vContainer};
    }

    /**
     * Builds a new view holder over rootView for the model's setting type and copies text, icons,
     * visibility and colours from the model into it. rootView should come from the MAP_RES layout
     * for the same type, which genView(Object) ensures. Each call creates a new holder, so no
     * state is kept between rows. Types without a case reach default and leave the view as
     * inflated.
     */
    public void adapter(View rootView, Object model) {
        //model 可以是实体
        ModelAppSetting modelAppSetting = (ModelAppSetting) model;
        int settingType = modelAppSetting.getSettingType();
        switch (settingType) {
            //点击跳转item
            case 0: {
                VhItemAppSettingClick vhItemAppSettingClick = new VhItemAppSettingClick(rootView);
                // Here only an icon resource of exactly 0 hides the icon. Any other value,
                // negative ones included, is passed to setImageResource.
                if (modelAppSetting.getIconRes() == 0) {
                    vhItemAppSettingClick.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingClick.vIcon.setImageResource(modelAppSetting.getIconRes());
                }
                // This row takes its text from getSettingName, while case 1 below takes its text
                // from getTitle.
                vhItemAppSettingClick.vSettingName.setText(modelAppSetting.getSettingName());
            }
            break;
            //文字设置
            case 1: {
                VhItemAppSettingString vhItemAppSettingString = new VhItemAppSettingString(rootView);
                if (modelAppSetting.getIconRes() == 0) {
                    vhItemAppSettingString.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingString.vIcon.setImageResource(modelAppSetting.getIconRes());
                }
                // Unlike case 0, the label comes from getTitle rather than getSettingName.
                vhItemAppSettingString.vSettingName.setText(modelAppSetting.getTitle());
            }
            break;
            //信息
            case 3: {
                VhItemAppSettingInfoString vhItemAppSettingInfoString = new VhItemAppSettingInfoString(rootView);
                vhItemAppSettingInfoString.vSettingName.setText(modelAppSetting.getSettingName());
            }
            break;
            //选择Seek
            case 5: {
                VhItemAppSettingSeek vhItemAppSettingSeek = new VhItemAppSettingSeek(rootView);
                //图片设置
                int iconRes = modelAppSetting.getIconRes();
                // Zero or any negative value hides the icon. The visible branch sets VISIBLE
                // explicitly, so the icon shows even if the layout starts it hidden.
                if (iconRes <= 0) {
                    vhItemAppSettingSeek.vIcon.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingSeek.vIcon.setVisibility(View.VISIBLE);
                    vhItemAppSettingSeek.vIcon.setImageResource(iconRes);
                }
                vhItemAppSettingSeek.vSettingName.setText(modelAppSetting.getSettingName());
                // The tint follows the row model's own dark flag, not this adapter's isDark. A
                // dark row makes icon and name white; otherwise both use the theme's primary
                // content colour.
                if (modelAppSetting.isDark()) {
                    ImageViewCompat.setImageTintList(vhItemAppSettingSeek.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhItemAppSettingSeek.vSettingName.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhItemAppSettingSeek.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhItemAppSettingSeek.vSettingName.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }

            }
            break;
            //带开关和选择seek
            case 6: {
                VhItemAppSettingSwitchRadioSeek vhItemAppSettingSwitchRadioSeek = new VhItemAppSettingSwitchRadioSeek(rootView);
                vhItemAppSettingSwitchRadioSeek.vSettingName.setText(modelAppSetting.getSettingName());
            }
            break;
            //子头空白文字
            case 7: {
                VhItemAppSettingSubtitleNullString vhItemAppSettingSubtitleNullString = new VhItemAppSettingSubtitleNullString(rootView);
                vhItemAppSettingSubtitleNullString.vSettingName.setText(modelAppSetting.getSettingName());
            }
            break;
            //子头开关
            case 8: {
                VhItemAppSettingSubtitleSwitch vhItemAppSettingSubtitleSwitch = new VhItemAppSettingSubtitleSwitch(rootView);
                vhItemAppSettingSubtitleSwitch.vSettingName.setText(modelAppSetting.getSettingName());
                // Unlike case 9, the subtitle is set even when it is empty, and its visibility is
                // left as the layout defines it.
                vhItemAppSettingSubtitleSwitch.vSubTitle.setText(modelAppSetting.getSubtitle());
            }
            break;
            //子头标题
            case 9: {
                VhItemAppSettingSubtitle vhItemAppSettingSubtitle = new VhItemAppSettingSubtitle(rootView);
                vhItemAppSettingSubtitle.vSettingName.setText(modelAppSetting.getSettingName());
                String subtitle = modelAppSetting.getSubtitle();
                // An empty or null subtitle hides the subtitle view instead of leaving a blank
                // line. For example, a subtitle of "" gives GONE, while "On" shows the view with
                // that text.
                if (TextUtils.isEmpty(subtitle)) {
                    vhItemAppSettingSubtitle.vSubTitle.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingSubtitle.vSubTitle.setVisibility(View.VISIBLE);
                    vhItemAppSettingSubtitle.vSubTitle.setText(subtitle);
                }
            }
            break;
            //子头icon
            case 14: {
                VhItemAppSettingSubtitleIcon vhItemAppSettingSubtitle = new VhItemAppSettingSubtitleIcon(rootView);
                vhItemAppSettingSubtitle.vSettingName.setText(modelAppSetting.getSettingName());
                String subtitle = modelAppSetting.getSubtitle();
                if (TextUtils.isEmpty(subtitle)) {
                    vhItemAppSettingSubtitle.vSubTitle.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingSubtitle.vSubTitle.setVisibility(View.VISIBLE);
                    vhItemAppSettingSubtitle.vSubTitle.setText(subtitle);
                }
                String hintText = modelAppSetting.getHintText();
                int iconRes = modelAppSetting.getIconRes();
                //非空
                if (ObjectUtil.isNotNull(hintText)) {
                    vhItemAppSettingSubtitle.vSettingName.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingSubtitle.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingSubtitle.vHelpIcon.setImageResource(iconRes);
                    //设置监听
                    vhItemAppSettingSubtitle.vHelpIcon.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            DialogSingleButton.getInstance().setContentText(hintText)
                                    .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm)).show(mFragmentActivity);
                        }
                    });
                }
            }
            break;
            //icon title标题开关
            case 15: {
                VhItemAppSettingIconTitleSwitch vhItemAppSettingSubtitle = new VhItemAppSettingIconTitleSwitch(rootView);
                vhItemAppSettingSubtitle.vTitle.setText(modelAppSetting.getTitle());
                String hintText = modelAppSetting.getHintText();
                int iconRes = modelAppSetting.getIconRes();
                //非空
                if (ObjectUtil.isNotNull(hintText)) {
                    vhItemAppSettingSubtitle.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingSubtitle.vHelpIcon.setVisibility(View.VISIBLE);
                    vhItemAppSettingSubtitle.vHelpIcon.setImageResource(iconRes);
                    //设置监听
                    vhItemAppSettingSubtitle.vHelpIcon.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            DialogSingleButton.getInstance().setContentText(hintText)
                                    .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm)).show(mFragmentActivity);
                        }
                    });
                } else {
                    vhItemAppSettingSubtitle.vHelpIcon.setVisibility(View.GONE);
                }
            }
            break;
            //icon 标题子头选项
            case 16: {
                VhItemAppSettingIconTitleSubtitleSwitch vhItemAppSettingSubtitle = new VhItemAppSettingIconTitleSubtitleSwitch(rootView);
                // Title and subtitle are copied as given, with no handling for empty strings.
                vhItemAppSettingSubtitle.vTitle.setText(modelAppSetting.getTitle());
                vhItemAppSettingSubtitle.vSubTitle.setText(modelAppSetting.getSubtitle());
            }
            break;
            //播放页夜视灯
            case 17: {
                VhItemAppSettingPlayPageNightVision vhItemAppSettingSubtitle = new VhItemAppSettingPlayPageNightVision(rootView);
                vhItemAppSettingSubtitle.vTitle.setText(modelAppSetting.getTitle());
                vhItemAppSettingSubtitle.vSubTitle.setText(modelAppSetting.getSubtitle());

                int iconRes_1 = modelAppSetting.getIconRes();
                int iconRes_2 = modelAppSetting.getIconResSub();

                // Two separate hints drive the two help icons. vHelp1 pairs getIconRes with
                // hintText, and vHelp2 pairs getIconResSub with hintText2, each opening its own
                // dialog text.
                String hintText = modelAppSetting.getHintText();
                String hintText2 = modelAppSetting.getHintTextSub();
                //非空
                if (ObjectUtil.isNotNull(hintText)) {
                    vhItemAppSettingSubtitle.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingSubtitle.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingSubtitle.vHelp1.setImageResource(iconRes_1);
                    //设置监听
                    vhItemAppSettingSubtitle.vHelp1.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            DialogSingleButton.getInstance().setContentText(hintText)
                                    .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm)).show(mFragmentActivity);
                        }
                    });
                }
                // Either hint greys both title and subtitle. The colour block below then restores
                // only a field whose own hint is null.
                if (ObjectUtil.isNotNull(hintText2)) {
                    vhItemAppSettingSubtitle.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingSubtitle.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                    vhItemAppSettingSubtitle.vHelp2.setImageResource(iconRes_2);
                    //设置监听
                    vhItemAppSettingSubtitle.vHelp2.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            DialogSingleButton.getInstance().setContentText(hintText2)
                                    .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm)).show(mFragmentActivity);
                        }
                    });
                }

                // A text field is recoloured for the theme only if its matching hint is null.
                // Example: a dark model with hintText present and hintText2 null ends with a grey
                // title but a white subtitle, because the second check overwrites the grey set by
                // the first hint block. With both hints present, both fields stay grey. vTab,
                // vIcon and vItem are recoloured in every case.
                if (modelAppSetting.isDark()) {
                    ImageViewCompat.setImageTintList(vhItemAppSettingSubtitle.vTab, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    ImageViewCompat.setImageTintList(vhItemAppSettingSubtitle.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    if (ObjectUtil.isNull(hintText)) {
                        vhItemAppSettingSubtitle.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                    }
                    if (ObjectUtil.isNull(hintText2)) {
                        vhItemAppSettingSubtitle.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                    }
                    vhItemAppSettingSubtitle.vItem.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    // In light mode the tints use the theme's primary content attribute, while the
                    // text uses the fixed primary black colour resource.
                    ImageViewCompat.setImageTintList(vhItemAppSettingSubtitle.vTab, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    ImageViewCompat.setImageTintList(vhItemAppSettingSubtitle.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    if (ObjectUtil.isNull(hintText)) {
                        vhItemAppSettingSubtitle.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black));
                    }
                    if (ObjectUtil.isNull(hintText2)) {
                        vhItemAppSettingSubtitle.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black));
                    }
                    vhItemAppSettingSubtitle.vItem.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black));
                }

            }
            break;
            //子头选择日期
            case 10: {
                VhItemAppSettingSelectDate vhItemAppSettingSubtitle = new VhItemAppSettingSelectDate(rootView);
                // Only the name is bound; the row's other children keep their layout defaults.
                vhItemAppSettingSubtitle.vSettingName.setText(modelAppSetting.getSettingName());
            }
            break;
            //子头选择时间
            case 13: {
                VhItemAppSettingSubtitleSelectTime vhItemAppSettingSubtitle = new VhItemAppSettingSubtitleSelectTime(rootView);
                // The subtitle is set directly, without the empty check used in case 9.
                vhItemAppSettingSubtitle.vSettingName.setText(modelAppSetting.getSettingName());
                vhItemAppSettingSubtitle.vSubTitle.setText(modelAppSetting.getSubtitle());
            }
            break;
            //选择时间
            case 11: {
                VhItemAppSettingSelectTime vhItemAppSettingSubtitle = new VhItemAppSettingSelectTime(rootView);
                vhItemAppSettingSubtitle.vSettingName.setText(modelAppSetting.getSettingName());
            }
            break;
            //带图片点击
            case 20: {
                VhItemAppSettingImgClick vhItemAppSettingImgClick = new VhItemAppSettingImgClick(rootView);
                // The icon resource is applied here without any visibility check on its value.
                vhItemAppSettingImgClick.vIcon.setImageResource(modelAppSetting.getIconRes());
                vhItemAppSettingImgClick.vSettingName.setText(modelAppSetting.getSettingName());
            }
            break;
            //绑定方式
            case 21: {
                VhItemAppSettingBindWay vhItemAppSettingBindWay = new VhItemAppSettingBindWay(rootView);
                // The model's icon resource fills vPic, the holder's picture view, together with
                // the setting name.
                vhItemAppSettingBindWay.vPic.setImageResource(modelAppSetting.getIconRes());
                vhItemAppSettingBindWay.vSettingName.setText(modelAppSetting.getSettingName());
            }
            break;
            //子头进度条
            case 12: {
                VhItemAppSettingSubtitleSeek vhItemAppSettingSubtitle = new VhItemAppSettingSubtitleSeek(rootView);
                vhItemAppSettingSubtitle.vSettingName.setText(modelAppSetting.getSettingName());
                // As with the other subtitle rows without an empty check, an empty subtitle leaves
                // the view in place with no text.
                vhItemAppSettingSubtitle.vSubTitle.setText(modelAppSetting.getSubtitle());
            }
            break;
            //绑定步骤
            case 31: {
                VhItemAppSettingInfoBindStep vhItemAppSettingInfoBindStep = new VhItemAppSettingInfoBindStep(rootView);
                //设置步骤名称
                vhItemAppSettingInfoBindStep.vStepName.setText(modelAppSetting.getSettingName());
                //获取动画资源
                Drawable drawable = DrawableUtil.getAnimDrawable(mFragmentActivity, modelAppSetting.getDrawableResIds(), 250);
                //设置动画
                vhItemAppSettingInfoBindStep.vStepImage.setImageDrawable(drawable);
                // Only an AnimationDrawable is started. The check guards the cast and lets any
                // other drawable display as a still image; an AnimationDrawable that is never
                // started stays on its first frame.
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
            break;
            case 32: {
                //wifi 强
                VhItemAppSettingInfoWifi vhItemAppSettingInfoWifi = new VhItemAppSettingInfoWifi(rootView);
                // The signal icon is always the strong variant and is never read from the model;
                // only the title text comes from getTitle.
                vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_strong);
                vhItemAppSettingInfoWifi.vSettingName.setText(modelAppSetting.getTitle());
            }
            break;
            case 33: {
                //选择Seek
                VhItemAppSettingContentSeek vhItemAppSettingSeek = new VhItemAppSettingContentSeek(rootView);
                vhItemAppSettingSeek.vSettingName.setText(modelAppSetting.getSettingName());
                String subtitle = modelAppSetting.getSubtitle();
                // Same empty-subtitle rule as case 9: a blank subtitle hides the view, otherwise
                // the view is shown with the text.
                if (TextUtils.isEmpty(subtitle)) {
                    vhItemAppSettingSeek.vSubTitle.setVisibility(View.GONE);
                } else {
                    vhItemAppSettingSeek.vSubTitle.setVisibility(View.VISIBLE);
                    vhItemAppSettingSeek.vSubTitle.setText(subtitle);
                }
            }
            break;
            // Colours are applied first, then the icon, title from getTitle, content from
            // getContent, and finally the arrow from isEnter.
            case 10000: {
                //点击跳转item
                VhItemAppSettingHorIconTitleContextArrow vhViewHolder = new VhItemAppSettingHorIconTitleContextArrow(rootView);
                if (modelAppSetting.isDark()) {
                    ImageViewCompat.setImageTintList(vhViewHolder.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhViewHolder.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhViewHolder.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhViewHolder.vTitle.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }

                int iconRes = modelAppSetting.getIconRes();
                // Same icon rule as case 5: zero or negative hides the icon, and a positive
                // resource is shown and set.
                if (iconRes <= 0) {
                    vhViewHolder.vIcon.setVisibility(View.GONE);
                } else {
                    vhViewHolder.vIcon.setVisibility(View.VISIBLE);
                    vhViewHolder.vIcon.setImageResource(iconRes);
                }

                String title = modelAppSetting.getTitle();
                vhViewHolder.vTitle.setText(title);

                String content = modelAppSetting.getContent();
                vhViewHolder.vContent.setText(content);

                // isEnter alone controls the trailing arrow; the content text and colours are not
                // affected by it.
                if (modelAppSetting.isEnter()) {
                    vhViewHolder.vArrow.setVisibility(View.VISIBLE);
                } else {
                    vhViewHolder.vArrow.setVisibility(View.GONE);
                }
            }
            break;
            // Binds the dark tint, icon and title like 10000, but has no content text or arrow
            // step.
            case 10001: {
                VhItemAppSettingHorIconTitleSwitch vhViewHolder = new VhItemAppSettingHorIconTitleSwitch(rootView);
                if (modelAppSetting.isDark()) {
                    ImageViewCompat.setImageTintList(vhViewHolder.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhViewHolder.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhViewHolder.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhViewHolder.vTitle.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }
                int iconRes = modelAppSetting.getIconRes();
                if (iconRes <= 0) {
                    vhViewHolder.vIcon.setVisibility(View.GONE);
                } else {
                    vhViewHolder.vIcon.setVisibility(View.VISIBLE);
                    vhViewHolder.vIcon.setImageResource(iconRes);
                }
                String title = modelAppSetting.getTitle();
                vhViewHolder.vTitle.setText(title);
                // vProgress is hidden every time, so a newly built row never shows its progress
                // view, whatever the model holds.
                vhViewHolder.vProgress.setVisibility(View.GONE);
            }
            break;
            // Same binding as 10000 up to the content text, but with no isEnter step, so any arrow
            // keeps its layout visibility.
            case 10002: {
                //点击跳转item
                VhItemAppSettingHorIconTitleContextArrowPoint vhViewHolder = new VhItemAppSettingHorIconTitleContextArrowPoint(rootView);
                if (modelAppSetting.isDark()) {
                    ImageViewCompat.setImageTintList(vhViewHolder.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhViewHolder.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhViewHolder.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhViewHolder.vTitle.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }
                int iconRes = modelAppSetting.getIconRes();
                if (iconRes <= 0) {
                    vhViewHolder.vIcon.setVisibility(View.GONE);
                } else {
                    vhViewHolder.vIcon.setVisibility(View.VISIBLE);
                    vhViewHolder.vIcon.setImageResource(iconRes);
                }
                String title = modelAppSetting.getTitle();
                vhViewHolder.vTitle.setText(title);

                String content = modelAppSetting.getContent();
                vhViewHolder.vContent.setText(content);
            }
            break;
            // There is no dark branch here, so icon and title keep the layout's colours whatever
            // the model's isDark() returns.
            case 10003: {
                VhItemHorImgTitleContextArrow vhViewHolder = new VhItemHorImgTitleContextArrow(rootView);
                int iconRes = modelAppSetting.getIconRes();
                if (iconRes <= 0) {
                    vhViewHolder.vIcon.setVisibility(View.GONE);
                } else {
                    vhViewHolder.vIcon.setVisibility(View.VISIBLE);
                    vhViewHolder.vIcon.setImageResource(iconRes);
                }
                String title = modelAppSetting.getTitle();
                vhViewHolder.vTitle.setText(title);

                String content = modelAppSetting.getContent();
                vhViewHolder.vContent.setText(content);
            }
            break;
            case 20000: {
                // Only a holder is built over the tab container; no model field is copied into it.
                VhItemTabContainer vhViewContainer = new VhItemTabContainer(rootView);
            }
            break;
            // The three lamp rows 30000 to 30002 bind the same two fields, name and subtitle, each
            // through its own holder and layout.
            case 30000: {
                VhItemAppSettingLampdOn vhViewContainer = new VhItemAppSettingLampdOn(rootView);
                vhViewContainer.vSettingName.setText(modelAppSetting.getSettingName());
                vhViewContainer.vSubTitle.setText(modelAppSetting.getSubtitle());
            }
            break;
            case 30001: {
                VhItemAppSettingLampdDetect vhViewContainer = new VhItemAppSettingLampdDetect(rootView);
                vhViewContainer.vSettingName.setText(modelAppSetting.getSettingName());
                vhViewContainer.vSubTitle.setText(modelAppSetting.getSubtitle());
            }
            break;
            case 30002: {
                VhItemAppSettingLampdPlan vhViewContainer = new VhItemAppSettingLampdPlan(rootView);
                vhViewContainer.vSettingName.setText(modelAppSetting.getSettingName());
                vhViewContainer.vSubTitle.setText(modelAppSetting.getSubtitle());
            }
            break;
            // Bound exactly like 10000, including the dark tint, icon hiding for values of 0 or
            // below, and the isEnter arrow toggle, but through its own holder and layout.
            case 30003: {
                //剩余流量
                //点击跳转item
                VhItemAppSettingHorIconTitleContextArrowRemainingCameraData vhViewHolder = new VhItemAppSettingHorIconTitleContextArrowRemainingCameraData(rootView);
                if (modelAppSetting.isDark()) {
                    ImageViewCompat.setImageTintList(vhViewHolder.vIcon, ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.color.color_white)));
                    vhViewHolder.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_white));
                } else {
                    ImageViewCompat.setImageTintList(vhViewHolder.vIcon, ColorStateList.valueOf(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    vhViewHolder.vTitle.setTextColor(ResourceUtil.getThemeColor(mFragmentActivity, R.attr.color_default_content_primary));
                }

                int iconRes = modelAppSetting.getIconRes();
                if (iconRes <= 0) {
                    vhViewHolder.vIcon.setVisibility(View.GONE);
                } else {
                    vhViewHolder.vIcon.setVisibility(View.VISIBLE);
                    vhViewHolder.vIcon.setImageResource(iconRes);
                }

                String title = modelAppSetting.getTitle();
                vhViewHolder.vTitle.setText(title);

                String content = modelAppSetting.getContent();
                vhViewHolder.vContent.setText(content);

                if (modelAppSetting.isEnter()) {
                    vhViewHolder.vArrow.setVisibility(View.VISIBLE);
                } else {
                    vhViewHolder.vArrow.setVisibility(View.GONE);
                }
            }
            break;
            // genView(Object) never reaches this branch, because every MAP_RES key has a case
            // above. A direct adapter call with an unknown type leaves rootView untouched.
            default:
                break;
        }
    }
}
