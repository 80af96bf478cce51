/*
 * Provides SlidingButtonsMenuAnimationHelper to Dagger as a singleton binding under its provide
 * key and its members key; get builds an instance through the no-argument constructor, with no
 * fields to inject.
 */
package de.evrirel.sdk.userinterface.widget;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * This adapter is used by dagger directly. Do not call any method of this adapter!
 *
 */
public final class SlidingButtonsMenuAnimationHelper$$InjectAdapter extends Binding<SlidingButtonsMenuAnimationHelper> implements Provider<SlidingButtonsMenuAnimationHelper> {

  public SlidingButtonsMenuAnimationHelper$$InjectAdapter() {
    super("de.evrirel.sdk.userinterface.widget.SlidingButtonsMenuAnimationHelper", "members/de.evrirel.sdk.userinterface.widget.SlidingButtonsMenuAnimationHelper", true, SlidingButtonsMenuAnimationHelper.class);
  }

  @Override public SlidingButtonsMenuAnimationHelper get() {
    SlidingButtonsMenuAnimationHelper result = new SlidingButtonsMenuAnimationHelper();
    return result;
  }

}
