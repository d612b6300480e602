/*
 * Stand-in for a channel SDK adapter (outside code: a channel's sign-in and billing SDK behind the
 * MelleRelPlatformTemplate interface). There is no channel here: it keeps what the host asked of it,
 * as "<method> <values>", and reports through CallBackListenerManager what an adapter reports for
 * those calls. Its pay answers unpaid; its exit asks the game to confirm (105).
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StandInChannel extends MelleRelPlatformTemplate {

    /** What the host asked, in order. */
    public static final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

    private static CallBackListenerManager report() {
        return CallBackListenerManager.getInstance();
    }

    @Override
    public void attachBaseContext(Context context) {
        asked.add("attachBaseContext");
    }

    @Override
    public void applicationOnCreate(Context context) {
        asked.add("applicationOnCreate");
    }

    @Override
    public void init(Activity activity) {
        asked.add("init");
        report().callPlatformInitResult("init success", 1);
    }

    @Override
    public void loginMode2(Map<String, String> gameData) {
        asked.add("loginMode2");
        report().callLoginResult("{\"asked\":\"loginMode2\"}", 1);
    }

    @Override
    public void logout(Map<String, String> gameData) {
        asked.add("logout");
        report().callLogoutResult("logout success", 1);
    }

    @Override
    public void pay(int price, String productId, String productName, String productDesc, String pointRate,
            String pointName, String orderTitle, String payExtra, int channelId, Map<String, String> gameData) {
        asked.add("pay " + price + " " + productId + " " + productName + " " + productDesc + " " + pointRate + " "
                + pointName + " " + orderTitle + " " + payExtra + " " + channelId);
        report().callPayResult("unpaid", 0);
    }

    @Override
    public void exit(Map<String, String> gameData) {
        asked.add("exit");
        report().callExitGameResult("confirm exit", 105);
    }

    @Override
    public void onExitGame(Map<String, String> gameData) {
        asked.add("onExitGame");
    }

    @Override
    public boolean hasForum() {
        return true;
    }

    @Override
    public void openForum(Map<String, String> gameData) {
        asked.add("openForum");
    }

    @Override
    public boolean hasPlatformCenter() {
        return true;
    }

    @Override
    public void enterPlatformCenter(Map<String, String> gameData) {
        asked.add("enterPlatformCenter");
    }

    @Override
    public boolean hasCustomerService() {
        return true;
    }

    @Override
    public void enterCustomerService(Map<String, String> gameData) {
        asked.add("enterCustomerService");
    }

    @Override
    public boolean hasFloatWindow() {
        return true;
    }

    @Override
    public void openFloatWindow(int x, int y, Map<String, String> gameData) {
        asked.add("openFloatWindow");
    }

    @Override
    public void closeFloatWindow() {
        asked.add("closeFloatWindow");
    }

    @Override
    public void onEnterGame(Map<String, String> gameData) {
        asked.add("onEnterGame " + gameData);
    }

    @Override
    public void onCreatRole(Map<String, String> gameData) {
        asked.add("onCreatRole " + gameData);
    }

    @Override
    public void onLevelUp(Map<String, String> gameData) {
        asked.add("onLevelUp " + gameData);
    }

    @Override
    public void onEnterLoginView() {
        asked.add("onEnterLoginView");
    }

    @Override
    public void onOpenMainPage(Map<String, String> gameData) {
        asked.add("onOpenMainPage");
    }

    @Override
    public boolean isGuest() {
        return true;
    }

    @Override
    public void upGradeGuest() {
        asked.add("upGradeGuest");
        report().callUpGradeGuestResult("upgrade success", 1);
    }

    @Override
    public void callOtherFunction(String functionName, String params) {
        asked.add("callOtherFunction " + functionName + " " + params);
        report().callOtherFunctionResult(functionName, params, 1);
    }

    @Override
    public void onStartGame(Map<String, String> gameData) {
        asked.add("onStartGame");
    }

    @Override
    public void onResumeGame(Map<String, String> gameData) {
        asked.add("onResumeGame");
    }

    @Override
    public void onPauseGame(Map<String, String> gameData) {
        asked.add("onPauseGame");
    }

    @Override
    public void onStopGame(Map<String, String> gameData) {
        asked.add("onStopGame");
    }

    @Override
    public void onRestartGame() {
        asked.add("onRestartGame");
    }

    @Override
    public void onNewIntent(Intent intent) {
        asked.add("onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Map<String, String> gameData) {
        asked.add("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        asked.add("onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        asked.add("onConfigurationChanged");
    }
}
