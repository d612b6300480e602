/*
 * Stand-in for MelleRelPlatformTemplate of the channel-adapter framework com.mellerel.framework
 * (outside code): the base class that each channel SDK adapter extends. Every method is a no-op
 * default; the game data handed in is the platform module's map of login, role and pay values.
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

public class MelleRelPlatformTemplate {

    public void attachBaseContext(Context context) {
    }

    public void applicationOnCreate(Context context) {
    }

    public void setActivity(Activity activity) {
    }

    public void init(Activity activity) {
    }

    public void loginMode2(Map<String, String> gameData) {
    }

    public int getLogoutType() {
        return 0;
    }

    public void logout(Map<String, String> gameData) {
    }

    public void pay(int price, String productId, String productName, String productDesc, String pointRate,
            String pointName, String orderTitle, String payExtra, int channelId, Map<String, String> gameData) {
    }

    public void exit(Map<String, String> gameData) {
    }

    public void onExitGame(Map<String, String> gameData) {
    }

    public boolean hasForum() {
        return false;
    }

    public void openForum(Map<String, String> gameData) {
    }

    public boolean hasPlatformCenter() {
        return false;
    }

    public void enterPlatformCenter(Map<String, String> gameData) {
    }

    public boolean hasCustomerService() {
        return false;
    }

    public void enterCustomerService(Map<String, String> gameData) {
    }

    public boolean hasFloatWindow() {
        return false;
    }

    public void openFloatWindow(int x, int y, Map<String, String> gameData) {
    }

    public void closeFloatWindow() {
    }

    public void onEnterGame(Map<String, String> gameData) {
    }

    public void onCreatRole(Map<String, String> gameData) {
    }

    public void onLevelUp(Map<String, String> gameData) {
    }

    public void onEnterLoginView() {
    }

    public void onOpenMainPage(Map<String, String> gameData) {
    }

    public boolean isGuest() {
        return false;
    }

    public void upGradeGuest() {
    }

    public void callOtherFunction(String functionName, String params) {
    }

    public void onStartGame(Map<String, String> gameData) {
    }

    public void onResumeGame(Map<String, String> gameData) {
    }

    public void onPauseGame(Map<String, String> gameData) {
    }

    public void onStopGame(Map<String, String> gameData) {
    }

    public void onRestartGame() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Map<String, String> gameData) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }
}
