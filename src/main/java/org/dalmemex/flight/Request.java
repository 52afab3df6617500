/*
 * Describes one launch: a target path, a Bundle of extras, an int of flags, an optional options
 * Bundle and enter/exit animation settings. Request.Builder collects these through chained calls,
 * most of which put one key into the extras Bundle, and build() copies the fields into a Request.
 * newBuilder() goes the other way, so a request can be changed and rebuilt. The extras Bundle is
 * passed by reference in both directions, not copied.
 */
package org.dalmemex.flight;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;

import java.io.Serializable;
import java.util.ArrayList;

public final class Request {
  String path;
  Bundle extra;
  int flags;
  Bundle optionCompat;
  /**
   * -1 for both animations is the default when no transition has been set; transition() replaces
   * them and noTransition() puts -1 back.
   */
  int enterAnim = -1;
  int exitAnim = -1;
  /**
   * noTransition() sets both flags together and transition() clears both; options() changes
   * neither.
   */
  boolean noTransition = false;
  boolean noSetTransition = false;

  /**
   * extra becomes the same Bundle object the builder holds, so with* or clear calls made on the
   * builder after build() also change this request's extras.
   */
  Request(Builder builder) {
    this.extra = builder.extra;
    this.optionCompat = builder.optionCompat;
    this.flags = builder.flags;
    this.exitAnim = builder.exitAnim;
    this.enterAnim = builder.enterAnim;
    this.path = builder.path;
    this.noTransition = builder.noTransition;
    this.noSetTransition = builder.noSetTransition;
  }

  /**
   * Not null for requests made by Builder: the public constructor creates a Bundle and
   * withNewBundle ignores null.
   */
  @NonNull
  public Bundle extra() {
    return extra;
  }

  @NonNull
  public String path() {
    return path;
  }

  public int flags() {
    return flags;
  }

  @Nullable
  public Bundle optionCompat() {
    return optionCompat;
  }

  /**
   * The returned builder shares this request's extras Bundle, so its with* and clear calls change
   * this request's extras too.
   */
  public Builder newBuilder() {
    return new Builder(this);
  }

  public boolean isNoTransition() {
    return noTransition;
  }

  public boolean isNoSetTransition() {
    return noSetTransition;
  }

  public int getEnterAnim() {
    return enterAnim;
  }

  public int getExitAnim() {
    return exitAnim;
  }

  /**
   * Fields mirror Request; their initial values are what build() produces when a setter is never
   * called, e.g. enterAnim and exitAnim stay -1 and path stays null.
   */
  public static final class Builder {
    private String path;
    private Bundle extra;
    private int flags;
    private Bundle optionCompat;
    private int enterAnim = -1;
    private int exitAnim = -1;
    boolean noTransition = false;
    boolean noSetTransition = false;

    /**
     * Starts with an empty extras Bundle so every with* method can write without a null check.
     */
    public Builder() {
      extra = new Bundle();
    }

    Builder(Request request) {
      this.extra = request.extra;
      this.optionCompat = request.optionCompat;
      this.flags = request.flags;
      this.enterAnim = request.enterAnim;
      this.exitAnim = request.exitAnim;
      this.path = request.path;
      this.noTransition = request.noTransition;
      this.noSetTransition = request.noSetTransition;
    }


    /**
     * Copies animations only when options is non-null and not marked noTransition; e.g. after
     * options.transition(a, b) this sets enterAnim to a and exitAnim to b. The noTransition and
     * noSetTransition flags are left as they were.
     */
    public Builder options(RequestOptions options) {
      if (options != null && !options.isNoTransition()) {
        this.enterAnim = options.enterAnim;
        this.exitAnim = options.exitAnim;
      }
      return this;
    }


    public Builder path(String path) {
      this.path = path;
      return this;
    }

    /**
     * Each with* method puts one key into the current extras Bundle; putting a name again
     * overwrites the earlier value of that key.
     */
    public Builder withBoolean(String name, boolean value) {
      extra.putBoolean(name, value);
      return this;
    }

    public Builder withByte(String name, byte value) {
      extra.putByte(name, value);
      return this;
    }


    public Builder withChar(String name, char value) {
      extra.putChar(name, value);
      return this;
    }

    public Builder withShort(String name, short value) {
      extra.putShort(name, value);
      return this;
    }

    public Builder withInt(String name, int value) {
      extra.putInt(name, value);
      return this;
    }


    public Builder withLong(String name, long value) {
      extra.putLong(name, value);
      return this;
    }

    public Builder withFloat(String name, float value) {
      extra.putFloat(name, value);
      return this;
    }

    public Builder withDouble(String name, double value) {
      extra.putDouble(name, value);
      return this;
    }

