/*
 * Shows the user's own screen: a header with the logo and phone from App.userResult, a garage list
 * drawn straight from the shared App.mScooterList, and menu rows that open other activities.
 * loadData creates MePresenterImpl, which fetches the scooter list and the app version and reports
 * back through the MeView methods (getScooterList, getAppVersion, clearScooterList, lossAuthority,
 * unbound). The list is reloaded when the fragment is shown again, when a ScooterListEvent arrives
 * over EventBus, and when the bind or manage activities return RESULT_OK. The update flow chains
 * showUpgradeDialog, downFile, down, update and hasSameSigner: it downloads an apk to external
 * storage, checks its signer, then opens an install intent.
 */
package com.dormetix.scooter.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormetix.scooter.R;
import com.dormetix.scooter.adapter.ScooterAdapter;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.application.UILApplication;
import com.dormetix.scooter.base.BaseFragment;
import com.dormetix.scooter.base.BasePresenter;
import com.dormetix.scooter.bean.AppVersionBean;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.event.ScooterListEvent;
import com.dormetix.scooter.okhttp.OkHttpUtils;
import com.dormetix.scooter.okhttp.callback.FileCallBack;
import com.dormetix.scooter.presenter.MePresenter;
import com.dormetix.scooter.presenter.impl.MePresenterImpl;
import com.dormetix.scooter.ui.activity.AboutActivity;
import com.dormetix.scooter.ui.activity.BoundActivity;
import com.dormetix.scooter.ui.activity.CollectionActivity;
import com.dormetix.scooter.ui.activity.FeedbackActivity;
import com.dormetix.scooter.ui.activity.ScooterManageActivity;
import com.dormetix.scooter.ui.activity.SettingsActivity;
import com.dormetix.scooter.ui.activity.UserActivity;
import com.dormetix.scooter.ui.dialog.NormalDialog;
import com.dormetix.scooter.ui.view.MeView;
import com.dormetix.scooter.util.AlertUtil;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.VisitorUtil;
import com.dormetix.scooter.widget.ToastView;
import com.dormetix.scooter.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的Fragment
 */
public class MeFragment extends BaseFragment implements MeView, ScooterAdapter.OnItemClickListener {

    /**
     * Each request code is paired with a result code in onActivityResult, and only those pairs
     * cause a refresh. REQUEST_USER with RESULT_USER redraws the header, while REQUEST_BOUND and
     * REQUEST_SCOOTER_MANAGE with this class's RESULT_OK reload the list.
     */
    private static final int REQUEST_USER = 1001;
    private static final int RESULT_USER = 2001;
    private static final int REQUEST_BOUND = 1002;
    private static final int REQUEST_SCOOTER_MANAGE = 1003;
    /**
     * This value is 1070 and is compared by value in onActivityResult, so a child activity must
     * set exactly 1070 for the list to reload.
     */
    private static final int RESULT_OK = 1070;

    @BindView(R.id.rv_garage)
    RecyclerView mGarageRv;
    @BindView(R.id.ly_user)
    LinearLayout mUserLayout;
    @BindView(R.id.ly_collection)
    LinearLayout mCollectionLayout;
    @BindView(R.id.ly_feedback)
    LinearLayout mFeedbackLayout;
    @BindView(R.id.ly_settings)
    LinearLayout mSettingsLayout;
    @BindView(R.id.ly_about)
    LinearLayout mAboutLayout;

    @BindView(R.id.img_logo)
    RoundedImageView mLogoImg;
    @BindView(R.id.tv_phone)
    TextView mPhoneTv;
    /**
     * Visible only while the last version check reported isIsNew as false.
     */
    @BindView(R.id.tv_update)
    TextView mNeedUpdateTv;

    /**
     * downFile's error path and down post their dialog and toast work through this handler rather
     * than running it directly in the download callback.
     */
    private Handler mHandler = new Handler();
    private MePresenter mMePresenterImpl;
    private ScooterAdapter mScooterAdapter;

    private ProgressDialog mProgressDlg;

    /**
     * Holds the version from the last check, or null when isIsNew was true or before any check has
     * returned. The check-update row reads it to choose between a toast and the upgrade dialog.
     */
    private AppVersionBean.AppVesionBean mAppVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Registering here is paired with unregistering in dismissData, so onEvent is only delivered
     * between the two.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //事件订阅
        EventBus.getDefault().register(this);

