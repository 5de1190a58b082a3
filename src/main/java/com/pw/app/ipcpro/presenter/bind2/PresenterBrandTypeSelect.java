/*
 * Fetches a brand list from a server and shows it as a two-column grid of tappable images on the
 * brand selection step of the bind flow. initData picks the endpoint from the connected server
 * code, builds a form body and posts it with OkHttp. The response is parsed into imgList on
 * OkHttp's callback thread, and the result is handed to InitViewHandler as message 1 (build the
 * grid) or 2 (error). Tapping an image, or any failure, stores a brand code in the shared VmBind
 * ("-1" on failure) and posts workflow step 10. The back button posts step 1.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.bumptech.glide.Glide;
import com.pw.app.ipcpro.viewholder.VhBrandTypeSelect;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.http.PwHttpUtil;
import com.pw.sdk.android.init.AppClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定选择页面
 */
public class PresenterBrandTypeSelect extends PresenterAndroidBase {
    /**
     * Tag for this class's log lines, passed to AppLog.logFormat and Log.d.
     */
    private static final String TAG="PresenterBrandSelect";
    VmBind vm;
    VhBrandTypeSelect vh;
    /**
     * Endpoint for the brand request, set by URLInit before each request is built.
     */
    private String URL="";
    /**
     * Form body built by paramInit, rebuilt from scratch on each call.
     */
    private StringBuilder param;
    /**
     * Filled on OkHttp's callback thread and read by viewInit only after message 1 arrives through
     * mHandler, so the grid sees every entry added before that message was sent.
     */
    private List<ImgSource> imgList;
    private Handler mHandler;
    /**
     * Overwritten for each list entry; each new object is also added to imgList, which holds the
     * parsed results.
     */
    private ImgSource imgSource;
    private final String URL_BRAND_CN="https://brand-cn.example:20443/Support/brand_list";
    private final String URL_BRAND_OTHER="https://brand.example/Support/brand_list";

