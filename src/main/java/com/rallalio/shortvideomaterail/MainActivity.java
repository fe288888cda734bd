/*
 * Hosts the bottom-tab navigation and holds the first ad back until the user has consented.
 * onCreate inflates one of two layouts depending on BuildConfigUtil.isShowTime(), then wires the
 * same navigation in either: a MyKeepStateNavigator is registered on the NavController before the
 * bottom_navigation graph is set, and the bottom bar is bound to the controller. After that,
 * loadAd runs either at once or as the callback handed to ConsentGate.show. Back presses must come
 * twice within two seconds to finish the activity.
 */
package com.rallalio.shortvideomaterail;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rallalio.shortvideomaterail.databinding.ActivityMain1Binding;
import com.rallalio.shortvideomaterail.databinding.ActivityMainBinding;
import com.rallalio.shortvideomaterail.dialog.ConsentGate;
import com.rallalio.shortvideomaterail.dialog.UserAgreementDialog;
import com.rallalio.shortvideomaterail.util.AdView;
import com.rallalio.shortvideomaterail.util.BuildConfigUtil;
import com.rallalio.shortvideomaterail.util.MyKeepStateNavigator;
import com.rallalio.shortvideomaterail.util.QqUtils;

/**
 * Navigation container Activity for the application.
 * Uses {@link MyKeepStateNavigator} to manage fragment transactions
 * and state restoration across bottom tab switches.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Only one of binding and binding1 is set in onCreate, chosen by BuildConfigUtil.isShowTime();
     * the other stays null.
     */
    private ActivityMainBinding binding;
    private ActivityMain1Binding binding1;

    /**
     * Time of the last back press that showed the exit hint; 0 until the first one.
     */
    private long firstTime = 0;

    private UserAgreementDialog coustermDialog;

    private String privavyPolicy;
    private String userAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 根据配置选择不同的布局
        if (BuildConfigUtil.isShowTime()) {
            binding = ActivityMainBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            // Both layouts must provide nav_view and nav_host_fragment_activity_main, since either
            // branch looks them up by the same ids.
            BottomNavigationView navBottom = findViewById(R.id.nav_view);

            // 配置导航图
            AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                    R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_text)
                    .build();

            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);

            // 获取 NavHostFragment 并设置自定义的 Navigator
            NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment_activity_main);
            MyKeepStateNavigator navigator = new MyKeepStateNavigator(this, navHostFragment.getChildFragmentManager(), R.id.nav_host_fragment_activity_main);
            // Registered before setGraph, so the navigator is already in the provider when the
            // graph's destinations are resolved.
            navController.getNavigatorProvider().addNavigator(navigator);

            // 设置导航图
            navController.setGraph(R.navigation.bottom_navigation);

            // Tapping a bottom item navigates the controller, and the selected item follows the
            // current destination.
            NavigationUI.setupWithNavController(navBottom, navController);
        } else {
            binding1 = ActivityMain1Binding.inflate(getLayoutInflater());
            setContentView(binding1.getRoot());

            BottomNavigationView navBottom = findViewById(R.id.nav_view);

            // 配置导航图
            AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                    R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_text)
                    .build();

            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);

            // 获取 NavHostFragment 并设置自定义的 Navigator
            NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment_activity_main);
            MyKeepStateNavigator navigator = new MyKeepStateNavigator(this, navHostFragment.getChildFragmentManager(), R.id.nav_host_fragment_activity_main);
            navController.getNavigatorProvider().addNavigator(navigator);

            // 设置导航图
            navController.setGraph(R.navigation.bottom_navigation);

            NavigationUI.setupWithNavController(navBottom, navController);
        }

        // The consent dialog comes first on a fresh install; the ad loads once it is agreed.
        if (ConsentGate.needed(this)) {
            ConsentGate.show(this, this::loadAd);
        } else {
            loadAd();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed, unfiltered, to the QqUtils singleton after the default handling.
        QqUtils.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    private void loadAd() {
        // The ad is attached to the window's decor view, over the whole screen.
        AdView.loadDialogAd(this,(ViewGroup) getWindow().getDecorView());

    }
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // The first press always shows the hint because firstTime starts at 0. Example: a press at
        // 10000 ms shows the hint and stores 10000; a second press at 11500 ms is 1500 ms later,
        // not over 2000, so the activity finishes; a second press at 12500 ms would instead show
        // the hint again.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, getString(R.string.exit_hint), Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            finish();
        }
    }



}