    public Builder withString(String name, String value) {
      extra.putString(name, value);
      return this;
    }

    public Builder withCharSequence(String name, CharSequence value) {
      extra.putCharSequence(name, value);
      return this;
    }

    public Builder withParcelable(String name, Parcelable value) {
      extra.putParcelable(name, value);
      return this;
    }

    public Builder withParcelableArray(String name, @Nullable Parcelable[] value) {
      extra.putParcelableArray(name, value);
      return this;
    }

    public Builder withParcelableArrayList(String name, @Nullable ArrayList<? extends Parcelable> value) {
      extra.putParcelableArrayList(name, value);
      return this;
    }


    public Builder withStringArrayList(String name, @Nullable ArrayList<String> value) {
      extra.putStringArrayList(name, value);
      return this;
    }

    public Builder withCharSequenceArrayList(String name, @Nullable ArrayList<CharSequence> value) {
      extra.putCharSequenceArrayList(name, value);
      return this;
    }

    public Builder withSerializable(String name, Serializable value) {
      extra.putSerializable(name, value);
      return this;
    }


    public Builder withBooleanArray(String name, @Nullable boolean[] value) {
      extra.putBooleanArray(name, value);
      return this;
    }

    public Builder withByteArray(String name, @Nullable byte[] value) {
      extra.putByteArray(name, value);
      return this;
    }


    public Builder withCharArray(String name, @Nullable char[] value) {
      extra.putCharArray(name, value);
      return this;
    }

    public Builder withShortArray(String name, @Nullable short[] value) {
      extra.putShortArray(name, value);
      return this;
    }

    public Builder withIntArray(String name, @Nullable int[] value) {
      extra.putIntArray(name, value);
      return this;
    }


    public Builder withLongArray(String name, @Nullable long[] value) {
      extra.putLongArray(name, value);
      return this;
    }

    public Builder withFloatArray(String name, @Nullable float[] value) {
      extra.putFloatArray(name, value);
      return this;
    }

    public Builder withDoubleArray(String name, @Nullable double[] value) {
      extra.putDoubleArray(name, value);
      return this;
    }

    public Builder withStringArray(String name, @Nullable String[] value) {
      extra.putStringArray(name, value);
      return this;
    }

    /**
     * Shares its name with withCharSequence(String, CharSequence) but takes an array and stores it
     * with putCharSequenceArray; the argument type selects the overload.
     */
    public Builder withCharSequence(String name, @Nullable CharSequence[] value) {
      extra.putCharSequenceArray(name, value);
      return this;
    }


    public Builder withBundle(String name, @Nullable Bundle bundle) {
      extra.putBundle(name, bundle);
      return this;
    }


    /**
     * Merges the given entries into the current extras; keys already present take the given
     * bundle's values, and null is ignored.
     */
    public Builder withAllBundle(@Nullable Bundle bundle) {
      if (bundle != null)
        extra.putAll(bundle);
      return this;
    }

    /**
     * Replaces the extras Bundle itself, dropping earlier with* values; later with* and clear
     * calls then write into the caller's Bundle. Null keeps the current Bundle.
     */
    public Builder withNewBundle(Bundle bundle) {
      if (bundle != null)
        extra = bundle;
      return this;
    }


    /**
     * Converts the options to a Bundle at call time; null leaves earlier options in place, and
     * noOptionCompat() removes them.
     */
    public Builder with(ActivityOptionsCompat options) {
      if (options != null)
        this.optionCompat = options.toBundle();
      return this;
    }

    /**
     * Clears both no-transition flags, so it undoes an earlier noTransition(); whichever of
     * transition and noTransition is called last decides the result.
     */
    public Builder transition(int enterAnim, int exitAnim) {
      this.noTransition = false;
      this.noSetTransition = false;
      this.enterAnim = enterAnim;
      this.exitAnim = exitAnim;
      return this;
    }

    public Builder noTransition() {
      this.noTransition = true;
      this.noSetTransition = true;
      this.enterAnim = -1;
      this.exitAnim = -1;
      return this;
    }

    public Builder noOptionCompat() {
      this.optionCompat = null;
      return this;
    }

    /**
     * Empties the current Bundle in place, so requests already built from this builder, or a
     * Bundle given to withNewBundle, lose their entries too.
     */
    public Builder clear() {
      extra.clear();
      return this;
    }


    /**
     * Replaces the stored flags rather than combining them with earlier ones.
     */
    public Builder setFlags(int flags) {
      this.flags = flags;
      return this;
    }

    /**
     * Each call makes a new Request that shares this builder's extras Bundle.
     */
    public Request build() {
      return new Request(this);
    }
  }


}
