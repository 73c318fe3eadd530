// Stand-in for Cocos2d-x's Cocos2dxLuaJavaBridge: there is no Lua engine, so each call is logged
// and recorded in {@link #calls} for a test or launcher to read.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * What Lua received, oldest first: "call:&lt;id&gt;:&lt;value&gt;", "release:&lt;id&gt;" and
     * "global:&lt;name&gt;:&lt;value&gt;". Synchronize on it while iterating.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "callLuaFunctionWithString id=" + luaFunctionId + " value=" + value);
        calls.add("call:" + luaFunctionId + ":" + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "releaseLuaFunction id=" + luaFunctionId);
        calls.add("release:" + luaFunctionId);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String name, String value) {
        Log.d(TAG, "callLuaGlobalFunctionWithString name=" + name + " value=" + value);
        calls.add("global:" + name + ":" + value);
        return 0;
    }
}
