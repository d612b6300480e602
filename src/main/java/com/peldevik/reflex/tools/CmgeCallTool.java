/*
 * Drives third-party login providers whose classes are loaded by name. Each entry point takes an
 * existing provider, or builds a new one from the enum's class name when given null. It then calls
 * the matching method by reflection and only prints any exception. Most entry points return the
 * provider they used, so the caller can keep it for the next call. init returns it only on
 * success, and getButtonView returns the view instead.
 */
package com.peldevik.reflex.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

public class CmgeCallTool {
    /**
     * Resolves the provider class by name. The result is null if the class cannot be loaded.
     */
    public static Class<?> getClass(THIRD_LOGIN_TYPE loginType) {
        return ReflexUtil.getClass(loginType.getClassName(loginType));
    }
    /**
     * Needs a public no-argument constructor. A missing class, a missing constructor or a failed
     * cast gives null after the stack trace is printed.
     */
    public static ICmgeThirdLogin getClassObject(THIRD_LOGIN_TYPE loginType) {
        ICmgeThirdLogin temp = null;
        try {
            temp = (ICmgeThirdLogin) ReflexUtil.newInstance(loginType.getClassName(loginType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * * 功能：初始化
     */
    public static ICmgeThirdLogin init(THIRD_LOGIN_TYPE loginType,ICmgeThirdLogin login, Application application) {
        // The provider is returned only if its init reports true. Any other outcome, including a
        // thrown exception, returns null, so the caller should keep the returned instance rather
        // than the argument.
        ICmgeThirdLogin login1 = login;
        if (login1 == null) {
            login1 = getClassObject(loginType);
        }
        if (login1 != null) {
            try {
                // Finds init by its declared Application parameter type, not by the runtime class
                // of the argument.
                Boolean bool = (Boolean) ReflexUtil
                        .invokeMethod(login1, "init", Application.class, application);
                if (bool) {
                    return login1;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
    
    
    /**
     * 功能：初始化登陆
     * @param login
     * @param callBack
     */
    public static ICmgeThirdLogin loginPrepare(THIRD_LOGIN_TYPE loginType,ICmgeThirdLogin login, ILoginCallBack callBack) {

        ICmgeThirdLogin login1 = login;
        if (login1 == null) {
            login1 = getClassObject(loginType);
        }
        if (login1 != null) {

            // A method is picked by name and argument count only, through ReflexUtil's method
            // lookup.
            Object[] params = new Object[1];
            params[0] = callBack;
            try {
                ReflexUtil.invokeMethod(login1, "loginPrepare", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned even when the call failed, so a newly built instance is not lost.
        return login1;
    }
    
    /**
     * 功能：获取到 Button view
     * @return
     */
    public static View getButtonView(THIRD_LOGIN_TYPE loginType,ICmgeThirdLogin login,Activity activity,int backgroundResourceId) {
        ICmgeThirdLogin login1 = login;
        if (login1 == null) {
            login1 = getClassObject(loginType);
        }
        if (login1 != null) {
            Object[] params = new Object[2];
            params[0]=activity;
            // For example, an activity and 0 make a two-element array, so only a two-parameter
            // getButtonView is considered.
            params[1]=backgroundResourceId;
            try {
                return (View) ReflexUtil.invokeMethod(login1, "getButtonView", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when no provider could be made or the call threw.
        return null;
    }
    
    
    /**
     * 功能：登陆完成后，设置处理到第三方登陆中
     * @param login
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static ICmgeThirdLogin setActivityResult(THIRD_LOGIN_TYPE loginType,ICmgeThirdLogin login,int requestCode, int resultCode, Intent data) {
        ICmgeThirdLogin login1 = login;
        if (login1 == null) {
            login1 = getClassObject(loginType);
        }
        if (login1 != null) {
            
            // The arguments are passed by position, so this order must match
            // setActivityResult(requestCode, resultCode, data).
            Object[] params = new Object[3];
            params[0]=requestCode;
            params[1]=resultCode;
            params[2]=data;
            try {
                ReflexUtil.invokeMethod(login1, "setActivityResult", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return login1;
    }
    
    /**
     * 功能：销毁 
     * @param login
     */
    public static ICmgeThirdLogin onDestroy(THIRD_LOGIN_TYPE loginType,ICmgeThirdLogin login) {

        ICmgeThirdLogin login1 = login;
        if (login1 == null) {
            login1 = getClassObject(loginType);
        }
        if (login1 != null) {
            try {
                // Uses the zero-argument lookup, so onDestroy must take no parameters.
                ReflexUtil.invokeMethod(login1, "onDestroy");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return login1;
    }
    
    /**
     * 功能：自动登录
     * @param login
     */
    public static ICmgeThirdLogin autoMaticallLogin(THIRD_LOGIN_TYPE loginType,ICmgeThirdLogin login, Activity activity) {

        ICmgeThirdLogin login1 = login;
        if (login1 == null) {
            login1 = getClassObject(loginType);
        }
        if (login1 != null) {
            // A single argument, so only an autoMaticallLogin overload with one parameter is
            // picked.
            Object[] params = new Object[1];
            params[0]=activity;
            try {
                // 调用 autoMaticallLogin 方法
                ReflexUtil.invokeMethod(login1, "autoMaticallLogin", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return login1;
    }
    
    /**
     * Each constant carries a number that getClassName switches on to choose the provider class
     * name. For example, VK_LOGIN_UTIL has 4 and maps to the Vk login util class.
     */
    public static enum THIRD_LOGIN_TYPE {
        FB_LOGIN_UTIL(1),TW_LOGIN_UTIL(2),GS_LOGIN_UTIL(3),VK_LOGIN_UTIL(4);
        int value =0;
        private THIRD_LOGIN_TYPE(int value) {
            this.value=value;
        }
        public int getValue() {
            return value;
        }
        /**
         * Reads the number of the type passed in, not of this constant, so
         * TW_LOGIN_UTIL.getClassName(FB_LOGIN_UTIL) names the Fb class.
         */
        public String getClassName(THIRD_LOGIN_TYPE type){
            String className=null;
            switch (type.getValue()) {
            case 1:
                className="com.peldevik.tools.CmgeFbLoginUtil";
                break;
            case 2:
                className="com.peldevik.tools.CmgeTwLoginUtil";
                break;
            case 3:
                className="com.peldevik.tools.CmgeGsLoginUtil";
                break;
            case 4:
                className="com.peldevik.tools.CmgeVkLoginUtil";
                break;
            }
            return className;
        }
        
    };
}
