/*
 * Hosts the app's main shell: a navigation drawer whose items switch between tagged fragments in
 * one container, a profile header, interstitial ads from one of two providers, dialogs and APK
 * installation from the Downloads folder. onCreate first stores package and device values through
 * CommonUtils and takes the Cicerone router from the app component. It then builds the drawer,
 * shows HOME on a fresh start and registers a connectivity callback that onDestroy removes again.
 * Tabs are hidden and shown rather than replaced, and currentFragmentTag records the last tag
 * shown, so back handling, logout and intent handling all find fragments by tag. installApk and
 * onActivityResult cooperate through pendingApkName when install permission must first be granted.
 */
package com.zalrirex.adrama.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.core.text.HtmlCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.terrakok.cicerone.Router;
import common.CommonUtils;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zalrirex.adrama.App;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.presentation.main.MainPresenter;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdInitializer;
import di.AppRouterProvider;
import gc.MainView;
import core.NetworkMonitor;
import connectivity.ConnectivityNotifier;
import screens.FragmentFactory;
import listeners.ConnectivityCallback;
import listeners.MyTargetListener;
import listeners.PermissionDialogListener;
import listeners.TvDialogListener;
import listeners.ViewClickListener;
import dialog.AnnouncementDialogListener;
import tasks.DelayedFragmentDetach;
import backhandler.BackHandledFragment;
import backhandler.BackPressedHost;
import update.UpdateDialogFragment;

