/*
 * Fluent front end for one launch. Each with*, transition and flag call forwards to a wrapped
 * Request.Builder and returns the same ticket for chaining. out() builds the request and hands it
 * to a new TicketMachine together with the Flight's ticket interceptors and the Launcher, plus a
 * request code and an optional OnFeedBack. intent() builds the request and asks a TicketMachine
 * for an Intent instead. The builder stays with the ticket, so later calls keep earlier settings.
 */
package org.dalmemex.flight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;

import java.io.Serializable;
import java.util.ArrayList;

import org.dalmemex.flight.exception.RouterPathNotFoundException;
import org.dalmemex.flight.function.Consumer;
import org.dalmemex.flight.launcher.Launcher;

public final class Ticket {
  private Flight flight;
  private Launcher launcher;
  /**
   * RequestManager.path creates a fresh builder for each ticket; every out() or intent() builds a
   * new Request from it that shares its extras Bundle.
   */
  private Request.Builder requestBuilder;


  /**
   * Package-private, so only code in this package, such as RequestManager.path, can create
   * tickets.
   */
  Ticket(Flight flight,Request.Builder requestBuilder, Launcher launcher) {
    this.flight = flight;
    this.launcher = launcher;
    this.requestBuilder = requestBuilder;
  }


  /**
   * Each with* method forwards to the Request.Builder method of the same name, so giving a name
   * again overwrites its earlier value.
   */
  public Ticket withBoolean(String name, boolean value) {
    requestBuilder.withBoolean(name,value);
    return this;
  }

  public Ticket withByte(String name, byte value) {
    requestBuilder.withByte(name,value);
    return this;
  }


  public Ticket withChar(String name, char value) {
    requestBuilder.withChar(name,value);
    return this;
  }

  public Ticket withShort(String name, short value) {
    requestBuilder.withShort(name,value);
    return this;
  }

  public Ticket withInt(String name, int value) {
    requestBuilder.withInt(name,value);
    return this;
  }


  public Ticket withLong(String name, long value) {
    requestBuilder.withLong(name,value);
    return this;
  }

  public Ticket withFloat(String name, float value) {
    requestBuilder.withFloat(name,value);
    return this;
  }

  public Ticket withDouble(String name, double value) {
    requestBuilder.withDouble(name,value);
    return this;
  }

  public Ticket withString(String name, String value) {
    requestBuilder.withString(name,value);
    return this;
  }

  public Ticket withCharSequence(String name, CharSequence value) {
    requestBuilder.withCharSequence(name,value);
    return this;
  }

  public Ticket withParcelable(String name, Parcelable value) {
    requestBuilder.withParcelable(name,value);
    return this;
  }

  public Ticket withParcelableArray(String name, @Nullable Parcelable[] value) {
    requestBuilder.withParcelableArray(name,value);
    return this;
  }

  public Ticket withParcelableArrayList(String name, @Nullable ArrayList<? extends Parcelable> value) {
    requestBuilder.withParcelableArrayList(name,value);
    return this;
  }


  public Ticket withStringArrayList(String name, @Nullable ArrayList<String> value) {
    requestBuilder.withStringArrayList(name,value);
    return this;
  }

  public Ticket withCharSequenceArrayList(String name, @Nullable ArrayList<CharSequence> value) {
    requestBuilder.withCharSequenceArrayList(name,value);
    return this;
  }

  public Ticket withSerializable(String name, Serializable value) {
    requestBuilder.withSerializable(name,value);
    return this;
  }


  public Ticket withBooleanArray(String name, @Nullable boolean[] value) {
    requestBuilder.withBooleanArray(name,value);
    return this;
  }

  public Ticket withByteArray(String name, @Nullable byte[] value) {
    requestBuilder.withByteArray(name,value);
    return this;
  }


  public Ticket withCharArray(String name, @Nullable char[] value) {
    requestBuilder.withCharArray(name,value);
    return this;
  }

  public Ticket withShortArray(String name, @Nullable short[] value) {
    requestBuilder.withShortArray(name,value);
    return this;
  }

  public Ticket withIntArray(String name, @Nullable int[] value) {
    requestBuilder.withIntArray(name,value);
    return this;
  }


  public Ticket withLongArray(String name, @Nullable long[] value) {
    requestBuilder.withLongArray(name,value);
    return this;
  }

  public Ticket withFloatArray(String name, @Nullable float[] value) {
    requestBuilder.withFloatArray(name,value);
    return this;
  }

  public Ticket withDoubleArray(String name, @Nullable double[] value) {
    requestBuilder.withDoubleArray(name,value);
    return this;
  }

  public Ticket withStringArray(String name, @Nullable String[] value) {
    requestBuilder.withStringArray(name,value);
    return this;
  }

  /**
   * Array overload: forwards to Request.Builder's array withCharSequence, which stores a
   * CharSequence array.
   */
  public Ticket withCharSequence(String name, @Nullable CharSequence[] value) {
    requestBuilder.withCharSequence(name,value);
    return this;
  }

  /**
   * Runs the consumer on this ticket before returning, so settings can be applied conditionally
   * without breaking the chain; an exception from accept propagates to the caller.
   */
  public Ticket consumer(Consumer<Ticket> consumer) {
    consumer.accept(this);
    return this;
  }

  public Ticket withBundle(String name, @Nullable Bundle bundle) {
    requestBuilder.withBundle(name,bundle);
    return this;
  }


  /**
   * Request.Builder.with ignores null, so earlier options are kept.
   */
  public Ticket with(ActivityOptionsCompat options) {
    requestBuilder.with(options);
    return this;
  }

  /**
   * Also clears any earlier noTransition().
   */
  public Ticket transition(@AnimRes int enterAnim, @AnimRes int exitAnim) {
    requestBuilder.transition(enterAnim,exitAnim);
    return this;
  }

  /**
   * Resets both animations to -1 and sets the no-transition flags; a later transition() reverses
   * it.
   */
  public Ticket noTransition() {
    requestBuilder.noTransition();
    return this;
  }

  public Ticket noOptionCompat() {
    requestBuilder.noOptionCompat();
    return this;
  }

  /**
   * Replaces any flags set before instead of combining them.
   */
  public Ticket setFlags(int flags) {
    requestBuilder.setFlags(flags);
    return this;
  }

  /**
   * The three shorter out overloads fill in -1 for a missing request code and null for a missing
   * callback.
   */
  public void out() {
    out(-1, null);
  }

  public void out(int requestCode) {
    out(requestCode, null);
  }

  public void out(OnFeedBack callBack) {
    out(-1, callBack);
  }

  /**
   * Builds a new Request on each call, so calling out twice starts two TicketMachines with the
   * same settings; that request shares the builder's extras Bundle, so with* calls made afterwards
   * reach it as well.
   */
  public void out(int requestCode, OnFeedBack callBack) {
    new TicketMachine(flight.ticketInterceptors,requestBuilder.build(),flight,launcher).out(requestCode,callBack);
  }

  /**
   * Uses the TicketMachine constructor that takes no interceptor list, and passes on the declared
   * RouterPathNotFoundException.
   */
  public Intent intent() throws RouterPathNotFoundException {
    return new TicketMachine(requestBuilder.build(),flight,launcher).intent();
  }
}