    /**
     * Runs UI work on the Looper of the thread that created it, because OkHttp callbacks arrive on
     * a worker thread. Whatever the message, the progress dialog opened in onInitView is closed
     * afterwards.
     */
    protected class InitViewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:{
                    //初始化品牌列表
                    viewInit();
                    break;
                }
                // On a network, HTTP or JSON error, brand code "-1" is stored and the flow still
                // moves to step 10, so the user is not stuck on this page.
                case 2:{
                    //请求错误
                    vm.setBrandCode("-1");
                    vm.workFlowBind.postValue(new WorkFlowBind(10));
                    break;
                }
                default:{
                    //未知错误
                    vm.setBrandCode("-1");
                    vm.workFlowBind.postValue(new WorkFlowBind(10));
                    break;
                }
            }
            AppLog.log("[handleMessage] succ");
            DialogProgressModal.getInstance().close();
        }
    }

    @Override
    public void initData(Fragment mFragment) {
        // Scoped to the activity, so the brand code and workflow value are shared with the other
        // screens of the same activity.
        vm=new ViewModelProvider(mFragmentActivity).get(VmBind.class);
        // Must exist before getBrandTypeUrl runs, since every callback path sends to mHandler.
        mHandler=new InitViewHandler();
        // Created before the request starts, so the callback always has a list to add to.
        imgList=new ArrayList<>();
        getBrandTypeUrl();
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vm.workFlowBind.postValue(new WorkFlowBind(1));
            }
        });
    }

    @Override
    public void onAfterInit() {
        // onDestroy only calls super; the request already in flight is not cancelled.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onDestroy() {
                super.onDestroy();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Closed in InitViewHandler once the request finishes, whether it succeeded or failed.
        DialogProgressModal.getInstance().show(mFragmentActivity);
    }

    private class ImgSource{
        @Override
        public String toString() {
            return "ImgSource{" +
                    "name='" + name + '\'' +
                    ", URL='" + URL + '\'' +
                    ", code='" + code + '\'' +
                    ", imgName='" + imgName + '\'' +
                    '}';
        }

        public ImgSource() {
        }

        public ImgSource(String name, String URL, String code) {
            this.name = name;
            this.URL = URL;
            this.code = code;
        }

        private String name;
        private String URL;
        private String code;
        private String imgName;

        public String getCode() {
            return code;
        }

        public String getImgName() {
            return imgName;
        }

        public String getName() {
            return name;
        }

        public String getURL() {
            return URL;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }

    /*
    *   init URL
    * */
    private void URLInit() {
        AppLog.logFormat(TAG,"[URLInit] init Start");
        // Compares the server code case-insensitively: "SH" picks the first endpoint and every
        // other code picks the second.
        if("SH".equals(AppClient.getInstance(mFragmentActivity).getConnectedServerCode().toUpperCase())){
            URL=URL_BRAND_CN;
        }else {
            URL=URL_BRAND_OTHER;
        }
    }

    /*
     *   初始化参数
     * */
    private void paramInit() {
        AppLog.logFormat(TAG,"[paramInit] init");
        param = new StringBuilder("");
        // Builds a key=value form joined with "&". Account and user id come from the current
        // client info, region is upper-cased, lan is the device language and key is generated
        // again on each call.
        param.append("name=")
                .append(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount())
                .append("&")
                .append("user_id=")
                .append(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getUserId())
                .append("&")
                .append("app_id=")
                .append(195)
                .append("&")
                .append("region=")
                .append(DataRepoCountryCode.getInstance().get().toUpperCase())
                .append("&")
                .append("lan=")
                .append(Locale.getDefault().getLanguage())
                .append("&")
                .append("app_version=")
                .append(AppUtils.getAppVersionCode(mFragmentActivity))
                .append("&")
                .append("scenes=")
                .append("bind_start")
                .append("&")
                .append("key=")
                .append(PwHttpUtil.generateRequestKey());
    }

    /**
     * 获取品牌列表
     */

    private void getBrandTypeUrl() {
        URLInit();
        paramInit();

        // A new client is built for each call to this method.
        OkHttpClient client=new OkHttpClient();

        // Sends the string from paramInit as the body, matching the form-urlencoded content type.
        RequestBody body=RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),param.toString());

        Request.Builder builder=new Request.Builder();
        builder.url(URL);
        builder.post(body);

        // Asynchronous, so initData returns at once and the result arrives later on an OkHttp
        // thread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.log("[getBrandTypeUrl]onFailure");
                // Covers connection and timeout failures; the handler treats them as an error.
                Message msg=Message.obtain();
                msg.what=2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 sends the error message, so the progress dialog closes
                // and the flow moves on.
                int code=response.code();
                AppLog.logFormat("[getBrandTypeUrl]onResponse suc,code=%d",code);
                if(code==200){
                    //成功
                    String responseBody=response.body().string();
                    Log.d(TAG, "onResponse: body : "+ responseBody);
                    // A missing result_code, message or list key, a non-object entry, or an entry
                    // without url or code throws JSONException, which leads to message 2.
                    try {
                        JSONObject object=new JSONObject(responseBody);
                        String result_code=object.getString("result_code");
                        String message=object.getString("message");
                        JSONObject results=object.getJSONObject("list");
                        // When result_code is not "0", only the message is logged, but message 1
                        // is still sent below. The grid is then built from whatever imgList holds,
                        // which on the first call is nothing.
                        if(ObjectUtil.isNotNull(results)&&ObjectUtil.isNotNull(result_code)&&"0".equals(result_code)){
                            Iterator<String> iterator = results.keys();
                            while(iterator.hasNext()){
                                String key=iterator.next();
                                // Each key of "list" is a brand name, and its value is an object
                                // with "url" and "code".
                                JSONObject val=results.getJSONObject(key);
                                String url=val.getString("url");
                                String code1=val.getString("code");
                                imgSource=new ImgSource(key,url,code1);
                                // The image name is the URL from the first place the key appears.
                                // For example, key "abc" with url ".../img/abc.png" gives
                                // "abc.png". If the key is not in the URL, the whole URL is used.
                                int keyIndex=url.indexOf(key);
                                imgSource.setImgName(keyIndex>=0?url.substring(keyIndex):url);
                                imgList.add(imgSource);
                            }
                            AppLog.log("[getBrandTypeUrl]onResponse: imgList : "+Arrays.toString(imgList.toArray()));
                        }else {
                            Log.d(TAG, "onResponse: message : "+message);
                            AppLog.log("[getBrandTypeUrl]onResponse: message : "+message);
                        }

                        // Sent after both a "0" and a non-"0" result code.
                        Message msg=Message.obtain();
                        msg.what=1;
                        mHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg=Message.obtain();
                        msg.what=2;
                        mHandler.sendMessage(msg);
                    }
                }else {
                    Message msg=Message.obtain();
                    msg.what=2;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Pairs the items into horizontal rows appended to vSettings. Every even index starts a new
     * row, so five items give rows [0,1], [2,3] and [4]. The layout is never null when used,
     * because index 0 is even.
     */
    private void viewInit(){
        AppLog.log("[viewInit] start");
        LinearLayout vSettings=(LinearLayout) findViewById(R.id.vSettings);
        LinearLayout layout=null;
        for (int i = 0; i < imgList.size(); i++) {
            if(i%2==0){
                layout=createImgLayout();
                vSettings.addView(layout);
            }
            // A span of 2 makes each image half the screen width.
            View img=createImage(2,imgList.get(i));
            layout.addView(img);
        }
    }

    /*
    *   创建ImageView
    * */
    private View createImage(int span,ImgSource img) {
        //ImageVIew父布局
        LinearLayout layout=new LinearLayout(mFragment.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        //获取屏幕宽度
        WindowManager windowManager=mFragmentActivity.getWindowManager();
        Display display= windowManager.getDefaultDisplay();
        // Full display width in pixels. For example, 1080 wide with span 2 gives 540 per image.
        int screenWith=display.getWidth();
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        //设置ImageView宽度 2列布局
        int imageViewWith=screenWith/span;

        //实例化ImageView
        ImageView imageView=new ImageView(mFragmentActivity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageViewWith, ViewGroup.LayoutParams.WRAP_CONTENT));

        //匹配Glide资源
        if("03".equals(img.getCode())){
            Glide.with(mFragment)
                    .load(img.getURL())
                    .placeholder(R.drawable.unknown_cam)
                    .error(R.drawable.unknown_cam)
                    .into(imageView);
            imageView.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    vm.setBrandCode(img.getCode());
                    vm.workFlowBind.postValue(new WorkFlowBind(10));
                }
            });
        }else if("01".equals(img.getCode())||"02".equals(img.getCode())||"04".equals(img.getCode())){
            Glide.with(mFragment)
                    .load(img.getURL())
                    .placeholder(R.drawable.unknown_cam)
                    .error(R.drawable.unknown_cam)
                    .into(imageView);
            imageView.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    vm.setBrandCode(img.getCode());
                    vm.workFlowBind.postValue(new WorkFlowBind(10));
                }
            });
        }else {
            //其他品牌使用默认图片
            Glide.with(mFragment).load(R.drawable.unknown_cam).into(imageView);
            imageView.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    vm.setBrandCode(img.getCode());
                    vm.workFlowBind.postValue(new WorkFlowBind(10));
                }
            });
        }
        // The wrapper centres the image, and this wrapper is what is added to the row.
        layout.addView(imageView);
        return layout;
    }

    /*
    *   创建子布局
    * */
    private LinearLayout createImgLayout() {
        // Row container with default layout params; createImage fills it with up to two items.
        LinearLayout layout=new LinearLayout(mFragment.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }
}
