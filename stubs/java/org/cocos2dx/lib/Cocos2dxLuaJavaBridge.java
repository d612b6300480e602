/*
 * Stand-in for the cocos2d-x engine's Cocos2dxLuaJavaBridge (outside code). There is no Lua VM
 * here: each call is kept, as "<function id> <text>", so a run can read what Lua would receive.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** What Lua received, in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        received.add(luaFunctionId + " " + value);
        return 0;
    }
}