        //用户数据展示
        showUser();

        //初始化 Garage
        initRecyclerView();
    }

    /**
     * The presenter is created here, and bindPresenter, onHiddenChanged, onEvent and
     * onActivityResult all call through this field. Those paths therefore assume loadData has
     * already run.
     */
    @Override
    protected void loadData() {
        mMePresenterImpl = new MePresenterImpl(this);
        mMePresenterImpl.getScooterList();
        mMePresenterImpl.checkAppVersion();
    }

    /**
     * Returns null until loadData has assigned the presenter.
     */
    @Override
    protected BasePresenter bindPresenter() {
        return mMePresenterImpl;
    }

    /**
     * 界面显示时更新数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, both requests re-run, so the garage list
        // and the update badge are refreshed on every return to this screen.
        if (!hidden) {
            mMePresenterImpl.getScooterList();
            mMePresenterImpl.checkAppVersion();
        }
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.layout_add, R.id.ly_user, R.id.ly_collection, R.id.ly_feedback, R.id.ly_check_app_version, R.id.ly_settings, R.id.ly_about})
    public void onViewClicked(View view) {
        // Taps that BtnClickUtil.IsFastClick reports as too quick are dropped before any
        // navigation.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ly_user: //用户信息页面
                // When App.userResult.getIsTiyan() is true, this row and every other row except
                // settings and about send the user to VisitorUtil.toLogin instead of their page.
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                } else {
                    startActivityForResult(new Intent(activity, UserActivity.class), REQUEST_USER);
                }
                break;
            case R.id.ly_collection: //收藏夹页面
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                } else {
                    startActivity(new Intent(activity, CollectionActivity.class));
                }
                break;
            case R.id.ly_feedback: //意见反馈页面
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                } else {
                    startActivity(new Intent(activity, FeedbackActivity.class));
                }

                break;
            case R.id.ly_check_app_version: //检查更新
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                } else {
                    // A null mAppVersion means no newer version is known, so the user only gets a
                    // toast and no dialog.
                    if (mAppVersion == null) {
                        ToastView.ShowText(activity, "已经是最新版本！");
                    } else {
                        showUpgradeDialog(mAppVersion.getVersionName(), mAppVersion.getSrcUrl());
                    }
                }
                break;
            case R.id.ly_settings: //设置页面
                startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case R.id.ly_about: //关于页面
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.layout_add:
                if (App.userResult.getIsTiyan()) {
                    VisitorUtil.toLogin(activity);
                } else {
                    toBound();
                }
                break;
        }
    }

    /**
     * pos indexes App.mScooterList, the same list instance the adapter was built on, so the
     * deviceNo sent belongs to the tapped row.
     */
    @Override
    public void onItemClickListener(int pos) {
        if (App.userResult.getIsTiyan()) {
            VisitorUtil.toLogin(activity);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("deviceNo", App.mScooterList.get(pos).getDeviceNo());
            Intent intent = new Intent(activity, ScooterManageActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_SCOOTER_MANAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request and result pairing, including a cancelled child activity, is ignored.
        if (requestCode == REQUEST_USER && resultCode == RESULT_USER) {
            showUser();
        } else if (requestCode == REQUEST_BOUND && resultCode == RESULT_OK) {
            mMePresenterImpl.getScooterList();
        } else if (requestCode == REQUEST_SCOOTER_MANAGE && resultCode == RESULT_OK) {
            mMePresenterImpl.getScooterList();
        }
    }

    /**
     * 初始化 Garage
     */
    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mGarageRv.setLayoutManager(layoutManager);
        // The adapter receives the shared App.mScooterList itself. getScooterList and
        // clearScooterList change that list in place and then notify, so the field must never be
        // replaced with a new list.
        mScooterAdapter = new ScooterAdapter(App.mScooterList, activity);
        mScooterAdapter.setOnItemClickListener(this);
        mGarageRv.setAdapter(mScooterAdapter);
    }

    /**
     * 用户数据展示
     */
    private void showUser() {
        // A null or empty logo falls back to the bundled img_tx drawable; otherwise the image is
        // loaded from the logo value.
        if(App.userResult.getLogo()==null || App.userResult.getLogo().isEmpty()){
            mLogoImg.setImageDrawable(getResources().getDrawable(R.drawable.img_tx));
        }else {
            UILApplication.LoadImage(App.userResult.getLogo(), mLogoImg);
        }
        mPhoneTv.setText(App.userResult.getPhone());
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(activity, msg);
    }

    @Override
    public void getAppVersion(AppVersionBean appVesionBean) {
        // The version is kept only when isIsNew is false; isIsNew also decides whether the update
        // badge shows.
        mAppVersion = appVesionBean.isIsNew() ? null : appVesionBean.getAppVesion();
        if (appVesionBean.isIsNew()) {
            mNeedUpdateTv.setVisibility(View.GONE);
        } else {
            mNeedUpdateTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getScooterList(List<ScooterBean> list) {
        // Clearing and then adding keeps the same list instance that the adapter holds, which is
        // why notifyDataSetChanged is enough to redraw it.
        App.mScooterList.clear();
        App.mScooterList.addAll(list);
        mScooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearScooterList() {
        App.mScooterList.clear();
        mScooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(activity);
    }

    private void showUpgradeDialog(String versionName, final String url) {
        // Only the confirm button has a handler. It builds a fresh horizontal progress dialog each
        // time and starts the download, and cancelling or tapping outside simply closes the
        // prompt.
        NormalDialog dialog = new NormalDialog(activity, "发现新版本" + versionName + "，是否需要更新？", "立即更新", "不了，谢谢", new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                mProgressDlg = new ProgressDialog(activity);
                mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);       // 设置水平进度条
                mProgressDlg.setIndeterminate(false);                       // 设置进度条是否为不明确
                mProgressDlg.setTitle("下载中");
                // The relative srcUrl from the version record is appended to a fixed server
                // prefix.
                downFile("http://gateway.vendor.example:9051/mars/static" + url);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 跳转界面
     */
    private void toBound() {
        // BoundActivity is told "logined" is true, and its RESULT_OK result later reloads the list
        // through onActivityResult.
        Intent intent = new Intent(activity, BoundActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("logined", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_BOUND);
    }

    //更新车辆列表的事件订阅
    @Subscribe
    public void onEvent(ScooterListEvent event) {
        // The event's contents are never read; any non-null event just triggers a fresh list
        // request.
        if (event != null) {
            mMePresenterImpl.getScooterList();
        }
    }


    /**
     * The file is saved at the external storage root as app_name plus ".apk", and update later
     * reopens that same path.
     */
    private void downFile(String url) {
        mProgressDlg.show();
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), getContext().getResources().getString(R.string.app_name) + ".apk")
                {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction scaled to the dialog's 0 to 100 range; for
                        // example, 0.375 becomes 37 after the int cast.
                        mProgressDlg.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the progress dialog is dismissed and a retry-later toast is
                        // shown, with nothing written to the version state.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDlg.cancel();
                                ToastView.ShowText(activity, "下载失败，请稍后重试！");
                            }
                        });
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        down(response);
                    }
                });

    }

    /**
     * Dismissing the dialog and starting the install are posted together, so the install starts
     * only after the progress dialog is gone.
     */
    private void down(final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDlg.cancel();
                update(file);
            }
        });
    }

    private void update(File file) {
        // A detached fragment has no context, so the install is skipped entirely in that case.
        if (getContext() == null) {
            return;
        }

        // The path is rebuilt from the external storage root and app_name plus ".apk", which is
        // the same name downFile saved under.
        File apk = new File(Environment.getExternalStorageDirectory(), getContext().getResources().getString(R.string.app_name) + ".apk");
        // If the signer check fails, the downloaded file is deleted and a toast is shown, so no
        // install intent is ever built for it.
        if (!hasSameSigner(apk)) {
            apk.delete();
            ToastView.ShowText(activity, "安装包校验失败！");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N, a plain file URI cannot be handed to another app, so a FileProvider
        // content URI with the authority packageName plus ".fileprovider" is used along with a
        // read grant. Older versions use a file URI and the new-task flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory(), getContext().getResources().getString(R.string.app_name) + ".apk"));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri data = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), getContext().getResources().getString(R.string.app_name) + ".apk"));
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
        // The intent is started only when some activity can handle it; otherwise the method
        // returns silently.
        if (list.size() > 0) {
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the archive parses, carries signatures, has the same package name as
     * the running app, and its signature set equals the installed app's set. Comparing as sets
     * ignores order and repeats, and a missing installed package gives false.
     */
    private boolean hasSameSigner(File apk) {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getContext().getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
