// Stand-in for the JPush Android SDK's cn.jpush.android.api.TagAliasCallback (no registry serves
// the SDK): the result of JPushInterface.setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
