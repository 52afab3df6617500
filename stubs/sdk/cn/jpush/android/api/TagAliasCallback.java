// Stand-in for the JPush Android SDK's cn.jpush.android.api.TagAliasCallback (no registry serves
// the SDK): the type of JPushInterface.setAlias's callback, which every caller passes as null.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
