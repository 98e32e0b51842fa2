/*
 * Reports landing page outcomes for an ad as statistics events of type 7. When a failsafe URL is
 * offered, it tries to handle that URL through the controller and reports whether that worked.
 */
package cn.domob.android.action;

import android.net.Uri;
import android.text.TextUtils;

import cn.domob.android.ad.AdInfo;
import cn.domob.android.stat.event.AdRequest;

class FailsafeCallback implements LandingPageLoader.LandingListener {

  final Uri uri;

  final AdInfo ad;

  final ActionManager controller;

  FailsafeCallback(ActionManager controller, AdInfo ad, Uri uri) {
    this.controller = controller;
    this.ad = ad;
    this.uri = uri;
  }

  @Override
  public void onLoadSuccess() {
    reportEvent("la_success", null);
  }

  @Override
  public void onLoadFailed() {
    // The failure event carries the landing URI's failsafe query parameter as its value, if the
    // URI has one.
    reportEvent("la_failed", uri.getQueryParameter("failsafe"));
  }

  @Override
  public void onFailsafeUrl(String url) {
    // A null or empty failsafe URL is ignored and nothing is reported.
    if (!TextUtils.isEmpty(url)) {
      if (controller.shouldHandleUrl(url, ad, false)) {
        reportEvent("la_failsafe_success", null);
      } else {
        reportEvent("la_failsafe_failed", null);
      }
    }
  }

  private void reportEvent(String name, String value) {
    // Events are recorded only when the ad and its slot are known, because the publisher and slot
    // ids come from the slot.
    if (ad != null && ad.slot != null) {
      AdRequest.EventBuilder builder = new AdRequest().createEvent();
      builder.setType(7);
      builder.setEvent(name);
      if (!TextUtils.isEmpty(value)) {
        builder.setValue(value);
      }
      builder.setPublisherId(ad.slot.publisherId);
      builder.setSlotId(ad.slot.slotId);
      controller.statistics.record(controller.context, builder);
    }
  }
}