public class MainActivity extends MvpAppCompatActivity implements AppRouterProvider, BackPressedHost, MainView
{
   /**
    * Used as index 0 for the first menu item, header view and signer, and as the integer argument
    * of several listeners.
    */
   public static final int zero = 0;
   /**
    * One instance serves as the drawer's item-selection listener; the same callback type, built
    * with 2 and 3, also backs the two result launchers below.
    */
   public final MainActivityCallback navigationListener = new MainActivityCallback(this, 1);
   /**
    * Empty until showFragment first switches tabs; detachFragment compares against it and
    * handleIntent looks fragments up by it.
    */
   public String currentFragmentTag = "";
   /**
    * Reset to false each time a new myTarget interstitial is created.
    */
   public boolean interstitialShown = false;
   public boolean adLoading = false;
   /**
    * Registered during construction, since result launchers must be registered before the activity
    * reaches STARTED.
    */
   public final ActivityResultLauncher unknownSourcesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 2));
   public final ActivityResultLauncher accountLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityCallback(this, 3));
   public InterstitialAdLoader interstitialAdLoader;
   public InterstitialAd yandexInterstitialAd;
   public com.my.target.ads.InterstitialAd myTargetInterstitialAd;
   public Dialog loadingDialog;
   public Router router;
   public DrawerLayout drawerLayout;
   public RoundedImageView avatarView;
   public ImageView logoutView, accountEditView;
   public TextView loginView;
   /**
    * Set when installApk must first send the user to the unknown-sources settings;
    * onActivityResult passes it back to installApk on RESULT_OK.
    */
   public String pendingApkName;

   @InjectPresenter
   MainPresenter presenter;

   @Override

   public final void onBackPressed()
   {
      // Picks the first visible fragment in the manager's list, which with showFragment's
      // hide/show switching is normally the current tab.
      Fragment fragment = null;
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      List list = supportFragmentManager.getFragments();
      Iterator iterator;
      if (list != null) {
         iterator = list.iterator();

         while(iterator.hasNext()) {
            Fragment visibleFragment = (Fragment)iterator.next();
            if (visibleFragment.isVisible()) {
               fragment = visibleFragment;
               break;
            }
         }
      }

      // A visible BackHandledFragment whose handleBackPress returns true consumes the event;
      // otherwise the router exits its current screen and the default back behaviour also runs.
      if (fragment != null && fragment instanceof BackHandledFragment && ((BackHandledFragment)fragment).handleBackPress()) {
      } else {
         this.router.exit();
         super.onBackPressed();
      }
   }
   @Override

   public final void onCreate(Bundle bundle)
   {
      // Without the app instance and its component there is no router, so the app shows a toast
      // and closes its task instead of continuing the setup.
      if (App.instance != null && App.instance.getComponent() != null)
      {
         CommonUtils.putString("a1", getApplicationInfo().className);

         try {
            // On API 28 and later the first APK content signer is read with
            // GET_SIGNING_CERTIFICATES (134217728), on older releases the first signature with
            // GET_SIGNATURES (64); only its hashCode is stored, as a string.
            CommonUtils.putString("b7", String.valueOf((Build.VERSION.SDK_INT >= 28 ? getPackageManager().getPackageInfo(getPackageName(), 134217728).signingInfo.getApkContentsSigners()[zero] : getPackageManager().getPackageInfo(getPackageName(), 64).signatures[zero]).hashCode()));
         } catch (PackageManager.NameNotFoundException notFoundException) {
            notFoundException.printStackTrace();
         }

         // Build fingerprint, hardware, display, SDK level, the secure Android ID, App's
         // superclass and the application class name are collected into one JSON object and saved
         // as its string form under one key.
         JSONObject deviceInfo = new JSONObject();

         try {
            deviceInfo.put("fp", Build.FINGERPRINT);
            deviceInfo.put("h", Build.HARDWARE);
            deviceInfo.put("dp", Build.DISPLAY);
            deviceInfo.put("s", Build.VERSION.SDK_INT);
            deviceInfo.put("ai", Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id"));
            deviceInfo.put("sc", String.valueOf(App.class.getSuperclass()));
            deviceInfo.put("ac", getApplicationInfo().className);
            CommonUtils.putString("i1", deviceInfo.toString());
         } catch (JSONException jsonException) {
            // Rethrown unchecked, so a failure here aborts onCreate.
            throw new RuntimeException(jsonException);
         }

         this.router = App.instance.getComponent().routerProvider.get();
      } else {
         this.showToast("Не удалось запустить приложение");
         this.finishAndRemoveTask();
      }

      // Reached on both paths, because every onCreate must call through to the superclass even
      // when the activity is finishing.
      super.onCreate(bundle);
      CommonUtils.putBoolean("k", false);
      // The flag is set before the mode check, so the TV question is only considered on the first
      // run that finds the flag unset, whatever the device type turns out to be.
      if (!CommonUtils.getBoolean("check_apad")) {
         CommonUtils.putBoolean("check_apad", true);
         Object uiModeService = this.getSystemService(Context.UI_MODE_SERVICE);
         if (uiModeService != null && ((UiModeManager)uiModeService).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            // Not cancelable, so the user must pick yes or no; only yes has a listener.
            AlertDialog.Builder tvDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            tvDialog.setMessage("Ваше устройство является телевизором или ТВ-приставкой?");
            tvDialog.setCancelable(false);
            tvDialog.setPositiveButton("Да", new TvDialogListener(zero));
            tvDialog.setNegativeButton("Нет", null);
            tvDialog.show();
         }
      }

      // The provider setting defaults to yandex; any value other than the two cases sets up no
      // interstitial.
      if (CommonUtils.showAds()) {
         String adProvider = App.settingsPrefs.getString("adby", "yandex");
         switch (adProvider) {
            case "yandex":
               new AdInitializer(11);
               this.initAdLoader();
               break;
            case "mytarget":
               this.interstitialShown = false;
               // A fresh myTarget interstitial is built with 0 and this activity, and given a
               // listener holding the activity; onDestroy detaches that listener.
               this.myTargetInterstitialAd = new com.my.target.ads.InterstitialAd(0, this);
               this.myTargetInterstitialAd.setListener(new MyTargetListener(this));
               break;
         }
      }

      this.setContentView(R.layout.activity_main);
      this.drawerLayout = this.findViewById(R.id.drawer_layout);
      // A transparent scrim leaves the content behind the open drawer undimmed.
      this.drawerLayout.setScrimColor(ContextCompat.getColor(this, android.R.color.transparent));
      NavigationView navigationView = this.findViewById(R.id.nav_view);
      navigationView.setNavigationItemSelectedListener(this.navigationListener);
      Menu menu = navigationView.getMenu();
      // Only on a fresh start: after recreation the FragmentManager restores the tabs itself, and
      // adding HOME again would create a second fragment with that tag.
      if (bundle == null) {
         menu.getItem(zero).setChecked(true);
         this.showFragment("HOME");
      }

      menu.findItem(R.id.nav_build).setTitle("Версия 1.5.8");
      // Downloads stays visible unless its setting is explicitly false, while orders, watch
      // together and the two social items are hidden unless their CommonUtils flag is true.
      if (!App.settingsPrefs.getBoolean("menu_downloads", true)) {
         menu.findItem(R.id.nav_downloads).setVisible(false);
      }

      if (!CommonUtils.getBoolean("menu_orders")) {
         menu.findItem(R.id.nav_order).setVisible(false);
      }

      if (!CommonUtils.getBoolean("menu_together")) {
         menu.findItem(R.id.nav_watch_together).setVisible(false);
      }

      if (!CommonUtils.getBoolean("menu_social")) {
         menu.findItem(R.id.nav_vk).setVisible(false);
         menu.findItem(R.id.nav_tg).setVisible(false);
      }

      View headerView = navigationView.getHeaderView(zero);
      this.avatarView = headerView.findViewById(R.id.avatar);
      this.logoutView = headerView.findViewById(R.id.logout);
      // Each header view gets a ViewClickListener built with a different integer: 0 for logout, 1
      // for account edit, 2 for login.
      this.logoutView.setOnClickListener(new ViewClickListener(this, zero));
      this.accountEditView = headerView.findViewById(R.id.account_edit);
      this.accountEditView.setOnClickListener(new ViewClickListener(this, 1));
      this.loginView = headerView.findViewById(R.id.login);
      this.loginView.setOnClickListener(new ViewClickListener(this, 2));
      // Called only after all four header views are found, since updateProfileView does nothing
      // while any of them is null.
      this.updateProfileView();
      // The callback is added to the shared monitor's listener list; onDestroy removes it again so
      // the monitor does not keep this activity reachable.
      ConnectivityNotifier connectivityNotifier = NetworkMonitor.getInstance(this.getApplicationContext());
      ConnectivityCallback connectivityCallback = new ConnectivityCallback(this);
      connectivityNotifier.listeners.add(connectivityCallback);
      // A launch intent that carries an id is handled the same way as one delivered later through
      // onNewIntent.
      if (this.getIntent().hasExtra("id")) {
         this.handleIntent(this.getIntent());
      }

   }
   @Override

   public final void onDestroy()
   {
      if (this.interstitialAdLoader != null) {
         this.interstitialAdLoader = null;
      }

      if (this.yandexInterstitialAd != null) {
         this.yandexInterstitialAd = null;
      }

      if (this.myTargetInterstitialAd != null) {
         // The myTarget listener was built with this activity, so it is detached before the ad
         // reference is dropped.
         this.myTargetInterstitialAd.setListener(null);
         this.myTargetInterstitialAd = null;
      }

      // Removes only callbacks bound to this instance, leaving those of any other MainActivity
      // registered.
      NetworkMonitor.getInstance(this.getApplicationContext()).listeners.removeIf(listener -> listener instanceof ConnectivityCallback && ((ConnectivityCallback)listener).activity == this);
      // Dismisses a loading dialog still on screen so its window does not outlive the activity.
      this.hideLoadingDialog();
      super.onDestroy();
   }
   @Override

   public final void onNewIntent(Intent intent)
   {
      super.onNewIntent(intent);
      // The new intent's id extra, if present, opens content just as at creation.
      this.handleIntent(intent);
   }
   @Override
   public final Router getAppRouter()
   {
      return this.router;
   }
   /**
    * Метод для отсоединения фрагмента от UI
    *
    * @param tag - тэг фрагмента
    */
   public final void detachFragment(String tag)
   {
      // A tag not present in the manager skips the removal but still reaches the current-tag check
      // below.
      Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
      if (fragment != null) {
         FragmentManager fragmentManager = this.getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         transaction.remove(fragment);
         transaction.commit();
      }

      // When the removed fragment was the current tab, a DelayedFragmentDetach built with the tag
      // is posted 100 ms later on the main looper, after the asynchronous remove commit has had
      // time to run.
      if (this.currentFragmentTag.equals(tag)) {
         (new Handler(Looper.getMainLooper())).postDelayed(new DelayedFragmentDetach(this, 27, tag), 100L);
      }

   }
   /**
    * Метод показа диалогового окна по ссылке
    *
    * @param title   - Заголовок окна
    * @param message - Сообщение окна
    * @param url     - Обрабатываемая ссылка
    */
   @Override
   public final void showHtmlDialog(String title, String message, String url)
   {
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
      // A title equal to the text null is left out; title itself must not be a null reference, or
      // equals throws.
      if (!title.equals("null")) {
         builder.setTitle(title);
      }

      Spanned spanned = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY);
      builder.setMessage(spanned);
      // Not cancelable, so the close button, whose listener receives url, is the only way to
      // dismiss it.
      builder.setCancelable(false);
      builder.setNegativeButton(this.getString(R.string.dialog_close), new AnnouncementDialogListener(1, url));
      builder.show();
   }
   /**
    * Метод сообщения для показа Toast
    *
    * @param message - Сообщение
    */
   public final void showToast(String message)
   {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
   }
   /**
    * Метод для показа диалогового окна
    *
    * @param changelog           - Список изменений
    * @param url                 - Ссылка на обновление
    * @param isForceUpdateNeeded - Нужно ли принудительное обновление
    */
   @Override
   public final void showUpdateDialog(String changelog, String url, boolean isForceUpdateNeeded)
   {
      UpdateDialogFragment updateFragment = new UpdateDialogFragment();
      // Values travel as arguments so the dialog fragment gets them back after recreation.
      Bundle args = new Bundle();
      args.putBoolean("forced_update", isForceUpdateNeeded);
      args.putString("changelog", changelog);
      args.putString("url", url);
      updateFragment.setArguments(args);
      // Shown under the tag UPDATE in the support fragment manager.
      updateFragment.show(this.getSupportFragmentManager(), "UPDATE");
   }
   /**
    * Метод для показа правил
    *
    * @param textRules - Текст правил на HTML
    */
   public final void showRulesDialog(String textRules)
   {
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom).setTitle(this.getString(R.string.menu_rules));
      Spanned spanned = HtmlCompat.fromHtml(textRules, HtmlCompat.FROM_HTML_MODE_LEGACY);
      builder.setMessage(spanned);
      builder.setCancelable(true);
      // Unlike the announcement dialog this one can be cancelled, and the close button has no
      // listener.
      builder.setNegativeButton(this.getString(R.string.dialog_close), null);
      builder.show();
   }
   /**
    * Метод покаа диалогового окна ожидания
    */
   public final void showLoadingDialog()
   {
      // Any earlier dialog is dismissed first, so repeated calls leave only one loading dialog on
      // screen.
      this.hideLoadingDialog();
      this.loadingDialog = new Dialog(this);
      this.loadingDialog.setContentView(R.layout.dialog_loading);
      this.loadingDialog.show();
   }
   /**
    * Метод скрытия диалогового окна
    */
   public final void hideLoadingDialog()
   {
      // The reference is kept after dismiss, so a later call simply dismisses the same dialog
      // again.
      if (this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }

   }
   /**
    * Метод для отображения фрагментов
    *
    * @param fragmentTag - Имя фрагмента
    */
   public final void showFragment(String fragmentTag)
   {
      // Tabs share main_container and are created once per tag, then hidden and shown, so each
      // keeps its state across switches.
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      List<Fragment> fragments = fragmentManager.getFragments();
      Fragment currentFragment = null;
      if (fragments != null) {
         for(Fragment fragment : fragments) {
            if (fragment.isVisible()) {
               currentFragment = fragment;
               break;
            }
         }
      }
      Fragment requestedFragment = fragmentManager.findFragmentByTag(fragmentTag);
      // Requesting the tab already visible does nothing, and currentFragmentTag is left untouched.
      if (currentFragment != null && requestedFragment != null && currentFragment == requestedFragment) {
      } else {
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         // For example, opening CATALOG from HOME for the first time adds a new CATALOG from
         // FragmentFactory and hides HOME; going back to HOME hides CATALOG and shows the kept
         // HOME.
         if (requestedFragment == null) {
            FragmentFactory factory = new FragmentFactory(fragmentTag, 8);
            transaction.add(R.id.main_container, factory.create(), fragmentTag);
         }
         if (currentFragment != null) {
            transaction.hide(currentFragment);
         }
         if (requestedFragment != null) {
            transaction.show(requestedFragment);
         }
         transaction.commit();
         // Recorded once the commit is queued, before the transaction has actually executed.
         this.currentFragmentTag = fragmentTag;
      }
   }
   /**
    * Метод закрытия панели меню
    */
   public final void closeDrawer()
   {
      // START resolves to the left or right edge according to the layout direction.
      this.drawerLayout.closeDrawer(GravityCompat.START);
   }
   /**
    * Метод подготовки fullscreen рекламы
    */
   public final void loadInterstitialAd() {
      // Reads the same provider setting as onCreate, with the same yandex default.
      String adProvider = App.settingsPrefs.getString("adby", "yandex");
      switch (adProvider) {
         case "yandex":
            if (this.yandexInterstitialAd != null) {
               new InterstitialAdListener(this);
               InterstitialAd interstitialAd = this.yandexInterstitialAd;
            }
            break;
         case "mytarget":
            if (this.myTargetInterstitialAd != null && this.interstitialShown) {
            }

            // For myTarget each call replaces the interstitial with a new one and a new listener,
            // and resets the shown flag.
            this.interstitialShown = false;
            this.myTargetInterstitialAd = new com.my.target.ads.InterstitialAd(0, this);
            this.myTargetInterstitialAd.setListener(new MyTargetListener(this));
            break;
      }

   }
   /**
    * Метод для открытия ссылок, при наличии приложения, оно откроется сразу
    *
    * @param urlString - Ссылка
    */
   public final void openExternalLink(String urlString)
   {
      Intent browseIntent = new Intent("android.intent.action.VIEW", Uri.parse(urlString));
      // Lists every activity able to view the URI; the loop looks for one of three fixed link and
      // app pairs.
      List<ResolveInfo> resolveInfoList = this.getPackageManager().queryIntentActivities(browseIntent, 0);
      boolean appFound = false;

      for(ResolveInfo resolveInfo : resolveInfoList) {
         // A match needs both the exact URL and the expected package: for the first link either of
         // two client packages qualifies, the second by substring so its variants match too, and
         // the other two links each need one exact package.
         boolean matchesQuery = (urlString.equals("http://vk.com/example_channel") && (resolveInfo.activityInfo.applicationInfo.packageName.equals("com.vkontakte.android") || resolveInfo.activityInfo.applicationInfo.packageName.contains("com.perm.kate"))) || (urlString.equals("http://t.me/example_channel") && resolveInfo.activityInfo.applicationInfo.packageName.equals("org.telegram.messenger")) || (urlString.equals("market://details?id=com.zalrirex.adrama") && resolveInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending"));
         if (matchesQuery) {
            // The intent is pinned to that activity and started in a new task, resetting the task
            // if needed and clearing any activities above the target.
            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browseIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            browseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            browseIntent.setComponent(componentName);
            appFound = true;
            break;
         }
      }

      // No matching app: open the link as is, the store link goes to the web version
      if (!appFound) {
         String finalUrl = urlString.equals("market://details?id=com.zalrirex.adrama") ? "https://play.google.com/store/apps/details?id=com.zalrirex.adrama" : urlString;
         browseIntent = new Intent("android.intent.action.VIEW", Uri.parse(finalUrl));
      }

      // If nothing can handle the URI, a short toast replaces the crash the exception would cause.
      try {
         this.startActivity(browseIntent);
      } catch (ActivityNotFoundException exc) {
         Toast.makeText(this, "Ничего не найдено", Toast.LENGTH_SHORT).show();
      }

   }
   /**
    * Метод обновления навигационного окна
    */
   public final void updateProfileView()
   {
      // Only the logged-in state is drawn here; with an empty login the header is left as it is,
      // which is why logout resets it itself.
      if (!CommonUtils.getLogin().equals("")) {
         if (this.loginView != null && this.accountEditView != null && this.logoutView != null && this.avatarView != null) {
            this.loginView.setText(CommonUtils.getLogin());
            this.accountEditView.setVisibility(View.VISIBLE);
            this.logoutView.setVisibility(View.VISIBLE);
            String avatarUrl = App.profilePrefs.getString("avatar", "");
            // An empty stored avatar falls back to a fixed default image address.
            if (avatarUrl.equals("")) {
               avatarUrl = "http://media.example/img/avatar/default.jpg";
            }

            // Picasso loads the image asynchronously into the header avatar.
            Picasso.get().load(avatarUrl).into(this.avatarView);
         }
      }

   }
   /**
    * Метод выхода из аккаунта
    */
   public final void logout()
   {
      // All profile preferences are cleared before the header is reset, which also empties the
      // stored avatar.
      App.profilePrefs.edit().clear().apply();
      if (this.loginView != null && this.accountEditView != null && this.logoutView != null && this.avatarView != null) {
         this.loginView.setText("Войти");
         this.accountEditView.setVisibility(View.GONE);
         this.logoutView.setVisibility(View.GONE);
         this.avatarView.setImageResource(R.drawable.avatar);
         // The five tab fragments are removed so showFragment recreates each on its next visit;
         // removing the current one also schedules the delayed task in detachFragment.
         this.detachFragment("HOME");
         this.detachFragment("CATALOG");
         this.detachFragment("FAVORITES");
         this.detachFragment("HISTORY");
         this.detachFragment("ORDER");
      }

   }
   /**
    * Метод установки apk файла
    *
    * @param fileName - Имя файла
    */
   public final void installApk(String fileName) {
      // The file is looked up in the public Downloads directory; if it does not exist the method
      // returns without any message.
      File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName);

      if (file.exists()) {
         Intent intent;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later this app must be allowed to install packages; otherwise the
            // settings screen for this package opens with request code 100 and onActivityResult
            // retries later.
            if (!this.getPackageManager().canRequestPackageInstalls()) {
               this.pendingApkName = fileName;
               intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
               intent.setData(Uri.parse(String.format("package:%s", this.getPackageName())));
               startActivityFromChild(this, intent, 100);
               return;
            }

            // A content URI from the app's FileProvider replaces a file URI, with read permission
            // granted to the installer.
            Uri uri = FileProvider.getUriForFile(this.getBaseContext(), this.getApplicationContext().getPackageName() + ".provider", file);
            intent = new Intent("android.intent.action.VIEW", uri);
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The installer starts in a new task, clearing any task it already had.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7.x the INSTALL_PACKAGE action is used with a FileProvider content URI
            // and both read and write grants.
            intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), "com.zalrirex.adrama" + ".provider", file);
            this.grantUriPermission(this.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.grantUriPermission(this.getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "application/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         } else {
            // Before Android 7 a plain file URI can still be handed to the installer.
            intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         }

         this.startActivity(intent);
      }
   }
   public final boolean isNightMode() {
      int uiMode = this.getResources().getConfiguration().uiMode;
      boolean isNight = false;
      // Only UI_MODE_NIGHT_YES counts as night; an undefined night mode is treated as day.
      if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
         isNight = true;
      }
      return isNight;
   }
   /**
    * Метод для перехода по интенту с идентификатором
    *
    * @param intent - Интент
    */
   public final void handleIntent(Intent intent) {
      // A missing id gives -1, so only ids of 0 or more are handled.
      int pushId = intent.getIntExtra("id", -1);
      if (pushId > -1) {
         // On a fresh start the tab's transaction is still pending.
         getSupportFragmentManager().executePendingTransactions();
         // If no fragment has the current tag, for instance while currentFragmentTag is still
         // empty, the id is dropped.
         Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(this.currentFragmentTag);
         if (currentFragment != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable task = new tasks.OpenReleaseTask(this, currentFragment, pushId, 11);
            // An OpenReleaseTask built with the activity, the current fragment and the id runs 250
            // ms later on the main thread.
            handler.postDelayed(task, 250L);
         }
      }
   }
   /**
    * Метод подготовки запроса рекламы, при отсутствии загрузчика создаёт его
    */
   public final void requestAdIfNeeded() {
      if (this.interstitialAdLoader != null) {
         // The ad unit id is read from settings under adyb.
         String adUnitId = App.settingsPrefs.getString("adyb", "YOUR_AD_UNIT_ID");
         (new AdRequestConfiguration.Builder(adUnitId)).build();
      } else if (!this.isFinishing()) {
         this.adLoading = false;
         this.initAdLoader();
      }

   }
   /**
    * Метод создания загрузчика рекламы
    */
   public final void initAdLoader() {
      // The loader is built with this activity as its context, and the request step follows at
      // once.
      this.interstitialAdLoader = new InterstitialAdLoader(this);
      new InterstitialAdListener(this);
      this.requestAdIfNeeded();
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Request code 100 is the one installApk uses when it opens the unknown-sources settings.
      if (requestCode == 100) {
         if (resultCode == Activity.RESULT_OK) {
            // Retrying checks the permission again, so if it is still missing the settings screen
            // opens once more.
            this.installApk(this.pendingApkName);
         } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel a dialog that cannot be dismissed by back explains the install permission;
            // its close button carries a PermissionDialogListener built with this activity and 0.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom).setTitle(this.getString(R.string.dialog_title_attention));
            String message = this.getString(R.string.dialog_text_perm_install);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setNegativeButton(this.getString(R.string.dialog_close), new PermissionDialogListener(this, zero));
            builder.show();
         }
      }
   }
}
